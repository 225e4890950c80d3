/*
 * Portrait ring title fragment. It inflates the portrait title layout and writes getTitle into
 * title_tv both when the view is created and on every device change. It keeps its own view cache
 * map, separate from the one in the base class, and empties it when the view is destroyed.
 */
package com.hikvision.hikconnect.liveplay.ring.component.title.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import unnamed.CameraItem2
import unnamed.R

/**
 * 门铃播放页面标题
 */
class RingTitlePortraitFragment : BaseRingTitleFragment() {
   override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
   ): View {
      // The root view is not attached here; the fragment attaches it.
      return inflater.inflate(R.layout.ring_title_portrait_layout,container,false)
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      // Throws if the layout has no title_tv view.
      findCachedViewById(R.id.title_tv)!!.let {
         it as TextView
         it.text = getTitle()
      }
   }

   /**
    * Recomputes the title so a device switch shows the new name.
    */
   override fun onDeviceChanged(oldInfo: CameraItem2?, newInfo: CameraItem2?) {
      super.onDeviceChanged(oldInfo, newInfo)
      findCachedViewById(R.id.title_tv)!!.let {
         it as TextView
         it.text = getTitle()
      }
   }

   /**
    * Shadows the base class cache because getViewCache is overridden below.
    */
   private var viewCache: HashMap<Int, View?>? = null

   override fun findCachedViewById(viewId: Int): View? = getViewCache()[viewId] ?: if (view == null) {
      null
   } else {
      getViewCache()
         .getOrPut(viewId) {
            view!!.findViewById(viewId)
         }
   }

   override fun getViewCache() = viewCache ?: HashMap<Int, View?>().also { viewCache = it }

   override fun clearViewCache() {
      viewCache?.clear()
   }

   /**
    * super runs first, so the device listener is removed before this cache is emptied.
    */
   override fun onDestroyView() {
      super.onDestroyView()
      clearViewCache()
   }
}
