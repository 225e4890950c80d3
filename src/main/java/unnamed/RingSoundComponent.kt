package unnamed

import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment

/**
 * Sound of the ring page's player, switched through the same SoundController as the live page.
 */
class RingSoundComponent(fragment: RingLivePlayFragment) : SoundComponent(fragment)
