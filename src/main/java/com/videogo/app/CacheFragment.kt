/*
 * Fragment base that keeps its content view through a soft reference when the view is destroyed.
 * It hands the same view back on the next onCreateView and builds a new one only when none is
 * cached.
 */
package com.videogo.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.lang.ref.SoftReference

abstract class CacheFragment : BaseFragment() {

    /**
     * Called only when no cached view is available; onCreateView is final, so subclasses build
     * their view here.
     */
    abstract fun createContentView(): View

    private var fromCache = false
    private var cachedView: SoftReference<View>? = null


    // Reuses the view kept from the last onDestroyView while it is still reachable
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Falls through to createContentView on the first call, and whenever the collector has
        // cleared the reference under memory pressure.
        if (cachedView != null
                && cachedView!!.get() != null) {
            fromCache = true
            return cachedView!!.get()
        }
        fromCache = false
        return createContentView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // When view is null at this point, nothing is cached and the next onCreateView builds a
        // new view.
        view?.run {
            cachedView = SoftReference(this)
        }
    }
}
