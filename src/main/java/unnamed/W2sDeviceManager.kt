package unnamed

import android.content.Context

/**
 * Pad card of a W2S base station (the pad home list's own view type for it); drawn as a device card.
 */
class W2sDeviceManager(context: Context, listener: DeviceActionListener) : BaseDeviceManager(context, listener)
