/*
 * Logs in to the device over the local network with the device SDK and points its platform access
 * domain at the value held in the presenter's adminPassword, as the server-address step of the
 * repair chain. In a background callable, it logs in, checks the access-protocol ability, reads
 * the domain config, writes the new domain if it differs, and logs out. The callable emits 1 for
 * success and 0 for any failure, and the subscriber turns that into onOperateSuccess or
 * onOperateFailed. Every path after a successful login calls logoutDevice before returning.
 */
package unnamed

import rx.Subscriber

import rx.Observable

import com.alibaba.android.arouter.launcher.ARouter
import com.hcnetsdk.jna.HCNetSDKByJNA
import com.hcnetsdk.jna.HCNetSDKJNAInstance
import com.hikvision.hikconnect.add.netconnect.repair.activity.NetRepairPresenter
import com.hikvision.hikconnect.add.netconnect.repair.operates.AbstractOperate
import com.hikvision.hikconnect.add.netconnect.repair.operates.ResultOperate
import com.hikvision.hikconnect.add.netconnect.repair.operates.TypeOperate
import com.hikvision.netsdk.HCNetSDK
import com.sun.jna.ptr.IntByReference
import com.videogo.arouter.ConfigService
import com.videogo.util.ByteUtil
import java.util.Arrays

class NetRepairConfigOperate(nextOperate: AbstractOperate?,
                                  presenter: NetRepairPresenter) : AbstractOperate(TypeOperate.CONFIG_DEVICE_SERVER_ADDRESS, nextOperate, presenter) {

    /**
     * Never reassigned, so isDone reports true from construction on.
     */
    private var done = true

    override fun isDone(): Boolean {
        return done
    }

    override fun execute() {
        super.execute()
        val deviceInfo = getPresenter().sadpDeviceInfo
        val devicePsd = getPresenter().devicePassword
        val userName = getPresenter().loginName
        val ip = deviceInfo.ipV4Address
        val port = deviceInfo.port
        AndroidpnLog.logDebug("AbstractOperate" , "IPV4_Address:$ip")
        AndroidpnLog.logDebug("AbstractOperate" , "Password:******")
        AndroidpnLog.logDebug("AbstractOperate" , "userName:$userName")

        val observable = Observable.fromCallable {
            try {
                // Waits 1.2 s before contacting the device; an interrupt is swallowed and the work
                // goes on.
                Thread.sleep(1200)
            } catch (ignore: Exception) {
            }

            // adminPassword holds the target domain here, and a blank one fails the step before
            // any login.
            if (getPresenter().adminPassword.isBlank()) {
                AndroidpnLog.logDebug("AbstractOperate" , "target device server address can not be blank!!!")
                return@fromCallable 0
            }

            // Each string's bytes are copied into a fixed native array for the string's length in
            // characters, so an ASCII value fills exactly that many bytes. The port is narrowed to
            // a short.
            val loginInfo = HCNetSDKByJNA.NET_DVR_USER_LOGIN_INFO().apply {
                System.arraycopy(ip.toByteArray(), 0,
                        sDeviceAddress, 0, ip.length)
                System.arraycopy(userName.toByteArray(), 0,
                        sUserName, 0, userName.length)
                System.arraycopy(devicePsd.toByteArray(), 0,
                        sPassword, 0, devicePsd.length)
                wPort = port.toShort()
            }
            val deviceInfoV40 = HCNetSDKByJNA.NET_DVR_DEVICEINFO_V40()
            // write copies the fields to native memory so the SDK reads them through the pointer,
            // and read after a successful login copies the device info back.
            loginInfo.write()
            val lUserID = HCNetSDKJNAInstance.getInstance().NET_DVR_Login_V40(loginInfo.pointer, deviceInfoV40.pointer)
            // A negative handle means the login failed; no session exists, so no logout is made.
            if (lUserID < 0) {
                AndroidpnLog.debug("AbstractOperate" , "NET_DVR_Login_V40 failed : errorCode" + HCNetSDKJNAInstance.getInstance().NET_DVR_GetLastError())
                return@fromCallable 0
            }
            deviceInfoV40.read()
            AndroidpnLog.debug("AbstractOperate" , "NET_DVR_Login_V40 succ with:lUserID:$lUserID")
            // Queries the access-protocol ability for channel 0xff into a 64 * 1024 = 65536-byte
            // buffer. A false return fails the step, after a logout.
            val accessAbilityStr = "<AccessProtocolAbility version=\"2.0\"><channelNO>0xff</channelNO></AccessProtocolAbility>"
            val bufferLength = 64 * 1024
            val accessAbilityDataBuffer = accessAbilityStr.toByteArray()
            val outBuffer = ByteArray(bufferLength)
            val getAbilityRet = HCNetSDK.getInstance().NET_DVR_GetDeviceAbility(
                    lUserID, 0x11, accessAbilityDataBuffer, accessAbilityDataBuffer.size, outBuffer, bufferLength)
            if (getAbilityRet) {
                AndroidpnLog.debug("AbstractOperate", "获取能力集成功！！！$lUserID" + String(ByteUtil.trimBytes(outBuffer)!!))
                val domainNameCfg = HCNetSDKByJNA.NET_DVR_OBLATIX_ACCESS_CFG()
                val pDomainCfg = domainNameCfg.pointer
                val lpBytesReturned = IntByReference(0)
                val getDomainRet = HCNetSDKJNAInstance.getInstance().NET_DVR_GetDVRConfig(
                        lUserID, 3398, 1, pDomainCfg, domainNameCfg.size(), lpBytesReturned)
                if (getDomainRet) {
                    // Copies the native config into the Java fields before byDomainName is read.
                    domainNameCfg.read()
                    AndroidpnLog.debug("AbstractOperate", "获取设备配置信息成功：" + domainNameCfg.toString())
                    val domainName = String(ByteUtil.trimBytes(domainNameCfg.byDomainName))
                    AndroidpnLog.error("AbstractOperate", "原来的域名的地址为：$domainName")
                    // If the current domain starts with "lite", the target is replaced by the
                    // server domain from the ConfigService route. If that lookup throws, the
                    // target becomes an empty string.
                    if (domainName.startsWith("lite")){
                        getPresenter().adminPassword = try {
                            (ARouter.getInstance().build("/common/config").navigation() as ConfigService).getServerDomain()
                        } catch (e: Exception) {
                            ""
                        }
                    }
                    // When the device already uses the target domain, it logs out and reports
                    // success without writing anything.
                    if (domainName == getPresenter().adminPassword) {
                        logoutDevice(lUserID)
                        return@fromCallable 1
                    }
                    val toDomainBytes = getPresenter().adminPassword.toByteArray()
                    // Zero-fills the old domain first so a shorter new one leaves no old bytes
                    // behind. For example, replacing a 20-byte name with a 12-byte one leaves
                    // bytes 12 to 19 as zero.
                    Arrays.fill(domainNameCfg.byDomainName, 0.toByte())
                    System.arraycopy(toDomainBytes, 0, domainNameCfg.byDomainName, 0, toDomainBytes.size)
                    domainNameCfg.byAllowRedirect = 2.toByte()
                    // Without this write, the set call would send the native values read earlier
                    // rather than the new domain and redirect flag.
                    domainNameCfg.write()
                    AndroidpnLog.debug("AbstractOperate", "需要修改域名为：" + String(ByteUtil.trimBytes(domainNameCfg.byDomainName)))
                    val setDomainNameRet = HCNetSDKJNAInstance.getInstance().NET_DVR_SetDVRConfig(
                            lUserID, 3399, 1, domainNameCfg.pointer, domainNameCfg.size())
                    // A failed logout after a successful write is only logged; the step still
                    // reports success.
                    if (setDomainNameRet) {
                        AndroidpnLog.error("AbstractOperate", "是否设置域名成功：" + true + " 修改后的域名为" + String(ByteUtil.trimBytes(domainNameCfg.byDomainName)))
                        if (!logoutDevice(lUserID)) {
                            AndroidpnLog.error("AbstractOperate", "NET_DVR_Logout failed with:" + HCNetSDKJNAInstance.getInstance().NET_DVR_GetLastError())
                        } else {
                            AndroidpnLog.error("AbstractOperate", "NET_DVR_Logout succ")
                        }
                        return@fromCallable 1
                    } else {
                        AndroidpnLog.error("AbstractOperate", "设置域名失败，errorCode:" + HCNetSDKJNAInstance.getInstance().NET_DVR_GetLastError())
                        logoutDevice(lUserID)
                        return@fromCallable 0
                    }
                } else {
                    AndroidpnLog.error("AbstractOperate", "获取设备配置信息失败：" + HCNetSDKJNAInstance.getInstance().NET_DVR_GetLastError())
                    logoutDevice(lUserID)
                    return@fromCallable 0
                }
            } else {
                AndroidpnLog.error("AbstractOperate", "获取能力失败，不支持修改！！！")
                logoutDevice(lUserID)
                return@fromCallable 0
            }
        }
        getPresenter().subscribeInBackground(observable, object : Subscriber<Any?>(){
            override fun onNext(o: Any?) {
                // Only a positive value counts as success, so 1 succeeds, and 0 or null fails. An
                // exception thrown out of the callable fails the step through onError.
                val ret = o as Int?
                if (ret != null && ret > 0) {
                    //修改成功
                    onOperateSuccess()
                } else {
                    //修改失败
                    onOperateFailed()
                }
            }

            override fun onError(e: Throwable?) {
                onOperateFailed()
            }

            override fun onCompleted() {

            }

        })
    }

    override fun getResultMessage(): Int? {
        return when (getResult()) {
            ResultOperate.FAILED -> R.string.add_net_repair_failed
            ResultOperate.ON_GOING -> R.string.add_net_repairing
            ResultOperate.SUCCESS -> R.string.add_net_repair_success
            else -> null
        }
    }

    companion object {
        @JvmStatic
        fun logoutDevice(lUserID: Int): Boolean {
            return HCNetSDKJNAInstance.getInstance().NET_DVR_Logout(lUserID)
        }

    }
}
