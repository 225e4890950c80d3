/*
 * Feeds a list view with one row per alarm output config: a name or numbered fallback label, an
 * on/off switch icon and a divider. Tapping the icon flips the config's enabled flag in place and
 * hands that same object to the OnSwitchListener, so the caller's list already holds the new
 * state. The icon only changes when the row is bound again.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.iVMS.app.CustomApplication;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.ui.component.AlwaysMarqueeTextView;

import java.util.List;

/**
 * 报警输出列表适配器
 */
public final class AlarmOutputAdapter extends BaseAdapter {
	
    private LayoutInflater inflater = null;
    OnSwitchListener listener;
    private List<LocalDevice.OutputAlarmConfig> configs;

	public AlarmOutputAdapter(Context context,
			List<LocalDevice.OutputAlarmConfig> configs,
			OnSwitchListener listener) {
		this.listener = listener;
		this.configs = configs;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return configs.size();
	}
	
	private LocalDevice.OutputAlarmConfig getConfig(int paramInt) {
		return configs.get(paramInt);
	}

	@Override
	public Object getItem(int paramInt) {
		return getConfig(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	public interface OnSwitchListener {
		void onSwitchToggled(LocalDevice.OutputAlarmConfig paramAlarmOutput);
	}
	
	
    final class ViewHolder {
    	AlwaysMarqueeTextView nameView;
    	ImageView switchIcon;
    	TextView divider;
    }
    
	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		// Rows are recycled: a view is inflated and its children cached in a ViewHolder tag only
		// when no convert view is given; otherwise the cached holder is reused.
		ViewHolder holder = null;
		
		if (paramView == null) {
			holder = new ViewHolder();
			paramView = this.inflater.inflate(R.layout.alarm_output_item, null);
			holder.nameView =  (AlwaysMarqueeTextView)paramView.findViewById(R.id.alarm_output_textview);
			holder.switchIcon = (ImageView)paramView.findViewById(R.id.alarm_output_switch);
			holder.divider =  (TextView) paramView.findViewById(R.id.alarm_output_list_group_divider);
			paramView.setTag(holder);
		}else {
			holder = (ViewHolder) paramView.getTag();
		}
		
		 final LocalDevice.OutputAlarmConfig config = getConfig(paramInt);
		
		//设置名字
		StringBuffer mBuffer = new StringBuffer();
		String name = config.name;
		// A null or empty name falls back to the localized alarm output label plus a two-digit,
		// one-based number: index 0 gives " 01", and index 11 gives " 12".
		if (name == null || "".equals(name)) {
			 mBuffer.append(CustomApplication.getInstance().getString(R.string.kAlarmOutput));
			 mBuffer.append(" ");
			 int i = config.index + 1;
		     if (i < 10)
		        mBuffer.append("0".concat(String.valueOf(i)));
		     else
		        mBuffer.append(i);
		}else{
			mBuffer.append(name);
		}
		
		holder.nameView.setText(mBuffer.toString());
		if (config.enabled) {
			holder.switchIcon.setImageResource(R.drawable.switch_on_btn);
		} else {
			holder.switchIcon.setImageResource(R.drawable.switch_off_btn);
		}
		
		// A new click listener is set on every bind so it captures this row's config. The flag is
		// flipped before the callback runs, and the icon is not redrawn here.
		holder.switchIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				config.enabled = !config.enabled;
				listener.onSwitchToggled(config);
			}
		});
		
		// Both branches set visibility because a recycled row may carry the previous state; only
		// the last row hides its divider.
		if (paramInt == configs.size() - 1) {
			holder.divider.setVisibility(View.INVISIBLE);
		}else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		
		return paramView;
	}

}
