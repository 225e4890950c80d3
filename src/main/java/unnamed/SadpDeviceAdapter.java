/*
 * Lists SADP devices from the caller's list, one row each with IP address, device type and a state
 * label. The label says added if CameraListUtils reports the device as added, otherwise activated
 * or not activated, with a matching text colour.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hikvision.hikconnect.util.CameraListUtils;
import com.elvoro.Laview.R;
import com.videogo.device.SADPDevice;

import java.util.List;

public final class SadpDeviceAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference. getCount reads its live size, so the caller must notify the adapter after
	 * changing it.
	 */
	private List<SADPDevice> devices;
	
	public SadpDeviceAdapter(Context context, List<SADPDevice> devices) {
		this.context = context;
		this.devices = devices;
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int i) {
		return getDevice(i);
	}
	
	private SADPDevice getDevice(int i) {
		return devices.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	
	/**
	 * Holds a row's three text views, cached in the row's tag.
	 */
	final class SadpDeviceHolder {
		TextView ip;
		TextView type;
		TextView activateState;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		View view;
		SadpDeviceHolder holder;
		if (convertView == null) {
			holder = new SadpDeviceHolder();
			view = LayoutInflater.from(context).inflate(R.layout.sadp_device_list_item, viewGroup, false);
			holder.ip = (TextView) view.findViewById(R.id.devicemanager_device_ip);
			holder.type = (TextView) view.findViewById(R.id.devicemanager_device_type);
			holder.activateState = (TextView) view.findViewById(R.id.devicemanager_activate_state);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (SadpDeviceHolder) view.getTag();
		}
		
		SADPDevice sadpDevice = getDevice(i);
		holder.ip.setText(sadpDevice.ipAddress);
		// Shown as the localized device-type label, a colon, then the raw type.
		holder.type.setText(String.format("%s: %s", context.getResources().getString(R.string.kDeviceType), sadpDevice.deviceType));
		
        // Checked first, so an added device shows the added label even when it is also activated.
        // Added and activated share one colour.
        if (CameraListUtils.isDeviceAdded(sadpDevice)) {
            holder.activateState.setText(context.getResources().getString(R.string.local_device_actived_has_added));
            holder.activateState.setTextColor(context.getResources().getColor(R.color.acivated_text_color));
        } else if (sadpDevice.activated) {
        	holder.activateState.setText(context.getResources().getString(R.string.kActivated));
        	holder.activateState.setTextColor(context.getResources().getColor(R.color.acivated_text_color));
        } else {
        	holder.activateState.setText(context.getResources().getString(R.string.kNonactivated));
        	holder.activateState.setTextColor(context.getResources().getColor(R.color.nonacivate_text_color));
        }
		return view;
	}
	
}
