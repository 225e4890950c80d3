/*
 * Runs as a started service that, when external storage is mounted and the connection type is 3,
 * fetches upgrade info from the REST API on a worker thread and keeps one version item per model
 * that matches an online, upgradable, unshared device. It then logs in to the FTP server named in
 * that info and downloads each item's files into the Device folder, one item after another. Worker
 * threads hand results to the main thread through mHandler: message 100 ends list loading, 101
 * moves to the next item, and 102 ends the service after a credential or login failure. The worker
 * threads re-check mLoadingUpgradeDeviceList and mNetType between steps, so a stop command or a
 * change of connection type ends them early. The intent flags select the command: 1000 starts,
 * 1001 stops, and 1002 reports a storage or network change, which may ask for a restart after the
 * current batch.
 */
package com.hikvision.hikconnect.deviceupgrade;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.bean.resp.FtpInfo;
import com.videogo.restful.bean.resp.UpgradeData;
import com.videogo.restful.bean.resp.VersionItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DESHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidpnLog;
import unnamed.RestApiManager;
import unnamed.DeviceManager2;
import unnamed.DeviceUpgradeQueue;
import unnamed.FtpResumeDownloader;
import unnamed.LocalInfoManager;

public class DeviceUpgradeAutoDownloadService extends Service {
	/**
	 * Computed once, when the class loads, from the storage path. Each target file is this path
	 * plus the item's relative url, and isInsideDeviceDir checks that the result stays inside it.
	 */
	private static final String DEVICE_DIR_PATH = LocalInfoManager.getInstance().storagePath+"/Device";
	private Context mContext = null;
	private boolean mUnmounted;
	/**
	 * Set by command 1002 when loading cannot start now or a batch is already queued. It is
	 * consumed once, when the last item of a batch ends.
	 */
	private boolean mRestartRequested = false;

	private RestApiManager mDeviceApi = null;
	/**
	 * Written by the loading thread. It is read by downloadFile for the FTP path and by the login
	 * thread for the credentials.
	 */
	UpgradeData mDeviceUpgradeInfo = null;
	/**
	 * Created with mHandler, so the downloader's progress and result messages arrive in
	 * handleMessage.
	 */
	FtpResumeDownloader mDownloader = null;
	
	/**
	 * Stays -1 until the first command arrives, and only onStartCommand updates it. Only the value
	 * 3 lets loading or downloading go on.
	 */
	int mNetType = -1;
	
	private boolean mLoadingUpgradeDeviceList = false;
	/**
	 * Holds at most one item per model, compared without regard to case. A nonempty list means a
	 * batch is pending or running, which is why the start commands check its size.
	 */
	private List<VersionItem> mUpgradeDeviceVersionList = null;
	/**
	 * Index of the item being downloaded; reset to 0 each time a new batch starts.
	 */
	private int mDownloadIndex = 0;
	private int mDownloadSuccessCount = 0;
	/**
	 * True while the interim file of the current item is downloading. The next success message
	 * then fetches the main url of the same item instead of advancing to the next item.
	 */
	private boolean mInterimUrlUsed = false;

	/**
	 * Non-null while the list is loading; cleared by the stop command and by message 100.
	 */
	private Thread mLoadingThread = null;
	@Override
	public void onCreate() {
		AndroidpnLog.logDebug("DeviceUpgradeAutoDownloadService", "onCreate");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 a service started with startForegroundService must call
            // startForeground promptly or the system stops the app, with its notification on a
            // channel of its own, which the system requires; the id is kept within 1 to 10000,
            // as only a nonzero id is accepted.
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("DeviceUpgradeAutoDownloadService", getString(R.string.set_page_upgrade_auto_download), NotificationManager.IMPORTANCE_LOW));
            startForeground((int) (System.currentTimeMillis() % 10000 + 1),  new Notification.Builder(this, "DeviceUpgradeAutoDownloadService").build());
        }

		mContext = this;
		mRestartRequested = false;
		mDownloader = new FtpResumeDownloader(mHandler);
		
		// Created here so that the size checks in onStartCommand never meet a null list.
		mUpgradeDeviceVersionList = new ArrayList<VersionItem>();
	}

	@Override  
    public void onDestroy() {  
        AndroidpnLog.logDebug("DeviceUpgradeAutoDownloadService", "onDestroy");
    }  

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With START_NOT_STICKY the system does not restart the service with a null intent, so
		// there is no command to act on here.
		if (intent == null) {
			return START_NOT_STICKY;
		}
		// The command travels in the intent flags, as DeviceUpgradeReceiver sets them with
		// addFlags.
		switch (intent.getFlags()) {
		case 1000:
			String state = Environment.getExternalStorageState();
			mUnmounted = (!state.equals(Environment.MEDIA_MOUNTED));
			AndroidpnLog.logInfo("DeviceUpgradeAutoDownloadService", new StringBuilder().append("onStartCommand mUnmounted:").append(mUnmounted).toString());

			mNetType = ConnectionDetector.getConnectionType(mContext);
			AndroidpnLog.logDebug("DeviceUpgradeAutoDownloadService", new StringBuilder().append("onStartCommand mNetType:").append(mNetType).toString());
			
			// The start is refused, and the service stopped, when storage is missing, the
			// connection type is not 3, a load is running or a batch is already queued.
			if ((mUnmounted) || (mNetType != 3) || (mLoadingUpgradeDeviceList) || (this.mUpgradeDeviceVersionList.size() != 0)) {
				stopAndRelease();
			} else
				loadUpgradeDeviceList();
			break;
		case 1001:
			AndroidpnLog.logDebug("DeviceUpgradeAutoDownloadService", new StringBuilder().append("onReceive DEVICE_DOWNLOAD_STOP mLoadingUpgradeDeviceList:").append(mLoadingUpgradeDeviceList).toString());
			// Clearing the flag makes the loading thread return at its next check instead of
			// posting a result.
			if(mLoadingThread != null){
				mLoadingUpgradeDeviceList = false;
				mLoadingThread = null;
			}
			stopAndRelease();
			break;
		case 1002:
			mNetType = ConnectionDetector.getConnectionType(mContext);

			mUnmounted = (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));

			// Loading cannot start now; remember to restart once the current download finishes
			if ((mUnmounted) || (mNetType != 3) || (this.mLoadingUpgradeDeviceList)) {
				mRestartRequested = true;

			} else {
				// A batch is already queued, so it is left to run and a new load follows once it
				// ends.
				if (mUpgradeDeviceVersionList.size() != 0) {
					mRestartRequested = true;
				}
				else
					loadUpgradeDeviceList();
			}
			break;
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Cancels any download and empties the list, so a later start passes the size check. It then
	 * removes the notification and stops the service. It does not reset mLoadingUpgradeDeviceList.
	 */
	private void stopAndRelease() {
		if (mHandler != null) {
			mHandler.removeMessages(0);
		}
		if (mDownloader != null) {
			mDownloader.cancel();
		}
		if (mUpgradeDeviceVersionList != null)
			mUpgradeDeviceVersionList.clear();

		cancelNotification();
		stopSelf();
	}

	private void loadUpgradeDeviceList()
	{
		// Prevents two loading threads from filling the same list.
		if (mLoadingUpgradeDeviceList)
		{
			AndroidpnLog.logDebug("DeviceUpgradeAutoDownloadService", "loadingUpgradeDeviceList has started");
			return;
		}
		AndroidpnLog.logDebug("DeviceUpgradeAutoDownloadService", "loadingUpgradeDeviceList start");
		mLoadingUpgradeDeviceList = true;

		cancelNotification();
		mLoadingThread = new Thread() {
			@Override
			public void run() {
				if (mDeviceApi == null) {
	            	mDeviceApi = RestApiManager.getInstance();
	            }
				boolean validationResult = false;
				int retryCount = 0;
				// Makes up to three attempts, one second apart. Exceptions are only logged, so a
				// failed attempt simply leads to the next one.
				while(!validationResult && retryCount < 3){
					// These checks repeat after every slow step. A cleared flag ends the thread
					// silently. A connection type other than 3 posts 100 with arg1 400012, which
					// the handler treats as a stop without downloading.
					if(!mLoadingUpgradeDeviceList){
						return;
					}
					
					if (mNetType != 3){
						postMessage(100, 400012);
						return;
					}
					retryCount++;
					try { 
						mDeviceUpgradeInfo = mDeviceApi.getUpgradeInfo(""); 
						// The upgrade service installs the files downloaded here, from the same list.
						DeviceUpgradeQueue.getInstance(getApplication()).upgradeData = mDeviceUpgradeInfo;
						validationResult = true;
					}  catch (VideoGoNetSDKException e) {
						e.printStackTrace();
						AndroidpnLog.logDebug("DeviceUpgradeAutoDownloadService", "getDeviceUpgradeInfo VideoGoNetSDKException");
					} catch (Exception e) {
						e.printStackTrace();
						AndroidpnLog.logDebug("DeviceUpgradeAutoDownloadService", "getDeviceUpgradeInfo Exception");
					} 
					
					if(!mLoadingUpgradeDeviceList){
						return;
					}
					if (mNetType != 3){
						postMessage(100, 400012);
						return;
					}
					if(!validationResult && retryCount < 3){
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
				}
				// When no fetch produced a result, an empty message 100 reaches the handler with
				// an empty list, which stops the service.
				if (mDeviceUpgradeInfo == null){
					AndroidpnLog.logDebug("DeviceUpgradeAutoDownloadService", "mDeviceUpgradeInfo is null,return");
					mHandler.sendEmptyMessage(100);
					return;
				}
				
				AndroidpnLog.logDebug("DeviceUpgradeAutoDownloadService", mDeviceUpgradeInfo.toString());
				List<VersionItem> deviceVersionArray = mDeviceUpgradeInfo.getVersionItems();
				if(!mLoadingUpgradeDeviceList){
					return;
				}
				if (mNetType != 3){
					postMessage(100, 400012);
					return;
				}
				if (deviceVersionArray == null){
					AndroidpnLog.logDebug("DeviceUpgradeAutoDownloadService", "deviceVersionArray is null,return");
					mHandler.sendEmptyMessage(100);
					return;
				}
				
				// Iterates over a copy of the device list, so changes made elsewhere during the
				// loop do not affect it.
				List<DeviceInfoEx> deviceinfolist = new ArrayList<DeviceInfoEx>(
						DeviceManager2.getInstance().getDeviceList());
				int deviceCount = deviceinfolist.size();
				for (int i = 0; i < deviceCount; i++) {
					if(!mLoadingUpgradeDeviceList){
						return;
					}
					if (mNetType != 3){
						postMessage(100, 400012);
						return;
					}
					DeviceInfoEx deviceEx = deviceinfolist.get(i);
					if(deviceEx != null){
						int deviceVersionArrayCount = deviceVersionArray.size();
						// Only devices that support upgrade, have a positive status, are online
						// and are not shared get matched.
						if(deviceEx.getSupportValue("support_upgrade") == 1 && deviceEx.getStatus()> 0
								&& deviceEx.isOnline() && !deviceEx.isShared())
						{
							String deviceModelString = deviceEx.getModel();
							String deviceIP = deviceEx.getDeviceIP();
							int deviceNetType = deviceEx.getNetType();
							for (int j = 0; j < deviceVersionArrayCount; j++) {
								if(!mLoadingUpgradeDeviceList){
									return;
								}
								if (mNetType != 3){
									postMessage(100, 400012);
									break;
								}
								VersionItem versionItem = deviceVersionArray.get(j);
								String model = versionItem.getModel();
								
								AndroidpnLog.logDebug("DeviceUpgradeAutoDownloadService", "model:"+deviceModelString+", deviceIP:"+deviceIP+", deviceNetType:"+deviceNetType);
								// Each device uses only its first matching version item. For
								// example, devices of models "A" and "a" both match item "A": the
								// first adds it, and the second finds the model already present
								// and adds nothing.
								if( model != null && deviceModelString != null &&
										model.equalsIgnoreCase(deviceModelString))
								{
									int length = mUpgradeDeviceVersionList.size();
									if(length == 0){
										mUpgradeDeviceVersionList.add(versionItem);
										break;
									}
									boolean flag = false;
									for(int k=0; k<length; k++)
									{
										if(mUpgradeDeviceVersionList.get(k).getModel().equalsIgnoreCase(model)){
											flag = true;
											break;
										}
									}
									if (!flag)
										mUpgradeDeviceVersionList.add(versionItem);
									break;
								}
							}
						}
						if(!mLoadingUpgradeDeviceList){
							return;
						}
						if (mNetType != 3){
							postMessage(100, 400012);
							return;
						}
					}
				}
				if(!mLoadingUpgradeDeviceList){
					return;
				}
				if (mNetType != 3){
					postMessage(100, 400012);
					return;
				}
				AndroidpnLog.logDebug("DeviceUpgradeAutoDownloadService", "mUpgradeDeviceVersionList.size:"+mUpgradeDeviceVersionList.size());
				// An arg1 of 0 passes the finished list to the handler, which starts downloading
				// if the list is not empty.
				mHandler.sendEmptyMessage(100);
			}
		};
		mLoadingThread.start();
	}

	/**
	 * Called first on the login thread, then on the main thread after each result. For the current
	 * index it downloads the interim url first, when one exists, and then the main url. The FTP
	 * source is the FTP info path plus the url, and the target is DEVICE_DIR_PATH plus the same
	 * url; for example, path "/fw/" and url "x.dav" give "/fw/x.dav" and storagePath/Device/x.dav.
	 * The end of the download is reported later by the downloader's own messages.
	 */
	final void downloadFile() {
		FtpInfo deviceFtpInfo = this.mDeviceUpgradeInfo.getFtpinfo();		
		String FtpInfoPath = "";
		if(deviceFtpInfo.getPath() != null)
             FtpInfoPath = deviceFtpInfo.getPath();
		String mOutputFileNamePath = DeviceUpgradeAutoDownloadService.DEVICE_DIR_PATH;
		
		// The index has passed the end, so message 101 lets the handler close the batch.
		if (mUpgradeDeviceVersionList.size() <= mDownloadIndex) {
			AndroidpnLog.logDebug("DeviceUpgradeAutoDownloadService", "downloadFile stop");
			mHandler.sendEmptyMessage(101);
			return;
		}
		
		String ftpFileString;
		String deviceUrlString;
		if (!mInterimUrlUsed && (mUpgradeDeviceVersionList.get(mDownloadIndex).getInterimUrl() != null)) {
			mInterimUrlUsed = true;
			ftpFileString = FtpInfoPath + mUpgradeDeviceVersionList.get(mDownloadIndex).getInterimUrl();
			deviceUrlString = mOutputFileNamePath + mUpgradeDeviceVersionList.get(mDownloadIndex).getInterimUrl();
		} else {
			mInterimUrlUsed = false;
			ftpFileString = FtpInfoPath + mUpgradeDeviceVersionList.get(mDownloadIndex).getUrl();
			deviceUrlString = mOutputFileNamePath + mUpgradeDeviceVersionList.get(mDownloadIndex).getUrl();
		}
		
		try {
			// A url that resolves outside the Device folder, for instance through ".." parts, is
			// not downloaded; message 101 moves on to the next item.
			if (!isInsideDeviceDir(deviceUrlString)) {
				AndroidpnLog.logDebug("DeviceUpgradeAutoDownloadService", "downloadFile invalid output path");
				mHandler.sendEmptyMessage(101);
				return;
			}
			mDownloader.download(ftpFileString, deviceUrlString);
		}catch (IOException e) {
			e.printStackTrace();
			AndroidpnLog.logDebug("DeviceUpgradeAutoDownloadService", "IOException");
			mHandler.sendEmptyMessage(101);
		} catch (Exception e) {
			e.printStackTrace();
			AndroidpnLog.logDebug("DeviceUpgradeAutoDownloadService", "Exception");
			mHandler.sendEmptyMessage(101);
		}
	}

	/**
	 * Canonical paths resolve ".." and symbolic links. Adding the separator stops a sibling folder
	 * such as "Device2" from passing as inside "Device".
	 */
	private static boolean isInsideDeviceDir(String path) throws IOException {
		String base = new File(DEVICE_DIR_PATH).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		return target.startsWith(base + File.separator);
	}

	private void cancelNotification() {
		NotificationManager notificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes the notification with this tag and id 1.
		notificationManager.cancel("DeviceUpgradeAutoDownloadService", 1);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the service, so every
	 * state change made here runs on that thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public final void handleMessage(Message message) {
			AndroidpnLog.logDebug("DeviceUpgradeAutoDownloadService", "handleMessage:"+message.what);
			switch (message.what) {
			case 1:
				AndroidpnLog.logDebug("DeviceUpgradeAutoDownloadService", "DOWN_UPDATE Progress:"+message.arg1);
				break;
			case 2:
			case 9:
				// after the interim file, download the main file of the same item
				if(mInterimUrlUsed){
					downloadFile();
					break;
				}
				// Only main files are counted, since an interim success returns above.
				mDownloadSuccessCount++;
				AndroidpnLog.logDebug("DeviceUpgradeAutoDownloadService", new StringBuilder().append("DOWN_OVER downloadSuccessCount:").append(mDownloadSuccessCount).toString());
				// fall through
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 101:
				// Unless arg1 is 400012, a finished or failed item leads to the next one. For
				// example, with two items, the end of index 0 starts index 1; after index 1, 1+1<2
				// is false, so the batch ends. At that point the FTP connection is closed and the
				// list cleared, and a requested restart starts a new load if the conditions still
				// allow it; otherwise the service stops.
				if (message.arg1 != 400012){
					if(mDownloadIndex +1 < mUpgradeDeviceVersionList.size()){
						mDownloadIndex++;
						mInterimUrlUsed = false;
						downloadFile();
						break;
					} else {
						mDownloader.disconnect();
						mUpgradeDeviceVersionList.clear();
	
						if (mRestartRequested) {
							mRestartRequested = false;
	
							if (!DeviceUpgradeAutoDownloadService.this.mUnmounted && DeviceUpgradeAutoDownloadService.this.mNetType == 3 && !DeviceUpgradeAutoDownloadService.this.mLoadingUpgradeDeviceList) {
								loadUpgradeDeviceList();
								break;
							}
						}
					}
				}
				stopAndRelease();
				break;
			// List loading has finished, so the flags are cleared before the result is judged.
			case 100:
				mLoadingThread = null;
				mLoadingUpgradeDeviceList = false;

				if (message.arg1 == 400012){
					stopAndRelease();
					break;
				}
				if ((mUnmounted) || (mNetType != 3) || mUpgradeDeviceVersionList.size()<= 0){
					stopAndRelease();
				}
				else {
					mDownloadIndex = 0;
					mDownloadSuccessCount = 0;
					mInterimUrlUsed = false;
					// The FTP login runs on its own thread because network calls must not run on
					// the main thread.
					new Thread()
					{
						@Override
						public void run()
						{														
							if (mNetType != 3){
								postMessage(101, 400014);
								return;
							}
							FtpInfo deviceFtpInfo = mDeviceUpgradeInfo.getFtpinfo();
							AndroidpnLog.logDebug("DeviceUpgradeAutoDownloadService", "mDeviceUpgradeInfo.getPassword");
							String passwordString = DESHelper.decrypt(deviceFtpInfo.getPassword(), "");
							// A missing password or user name ends the service through message
							// 102.
							if(passwordString == null || deviceFtpInfo.getUserName() == null){
								mHandler.sendEmptyMessage(102);
								return;
							}
							mDownloader.configure(
									deviceFtpInfo.getDomain(),
									deviceFtpInfo.getPort(),
									deviceFtpInfo.getUserName(),
									passwordString);	
							// Makes one login attempt and then up to three retries three seconds
							// apart, so at most four attempts in all.
							int loginRetryCount = 0;
							boolean loginSuccess = false;
							try {
								loginSuccess = mDownloader.connectAndLogin();
				        	}catch (IOException e) {
				        		e.printStackTrace();
				        	}catch (Exception e) {
				        		e.printStackTrace();
				        	}
							while(!loginSuccess && loginRetryCount < 3){
								loginRetryCount++;
								try {
									Thread.sleep(3000);
								} catch (InterruptedException e1) {
									e1.printStackTrace();
								}
								try {
									loginSuccess = mDownloader.connectAndLogin();
					        	}catch (IOException e) {
					        		e.printStackTrace();
					        	}catch (Exception e) {
					        		e.printStackTrace();
					        	}
							}
							if(!loginSuccess){
								AndroidpnLog.logDebug("DeviceUpgradeAutoDownloadService", "downloadFile Exception");
								mHandler.sendEmptyMessage(102);
								return;
							}
							
							// Starts the first item on this thread; each later item is started
							// from the handler.
							downloadFile();
						}
					}.start();
				}
				break;
			case 102:
				stopAndRelease();
				break;
			}
		}
	};

	/**
	 * Sends what with arg1 as its only payload, taking the Message from the handler's pool.
	 */
	final void postMessage(int what, int params){
		if(mHandler == null){
			return;
		}
		Message message = mHandler.obtainMessage();
		message.what = what;
		message.arg1 = params;
		mHandler.sendMessage(message); 
	}
}
