package unnamed

import android.content.Context

/**
 * Pad card of a doorbell (the pad home list's own view type for it); drawn as a
 * multi-channel device card.
 */
class MultiChannelDoorbellManager(context: Context, listener: DeviceActionListener) : MultiChannelDeviceAdapter(context, listener)
