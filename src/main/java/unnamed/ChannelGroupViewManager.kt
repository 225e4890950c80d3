package unnamed

import com.videogo.pre.model.camera.SimpleDeviceCameraPair

/**
 * The "recent live" row of the channel lists: the channels last played (MemoryChannelManager), as
 * camera pairs. RecentCardManager and RecentLiveManager draw it.
 */
class ChannelGroupViewManager(@JvmField val memoryChannels: List<SimpleDeviceCameraPair>)
