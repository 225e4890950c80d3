/*
 * Shows the cameras, devices and peripherals linked to one device as a flat list. Position 0 is a
 * pinned section header with an add button. After the header come devices, then peripherals, then
 * cameras, and getItem maps each position back into its own list. getView picks the section or
 * item layout by view type, and for a peripheral it works out status text and guard state from the
 * current mode field. setMode redraws the list when the mode changes, and taps on the add button
 * reach OnAddClickListener.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.Laview.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DetectorType;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.PeripheralInfo;
import com.videogo.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public final class RelatedDeviceListAdapter extends BaseAdapter implements View.OnClickListener, PinnedSectionListView.PinnedSectionAdapter
{
    /**
     * The three lists default to empty, so a null constructor argument simply gives zero rows for
     * that kind. Non-null lists are kept by reference, not copied.
     */
    private List<PeripheralInfo> peripherals = new ArrayList();
    private List<DeviceInfoEx> devices = new ArrayList();
    private List<CameraInfoEx> cameras = new ArrayList();
    public OnAddClickListener listener;
    private DeviceInfoEx deviceInfo;
    /**
     * Starts at 16. getView treats 0, 8 and 16 as known modes.
     */
    private int mode = 16;

    private Context context;

    public interface OnAddClickListener
    {
        void onAddClick();
    }

    public RelatedDeviceListAdapter(Context context, DeviceInfoEx deviceInfo, List<CameraInfoEx> cameras, List<DeviceInfoEx> devices, List<PeripheralInfo> peripherals)
    {
        this.context = context;
        this.deviceInfo = deviceInfo;
        if (cameras != null)
            this.cameras = cameras;
        if (devices != null)
            this.devices = devices;
        if (peripherals != null)
            this.peripherals = peripherals;
    }

    public final int getCount()
    {
        // Adds one for the header row. For example, 2 devices, 1 peripheral and 3 cameras give 7
        // rows.
        return 1 + (this.devices.size() + this.peripherals.size() + this.cameras.size());
    }

    public final Object getItem(int position)
    {
        // The header row has no backing item.
        if (position == 0)
            return null;
        // Positions 1 to devices.size() map to device index position - 1.
        if (position < 1 + this.devices.size())
            return this.devices.get(position - 1);
        // With 2 devices and 1 peripheral, position 3 maps to peripheral index 3 - 2 - 1 = 0.
        if ((this.devices.size() <= position) && (position < 1 + (this.devices.size() + this.peripherals.size())))
            return this.peripherals.get(position - this.devices.size() - 1);
        // With the same sizes, position 4 maps to camera index 4 - 2 - 1 - 1 = 0.
        return this.cameras.get(position - this.devices.size() - this.peripherals.size() - 1);
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final int getItemViewType(int position)
    {
        // Only the header gets type 0, and getViewTypeCount must stay equal to the number of
        // distinct types returned here.
        return position == 0 ? 0 : 1;
    }

    public final int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public final boolean isItemViewTypePinned(int viewType)
    {
        // Pins only the header type, so the header stays visible while the list scrolls.
        return viewType == 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        int viewType = getItemViewType(position);
        Object holder;
        if (convertView == null)
        {
            View view;
            if (viewType == 0)
            {
                SectionHolder sectionHolder = new SectionHolder();
                holder = sectionHolder;
                view = LayoutInflater.from(this.context).inflate(R.layout.associated_device_list_section, parent, false);
                sectionHolder.category = ((TextView)view.findViewById(R.id.device_category));
                sectionHolder.addButton = ((ImageView)view.findViewById(R.id.device_add));
                // Header add-button taps are routed to this adapter's onClick.
                sectionHolder.addButton.setOnClickListener(this);
            }
            else
            {
                DeviceItemHolder itemHolder = new DeviceItemHolder();
                holder = itemHolder;
                view = LayoutInflater.from(this.context).inflate(R.layout.associated_device_list_item, parent, false);
                itemHolder.icon = ((ImageView)view.findViewById(R.id.device_icon));
                itemHolder.name = ((TextView)view.findViewById(R.id.device_name));
                itemHolder.state = ((TextView)view.findViewById(R.id.device_state));
                itemHolder.protectState = ((TextView)view.findViewById(R.id.device_protect_state));
            }
            convertView = view;
            convertView.setTag(holder);
        }
        else
        {
            // ListView recycles views only within the view type reported for a position, so the
            // stored holder matches the branch taken below.
            holder = convertView.getTag();
        }

        if (viewType == 0)
        {
            SectionHolder sectionHolder = (SectionHolder)holder;
            // Only position 0 has view type 0, so this check holds whenever this branch runs.
            if (position == 0)
            {
                sectionHolder.category.setCompoundDrawablesWithIntrinsicBounds(R.drawable.device_binding_icon, 0, 0, 0);
                sectionHolder.category.setText(R.string.associated_device_1);
                // The add button is disabled while the owning device is offline. It is shown only
                // if the device reports either support flag equal to 1.
                sectionHolder.addButton.setEnabled(this.deviceInfo.isOnline());
                if ((this.deviceInfo.getSupportInt("support_related_device") == 1) || (this.deviceInfo.getSupportInt("support_add_del_detector") == 1))
                    sectionHolder.addButton.setVisibility(View.VISIBLE);
                else
                    sectionHolder.addButton.setVisibility(View.GONE);
            }
        }
        else
        {
            Object item = getItem(position);
            DeviceItemHolder itemHolder = (DeviceItemHolder)holder;
            if ((item instanceof DeviceInfoEx))
            {
                DeviceInfoEx device = (DeviceInfoEx)item;
                itemHolder.icon.setImageResource(device.getDeviceModel().getDrawable1ResId());
                itemHolder.name.setText(device.getName());
                StringBuilder builder = new StringBuilder();
                // Each status part is prefixed with '、' and substring(1) drops the first one. An
                // offline device alone therefore shows just the offline text.
                if (!device.isOnline())
                    builder.append('、').append(this.context.getText(R.string.offline));
                if (builder.length() > 0)
                {
                    itemHolder.state.setText(builder.substring(1));
                    itemHolder.state.setVisibility(View.VISIBLE);
                }
                else
                {
                    itemHolder.state.setVisibility(View.GONE);
                }
                // Cleared because a recycled row may still hold a peripheral's guard text.
                itemHolder.protectState.setText(null);
            }
            else if ((item instanceof CameraInfoEx))
            {
                CameraInfoEx camera = (CameraInfoEx)item;
                itemHolder.icon.setImageResource(R.drawable.device_other);
                itemHolder.name.setText(camera.getCameraName());
                StringBuilder builder = new StringBuilder();
                // A camera counts as offline when either it or the owning device is offline.
                if ((!this.deviceInfo.isOnline()) || (!camera.isOnline()))
                    builder.append('、').append(this.context.getText(R.string.offline));
                if (builder.length() > 0)
                {
                    itemHolder.state.setText(builder.substring(1));
                    itemHolder.state.setVisibility(View.VISIBLE);
                }
                else
                {
                    itemHolder.state.setVisibility(View.GONE);
                }
                itemHolder.protectState.setText(null);
            }
            else
            {
                PeripheralInfo peripheral = (PeripheralInfo)item;
                DetectorType detectorType = DetectorType.getDetectorType(peripheral.type);
                itemHolder.icon.setImageResource(detectorType.getDrawableResId());
                // TextUtils.isEmpty covers both null and "", so the default name is used in both
                // cases.
                if (TextUtils.isEmpty(peripheral.customName))
                    itemHolder.name.setText(peripheral.defaultName);
                else
                    itemHolder.name.setText(peripheral.customName);
                boolean protecting;
                if (TextUtils.isEmpty(this.deviceInfo.getSupportString("support_modify_detectorguard")))
                {
                    // no per-detector guard settings: derive the state from the mode and the detector type
                    if (this.mode == 0)
                        protecting = detectorType != DetectorType.PIR;
                    else if (this.mode == 8)
                        protecting = detectorType != DetectorType.PIR && detectorType != DetectorType.MAGNETOMETER;
                    else
                        protecting = true;
                }
                else if (this.mode == 0)
                {
                    // When the device reports the support string, the peripheral's own flag for
                    // modes 0, 8 or 16 decides the guard state.
                    protecting = peripheral.guardedInMode0;
                }
                else if (this.mode == 8)
                {
                    protecting = peripheral.guardedInMode8;
                }
                else if (this.mode == 16)
                {
                    protecting = peripheral.guardedInMode16;
                }
                else
                {
                    // Any other mode value counts as not guarding.
                    protecting = false;
                }
                StringBuilder builder = new StringBuilder();
                if (peripheral.offlineStatus == 1)
                {
                    builder.append('、').append(this.context.getText(R.string.offline));
                    // Offline overrides the guard state and suppresses the alarm and battery
                    // texts.
                    protecting = false;
                }
                else
                {
                    if (peripheral.alarmStatus == 1)
                    {
                        // The separator is appended before the switch, so every alarm text gets
                        // one.
                        builder.append('、');
                        // Both magnetometer types read as opened, gas and waterlogging have their
                        // own texts, and any other type reads as abnormal.
                        switch (detectorType)
                        {
                            case MAGNETOMETER:
                            case MOVE_MAGNETOMETER:
                            builder.append(this.context.getText(R.string.opened));
                            break;
                            case GAS:
                            builder.append(this.context.getText(R.string.gas_leak));
                            break;
                            case WATERLOGGING:
                            builder.append(this.context.getText(R.string.ponding));
                            break;
                            default:
                            builder.append(this.context.getText(R.string.abnormal));
                        }
                    }
                    // Low battery can stack with an alarm. A gas alarm with a low battery shows
                    // the gas leak text, '、', then the low-battery text.
                    if (peripheral.batteryStatus == 1)
                        builder.append('、').append(this.context.getText(R.string.battery_is_low));
                }
                if (builder.length() > 0)
                {
                    itemHolder.state.setText(builder.substring(1));
                    itemHolder.state.setVisibility(View.VISIBLE);
                }
                else
                {
                    itemHolder.state.setVisibility(View.GONE);
                }
                // The enabled flag is set together with the text: true for protecting, false for
                // paused.
                if (protecting)
                {
                    itemHolder.protectState.setText(R.string.protecting);
                    itemHolder.protectState.setEnabled(true);
                }
                else
                {
                    itemHolder.protectState.setText(R.string.pause_protection);
                    itemHolder.protectState.setEnabled(false);
                }
            }
        }
        return convertView;
    }

    public final void setMode(int mode)
    {
        // Notifies only on an actual change, so setting the same mode again does not redraw the
        // list.
        if (this.mode != mode)
        {
            this.mode = mode;
            notifyDataSetChanged();
        }
    }

    public final void onClick(View v)
    {
        // Only item rows are excluded, since they never register this listener. The id check
        // limits callbacks to the add button.
        if (v.getId() == R.id.device_add) {
            if (this.listener != null)
                this.listener.onAddClick();
        }
    }

    /**
     * Cached in the header view's tag so findViewById runs once per created view.
     */
    final class SectionHolder
    {
        TextView category;
        ImageView addButton;
        
        SectionHolder() { super(); }
    }

    /**
     * Cached in each item view's tag. Every field is rewritten on bind except that the name and
     * icon always come from the current item.
     */
    final class DeviceItemHolder
    {
        ImageView icon;
        TextView name;
        TextView state;
        TextView protectState;
        
        DeviceItemHolder() { super();  }
    }
}
