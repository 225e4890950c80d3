/*
 * Holds the route path prefix that live-play routes are built on.
 */
package com.hikvision.hikconnect.libres

open class RouterItem {

    /* 实况 */
    object Live {
        const val PAGE_PREFIX = "/liveplay"
    }
}
