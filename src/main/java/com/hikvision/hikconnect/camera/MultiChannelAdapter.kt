/*
 * Renders one row per CameraInfoEx in one of two modes, fixed by the constructor. In display mode
 * a row shows its name, status and thumbnail, plus battery and a settings arrow for W2S devices.
 * Taps go through SettingClickListener and VisibilityClickListener to the OnChannelActionListener
 * that the activity registers. In edit mode a row shows an EditText whose ChannelNameWatcher
 * strips forbidden characters and records each name in editedNames by channel number. Because rows
 * are recycled, each bind attaches fresh click listeners and points the watcher at the current
 * camera.
 */
package com.hikvision.hikconnect.camera

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikconnect.R
import com.videogo.camera.CameraInfoEx
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import com.videogo.piccache.CaptureImageCache
import com.videogo.util.Utils
import com.videogo.widget.BatteryView
import unnamed.ImageSource
import java.util.regex.Pattern

class MultiChannelAdapter(private val context: Context, deviceInfo:DeviceInfoEx?, isEdit:Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var deviceInfo: DeviceInfoEx? = deviceInfo
    /**
     * Exposed to Java callers as a plain field. Replace it through setChannels so that the rows
     * are redrawn.
     */
    @JvmField var channels: List<CameraInfoEx> = ArrayList()
    private var listener: OnChannelActionListener? =null
    private var editMode: Boolean = isEdit
    /**
     * Maps channel number to typed name. An empty string means the field was cleared, and binding
     * then shows the camera's stored name. Channels with the same number share one entry.
     */
    val editedNames = HashMap<Int, String>()

    fun getListener(): OnChannelActionListener? {
        return listener
    }

    fun setOnActionListener(listener:OnChannelActionListener){
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.multi_channel_item, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        val cameraInfo = channels[position]
        if (editMode) {
            var textWatcher: ChannelNameWatcher? = null
            val tag = holder.nameEditText.tag
            // Each EditText keeps a single watcher in its tag, so a recycled row reuses it instead
            // of adding another listener.
            if (tag == null || tag !is ChannelNameWatcher) {
                textWatcher = ChannelNameWatcher(holder.nameEditText, cameraInfo)
                holder.nameEditText.addTextChangedListener(textWatcher)
                holder.nameEditText.tag = textWatcher
            } else {
                textWatcher = holder.nameEditText.tag as ChannelNameWatcher
            }
            // The watcher is pointed at this camera before the setText below, because setText
            // fires onTextChanged. In the reverse order, the shown name would be recorded under
            // the previous row's channel. As a result, binding itself writes the displayed text
            // into editedNames.
            textWatcher.setCameraInfo(cameraInfo)
            holder.statusView.visibility = View.GONE
            holder.batteryView.visibility = View.GONE
            holder.arrowView.visibility = View.GONE
            holder.visibilityToggle.visibility = View.GONE
            holder.nameView.visibility = View.GONE
            holder.nameEditText.visibility = View.VISIBLE
            val editedName = editedNames[cameraInfo.getChannelNo()]
            // For example, a field that was cleared is stored as "", so after a rebind it shows
            // the camera's own name again.
            if (null == editedName || editedName.isEmpty()) {
                holder.nameEditText.setText(cameraInfo.getCameraName())
            } else {
                holder.nameEditText.setText(editedName)
            }
        } else {
            holder.nameEditText.visibility = View.GONE
            holder.nameView.text = cameraInfo.getCameraName()
            // Only W2S devices get the settings arrow and a battery level. Whether the battery
            // shows is decided further down by the link and online checks.
            if (deviceInfo?.getDeviceModel() === DeviceModel.W2S) {
                holder.arrowView.visibility = View.VISIBLE
                holder.batteryView.setPrecent(cameraInfo.batteryLevel)
                holder.arrowView.setOnClickListener(SettingClickListener(this, cameraInfo))
            } else {
                holder.arrowView.visibility = View.GONE
                holder.batteryView.visibility = View.GONE
            }

            val cameraChannelInfo = cameraInfo.deviceChannel
            // Signal status 2 takes priority over the online flag and hides both the battery and
            // the visibility toggle, so such a channel cannot be hidden or shown from its row.
            if (cameraChannelInfo != null && cameraChannelInfo.getSignalStatus() == 2) {
                // Not link
                holder.statusView.visibility = View.VISIBLE
                holder.batteryView.visibility = View.GONE
                holder.visibilityToggle.visibility = View.GONE
                if ("HIKDVR" == deviceInfo?.getDeviceType()) {
                    //HIKDVR 显示“未启用”
                    holder.statusView.setText(R.string.device_setting_hikdvr_state_unuse)
                } else {
                    holder.statusView.setText(R.string.not_link)
                }
            } else {
                if (cameraInfo.isOnline()) {
                    //Online
                    if (deviceInfo?.getDeviceModel() === DeviceModel.W2S) {
                        holder.batteryView.visibility = View.VISIBLE
                    } else {
                        holder.batteryView.visibility = View.GONE
                    }
                    holder.statusView.visibility = View.GONE
                } else {
                    //Offline
                    holder.statusView.setText(R.string.offline_text)
                    holder.statusView.visibility = View.VISIBLE
                    holder.batteryView.visibility = View.GONE
                }
                // Linked channels get the toggle whether online or not. Its icon reflects the
                // current flag, and a new listener captures this camera.
                holder.visibilityToggle.visibility = View.VISIBLE
                if (cameraInfo.isVisible()) {
                    holder.visibilityToggle.setBackgroundResource(R.drawable.show_2x)
                } else {
                    holder.visibilityToggle.setBackgroundResource(R.drawable.hidden_2x)
                }
                holder.visibilityToggle.setOnClickListener(VisibilityClickListener(this, cameraInfo))
            }
        }

        // Runs on every bind in either mode and loads the thumbnail through the image cache,
        // showing the placeholder until it arrives. The cast requires CameraInfoEx to be an
        // ImageSource.
        CaptureImageCache.createCache(context).load(cameraInfo as ImageSource).placeholder(R.drawable.my_cover620).into(holder.thumbnailView)
    }


    override fun getItemCount(): Int {
        return channels.size
    }

    fun setChannels(channels:List<CameraInfoEx>){
        // Keeps a reference to the given list rather than a copy, then redraws all rows.
        this.channels = channels
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.camera_name_tv)
        val thumbnailView: ImageView = itemView.findViewById(R.id.channel_bg)
        val statusView: TextView = itemView.findViewById(R.id.status_tv)
        val batteryView: BatteryView = itemView.findViewById(R.id.battery_view)
        val arrowView: ImageView = itemView.findViewById(R.id.right_arrow)
        val visibilityToggle: ImageView = itemView.findViewById(R.id.hide_show_channel_iv)
        val nameEditText: EditText = itemView.findViewById(R.id.camera_name_et)
    }


    /**
     * This class is inner so it can write the adapter's editedNames. One instance lives in each
     * EditText's tag and follows whichever camera is bound to that row.
     */
    inner class ChannelNameWatcher(private val nameEditText: EditText, cameraInfo: CameraInfoEx) : TextWatcher {

        private var cameraInfo: CameraInfoEx = cameraInfo

        fun setCameraInfo(cameraInfo: CameraInfoEx) {
            this.cameraInfo = cameraInfo
        }

        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        /**
         * Names containing any of \ / : * ? " < > | ' % & go through the cleaning branch below.
         * Any other text, including an empty field, is recorded for the bound channel.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val name = s.toString()
            if (name.length > 0) {
                val p = Pattern.compile("^.*[\\\\/:\\*\\?\"<>\\|'%&]+.*$")
                val m = p.matcher(name)
                if (m.matches()) {
                    // Removes every forbidden character and moves the cursor to the end; for
                    // example, typing "ca?m" leaves "cam". setText re-enters this method with the
                    // shorter text, which is recorded if it passes.
                    val ss = name.replace(Regex("[\\\\/:\\*\\?\"<>\\|'%&]"), "")
                    nameEditText.setText(ss)
                    nameEditText.setSelection(nameEditText.text.toString().length)
                    Utils.showToast(context, R.string.camera_name_contain_illegel_word)
                    return
                }
                editedNames.put(cameraInfo.getChannelNo(), name)
            } else {
                editedNames.put(cameraInfo.getChannelNo(), "")
            }
        }

    }

    /**
     * Implemented by MultiChannelActivity. The adapter only forwards taps, so the listener decides
     * what a toggle or a settings tap does.
     */
    interface OnChannelActionListener {
        fun toggleVisibility(cameraInfo: CameraInfoEx)

        fun openSettings(cameraInfo: CameraInfoEx)
    }

}
