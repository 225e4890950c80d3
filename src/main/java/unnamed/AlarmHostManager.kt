/*
 * Renders alarm host cards in the card list: createViewHolder inflates the layout from getLayoutId
 * into an AlarmHostViewHolder, and bindViewHolder fills it from a DeviceCardItem based on online
 * state and defence status. Taps on the arm/disarm image go through an AlarmHostClickListener to
 * the DeviceActionListener given at construction.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.AlarmHostViewHolder
import com.videogo.device.DeviceInfoEx

class AlarmHostManager : ViewHolderManager<Any, BaseViewHolder> {
    /**
     * Internal rather than private because AlarmHostClickListener reads it when a tap arrives.
     */
    internal val listener: DeviceActionListener
    private val context: Context

    constructor(listener: DeviceActionListener, context: Context) {
        this.listener = listener
        this.context = context
    }

    override fun getLayoutId(): Int {
        return R.layout.card_adapter_alarm_host_item
    }

    override fun createViewHolder(viewGroup: ViewGroup): BaseViewHolder {
        return AlarmHostViewHolder(inflateView(viewGroup))
    }

    override fun bindViewHolder(item: Any, holder: BaseViewHolder) {
        // Both casts throw ClassCastException if any other item or holder type is routed here.
        val cardItem: DeviceCardItem = item as DeviceCardItem
        val viewHolder: AlarmHostViewHolder = holder as AlarmHostViewHolder
        // Re-enabled on every bind because the offline branch disables it and holders are reused;
        // without this, a card that came back online would still ignore taps.
        viewHolder.image.setEnabled(true)
        val device: DeviceInfoEx = cardItem.deviceInfo as DeviceInfoEx
        if (device.isOnline()) {
            // Status 0 shows disarmed with a still icon. Statuses 1 and 2 both show armed with a
            // spinning overlay. Any other value leaves the text, colors and image from the
            // holder's previous bind.
            if (device.getDefenceStatus() == 0) {
                viewHolder.text.setText(
                    context.getResources().getString(R.string.hostmsg_disarming)
                )
                viewHolder.text.setTextColor(
                    context.getResources().getColor(R.color.c4)
                )
                viewHolder.image.setBackgroundResource(
                    R.drawable.defend_disarming_selector
                )
                viewHolder.animImage.setVisibility(View.GONE)
                // Clearing stops any rolling animation left by an earlier armed bind of this
                // holder.
                viewHolder.animImage.clearAnimation()
            } else if (device.getDefenceStatus() == 1 || device.getDefenceStatus() == 2) {
                viewHolder.text.setText(
                    context.getResources().getString(R.string.host_organizedefence)
                )
                viewHolder.image.setBackgroundResource(
                    R.drawable.defending_selector
                )
                viewHolder.text.setTextColor(
                    context.getResources().getColor(R.color.c1)
                )
                viewHolder.animImage.setVisibility(View.VISIBLE)
                val operatingAnim: Animation =
                    AnimationUtils.loadAnimation(context, R.anim.rolling)
                val lin = LinearInterpolator()
                // A linear interpolator keeps the rotation speed constant instead of easing in and
                // out on each cycle.
                operatingAnim.setInterpolator(lin)
                viewHolder.animImage.setAnimation(operatingAnim)
            }
            // Only online cards get a click listener. Offline cards rely on the disabled image,
            // because Android does not deliver clicks to disabled views.
            viewHolder.image.setOnClickListener(AlarmHostClickListener(this, device))
        } else {
            viewHolder.text.setText(context.getResources().getString(R.string.offline))
            viewHolder.text.setTextColor(context.getResources().getColor(R.color.c5))
            viewHolder.image.setBackgroundResource(R.drawable.defend_offline)
            viewHolder.image.setEnabled(false)
            viewHolder.animImage.setVisibility(View.GONE)
            viewHolder.animImage.clearAnimation()
        }
    }
}
