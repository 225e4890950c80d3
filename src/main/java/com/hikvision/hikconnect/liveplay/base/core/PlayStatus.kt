/*
 * Enumerates four playback states: stopped, loading, playing and encrypted.
 */
package com.hikvision.hikconnect.liveplay.base.core

enum class PlayStatus {
    STOP, LOADING, PLAYING, ENCRYPT
}
