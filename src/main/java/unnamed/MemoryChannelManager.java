/*
 * Keeps the playback channel list in memory and mirrored in the local database. A lazily created
 * singleton loads the stored rows once, and every public method locks the channels list so the
 * database and memory change together. Adding goes through a duplicate check and a database insert
 * that supplies the id; removal deletes from the database first and drops memory entries only on
 * success. A channel listener removes a matching entry from memory alone when its local channel is
 * disabled.
 */
package unnamed;

import android.text.TextUtils;

import com.elvoro.iVMS.database.bean.DBMemoryChannel;
import com.elvoro.iVMS.entity.MemoryChannel;
import com.elvoro.iVMS.entity.channel.LocalChannel;

import java.util.ArrayList;

/**
 * 回放通道信息管理
 */
public final class MemoryChannelManager implements MemoryChannelStore {
	
	private static MemoryChannelManager instance;
	private final ArrayList<MemoryChannel> channels = new ArrayList<MemoryChannel>();
    private ArrayList<MemoryChannel> cachedChannels = new ArrayList<MemoryChannel>();

	public static synchronized MemoryChannelStore getInstance(){
		if(null == instance){
			instance = new MemoryChannelManager();
		}
		return instance;
	}
	
	private MemoryChannelManager() {
		loadChannels();
		LocalDeviceManager.getInstance().addChannelListener(new DeviceManager.ChannelListener() {
			@Override
			public void onChannelChanged(LocalChannel chl) {
				//返回页面不进行移除回放通道
				if(null != chl){
					if(!chl.enabled){
						removePlaybackChannel(chl);
					}
				}
			}
		});
	}
	
	@Override
	public boolean saveChannels(ArrayList<MemoryChannel> channels) {
		synchronized (this.channels) {
			this.channels.clear();
			LocalDatabase.getInstance().clearMemoryChannels();
			if (channels.isEmpty()) {
				return true;
			}
			for(MemoryChannel channel : channels){
				if(!addChannel(channel)){
					return false;
				}
			}
			return true;
		}
	}

	private boolean addChannel(MemoryChannel chl){
		synchronized (this.channels) {
			if(null != chl){
				if(null == findExisting(chl)){
					return doAddChannel(chl);
				}
				// Reached only for a duplicate; a null channel records 5606 instead.
				AppErrorManager.getInstance().setLastError(5607);
			}else{
				AppErrorManager.getInstance().setLastError(5606);
			}
		}
		return false;
	}
	@Override
	public boolean isEnabled() {
		synchronized (this.channels) {
			if(LocalDatabase.getInstance().clearMemoryChannels()){
				this.channels.clear();
				return true;
			}else{
				return false;
			}
		}
	}

	@Override
	public ArrayList<MemoryChannel> getChannels() {
		synchronized (this.channels) {
            // ArrayList.clone is shallow, so callers get their own list to change freely but share
            // the MemoryChannel objects.
            return (ArrayList<MemoryChannel>) this.channels.clone();
		}
	}

	@Override
	public boolean removeChannel(long id) {
		synchronized (this.channels) {
			if(0 <= id){
				if(LocalDatabase.getInstance().deleteMemoryChannels(id)){
					// Matches are gathered first and removed afterwards, because removing inside
					// the for-each loop would throw ConcurrentModificationException. Only type 0
					// entries whose channelId equals id are removed.
					ArrayList<MemoryChannel> tmp = new ArrayList<MemoryChannel>();
					for(MemoryChannel chl : channels){
						if(0 == chl.type && chl.channelId == id){
							tmp.add(chl);
						}
					}
					if(tmp.size() > 0){
						channels.removeAll(tmp);
					}
					return true;
				}
			}else{
				AppErrorManager.getInstance().setLastError(5606);
			}
		}
		return false;
	}

	// 从内存列表中移除第一个匹配的回放通道（不修改数据库）
	private void removePlaybackChannel(LocalChannel channel){
		synchronized (this.channels) {
			MemoryChannel found = null;
			for(int i = 0; i < channels.size(); i++){
				MemoryChannel chl = channels.get(i);
				if((0 == chl.type) && (chl.channelId == channel.id) && (chl.streamType == channel.getStreamType()) && (chl.channelNo == channel.getChannelNo())){
					found = chl;
					break;
				}
			}
			if(found != null){
				channels.remove(found);
			}
		}
	}

	@Override
	public boolean removeChannelByName(String dvrName) {
		synchronized (this.channels) {
			if(!TextUtils.isEmpty(dvrName)){
				if(LocalDatabase.getInstance().deleteMemoryChannelsByName(dvrName)){
					ArrayList<MemoryChannel> tmp = new ArrayList<MemoryChannel>();
					for(MemoryChannel chl : channels){
						if(1 == chl.type && chl.name.equals(dvrName)){
							tmp.add(chl);
						}
					}
					if(tmp.size() > 0){
						channels.removeAll(tmp);
					}
					return true;
				}
			}else{
				AppErrorManager.getInstance().setLastError(5606);
			}
		}
		return false;
	}
	
	// 添加一个通道到回放列表，注意，调用前已加入锁
	private boolean doAddChannel(MemoryChannel chl) {
		LocalDataStore store = LocalDatabase.getInstance();
		DBMemoryChannel dbc = new DBMemoryChannel();
		dbc.channelNo = chl.channelNo;
		dbc.streamType = chl.streamType;
		dbc.channelId = chl.channelId;
		dbc.name = chl.name;
		dbc.type = chl.type;
		dbc.id = chl.id;
		dbc.extra = chl.extra;
		long id = store.insertMemoryChannel(dbc);
		// A negative id from the insert means failure, and the channel stays out of memory;
		// otherwise the database id replaces chl.id.
		if (id < 0) {
			return false;
		}
		chl.id = id;
		channels.add(chl);
		return true;
	}
	
	//查找是否已经存在，若不存在，则返回null，注意，调用前已加入锁
	private MemoryChannel findExisting(MemoryChannel chl) {
		// Java locks are reentrant, so taking the lock again when called from addChannel does not
		// block. Type 0 compares channelId, streamType and channelNo, type 1 compares name and
		// channelNo, and entries of any other type never match.
		synchronized (this.channels) {
			for (MemoryChannel mc : channels) {
				if (mc.type == chl.type) {
					if (0 == mc.type) {
						if ((mc.channelId == chl.channelId) && (mc.streamType == chl.streamType) && (mc.channelNo == chl.channelNo)) {
							return mc;
						}
					} else if (1 == mc.type) {
						if ((mc.name.equals(chl.name)) && (mc.channelNo == chl.channelNo)) {
							return mc;
						}
					}
				}
			}
			return null;
		}
	}
	
	//从数据中加载回放列表
	private void loadChannels() {
		synchronized (this.channels) {
			ArrayList<DBMemoryChannel> list = LocalDatabase.getInstance().queryMemoryChannels();
			// A null or empty result leaves the list untouched, and the list is still empty during
			// construction.
			if ((list == null) || list.isEmpty()) {
				return;
			} else {
				this.channels.clear();
			}
			
			for (final DBMemoryChannel dbc : list) {
				MemoryChannel chl = new MemoryChannel();
				chl.channelNo = dbc.channelNo;
				chl.streamType = dbc.streamType;
				chl.channelId = dbc.channelId;
				chl.name = dbc.name;
				chl.type = dbc.type;
				chl.id = dbc.id;
				chl.extra = dbc.extra;
				this.channels.add(chl);
			}
		}
	}
}
