/*
 * Shows the user's saved favorites as device rows. setFavorites turns each saved entry into a
 * displayable object (a local device, one of its local channels, a cloud device or one of its
 * cameras), dropping entries whose device or camera cannot be found, then redraws.
 * onBindViewHolder picks a fill method by the object's class. It also computes a key and channel
 * number, which both tap and long press pass to the listener.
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
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;

import java.util.ArrayList;
import java.util.List;

import unnamed.CameraManager;
import unnamed.DeviceManager2;
import unnamed.FavoriteItem;
import unnamed.LocalDeviceManager;
import unnamed.AndroidpnLog;

public class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final String TAG = FavoriteAdapter.class.getName();

	private final Context context;

	public FavoriteAdapter(Context context) {
		this.context = context;
		items.clear();
	}
	/**
	 * Objects actually shown; this list may hold fewer entries than favorites because unresolved
	 * entries are skipped.
	 */
	private List<Object> items = new ArrayList<>();
	/**
	 * The list given to setFavorites, kept by reference.
	 */
	private List<FavoriteItem> favorites = new ArrayList<>();

	OnFavoriteClickListener listener;
	/**
	 * Only one row layout is used, so viewType is ignored.
	 */
	@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new DeviceViewHolder(LayoutInflater.from(context).inflate(R.layout.manage_device_listview_item,null));
	}

	@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final Object item = items.get(position);
		final FavoriteItem fav = favorites.get(position);
		// These defaults are kept when the item matches no branch, or for a cloud device whose
		// camera list is empty.
		int channelNo = 0;
		String key = "";
		if (item instanceof LocalDevice) {
			LocalDevice device = (LocalDevice) item;
			ArrayList<LocalChannel> list =  device.getEnabledChannels();
			// For a whole local device, reports its first enabled channel's number, or 0 when none
			// is enabled, keyed by device id.
			channelNo = list.size() > 0? list.get(0).getChannelNo() : 0;
			key = device.getDeviceId();
			fillLineLocalItemView(holder, device);
		} else if (item instanceof LocalChannel) {
			LocalChannel channel = (LocalChannel) item;
			// For a single local channel, the key is the channel id as decimal text; for example,
			// id 12 gives "12".
			key = Long.toString(channel.getId());
			channelNo = channel.getChannelNo();
			fillLocalItemView(holder, channel);
		} else if (item instanceof DeviceInfoEx) {
			DeviceInfoEx deviceInfoEx = (DeviceInfoEx) item;
			List<CameraInfoEx> list =  deviceInfoEx.getCameraList();
			if(list.size()>0 ) {
				channelNo = list.get(0).getChannelNo();
				key = deviceInfoEx.getDeviceSerial();
			}
			fillLineDeviceInfX(holder,deviceInfoEx);
		} else if (item instanceof CameraInfoEx) {
			CameraInfoEx cameraInfoEx = (CameraInfoEx) item;
			channelNo = cameraInfoEx.getChannelNo();
			key = cameraInfoEx.getDeviceSerial();
			fillDeviceInfX(holder,cameraInfoEx);
		}
		// Copied to finals so both anonymous listeners can capture them; tap and long press report
		// the same pair.
		final int number = channelNo;
		final String serialKey = key;
		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(null != listener) {
					listener.onItemClick(serialKey,number);
				}
				// Consumes the long press even when no listener is set, so the release does not
				// also fire as a tap.
				return true;
			}
		});
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(null != listener) {
					listener.onItemClick(serialKey,number);
				}
			}
		});
	}

	interface OnFavoriteClickListener {
		void onItemClick(String serialKey,int number);
	}
	/**
	 * Row for one camera of a multi-channel cloud device: channel icon by online state, camera
	 * name, and a sharer or sharing line. Sharer info comes from the parent device, fetched by the
	 * camera's serial, while the sharing flag is the camera's own.
	 */
	private void fillDeviceInfX(RecyclerView.ViewHolder holder, CameraInfoEx cameraInfoEx) {
		DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
		int iconRes = cameraInfoEx.isOnline() ? R.drawable.channel_online : R.drawable.channel_offline;
		viewHolder.deviceIcon.setImageResource(iconRes);
		viewHolder.deviceName.setText(cameraInfoEx.getCameraName());
		DeviceInfoEx deviceInfoEx = DeviceManager2.getInstance().getDeviceBySerial(cameraInfoEx.getDeviceSerial());
		if (deviceInfoEx.isSharedDevice() && !TextUtils.isEmpty(deviceInfoEx.sharerName)) {
			viewHolder.deviceInfo.setVisibility(View.VISIBLE);
			viewHolder.deviceInfo.setText(context.getResources().getText(R.string.message_come_from_tip) + deviceInfoEx.sharerName);
		} else if (cameraInfoEx.isSharing()) {
			viewHolder.deviceInfo.setText(R.string.sharing);
			viewHolder.deviceInfo.setVisibility(View.VISIBLE);
		} else {
			viewHolder.deviceInfo.setVisibility(View.GONE);
		}
		// Every fill method in this adapter hides the arrow.
		viewHolder.rightArrow.setVisibility(View.GONE);
	}

	/**
	 * Row for a single-channel cloud device. The sharer is shown first if known, then the sharing
	 * flag; otherwise the info line is hidden.
	 */
	private void fillLineDeviceInfX(RecyclerView.ViewHolder holder, DeviceInfoEx deviceInfoEx) {
		DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
		viewHolder.deviceIcon.setImageResource(deviceInfoEx.getIconRes(deviceInfoEx.isOnline()));
		viewHolder.deviceName.setText(deviceInfoEx.getName());
		if (deviceInfoEx.isSharedDevice() && !TextUtils.isEmpty(deviceInfoEx.sharerName)) {
			viewHolder.deviceInfo.setVisibility(View.VISIBLE);
			viewHolder.deviceInfo.setText(context.getResources().getText(R.string.message_come_from_tip) + deviceInfoEx.sharerName);
		} else if (deviceInfoEx.isSharing) {
			viewHolder.deviceInfo.setText(R.string.sharing);
			viewHolder.deviceInfo.setVisibility(View.VISIBLE);
		} else {
			viewHolder.deviceInfo.setVisibility(View.GONE);
		}
		viewHolder.rightArrow.setVisibility(View.GONE);
	}

	/**
	 * Row for a local device shown as a whole; the info line shows the name of its first enabled
	 * channel when one exists.
	 */
	private void fillLineLocalItemView(RecyclerView.ViewHolder holder, LocalDevice item) {
		DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
		viewHolder.deviceIcon.setImageResource(getDeviceIconRes(item));
		viewHolder.deviceInfo.setVisibility(View.VISIBLE);
		viewHolder.deviceName.setText(item.getName());
		viewHolder.rightArrow.setVisibility(View.GONE);
		if(item.getEnabledChannels().size()>0) {
			viewHolder.deviceInfo.setText(item.getEnabledChannels().get(0).getName());
		}
	}

	/**
	 * Row for one channel of a multi-channel local device. Name and icon come from the owning
	 * device, looked up through the channel id, and the info line shows the channel name.
	 */
	private void fillLocalItemView(RecyclerView.ViewHolder holder, LocalChannel item) {
		DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
		// A channel's id is the id of its device.
		LocalDevice device = LocalDeviceManager.getInstance().getDevice(item.getId());
		viewHolder.deviceIcon.setImageResource(getDeviceIconRes(device));
		viewHolder.deviceInfo.setVisibility(View.VISIBLE);
		viewHolder.deviceName.setText(device.getName());
		viewHolder.deviceInfo.setText(item.getName());
		viewHolder.rightArrow.setVisibility(View.GONE);
	}

	/**
	 * Picks a multi-channel or single-camera icon by total channel count, each in an online or
	 * offline form. For example, 4 channels offline gives home_channel_offline, and 1 channel
	 * online gives home_ipc.
	 */
	private static int getDeviceIconRes(LocalDevice device) {
		int iconRes;
		if (device.getChannelCount() > 1) {
			if (device.isOnline()) {
				iconRes = R.drawable.home_channel;
			} else {
				iconRes = R.drawable.home_channel_offline;
			}
		} else {
			if (device.isOnline()) {
				iconRes = R.drawable.home_ipc;
			} else {
				iconRes = R.drawable.home_ipc_offline;
			}
		}
		return iconRes;
	}

	@Override public int getItemCount() {
		return items.size();
	}

	/**
	 * Replaces favorites and rebuilds items in the same order, then redraws. Entries with an
	 * unknown itemType, or whose device cannot be found, add nothing.
	 */
	public final void setFavorites(ArrayList<FavoriteItem> favorites) {
		this.favorites = favorites;
		items.clear();
		for (FavoriteItem item : favorites) {
			AndroidpnLog.logDebug(TAG,"item: getDeviceSerial:"+item.key+",getChannelNo" + item.channelIndex+",getChannelType" + item.channelNo
			+",getDeviceDBId"+ item.deviceId +",getDeviceType" + item.itemType);
			// item type 0 is a local device, 1 a cloud device
			if (item.itemType == 0) {
				LocalDevice localDevice = LocalDeviceManager.getInstance().getDevice(item.deviceId);
				if (localDevice != null) {
					// Uses the enabled-channel count here, while getDeviceIconRes uses the total
					// channel count. With several enabled channels, the favorite points at one
					// channel found by channelNo and channelIndex; otherwise the whole device is
					// shown.
					if (localDevice.getEnabledChannelCount() > 1) {
						LocalChannel localChannel = localDevice.findChannel(item.channelNo, item.channelIndex);
						items.add(localChannel);
					} else	{
						items.add(localDevice);
					}
				}
			} else if (item.itemType == 1) {
				DeviceInfoEx deviceInfoEx = DeviceManager2.getInstance().getDeviceBySerial(item.key);
				// A cloud device with more than one channel resolves to the camera at
				// channelIndex, which is skipped if absent. A single-channel device is shown
				// whole, and a count of 0 adds nothing.
				if (deviceInfoEx != null && deviceInfoEx.getChannelCount() > 1) {
					CameraInfoEx cameraInfoEx = CameraManager.getInstance().findCamera(item.key, item.channelIndex);
					if (cameraInfoEx!= null) {
						items.add(cameraInfoEx);
					}
				} else if (deviceInfoEx != null && deviceInfoEx.getChannelCount() == 1) {
					items.add(deviceInfoEx);
				}
			}
		}
		notifyDataSetChanged();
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
}
