/*
 * Picks free slot ids for output modules, sirens and repeaters, and checks whether a camera
 * channel is already linked to a detector zone. The three find methods share one algorithm. Each
 * walks the id range from min to max given by its capability response and returns the first id
 * that no related entry holds, or -1 when every id is taken. The channel check compares only the
 * first related channel of each zone.
 */
package unnamed

import com.videogo.pre.http.bean.isapi.OutputModuleCapResp
import com.videogo.pre.http.bean.isapi.OutputModuleInfo
import com.videogo.pre.http.bean.isapi.RepeaterCapResp
import com.videogo.pre.http.bean.isapi.RepeaterInfo
import com.videogo.pre.http.bean.isapi.SirenCapResp
import com.videogo.pre.http.bean.isapi.SirenInfo
import com.videogo.pre.http.bean.isapi.ZoneItemConfigInfo

object DeviceIdResolver {

    /**
     * Example: with a range of 1..4 and related entries holding ids 1 and 2, the result is 3. An
     * entry with id 3 whose related flag is false does not block 3. If min is greater than max,
     * the loop never runs and the result is -1.
     */
    fun findAvailableOutputId(smartOutputChannelInfoList: List<OutputModuleInfo>,
                              outputModuleCapInfo: OutputModuleCapResp
    ): Int {
        // 1. 根据id从小到大排序
        smartOutputChannelInfoList.sortedBy { it.id }

        val resultIdMinNum = outputModuleCapInfo.id.min
        val resultIdMaxNum = outputModuleCapInfo.id.max
        // Each id is searched across the whole list, so the cost is the range size times the list
        // size.
        for (outputId in resultIdMinNum..resultIdMaxNum) {
            val info = smartOutputChannelInfoList.firstOrNull { it.related && it.id == outputId }
            if (info != null) {
                // When the last id in the range is taken there is nothing left to try, so the loop
                // ends and -1 is returned.
                if (outputId == resultIdMaxNum) {
                    break
                }
                continue
            }
            return outputId
        }
        return -1;
    }

    /**
     * Uses the same search as findAvailableOutputId, over the siren capability range and the siren
     * entries.
     */
    fun findAvailableSirenId(smartSirenChannelInfoList: List<SirenInfo>, sirenModuleCapInfo: SirenCapResp): Int {
        // 1. 根据id从小到大排序
        smartSirenChannelInfoList.sortedBy { it.id }

        val resultIdMinNum = sirenModuleCapInfo.id.min
        val resultIdMaxNum = sirenModuleCapInfo.id.max
        for (sirenId in resultIdMinNum..resultIdMaxNum) {
            val info = smartSirenChannelInfoList.firstOrNull { it.related && it.id == sirenId }
            if (info != null) {
                if (sirenId == resultIdMaxNum) {
                    break
                }
                continue
            }
            return sirenId
        }
        return -1
    }

    /**
     * Uses the same search as findAvailableOutputId, over the repeater capability range and the
     * repeater entries.
     */
    fun findAvailableRepeaterId(smartRepeaterChannelInfoList: List<RepeaterInfo>, repeaterModuleCapInfo: RepeaterCapResp): Int {
        // 1. 根据id从小到大排序
        smartRepeaterChannelInfoList.sortedBy { it.id }

        val resultIdMinNum = repeaterModuleCapInfo.id.min
        val resultIdMaxNum = repeaterModuleCapInfo.id.max
        for (repeaterId in resultIdMinNum..resultIdMaxNum) {
            val info = smartRepeaterChannelInfoList.firstOrNull { it.related && it.id == repeaterId }
            if (info != null) {
                if (repeaterId == resultIdMaxNum) {
                    break
                }
                continue
            }
            return repeaterId
        }
        return -1
    }

    /**
     * Returns true when some zone has relateDetector set and its first related channel matches
     * both cameraSeq and channel. Zones whose RelatedChanList is null or empty are skipped rather
     * than failing. Channels after index 0 are never compared.
     */
    fun isDetectorRelatedToChannel(zoneItemConfList: List<ZoneItemConfigInfo>,
                                   cameraSeq: String, channel: Int): Boolean {
        val item = zoneItemConfList.firstOrNull { e ->
            (e.Zone.relateDetector &&
                    e.Zone.RelatedChanList != null &&
                    e.Zone.RelatedChanList.size > 0 &&
                    e.Zone.RelatedChanList[0].RelatedChan.cameraSeq == cameraSeq &&
                    e.Zone.RelatedChanList[0].RelatedChan.relatedChan == channel)
        }
        return item != null
    }

}
