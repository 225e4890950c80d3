/*
 * Feeds a list view with either local devices (mode 0) or shared devices (any other mode), giving
 * each row a name, a domain line and a radio-style icon. The selected row is read from the host
 * LocalDeviceInfoActivity's selectedDeviceIndex or selectedShareIndex, so the context passed in
 * must be that activity. setData switches the mode and refills the matching list in place.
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

import com.elvoro.iVMS.ui.control.devices.LocalDeviceInfoActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.model.domain.ShareDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表适配器
 */
public final class DeviceListAdapter extends BaseAdapter {
	private List<DeviceInfoEx> deviceList = new ArrayList<DeviceInfoEx>();
	private List<ShareDeviceInfo> shareList = new ArrayList<ShareDeviceInfo>();
	private Context context;
	
	private int mode;

	/**
	 * Keeps the caller's list itself rather than a copy, so later setData calls clear and refill
	 * that same list. A null list makes getCount return 0.
	 */
	public DeviceListAdapter(Context context, List<?> list, int mode) {
		this.context = context;
		if(mode == 0)
			deviceList = (List<DeviceInfoEx>) list;
		else
			shareList = (List<ShareDeviceInfo>) list;
		this.mode = mode;
	}

	/**
	 * Passing in the very list the adapter already holds leaves it empty, because that list is
	 * cleared before the copy. The method does not notify the view of the change.
	 */
	public void setData(List<?> list, int mode) {
		this.mode = mode;
		if(mode == 0) {
			deviceList.clear();
			deviceList.addAll((List<DeviceInfoEx>) list);
		}else{
			shareList.clear();
			shareList.addAll((List<ShareDeviceInfo>) list);
		}
	}

	@Override
	public int getCount() {
		if(mode == 0) {
			if (deviceList != null) {
				return deviceList.size();
			} else {
				return 0;
			}
		}else{
			if (shareList != null) {
				return shareList.size();
			} else {
				return 0;
			}
		}
	}

	@Override
	public Object getItem(int position) {
		if(mode == 0) {
			if (deviceList != null) {
				return deviceList.get(position);
			} else {
				return null;
			}
		}else{
			if (shareList != null) {
				return shareList.get(position);
			} else {
				return null;
			}
		}
		
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A ViewHolder stored in the row's tag caches the four child lookups, so a recycled row skips
	 * findViewById.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		DeviceInfoEx device = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.localdevice_ddns_adapter, parent, false);
			holder = new ViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_device);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_device_name);
			holder.domainView = (TextView) convertView.findViewById(R.id.tv_device_domin);
			holder.fromView = (TextView) convertView.findViewById(R.id.from_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Rows are recycled across modes, so the from label's visibility and the icon are set on
		// every call. If the item is null, the name and domain keep the recycled row's old text.
		if(mode ==0 ) {
			holder.fromView.setVisibility(View.GONE);
			device = deviceList.get(position);
			if (device != null) {
				// An empty value in this field falls back to the device serial.
				if (TextUtils.isEmpty(device.bg.a)) {
					holder.domainView.setText(String.valueOf(device.getDeviceSerial()));
				} else {
					holder.domainView.setText(device.bg.a + "");
				}
				holder.nameView.setText(device.u());
			}
			
			if(((LocalDeviceInfoActivity) context).selectedDeviceIndex == position)
				holder.iconView.setImageResource(R.mipmap.list_rabiobox_btn_sel);
			else
				holder.iconView.setImageResource(R.mipmap.list_rabiobox_btn);
		} else {
			holder.fromView.setVisibility(View.VISIBLE);
			ShareDeviceInfo sharedevice = shareList.get(position);
			if (sharedevice != null) {
				holder.domainView.setText(sharedevice.getDomain());
				holder.nameView.setText(sharedevice.getSharer());
			}
			
			if(((LocalDeviceInfoActivity) context).selectedShareIndex == position)
				holder.iconView.setImageResource(R.mipmap.list_rabiobox_btn_sel);
			else
				holder.iconView.setImageResource(R.mipmap.list_rabiobox_btn);
		}
		
		return convertView;
	}

	static final class ViewHolder {
		ImageView iconView;
		TextView nameView;
		TextView domainView;
		TextView fromView;
	}
}
