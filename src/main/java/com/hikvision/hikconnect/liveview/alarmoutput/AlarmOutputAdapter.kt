/*
 * Binds a list of alarm outputs to rows, each showing a name, an on/off switch image and a
 * divider. The owner sets alarmOutputs and listener. Each bind attaches a SwitchClickListener that
 * holds that row's output and calls back into listener with the requested state. The adapter never
 * changes isOpen itself.
 */
package com.hikvision.hikconnect.liveview.alarmoutput

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.hikvision.hikconnect.R
import com.elvoro.iVMS.app.CustomApplication
import com.videogo.pre.model.device.DeviceAlarmOutputInfo

class AlarmOutputAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The owner replaces this list as a whole and must call notifyDataSetChanged afterwards.
     */
    var alarmOutputs: List<DeviceAlarmOutputInfo> = ArrayList()
    var listener: OnSwitchChangeListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.alarm_output_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return alarmOutputs.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        val outputInfo = alarmOutputs[position]
        val sb = StringBuffer()
        val outputName = outputInfo.name
        // A null or empty name falls back to the localized label plus a two-digit, one-based
        // number: alarmNumber 0 shows 01, and alarmNumber 11 shows 12.
        if (outputName != null && outputName != "") {
            sb.append(outputName)
        } else {
            sb.append(CustomApplication.getInstance().getString(R.string.kAlarmOutput))
            sb.append(" ")
            val number = outputInfo.alarmNumber + 1
            if (number < 10) {
                sb.append("0")
                sb.append(number)
            } else {
                sb.append(number)
            }
        }
        viewHolder.alarmOutputNameTv.text = sb.toString()

        if (outputInfo.isOpen) {
            viewHolder.alarmOutputSwitchIv.setImageResource(R.mipmap.switch_on_btn)
        } else {
            viewHolder.alarmOutputSwitchIv.setImageResource(R.mipmap.switch_off_btn)
        }
        // The last row hides its divider but keeps its space, because INVISIBLE is used rather
        // than GONE.
        if (position == alarmOutputs.size - 1) {
            viewHolder.line.visibility = View.INVISIBLE
        } else {
            viewHolder.line.visibility = View.VISIBLE
        }

        // A fresh listener is attached on each bind, so a recycled view acts on the output it now
        // shows.
        viewHolder.alarmOutputSwitchIv.setOnClickListener(SwitchClickListener(this, outputInfo))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.alarm_output_switch)
        lateinit var alarmOutputSwitchIv: ImageView
        @BindView(R.id.alarm_output_textview)
        lateinit var alarmOutputNameTv: TextView
        @BindView(R.id.alarm_output_list_group_divider)
        lateinit var line: TextView

        init {
            ButterKnife.bind(this, itemView)
        }
    }

    /**
     * Implemented by AlarmOutputActivity in this package.
     */
    interface OnSwitchChangeListener {
        fun onSwitchChanged(index: Int, isOpen: Boolean)
    }
}
