/*
 * Shows a sectioned device list built as one flat list of headers and rows: favorite groups, then
 * local devices, then cloud devices, each preceded by a title header only when that section has
 * entries. getItemViewType maps headers to type 0 and every other item to type 1;
 * onCreateViewHolder inflates the matching row, and onBindViewHolder fills it by the item's
 * runtime class. The list is built in the constructor and rebuilt by refresh, which also redraws.
 * Taps and long presses go to the listener, which is read at event time so it can be set after
 * construction.
 */
package com.hikvision.hikconnect.devicemgt.mangedevice;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.elvoro.iVMS.entity.LocalDevice;
import com.videogo.device.DeviceInfoEx;

import java.util.ArrayList;
import java.util.List;

import unnamed.FavoriteGroup;
import unnamed.DeviceManager2;
import unnamed.FavoriteManager;
import unnamed.LocalDeviceManager;

public class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final Context context;

	public DeviceListAdapter(Context context) {
		this.context = context;
		loadItems();
	}
	/**
	 * Not set by the constructor, so the first load reports no empty state; a listener assigned
	 * afterwards gets onEmptyStateChanged from refresh.
	 */
	OnDeviceActionListener listener;
	/**
	 * Mixed list of GroupHeader, FavoriteGroup, LocalDevice and DeviceInfoEx in display order. Its
	 * initializer runs before the constructor body, so loadItems sees a ready list.
	 */
	private List<Object> items = new ArrayList<>();
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// viewType comes from getItemViewType, which only yields 0 or 1, so the null branch is not
		// reached for items this adapter builds.
		switch (viewType) {
		case 0:
			TitleViewHolder titleViewHolder;
			titleViewHolder = new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.manage_device_listview_title_item,null));
			titleViewHolder.qrcodeInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener != null) {
						listener.onQrcodeClick();
					}
				}
			});
			return titleViewHolder;
		case 1:
			return new DeviceViewHolder(LayoutInflater.from(context).inflate(R.layout.manage_device_listview_item,null));
		default:
			return null;
		}
	}


	@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if(holder instanceof TitleViewHolder) {
			// Type-0 holders are only created for GroupHeader positions, so this cast matches.
			GroupHeader header = (GroupHeader) items.get(position);
			TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
			titleViewHolder.titleName.setText(header.title);
			// Headers are told apart by their text: only the header whose title equals the
			// local-device string shows the QR-code entry. The others hide it explicitly because
			// holders are reused.
			if(context.getString(GroupType.LOCAL.titleRes).equals(header.title)) {
				titleViewHolder.qrcodeInfo.setVisibility(View.VISIBLE);
			}else {
				titleViewHolder.qrcodeInfo.setVisibility(View.GONE);
			}
		}else if (holder instanceof DeviceViewHolder) {
			final Object item = items.get(position);
			// Listeners are replaced on every bind because a recycled holder must report the item
			// now at this position.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener != null) {
						listener.onItemClick(item);
					}
				}
			});
			// A long press is routed by item class to a type-specific callback. It returns true,
			// consuming the press, even when there is no listener or no matching class.
			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if(listener != null) {
						if(item instanceof FavoriteGroup) {
							listener.onCollectedDeviceClick((FavoriteGroup) item);
						}else if(item instanceof LocalDevice) {
							listener.onLocalDeviceClick((LocalDevice) item);
						}else if(item instanceof DeviceInfoEx) {
							listener.onCloudDeviceClick((DeviceInfoEx) item);
						}
					}
					return true;
				}
			});
			if(item instanceof FavoriteGroup) {
				DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
				FavoriteGroup group = (FavoriteGroup) item;
				viewHolder.deviceIcon.setImageResource(R.drawable.collect_favorite);
				viewHolder.deviceInfo.setVisibility(View.GONE);
				viewHolder.deviceName.setText(group.name);
				viewHolder.deviceName.setTextColor(context.getResources().getColor(R.color.text_black));
			}else if(item instanceof LocalDevice) {
				DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
				final LocalDevice device = (LocalDevice) item;
				viewHolder.deviceIcon.setImageResource(device.getIconRes(device.isOnline()));
				viewHolder.deviceInfo.setVisibility(View.VISIBLE);
				viewHolder.deviceName.setText(device.getName());
				viewHolder.deviceName.setTextColor(context.getResources().getColor(device.isOnline()? R.color.text_black : R.color.c5));

				StringBuilder sb = new StringBuilder();
				switch (device.regMode) {
				case IPSERVER:
					sb.append(device.regMode.getModeStr()).append(": ");
					sb.append(device.nickname).append("(").append(device.userName).append(")");
					break;
				case IP_DOMAIN:
					sb.append(device.regMode.getModeStr()).append(": ");
					sb.append(device.address).append(":").append(device.port);
					break;
				case DDNS:
					sb.append("Domain").append(": ");
					sb.append(device.userName);
					break;
				default:
					break;
				}
				sb.append(", ").append(context.getString(R.string.kChannelNum)).append(":").append(device.getEnabledChannels().size());
				viewHolder.deviceInfo.setText(sb.toString());
			}else if(item instanceof DeviceInfoEx) {
				DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
				final DeviceInfoEx device = (DeviceInfoEx) item;
				viewHolder.deviceIcon.setImageResource(device.getIconRes(device.isOnline()));
				viewHolder.deviceName.setText(device.getName());
				// evbeza devices always use the normal text color
				if ("evbeza".equals(device.brand)) {
					viewHolder.deviceName.setTextColor(context.getResources().getColor(R.color.text_black));
				} else {
					viewHolder.deviceName.setTextColor(context.getResources().getColor(device.isOnline() ? R.color.text_black : R.color.c5));
				}
				// A shared device with a known sharer shows the sharer, which takes precedence
				// over the sharing flag; with neither, the info line is hidden.
				if (device.isSharedDevice() && !TextUtils.isEmpty(device.sharerName)) {
					viewHolder.deviceInfo.setVisibility(View.VISIBLE);
					viewHolder.deviceInfo.setText(context.getResources().getText(R.string.message_come_from_tip) + device.sharerName);
				} else if (device.isSharing) {
					viewHolder.deviceInfo.setText(R.string.sharing);
					viewHolder.deviceInfo.setVisibility(View.VISIBLE);
				} else {
					viewHolder.deviceInfo.setVisibility(View.GONE);
				}
			}
		}
	}
	/**
	 * Returns 0 for headers and 1 for all other items; onCreateViewHolder relies on exactly these
	 * two values.
	 */
	@Override public int getItemViewType(int position) {
		if(items.get(position) instanceof GroupHeader) {
			return 0;
		}
		return 1;
	}
	@Override public int getItemCount() {
		return items.size();
	}

	static final class GroupHeader {
		String title;
		public GroupHeader(String title) {
			this.title = title;
		}
	}

	/**
	 * Maps each section to its title string resource; titleRes is private but reachable from the
	 * enclosing adapter.
	 */
	enum GroupType {
		Collection(R.string.decice_manage_collection),
		LOCAL(R.string.decice_manage_local_device),Cloud_Device(R.string.decice_manage_local_hik_Connect);
		private int titleRes;
		GroupType(int titleRes) {
			this.titleRes = titleRes;
		}
	}

	/**
	 * Rebuilds items from the three managers in a fixed order, adding a header only before a
	 * non-empty section, then reports emptiness if a listener is set. It does not notify the
	 * RecyclerView; refresh does that.
	 */
	private void loadItems() {
		items.clear();
		ArrayList<FavoriteGroup> groups = FavoriteManager.getInstance().getGroups();
		if(null != groups && groups.size()>0) {
			items.add(new GroupHeader(context.getResources().getString(GroupType.Collection.titleRes)));
			items.addAll(groups);
		}
		ArrayList<LocalDevice> localDevices = LocalDeviceManager.getInstance().getDevices();
		if(null != localDevices && localDevices.size()>0) {
			items.add(new GroupHeader(context.getResources().getString(GroupType.LOCAL.titleRes)));
			items.addAll(localDevices);
		}
		List<DeviceInfoEx> cloudDevices = DeviceManager2.getInstance().getDeviceList();
		if(cloudDevices.size() > 0) {
			items.add(new GroupHeader(context.getResources().getString(GroupType.Cloud_Device.titleRes)));
			items.addAll(cloudDevices);
		}
		if(listener != null) {
			listener.onEmptyStateChanged(items.isEmpty());
		}
	}
	/**
	 * Reloads from the managers; notifyDataSetChanged is needed because loadItems only changes the
	 * backing list.
	 */
	public final void refresh() {
		loadItems();
		notifyDataSetChanged();
	}

	public static class TitleViewHolder extends  RecyclerView.ViewHolder{
		@BindView(com.hikvision.hikconnect.R.id.title_name)
		TextView titleName;
		@BindView(com.hikvision.hikconnect.R.id.qrcode_info_lly)
		View qrcodeInfo;
		TitleViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

	public static class DeviceViewHolder extends  RecyclerView.ViewHolder {
		@BindView(com.hikvision.hikconnect.R.id.devicemanager_device_name)
		TextView deviceName;
		@BindView(com.hikvision.hikconnect.R.id.devicemanager_device_icon)
		ImageView deviceIcon;
		@BindView(com.hikvision.hikconnect.R.id.devicemanager_put_away_icon)
		ImageView rightArrow;
		@BindView(com.hikvision.hikconnect.R.id.devicemanager_device_info)
		TextView deviceInfo;
		DeviceViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * onItemClick receives the raw item on tap, and the three typed callbacks receive long
	 * presses. onQrcodeClick comes from the local-devices header.
	 */
	interface OnDeviceActionListener {
		void onEmptyStateChanged(boolean empty);
		void onItemClick(Object obj);
		void onCollectedDeviceClick(FavoriteGroup obj);
		void onLocalDeviceClick(LocalDevice device);
		void onCloudDeviceClick(DeviceInfoEx device);
		void onQrcodeClick();
	}
}
