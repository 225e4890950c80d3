/*
 * Fills a device title row with the device name, a red dot, an optional shared-from label and a
 * settings button. The adapter inflates the layout from getLayoutId, wraps it in createViewHolder,
 * and calls bindViewHolder for each item. Every value comes from the item's single deviceInfo, and
 * taps go to the shared DeviceActionListener.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.DeviceTitleViewHolder
import com.videogo.device.DeviceModel

/**
 * 设备标题Manager
 */
class DeviceTitleManager(private val listener: DeviceActionListener, private val context: Context) : ViewHolderManager<Any, BaseViewHolder>() {

    override fun getLayoutId(): Int {
        return R.layout.card_adapter_device_title_item
    }

    override fun createViewHolder(root: ViewGroup): BaseViewHolder {
        return DeviceTitleViewHolder(inflateView(root))
    }

    override fun bindViewHolder(item: Any, holder: BaseViewHolder) {
        // The adapter must route only DeviceTitleItem items and DeviceTitleViewHolder holders
        // here; either cast throws otherwise.
        val itemLayout: DeviceTitleItem = item as DeviceTitleItem
        val realHolder: DeviceTitleViewHolder = holder as DeviceTitleViewHolder
        // The red dot is shown while the device upgrades.
        realHolder.deviceNameText.setText(itemLayout.deviceInfo.getDeviceName())
        realHolder.redDotImage.setVisibility(if (itemLayout.deviceInfo.isUpdating()) View.VISIBLE else View.GONE)
        // Both branches set visibility explicitly, so a recycled holder never keeps the label of a
        // shared device it showed earlier.
        if (itemLayout.deviceInfo.isShared()) {
            // A shared device: the "from" label is followed by the sharer's name with nothing between
            // them.
            realHolder.shareFromText.setText(this.context.getResources().getString(R.string.from) + itemLayout.deviceInfo.getSharerName())
            realHolder.shareFromText.setVisibility(View.VISIBLE)
        } else {
            realHolder.shareFromText.setVisibility(View.GONE)
        }
        // Each bind replaces the listener, and the listener captures this item, so a tap acts on
        // the device most recently bound to the holder.
        realHolder.settingImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Evbeza devices go to the settings callback; every other model goes to the
                // select callback.
                if (itemLayout.deviceInfo.getDeviceModel() == DeviceModel.EVBEZA) {
                    listener.onDeviceSettings(itemLayout.deviceInfo)
                } else {
                    listener.onDeviceSelected(itemLayout.deviceInfo)
                }
            }
        });
    }
}
