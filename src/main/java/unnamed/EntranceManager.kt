/*
 * Renders an access-control door card: open or closed text, plus a status image, text colour and
 * operate button chosen by whether the device is online. bindViewHolder reads everything from the
 * item's deviceInfo, cast to DeviceInfoEx, and from its extended status. It then wires the card
 * and the operate button to the shared DeviceActionListener.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.EntranceViewHolder
import com.videogo.device.DeviceExtStatus
import com.videogo.device.DeviceInfoEx

/**
 * 门禁卡片Manager
 */
class EntranceManager(private val listener: DeviceActionListener, private val context: Context) : ViewHolderManager<Any, BaseViewHolder>() {

    override fun getLayoutId(): Int {
        return R.layout.card_adapter_entrance_item
    }

    override fun createViewHolder(root: ViewGroup): BaseViewHolder {
        return EntranceViewHolder(inflateView(root))
    }

    override fun bindViewHolder(item: Any, holder: BaseViewHolder) {
        val itemLayout: EntranceItem = item as EntranceItem
        val realHolder: EntranceViewHolder = holder as EntranceViewHolder
        // Throws if the item's device is not a DeviceInfoEx.
        val deviceInfoEx: DeviceInfoEx = itemLayout.deviceInfo as DeviceInfoEx
        val isHomeDoor: Boolean = deviceInfoEx.isOnline()
        val deviceExtStatus: DeviceExtStatus = deviceInfoEx.deviceExtStatus

        // Status 1 selects the closed text; any other status value selects the open text.
        if (deviceExtStatus.status == 1) {
            realHolder.doorStatusText.setText(R.string.acs_door_state_close)
        } else {
            realHolder.doorStatusText.setText(R.string.acs_door_state_open)
        }

        // Online devices get the home image, a visible operate button and colour c4. Offline
        // devices get the office image, no operate button and colour c5.
        if (isHomeDoor) {
            realHolder.doorStatusImage.setBackgroundResource(R.drawable.home_closedoor)
            realHolder.operateImage.visibility = View.VISIBLE
            realHolder.doorStatusText.setTextColor(context.getResources().getColor(R.color.c4))
        } else {
            realHolder.doorStatusImage.setBackgroundResource(R.drawable.home_closedoor_office)
            realHolder.operateImage.visibility = View.GONE
            realHolder.doorStatusText.setTextColor(context.getResources().getColor(R.color.c5))
        }

        realHolder.cardLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener.onDeviceRename(deviceInfoEx)
            }
        })

        realHolder.operateImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener.onDeviceUpgrade(deviceInfoEx)
            }
        })
    }
}
