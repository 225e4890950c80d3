/*
 * Shows and hides one component page for the host fragment, choosing a portrait or landscape
 * ComponentView by the current orientation and creating it on demand through the abstract factory
 * methods. displayPage drops the other orientation's page and creates or refreshes the current
 * one. When that orientation's hide delay is positive, it also schedules hidePage on the
 * main-thread handler. hidePage cancels that task and removes both pages. Adds and removes go
 * through getFragmentTransaction, which collects every change for one host fragment in one child
 * transaction and commits it on the next main-looper pass, so several calls in one frame end in a
 * single commit.
 */
package unnamed

import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import com.hikvision.hikconnect.liveplay.base.component.base.page.ComponentDialog
import com.hikvision.hikconnect.liveplay.base.component.base.page.ComponentFragment

/**
 * 页面容器，控制组件页面的显示/隐藏/更新
 *
 */

abstract class PageManager(fragment: Fragment) : PlayViewManager(fragment) {

    /**
     * Non-null only while the page is on screen, because displayPage and hidePage set it back to
     * null right after removing it; landscapeFragment follows the same rule.
     */
    protected var portraitFragment: ComponentView? = null

    protected var landscapeFragment: ComponentView? = null
    /**
     * Set true by displayPage even when the factory returns no page, and false by hidePage.
     */
    @JvmField
    var visible: Boolean = false

    /**
     * Delays are in seconds and stay 0 here, which turns auto-hide off; subclasses change them by
     * overriding the getters below.
     */
    private var portraitHideDelay: Int = 0
    private var paused: Boolean = false
    private var landscapeHideDelay: Int = 0

    open val isPendingDisplay: Boolean = false
    open val isPendingHide: Boolean = false
    /**
     * Kept so a later displayPage or hidePage can cancel the pending auto-hide before posting a
     * new one; only hidePage resets it to null.
     */
    private var hideTask: Runnable? = null

    open fun getPortraitHideDelay(): Int {
        return portraitHideDelay
    }

    open fun isPaused(): Boolean {
        return paused
    }

    open fun getLandscapeHideDelay(): Int {
        return landscapeHideDelay
    }

    abstract val isAlwaysVisible: Boolean

    abstract val isAutoHideEnabled: Boolean

    /**
     * 按当前屏幕方向展示页面，并在设置了延时的情况下定时隐藏
     */
    open fun displayPage() {
        // Returns early when the fragment has no host, because its resources are read next.
        if (fragment.host == null) {
            return
        }
        AndroidpnLog.debug(TAG3, "displayPage " + this::class.simpleName + " " + fragment)
        this.visible = true
        val resources = fragment.resources
        val orientation = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val pf = portraitFragment
            if (pf != null) {
                // The other orientation's page is removed first, so at most one page exists at a
                // time.
                hideFragment(pf)
                portraitFragment = null
            }
            val lf = landscapeFragment
            // A missing page is created once; an existing page is only refreshed, and only if it
            // reports that it is showing.
            if (lf == null) {
                val createLandscapeFragment: ComponentView? = this.createLandscapeFragment()
                this.landscapeFragment = createLandscapeFragment
                if (createLandscapeFragment != null) {
                    createLandscapeFragment.setVisible(true)
                    createLandscapeFragment.setController(this)
                    displayFragment(createLandscapeFragment)
                }
            } else if (lf.isShowing()) {
                lf.refresh()
            }

            // Cancels any earlier timer, so each display restarts the countdown instead of
            // stacking hides.
            hideTask?.let { handler.removeCallbacks(it) }

            // The delay is in seconds: a value of 5 posts hidePage 5000 ms later. No timer is set
            // when the factory returned null or the delay is 0 or less.
            if (landscapeFragment != null && getLandscapeHideDelay() > 0) {
                val hideRunnable = Runnable {
                    this.hidePage()
                }
                this.hideTask = hideRunnable
                handler.postDelayed(hideRunnable, getLandscapeHideDelay() * 1000L)
            }
        } else {
            // Covers portrait and every other orientation value, not only ORIENTATION_PORTRAIT.
            val lf = landscapeFragment
            if (lf != null) {
                hideFragment(lf)
                landscapeFragment = null
            }

            val pf = portraitFragment
            if (pf == null) {
                val createPortraitFragment: ComponentView? = this.createPortraitFragment()
                this.portraitFragment = createPortraitFragment
                if (createPortraitFragment != null) {
                    createPortraitFragment.setVisible(false)
                    createPortraitFragment.setController(this)
                    displayFragment(createPortraitFragment)
                }
            } else if (pf.isShowing()) {
                pf.refresh()
            }

            hideTask?.let { handler.removeCallbacks(it) }

            if (portraitFragment != null && getPortraitHideDelay() > 0) {
                val hideRunnable = Runnable {
                    this.hidePage()
                }
                this.hideTask = hideRunnable
                handler.postDelayed(hideRunnable, getPortraitHideDelay() * 1000L)
            }
        }
    }

    /**
     * 隐藏当前展示的页面
     */
    open fun hidePage() {
        AndroidpnLog.debug(TAG3, "hidePage " + this::class.simpleName + " " + fragment)
        this.visible = false

        hideTask?.let {
            handler.removeCallbacks(it)
            hideTask = null
        }

        val portraitFrag = this.portraitFragment
        if (portraitFrag != null) {
            this.hideFragment(portraitFrag)
            this.portraitFragment = null
        }

        val landscapeFrag = this.landscapeFragment
        if (landscapeFrag != null) {
            this.hideFragment(landscapeFrag)
            this.landscapeFragment = null
        }
    }

    protected abstract fun createPortraitFragment(): ComponentView?

    protected abstract fun createLandscapeFragment(): ComponentView?

    private fun displayFragment(page: ComponentView) {
        AndroidpnLog.debug(TAG3, "displayFragment " + page::class.simpleName)
        // Skipped when the host fragment is not added, since its child fragment manager must not
        // be used then.
        if (!fragment.isAdded) {
            return
        }

        // Fragments go into the live_play_component_layout container, and dialogs are added
        // without a container, tagged with their class's simple name. Other ComponentView types,
        // or a null transaction, leave the page unadded.
        when (page) {
            is ComponentFragment -> {
                val ft = getFragmentTransaction(fragment)
                ft?.add(R.id.live_play_component_layout, page)
            }
            is ComponentDialog -> {
                val ft = getFragmentTransaction(fragment)
                ft?.add(page, page.javaClass.simpleName)
            }
        }
    }

    private fun hideFragment(page: ComponentView) {
        AndroidpnLog.debug(TAG3, "hideFragment " + page::class.simpleName)
        if (!fragment.isAdded) {
            return
        }
        val ft = getFragmentTransaction(fragment)
        if (ft != null) {
            // The cast requires the page to be a Fragment; any other ComponentView throws
            // ClassCastException here.
            ft.remove(page as Fragment)
        }
    }

    companion object {
        /**
         * Shared by all PageManager instances, so managers on the same host fragment write into
         * the same open transaction.
         */
        private val transactionCache: HashMap<Fragment, FragmentTransaction?> = HashMap()
        private var mainHandler: Handler = Handler(Looper.getMainLooper())
        private val TAG3 = PageManager::class.java.simpleName

        /**
         * 同一 Fragment 复用同一事务，在主线程下一次消息循环时统一提交
         */
        protected fun getFragmentTransaction(fragment: Fragment): FragmentTransaction? {
            // The first call for a fragment begins a transaction and posts its commit; later calls
            // made before that post runs get the same transaction back.
            var transaction: FragmentTransaction? = transactionCache[fragment]
            if (transaction == null) {
                AndroidpnLog.debug(TAG3, "create")
                try {
                    val transaction1 = fragment.childFragmentManager.beginTransaction()
                    transaction = transaction1
                    transactionCache[fragment] = transaction1

                    // Runs after the current main-thread work and commits all batched adds and
                    // removes at once, even after state has been saved. Resetting the cache entry
                    // makes the next call start a fresh transaction.
                    mainHandler.post {
                        if (!transaction1.isEmpty) {
                            AndroidpnLog.debug(TAG3, "commit")
                            transaction1.commitAllowingStateLoss()
                        }
                        // Stores null rather than removing the key; the null check above treats
                        // both alike.
                        transactionCache[fragment] = null
                    }
                } catch (e: Exception) {
                    // On failure the error is logged and null is returned, so callers skip their
                    // change.
                    AndroidpnLog.warnThrowable(TAG3, e)
                }
            } else {
                AndroidpnLog.debug(TAG3, "update")
            }
            return transaction
        }
    }
}
