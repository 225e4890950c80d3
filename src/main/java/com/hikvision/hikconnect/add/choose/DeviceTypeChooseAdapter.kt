/*
 * Renders a list of AddDeviceType entries as icon-and-name cells and reports taps over the default
 * EventBus instead of a callback. Each ClickEvent carries the adapter position and the name given
 * at construction. Subscribing activities compare that name with their own class name to ignore
 * other screens' events.
 */
package com.hikvision.hikconnect.add.choose

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.videogo.devicemgt.AddDeviceType

import org.greenrobot.eventbus.EventBus

import unnamed.R

class DeviceTypeChooseAdapter(private val simpleClassName: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Setting this does not call notifyDataSetChanged, so callers assign it before attaching the
     * adapter.
     */
    var deviceTypes: List<AddDeviceType> = ArrayList()
    private var inflater: LayoutInflater? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Created from the first parent's context and reused for later cells.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }
        val view = inflater!!.inflate(R.layout.item_device_sub_type_choose, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as VH
        val deviceType = deviceTypes[position]
        // A new listener is created on each bind. It reads adapterPosition at click time, so the
        // reported index follows the current layout rather than the bind-time position.
        holder.itemView.setOnClickListener(holder.ItemClickListener(holder))
        holder.image?.setImageResource(deviceType.smallDeviceImage)
        holder.name?.setText(deviceType.deviceTypeName)
    }

    override fun getItemCount(): Int {
        return deviceTypes.size
    }

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView? = itemView.findViewById<ImageView>(R.id.device_image_iv)   // 设备图标
        val name: TextView? = itemView.findViewById<TextView>(R.id.device_name_tv)         // 设备名称

        inner class ItemClickListener(private val vh: VH) : View.OnClickListener {

            override fun onClick(v: View) {
                EventBus.getDefault().post(ClickEvent(vh.adapterPosition, simpleClassName))
            }
        }
    }


    inner class ClickEvent(val position: Int, val simpleClassName: String)
}
