/*
 * Builds the ordered list of setting types a device supports by briefly instantiating each holder
 * class through reflection and asking it. Each class's type comes from its SettingTypeBinding
 * annotation. While checking, it also records each type's layout id and holder class in a shared
 * map that getTypeMap exposes, so determineItems must run before that map is read.
 */
package unnamed

import android.content.Context
import android.view.View
import com.hikvision.hikconnect.devicemgt.setting.holder.AbstractSettingHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.AdvanceLanSettingHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.AlarmDurationHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.AlarmRemindHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.AxiomSettingHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.ChimeTypeHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.DefencePlanHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.DeleteHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.DeviceInfoHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.DeviceLanguageHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.DeviceNetRepairHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.DevicePortInfoHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.DeviceSleepHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.DeviceTimeHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.DeviceTransferHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.DoorOpenHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.EntrancePasswordHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.FuncKeyEnableHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.IndicatorLightHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.InfraredHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.LinkCameraHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.NetReconfigHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.OnlineTimeHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.ReceiveDoorBellHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.RemoteConfigHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.SettingType
import com.hikvision.hikconnect.devicemgt.setting.holder.SoundCollectHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.SpeakerMicroVolumeHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.VideoEncyptHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.VideoModelHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.VoicePromptHolder
import com.hikvision.hikconnect.devicemgt.setting.holder.WifiStorageVersionHolder
import com.videogo.device.DeviceInfoEx
import java.util.ArrayList
import kotlin.Pair
import rx.subscriptions.CompositeSubscription

object SettingHolderRegistry {
    /**
     * Pairs each holder's layout id with its class. Only determineItems fills it and nothing
     * clears it between calls, so a later call overwrites matching types and keeps the rest.
     */
    private val typeMap = mutableMapOf<SettingType, Pair<Int, Class<out AbstractSettingHolder>>>()

    /**
     * 声明所有的ItemHolder和ItemTypeBinder
     * 根据支持情况生成一个顺序的支持列表
     */
    @JvmField
    val holderClasses = arrayListOf<Class<out AbstractSettingHolder>>(
            DeviceInfoHolder::class.java,
            DeviceNetRepairHolder::class.java,
            LinkCameraHolder::class.java,
            DeviceTimeHolder::class.java,
            ReceiveDoorBellHolder::class.java,
            ChimeTypeHolder::class.java,
            IndicatorLightHolder::class.java,
            AxiomSettingHolder::class.java,
            DeviceLanguageHolder::class.java,
            DoorOpenHolder::class.java,
            AlarmRemindHolder::class.java,
            EntrancePasswordHolder::class.java,
            SoundCollectHolder::class.java,
            DefencePlanHolder::class.java,
            SpeakerMicroVolumeHolder::class.java,
            NetReconfigHolder::class.java,
            WifiStorageVersionHolder::class.java,
            VideoEncyptHolder::class.java,
            OnlineTimeHolder::class.java,
            InfraredHolder::class.java,
            DeviceSleepHolder::class.java,
            VoicePromptHolder::class.java,
            AlarmDurationHolder::class.java,
            FuncKeyEnableHolder::class.java,
            DevicePortInfoHolder::class.java,
            RemoteConfigHolder::class.java,
            VideoModelHolder::class.java,
            AdvanceLanSettingHolder::class.java,
            DeviceTransferHolder::class.java,
            DeleteHolder::class.java
    )

    init {
        typeMap.clear()
    }

    /**
     * Returns the types of supported holders in the order of the given list. An empty list returns
     * an empty result and leaves typeMap untouched.
     */
    @JvmStatic
    fun determineItems(device: DeviceInfoEx, context: Context, holderClasses: ArrayList<Class<out AbstractSettingHolder>>): ArrayList<SettingType> {
        val supportItems = arrayListOf<SettingType>()
        if (holderClasses.isEmpty()) return supportItems
        holderClasses.forEach {
            val annotation = it.getAnnotation(SettingTypeBinding::class.java)
            val type: SettingType = annotation.type
            val holder: AbstractSettingHolder
            // A fresh View per class only satisfies the holder constructor.
            val view: View = View(context)

            try {
                // Calls the (View, DeviceHost, CompositeSubscription) constructor with null host
                // and subscription, so isSupported and getLayoutId run without either. A class
                // lacking this constructor throws and is handled by the catch.
                holder = it.getDeclaredConstructor(View::class.java, DeviceHost::class.java, CompositeSubscription::class.java)
                        ?.newInstance(view, null, null)
                        ?: return@forEach
                if (holder.isSupported(device)) {
                    supportItems.add(type)
                }
                // The layout is recorded regardless of support, so an unsupported type can still
                // get an entry. A layout id of 0 gets none.
                if (holder.getLayoutId() > 0) {
                    typeMap[type] = Pair(holder.getLayoutId(), it)
                }
            } catch (e: Exception) {
                AndroidpnLog.error("ItemDeterminer", "ItemHolder class must bind the itemType!!!")
            }
        }
        return supportItems
    }

    /**
     * Returns the live map rather than a copy, so callers see later updates.
     */
    @JvmStatic
    fun getTypeMap() = typeMap
}
