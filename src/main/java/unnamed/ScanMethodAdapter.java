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

/**
 * Lists ScanMethod entries. Each row shows the method name and an icon chosen by matching that
 * name.
 */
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

    public ScanMethod getMethod(int paramInt) {
        return methods.get(paramInt);
    }

    @Override
    public Object getItem(int paramInt) {
        return getMethod(paramInt);
    }

    @Override
    public long getItemId(int paramInt) {
        return paramInt;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        ViewHolder holder = null;
        if (paramView == null) {
            holder = new ViewHolder();
            paramView = LayoutInflater.from(context).inflate(
                    R.layout.scan_method_item, paramViewGroup, false);

            holder.icon = (ImageView) paramView
                    .findViewById(R.id.iv_scan_selector);
            
            holder.label = (TextView) paramView
                    .findViewById(R.id.tv_scan_selector);
            
            paramView.setTag(holder);
        } else {
            holder = (ViewHolder) paramView.getTag();
        }

        ScanMethod method = getMethod(paramInt);

        // method.name must not be null, because equals is called on it below.
        holder.label.setText(method.name);
        // The icon is found by comparing the name with localized strings. A method name must
        // therefore come from the same string resource, in the current locale, or no branch
        // matches.
        if (method.name.equals(context.getResources().getString(
                R.string.kManuallyAdd))) {
            // If no string matches, setImageResource is never called and a recycled row keeps the
            // icon of the method it showed before.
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
            // Generating a QR code reuses the selector used for scanning one.
            holder.icon
                    .setImageResource(R.drawable.home_scan_qrcode_selector);
        } else if (method.name.equals(context.getResources().getString(
                R.string.add_favorite))) {
            holder.icon
                    .setImageResource(R.drawable.home_add_favorites_selector);
        }
        return paramView;
    }

    final class ViewHolder {
        ImageView icon;
        TextView label;
    }


}
