/*
 * Shows scanned QR code device entries as rows with a name, a registration detail line and a
 * checkbox whose look follows each entry's selected flag. The entries list is public and read on
 * every bind, so changes to it show on the next redraw.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.entity.LocalDeviceQRCodeInfo;
import com.elvoro.iVMS.ui.component.AlwaysMarqueeTextView;
import com.elvoro.iVMS.ui.component.ScanRusultCheckBox;
import com.elvoro.iVMS.ui.control.devices.qrcode.ScanResultActivity;

import java.util.List;

/**
 * @ClassName: ScanResultAdapter
 * @Description: 扫描结果适配器
 */
public final class ScanResultAdapter extends BaseAdapter {

	private ScanResultActivity activity;

	public List<LocalDeviceQRCodeInfo> infos;

	public ScanResultAdapter(ScanResultActivity activity,
			List<LocalDeviceQRCodeInfo> infos) {
		this.activity = activity;
		this.infos = infos;
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	public LocalDeviceQRCodeInfo getInfo(int index) {
		return infos.get(index);
	}

	@Override
	public Object getItem(int position) {
		return getInfo(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.scan_result_item, parent, false);
			mHolder.checkBox = (ScanRusultCheckBox) convertView
					.findViewById(R.id.scan_result_state_imageview);
			mHolder.name = (AlwaysMarqueeTextView) convertView
					.findViewById(R.id.scan_result_listitem_name);
			mHolder.dvInfo = (TextView) convertView
					.findViewById(R.id.scan_result_listitem_dvinfo);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		LocalDeviceQRCodeInfo info = getInfo(position);
		mHolder.name.setText(info.getDeviceName());
		String infoStr = "";

		// Type 0 shows the IP/domain mode text with address and port. Type 2 shows the IP server
		// text with the address and the domain in parentheses. Type 3 shows the DDNS text with the
		// domain. Any other type leaves the line empty. Example: type 0 with port 8000 gives the
		// mode text, ": ", the address and ":8000".
		switch (info.getRegType()) {
		case 0:
			infoStr = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN
					.getModeStr()
					+ ": "
					+ info.getAddress()
					+ ":"
					+ String.valueOf(info.getPort());
			break;
		case 2:
			infoStr = DeviceConstant.REG_MODE_TYPE_ENUM.IPSERVER.getModeStr()
					+ ": " + info.getAddress() + "(" + info.getDomain() + ")";
			break;
		case 3:
			infoStr = DeviceConstant.REG_MODE_TYPE_ENUM.DDNS.getModeStr()
					+ ": " + info.getDomain();
			break;
		default:
			break;
		}
		mHolder.dvInfo.setText(infoStr);
		// Checkbox type 0 is the selected look and type 1 the unselected one, the same pair the
		// local device list uses.
		if (info.getIsSelected()) {
			mHolder.checkBox.setCheckBoxType(0);
		} else {
			mHolder.checkBox.setCheckBoxType(1);
		}

		return convertView;
	}

	final class ViewHolder {
		ScanRusultCheckBox checkBox;
		AlwaysMarqueeTextView name;
		TextView dvInfo;
	}

}
