/*
 * Connects sixteen clickable views inside a source view tree to the single onClick method of a
 * PlayBackOpControl, and later disconnects them. The constructor finds each view by its resource
 * id, keeps it in a field and gives it a debouncing click listener. unbind walks the same fields,
 * removes the listeners and drops the references. Because every listener passes the clicked view
 * to the same target method, the target must tell the buttons apart by the view it receives. The
 * constructor runs once before unbind, and unbind may run only once.
 */
package com.hikvision.hikconnect.remoteplayback.manager;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

import butterknife.internal.Utils;

public class PlayBackOpControl_ViewBinding implements Unbinder {
  /**
   * Target whose onClick receives every click. unbind sets it to null, and that null also marks
   * the binding as already cleared.
   */
  private PlayBackOpControl target;

  /**
   * Each view field is kept only so unbind can detach the listener that the constructor attached
   * to that view.
   */
  private View playBtn;

  private View tabTimeTitle;

  private View playAllBtn;

  private View soundBtn;

  private View modeSwitchTv;

  private View enlargeBtn;

  private View playbackPreviouslyBtn;

  private View playbackVideoBtn;

  private View playbackVideoStartBtn;

  private View fisheyeBtn;

  private View historySpeedBtn;

  private View playbackQualityBtn;

  private View faceLeftIv;

  private View faceRightIv;

  private View playbackCaptureIv;

  private View remoteplaybackTimeTv;

  /**
   * Every lookup is required: findRequiredView throws when an id is not found under source, so the
   * layout must contain all sixteen ids, and a failure part-way leaves the earlier views already
   * wired. The target parameter is final because each anonymous listener captures it directly
   * instead of reading the field.
   */
  public PlayBackOpControl_ViewBinding(final PlayBackOpControl target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message that names the missing view and the
    // method it was meant for.
    view = Utils.findRequiredView(source, R.id.play_btn, "method 'onClick'");
    playBtn = view;
    // DebouncingOnClickListener ignores further clicks, on any view using such a listener, until a
    // task it posts to the view has run, so a quick burst of taps reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_time_title, "method 'onClick'");
    tabTimeTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_all_btn, "method 'onClick'");
    playAllBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sound_btn, "method 'onClick'");
    soundBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mode_switch_tv, "method 'onClick'");
    modeSwitchTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.enlarge_btn, "method 'onClick'");
    enlargeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.playback_previously_btn, "method 'onClick'");
    playbackPreviouslyBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.playback_video_btn, "method 'onClick'");
    playbackVideoBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.playback_video_start_btn, "method 'onClick'");
    playbackVideoStartBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fisheye_btn, "method 'onClick'");
    fisheyeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_speed_btn, "method 'onClick'");
    historySpeedBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.playback_quality_btn, "method 'onClick'");
    playbackQualityBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.face_left_iv, "method 'onClick'");
    faceLeftIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.face_right_iv, "method 'onClick'");
    faceRightIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.playback_capture_iv, "method 'onClick'");
    playbackCaptureIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The last binding follows the same pattern; a new button needs a field, a block like this one
    // and matching lines in unbind.
    view = Utils.findRequiredView(source, R.id.remoteplayback_time_tv, "method 'onClick'");
    remoteplaybackTimeTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws here because target is already null; the view fields are not checked
    // separately.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the view's reference to it, and so to the captured target, so
    // the target is no longer reachable from the layout; nulling the field then releases the view
    // from this object.
    playBtn.setOnClickListener(null);
    playBtn = null;
    tabTimeTitle.setOnClickListener(null);
    tabTimeTitle = null;
    playAllBtn.setOnClickListener(null);
    playAllBtn = null;
    soundBtn.setOnClickListener(null);
    soundBtn = null;
    modeSwitchTv.setOnClickListener(null);
    modeSwitchTv = null;
    enlargeBtn.setOnClickListener(null);
    enlargeBtn = null;
    playbackPreviouslyBtn.setOnClickListener(null);
    playbackPreviouslyBtn = null;
    playbackVideoBtn.setOnClickListener(null);
    playbackVideoBtn = null;
    playbackVideoStartBtn.setOnClickListener(null);
    playbackVideoStartBtn = null;
    fisheyeBtn.setOnClickListener(null);
    fisheyeBtn = null;
    historySpeedBtn.setOnClickListener(null);
    historySpeedBtn = null;
    playbackQualityBtn.setOnClickListener(null);
    playbackQualityBtn = null;
    faceLeftIv.setOnClickListener(null);
    faceLeftIv = null;
    faceRightIv.setOnClickListener(null);
    faceRightIv = null;
    playbackCaptureIv.setOnClickListener(null);
    playbackCaptureIv = null;
    remoteplaybackTimeTv.setOnClickListener(null);
    remoteplaybackTimeTv = null;
  }
}
