/*
 * Builds the floating page's components by handing the page to a LivePlayComponentFactory and
 * adding them all when constructed.
 */
package com.hikvision.hikconnect.liveplay.floating.page

import com.hikvision.hikconnect.liveplay.base.page.ComponentManager
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import unnamed.LivePlayComponentFactory

class FloatingComponentManager(page: LivePlayFragment) : ComponentManager(page) {
    init {
        addComponents(LivePlayComponentFactory(page))
    }
}
