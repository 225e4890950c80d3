/*
 * Lists ways to add or get devices, each row showing a scan method's name and an icon. The icon is
 * picked by comparing the name with localized string resources. Icons therefore match only when
 * method names are built from the same resources in the current locale.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.iVMS.ui.control.devices.ScanMethod;

import java.util.List;

public final class ScanMethodAdapter extends BaseAdapter {
    
    private Context context;

    private List<ScanMethod> methods;
    

    public ScanMethodAdapter(Context paramContex, List<ScanMethod> scanMethods) {
        this.methods = scanMethods;
        this.context = paramContex;
    }

    @Override
    public int getCount() {
        return methods.size();
    }

    /**
     * Public so callers can map a row position back to its ScanMethod.
     */
    public ScanMethod getMethod(int position) {
        return methods.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getMethod(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A view is inflated and its children cached in a ViewHolder tag only when no convert view
        // is given; otherwise the cached holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.scan_method_item, parent, false);

            holder.icon = (ImageView) convertView
                    .findViewById(R.id.iv_scan_selector);
            
            holder.label = (TextView) convertView
                    .findViewById(R.id.tv_scan_selector);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ScanMethod method = getMethod(position);

        holder.label.setText(method.name);
        // Names are checked in order against six strings; scanning and generating a QR code share
        // one icon. A name that matches none leaves the icon untouched, so a recycled row keeps
        // the icon from its previous item.
        if (method.name.equals(context.getResources().getString(
                R.string.kManuallyAdd))) {
            holder.icon
                    .setImageResource(R.drawable.home_manual_adding_selector);
        } else if (method.name.equals(context.getResources().getString(
                R.string.kSweep))) {
            holder.icon
                    .setImageResource(R.drawable.home_scan_qrcode_selector);
        } else if (method.name.equals(context.getResources().getString(
                R.string.kWifiAdd))) {
            holder.icon
                    .setImageResource(R.drawable.add_wifi_icon);
        } else if (method.name.equals(context.getResources().getString(
                R.string.kOnlineDevice))) {
            holder.icon
                    .setImageResource(R.drawable.home_online_device_selector);
        } else if (method.name.equals(context.getResources().getString(
                R.string.kGenerateQRCode))) {
            holder.icon
                    .setImageResource(R.drawable.home_scan_qrcode_selector);
        } else if (method.name.equals(context.getResources().getString(
                R.string.add_favorite))) {
            holder.icon
                    .setImageResource(R.drawable.home_add_favorites_selector);
        }
        return convertView;
    }

    final class ViewHolder {
        ImageView icon;
        TextView label;
    }


}
