/*
 * Shows animated PTZ direction arrows on top of the live play view. The init block inflates a
 * layout holding eight arrow ImageViews and passes this instance to bindComponent. After that, the
 * view reacts only to PtzControllerCallback events. onPresetResult is the only callback here that
 * changes the screen. A state of 101 stops and hides every arrow. Any other state picks arrows by
 * direction code, hides the rest, and starts a fresh animation on each chosen arrow. The started,
 * stopped and error callbacks do nothing, so the arrows stay as last set until a 101 state
 * arrives.
 */
package com.hikvision.hikconnect.liveplay.base.component.ptz.view

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import unnamed.PtzControllerCallback
import unnamed.R

/**
 *  PTZ播放界面，显示所有的方向箭头
 */
open class PtzPlayView(livePlayView: LivePlayView) : ComponentPlayView(livePlayView), PtzControllerCallback {

    /**
     * The layout must be set before any onPresetResult call, because every findViewById there
     * looks up the arrow views inside this content view. bindComponent receives this object, which
     * is both the play view and the PtzControllerCallback.
     */
    init {
        setContentView(R.layout.ptz_play_view)
        bindComponent(this)
    }

    /**
     * Final, so subclasses of this open class cannot change the arrow logic. The state is checked
     * before the direction, so state 101 clears the arrows whatever direction comes with it. For
     * any other state, the direction code picks the arrows: 0 up, 1 down, 2 left, 3 right, 4
     * left-up, 5 right-up, 6 left-down, 7 right-down, and 9 or 10 all four diagonals. Example:
     * direction 3 with state 0 leaves only arrow_right visible, playing arrow_right_list.
     * Direction 8, negative codes and codes above 10 change nothing, so whatever was shown before
     * stays on screen.
     */
    final override fun onPresetResult(direction: Int, state: Int) {
        // One variable is reused for every lookup. It is nullable because the stop branch casts
        // with as AnimationDrawable?, which lets a null drawable through.
        var animationDrawable: AnimationDrawable?
        if (state == 101) {
            // 停止所有动画并隐藏所有箭头
            animationDrawable = (findViewById<ImageView>(R.id.arrow_left).drawable as AnimationDrawable?)
            // Each animation is stopped before its view is hidden. Hiding alone would leave the
            // animation running on an invisible view. If an ImageView has no drawable, the ?.
            // skips the stop call.
            animationDrawable?.stop()
            animationDrawable = (findViewById<ImageView>(R.id.arrow_right).drawable as AnimationDrawable?)
            animationDrawable?.stop()
            animationDrawable = (findViewById<ImageView>(R.id.arrow_up).drawable as AnimationDrawable?)
            animationDrawable?.stop()
            animationDrawable = (findViewById<ImageView>(R.id.arrow_down).drawable as AnimationDrawable?)
            animationDrawable?.stop()
            animationDrawable = (findViewById<ImageView>(R.id.arrow_left_down).drawable as AnimationDrawable?)
            animationDrawable?.stop()
            animationDrawable = (findViewById<ImageView>(R.id.arrow_right_down).drawable as AnimationDrawable?)
            animationDrawable?.stop()
            animationDrawable = (findViewById<ImageView>(R.id.arrow_left_up).drawable as AnimationDrawable?)
            animationDrawable?.stop()
            animationDrawable = (findViewById<ImageView>(R.id.arrow_right_up).drawable as AnimationDrawable?)
            animationDrawable?.stop()

            // GONE also removes the arrows from layout, not just from sight. After this, no arrow
            // is visible until a later call with another state.
            findViewById<ImageView>(R.id.arrow_left).visibility = View.GONE
            findViewById<ImageView>(R.id.arrow_right).visibility = View.GONE
            findViewById<ImageView>(R.id.arrow_up).visibility = View.GONE
            findViewById<ImageView>(R.id.arrow_down).visibility = View.GONE
            findViewById<ImageView>(R.id.arrow_left_down).visibility = View.GONE
            findViewById<ImageView>(R.id.arrow_right_down).visibility = View.GONE
            findViewById<ImageView>(R.id.arrow_left_up).visibility = View.GONE
            findViewById<ImageView>(R.id.arrow_right_up).visibility = View.GONE
            // Returning here keeps the direction switch below from showing an arrow again in the
            // same call.
            return
        }
        // Every matched branch sets the visibility of all eight arrows. The result depends only on
        // the current direction, not on what was shown before. The animations of arrows being
        // hidden are not stopped here, only hidden.
        when (direction) {
            // Direction 0 shows only the up arrow.
            0 -> {
                findViewById<ImageView>(R.id.arrow_left).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_right).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_up).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.arrow_down).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_left_down).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_right_down).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_left_up).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_right_up).visibility = View.GONE

                (findViewById<ImageView>(R.id.arrow_up)).setImageResource(R.drawable.arrow_up_list)
                // This cast is non-null because setImageResource has just given the view a
                // drawable from arrow_up_list. The animation restarts from a fresh drawable on
                // every call instead of resuming an old one.
                animationDrawable = (findViewById<ImageView>(R.id.arrow_up).drawable as AnimationDrawable)
                animationDrawable?.start()

            }
            // Direction 1 shows only the down arrow, following the same hide-show-load-start order
            // as direction 0.
            1 -> {
                findViewById<ImageView>(R.id.arrow_left).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_right).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_up).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_down).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.arrow_left_down).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_right_down).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_left_up).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_right_up).visibility = View.GONE

                (findViewById<ImageView>(R.id.arrow_down)).setImageResource(R.drawable.arrow_down_list)
                // The drawable was just replaced with arrow_down_list, so start() plays the new
                // animation from its first frame.
                animationDrawable = (findViewById<ImageView>(R.id.arrow_down).drawable as AnimationDrawable)
                animationDrawable?.start()

            }
            // Direction 2 shows only the left arrow.
            2 -> {
                findViewById<ImageView>(R.id.arrow_left).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.arrow_right).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_up).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_down).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_left_down).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_right_down).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_left_up).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_right_up).visibility = View.GONE

                (findViewById<ImageView>(R.id.arrow_left)).setImageResource(R.drawable.arrow_left_list)
                animationDrawable = (findViewById<ImageView>(R.id.arrow_left).drawable as AnimationDrawable)
                animationDrawable?.start()
            }
            // Direction 3 shows only the right arrow.
            3 -> {
                findViewById<ImageView>(R.id.arrow_left).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_right).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.arrow_up).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_down).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_left_down).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_right_down).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_left_up).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_right_up).visibility = View.GONE

                (findViewById<ImageView>(R.id.arrow_right)).setImageResource(R.drawable.arrow_right_list)
                animationDrawable = (findViewById<ImageView>(R.id.arrow_right).drawable as AnimationDrawable)
                animationDrawable?.start()
            }
            // Direction 4 shows only the left-up diagonal.
            4 -> {
                findViewById<ImageView>(R.id.arrow_left).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_right).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_up).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_down).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_left_down).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_right_down).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_left_up).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.arrow_right_up).visibility = View.GONE

                (findViewById<ImageView>(R.id.arrow_left_up)).setImageResource(R.drawable.arrow_left_up_list)
                animationDrawable = (findViewById<ImageView>(R.id.arrow_left_up).drawable as AnimationDrawable)
                animationDrawable?.start()
            }
            // Direction 5 shows only the right-up diagonal.
            5 -> {
                findViewById<ImageView>(R.id.arrow_left).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_right).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_up).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_down).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_left_down).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_right_down).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_left_up).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_right_up).visibility = View.VISIBLE

                (findViewById<ImageView>(R.id.arrow_right_up)).setImageResource(R.drawable.arrow_right_up_list)
                animationDrawable = (findViewById<ImageView>(R.id.arrow_right_up).drawable as AnimationDrawable)
                animationDrawable?.start()
            }
            // Direction 6 shows only the left-down diagonal.
            6 -> {
                findViewById<ImageView>(R.id.arrow_left).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_right).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_up).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_down).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_left_down).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.arrow_right_down).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_left_up).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_right_up).visibility = View.GONE

                (findViewById<ImageView>(R.id.arrow_left_down)).setImageResource(R.drawable.arrow_left_down_list)
                animationDrawable = (findViewById<ImageView>(R.id.arrow_left_down).drawable as AnimationDrawable)
                animationDrawable?.start()
            }
            // Direction 7 shows only the right-down diagonal.
            7 -> {
                findViewById<ImageView>(R.id.arrow_left).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_right).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_up).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_down).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_left_down).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_right_down).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.arrow_left_up).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_right_up).visibility = View.GONE

                (findViewById<ImageView>(R.id.arrow_right_down)).setImageResource(R.drawable.arrow_right_down_list)
                animationDrawable = (findViewById<ImageView>(R.id.arrow_right_down).drawable as AnimationDrawable)
                animationDrawable?.start()
            }
            // Direction 9 shows all four diagonal arrows at once and hides the four straight
            // arrows. Each diagonal arrow plays the animation list that matches its own corner.
            9 -> {

                findViewById<ImageView>(R.id.arrow_left).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_right).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_up).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_down).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_left_down).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.arrow_right_down).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.arrow_left_up).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.arrow_right_up).visibility = View.VISIBLE

                (findViewById<ImageView>(R.id.arrow_left_down)).setImageResource(R.drawable.arrow_left_down_list)
                // The same variable is reassigned for each of the four arrows. Every started
                // animation stays attached to its own ImageView, so none is lost when the variable
                // moves on.
                animationDrawable = (findViewById<ImageView>(R.id.arrow_left_down).drawable as AnimationDrawable)
                animationDrawable?.start()

                (findViewById<ImageView>(R.id.arrow_right_down)).setImageResource(R.drawable.arrow_right_down_list)
                animationDrawable = (findViewById<ImageView>(R.id.arrow_right_down).drawable as AnimationDrawable)
                animationDrawable?.start()

                (findViewById<ImageView>(R.id.arrow_left_up)).setImageResource(R.drawable.arrow_left_up_list)
                animationDrawable = (findViewById<ImageView>(R.id.arrow_left_up).drawable as AnimationDrawable)
                animationDrawable?.start()

                (findViewById<ImageView>(R.id.arrow_right_up)).setImageResource(R.drawable.arrow_right_up_list)
                animationDrawable = (findViewById<ImageView>(R.id.arrow_right_up).drawable as AnimationDrawable)
                animationDrawable?.start()
            }
            // Direction 10 shows the same four diagonal arrows as direction 9, but each one plays
            // the animation list of the opposite corner.
            10 -> {

                findViewById<ImageView>(R.id.arrow_left).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_right).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_up).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_down).visibility = View.GONE
                findViewById<ImageView>(R.id.arrow_left_down).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.arrow_right_down).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.arrow_left_up).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.arrow_right_up).visibility = View.VISIBLE

                (findViewById<ImageView>(R.id.arrow_left_down)).setImageResource(R.drawable.arrow_right_up_list)
                // Here arrow_left_down plays arrow_right_up_list. The same swap is applied to the
                // other three corners below.
                animationDrawable = (findViewById<ImageView>(R.id.arrow_left_down).drawable as AnimationDrawable)
                animationDrawable?.start()

                (findViewById<ImageView>(R.id.arrow_right_down)).setImageResource(R.drawable.arrow_left_up_list)
                // arrow_right_down plays arrow_left_up_list, the list of its opposite corner.
                animationDrawable = (findViewById<ImageView>(R.id.arrow_right_down).drawable as AnimationDrawable)
                animationDrawable?.start()

                (findViewById<ImageView>(R.id.arrow_left_up)).setImageResource(R.drawable.arrow_right_down_list)
                // arrow_left_up plays arrow_right_down_list.
                animationDrawable = (findViewById<ImageView>(R.id.arrow_left_up).drawable as AnimationDrawable)
                animationDrawable?.start()

                (findViewById<ImageView>(R.id.arrow_right_up)).setImageResource(R.drawable.arrow_left_down_list)
                // arrow_right_up plays arrow_left_down_list, which completes the four swaps of
                // direction 10.
                animationDrawable = (findViewById<ImageView>(R.id.arrow_right_up).drawable as AnimationDrawable)
                animationDrawable?.start()
            }
        }
    }

    /**
     * Left empty and final. Starting PTZ does not touch the arrows, so the display is driven only
     * by onPresetResult.
     */
    final override fun onPtzStarted() {
        // 无操作
    }

    /**
     * Stopping PTZ does not hide or stop the arrows. Only an onPresetResult call with state 101
     * clears them.
     */
    final override fun onPtzStopped() {
        // 无操作
    }

    /**
     * An error also leaves the arrows as they are. Any running arrow animation keeps playing until
     * state 101 is reported.
     */
    final override fun onPtzError() {
        // 无操作
    }
}
