/*
 * Binds local devices to list rows. Each row shows an icon chosen by channel count and online
 * state, the name, and a line with registration details and the enabled channel count. When a
 * StateProvider reports SELECT_DEVICE, each row swaps its first state child for a checkbox whose
 * look follows the matching entry in selectedInfos. In any other state the rows show the first
 * child and selectedInfos is emptied. Callers supply the provider and the selection entries
 * through public fields.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.LocalDeviceQRCodeInfo;
import com.elvoro.iVMS.ui.component.ScanRusultCheckBox;
import com.elvoro.iVMS.ui.control.devices.LocalDeviceListFragment.LocalDeviceListState;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地设备列表Adapter
 */
public final class LocalDeviceListAdapter extends BaseAdapter {
    
    private Context context;
    public List<LocalDevice> devices;
    
    /**
     * Read by row position in getView, so in SELECT_DEVICE state it must hold an entry for each
     * device index, or the get call throws.
     */
    public List<LocalDeviceQRCodeInfo> selectedInfos = new ArrayList<LocalDeviceQRCodeInfo>();//选择的设备
    public interface StateProvider {
        LocalDeviceListState getState();
    }
    
    public StateProvider stateProvider;

    
    public LocalDeviceListAdapter(Context paramContex, List<LocalDevice> localDevices) {
        this.devices = localDevices;
        this.context = paramContex;
    }
    
    @Override
    public Object getItem(int paramInt) {
        return getDevice(paramInt);
    }

    @Override
    public int getCount() {
        return devices.size();
    }
    
    /*得到int下标所在的值*/
    private LocalDevice getDevice(int paramInt) {
    	return devices.get(paramInt);
    }

    @Override
    public long getItemId(int paramInt) {
    	return paramInt;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        ViewHolder mHolder = null;
        // A view is inflated and its children cached in a ViewHolder tag only when no convert view
        // is given; otherwise the cached holder is reused.
        if (paramView == null) {
        	mHolder = new ViewHolder();
        	paramView = LayoutInflater.from(context).inflate(
                    R.layout.localdevice_listview_item, paramViewGroup, false);

        	mHolder.icon = (ImageView) paramView
                    .findViewById(R.id.devicemanager_device_icon);

        	mHolder.name = (TextView) paramView
                    .findViewById(R.id.devicemanager_device_name);

        	mHolder.info = (TextView) paramView
                    .findViewById(R.id.devicemanager_device_info);

        	mHolder.stateLayout = (LinearLayout) paramView
        			.findViewById(R.id.device_listitem_state_layout);
            paramView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) paramView.getTag();
        }

        if (stateProvider != null) {
        	
        	LocalDeviceListState state = stateProvider.getState();
        	
			// In any state other than SELECT_DEVICE, every bound row clears selectedInfos, so
			// selections do not survive leaving select mode.
			switch (state) {
				case SELECT_DEVICE:
					// 状态选择checkbox
					mHolder.stateLayout.getChildAt(0).setVisibility(View.GONE);
					mHolder.stateLayout.getChildAt(1).setVisibility(View.VISIBLE);
					break;
				default:
					// 状态是正常的
					mHolder.stateLayout.getChildAt(0).setVisibility(View.VISIBLE);
					mHolder.stateLayout.getChildAt(1).setVisibility(View.GONE);
					this.selectedInfos.clear();
					break;
			}
        }

        LocalDevice device = getDevice(paramInt);
        mHolder.name.setText(device.getName());
        
        // More than one channel uses the equipment icon, otherwise the single-channel icon; each
        // has an online variant and a _dis variant.
        if (device.getChannels().size() > 1) {
            if (device.isOnline()) {
            	mHolder.icon
                        .setImageResource(R.drawable.list_equipment);
            } else {
            	mHolder.icon
                .setImageResource(R.drawable.list_equipment_dis);
            }
        } else {
            if (device.isOnline()) {
            	mHolder.icon
                .setImageResource(R.drawable.list_equipment_channel);
            } else {
            	mHolder.icon
                .setImageResource(R.drawable.list_equipment_channel_dis);
            }
        }
        
        StringBuilder mBuffer = new StringBuilder();
		// Example: DDNS with user name "abc" and two enabled channels gives "Domain: abc, "
		// followed by the channel label, ":2". IPSERVER shows the mode text, the nickname and the
		// user name in parentheses. Modes not listed get only the channel part, starting with ",
		// ".
		switch (device.regMode) {
			case IPSERVER:
				mBuffer.append(device.regMode.getModeStr()).append(": ")
						.append(device.nickname).append("(")
						.append(device.userName).append(")");
				break;
			case DDNS:
				mBuffer.append("Domain").append(": ").append(device.userName);
				break;
			case IP_DOMAIN:
				mBuffer.append(device.regMode.getModeStr()).append(": ")
						.append(device.address).append(":")
						.append(device.port);
			default:
				break;
		}
		mBuffer.append(", ").append(context.getString(R.string.kChannelNum)).append(":").append(device.getEnabledChannels().size());
        
		mHolder.info.setText(mBuffer.toString());

		// The checkbox look is set only in select mode with the checkbox showing: type 0 for a
		// selected entry, type 1 otherwise.
		if (mHolder.stateLayout.getChildAt(1).getVisibility() == View.VISIBLE
				&& stateProvider != null
				&& stateProvider.getState() == LocalDeviceListState.SELECT_DEVICE) {
			
			ScanRusultCheckBox mCheckBox = (ScanRusultCheckBox) mHolder.stateLayout
					.getChildAt(1);
			
			if (selectedInfos.get(paramInt).getIsSelected()) {	//设备是选择状态
				mCheckBox.setCheckBoxType(0);
			} else {	// 是不选择状态
				mCheckBox.setCheckBoxType(1);
			}
		}

		return paramView;
    }
    
    final class ViewHolder {
    	ImageView icon;
    	TextView name;
    	TextView info;
    	LinearLayout stateLayout;
    }
}
