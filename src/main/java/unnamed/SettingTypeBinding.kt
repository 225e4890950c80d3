package unnamed

import com.hikvision.hikconnect.devicemgt.setting.holder.SettingType

/**
 * 支持类上
 */
@Target(AnnotationTarget.FILE, AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class SettingTypeBinding(val type: SettingType = SettingType.TYPE_BLANK)
