/*
 * Downloads one cloud-stored recording per assigned task on its own thread, and then stays alive
 * so the same thread can run the task again. Each pass of run checks storage and network, fetches
 * the file's details over REST when no download path is known, saves a cover image, checks free
 * space, and then calls startDownload, which opens a CAS session and polls until the task status
 * leaves 1. The CAS callback thread feeds onDataHeader, onDataBody, onReceiveEnd and
 * onMessageError, which update task.bytesDone, progress, errorCode and task.status, shared with
 * the run thread. After each pass the session is torn down and the outcome is reported on a pool
 * thread. The thread then waits until recover sets status 1 again or kill clears running;
 * assignTask must come before start because run reads task at once.
 */
package com.videogo.localmgt.download;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.CASClientCallback;
import com.hik.CASClient.ST_CLOUDREPLAY_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.videogo.remoteplayback.RemoteListUtil;
import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.universalimageloader.core.DisplayImageOptions;
import com.videogo.universalimageloader.core.ImageLoader;
import com.videogo.util.BitmapUtils;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.MemoryUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import unnamed.AndroidpnLog;
import unnamed.AppManager;
import unnamed.DownloadTaskListener;
import unnamed.DownloadTask;
import unnamed.IDownloader;
import unnamed.LocalInfoManager;
import unnamed.RestApiManager;

/**
 * Holds one task at a time; its fields are touched by the run thread, the CAS callback thread and
 * callers of recover and kill.
 */
public class Downloader extends Thread implements IDownloader {
	protected DownloadTask task;
	DownloadTaskListener listener;

	/**
	 * Cleared by assignTask and run, and set back to true only after a pass has finished and torn
	 * down its session.
	 */
	private boolean idle = true;
	/**
	 * Only kill clears this; run's outer loop, its wait loop and startDownload's poll loop all
	 * stop on it.
	 */
	protected boolean running = true;
	
	/**
	 * Set where a failure is detected and read later by the reporting runnable; stopCloudDownload
	 * replaces it only while it is still 0 or 380000.
	 */
	protected int errorCode = 0;
	/**
	 * Last whole percent reported to the listener, so progress callbacks fire only when it grows
	 * by at least one.
	 */
	private int percent;
	
	/**
	 * -1 means no CAS session is open; stopCloudDownload skips teardown in that case.
	 */
	private int session;
	private CASClient casClient;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions imageOptions = null;
	protected AppManager manager = null;
	private CASClientCallback casCallback = new CASClientCallback() {
		@Override
		public void onP2PStatus(int arg0, int arg1) {
			
		}
		@Override
		public void onMessageCallBack(int iSession, int iMessageType, int iValue,
									  int iErrorCode, int iResult, int iChannelIndex) {
			// Only message type 30 with error 101, 102 or 103 counts as a failure, e.g. 102
			// becomes 381102; marking status 6 then ends startDownload's poll loop.
			if (iMessageType == 30
					&& (iErrorCode == 101
							|| iErrorCode == 103
							|| iErrorCode == 102
							)) {
				onMessageError(iErrorCode + 380000 + 1000);
			}
		}
		@Override
		public void onDataCallBack(int iSession, int iCasType, int iDataType,
				byte[] pByte, int iDataSize) {
			// Type 1 goes to the header handler and type 2 to the body handler; 100 and 200 both
			// end the transfer.
			if(1 == iDataType) {
				onDataHeader(pByte, iDataSize);
			} else if (2 == iDataType) {
				onDataBody(pByte, iDataSize);
			} else if (100 == iDataType
					|| 200 == iDataType) {
				onReceiveEnd();
			}
		}
	};	

	/**
	 * -1 means no handle; resetConvertHandle puts it back to -1 after a transfer ends or fails.
	 */
	private int convertHandle = -1;
	private int mode;

	/**
	 * Shares the app-wide CAS client; cover images are cached in memory and on disk.
	 */
	public Downloader() {
		manager = AppManager.getInstance();
		casClient = manager.casClient;
		session = -1;
		mode = 4;
		imageLoader = ImageLoader.getInstance();
		imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.needDecrypt(false)
				.considerExifParams(true)
				.build();
	}

	@Override
	public final boolean isRunning() {
		return running;
	}

	@Override
	public final void assignTask(DownloadTask task, DownloadTaskListener listener) {
		this.task = task;
		this.listener = listener;
		idle = false;
		AndroidpnLog.logDebug("Downloader", task.file.getFileId() + " assignTask");
	}

	@Override
	public final void recover() {
		AndroidpnLog.logDebug("Downloader", task.file.getFileId() + " recovery");
		// status 1: running
		task.status = 1;
		synchronized (this) {
			notify();
		}
	}

	@Override
	public final void kill() {
		AndroidpnLog.logDebug("Downloader", (task != null) ? task.file.getFileId() : " kill");
		synchronized (this) {
			running = false;
			notify();
		}
	}

	@Override
	public final boolean isIdle() {
		return idle;
	}

	@Override
	public void start() {
		AndroidpnLog.logDebug("Downloader", (task != null) ? task.file.getFileId() : " start");
		super.start();
	}

	@Override
	public void run() {
		idle = false;
		AndroidpnLog.logDebug("Downloader", task.file.getFileId() + " isIdle: " + idle);
		errorCode = 0;

		while (running) {
			try {
				AndroidpnLog.logInfo("Downloader", "Downloader : Thread start!");

				task.status = 1;

				listener.onStart(task);
				
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					errorCode = 10002;
					throw new IOException("无内存卡 或内存卡未加载 " + errorCode);
				}
				
				if (!ConnectionDetector.isNetworkAvailable(LocalInfoManager.getInstance().context)) {
					errorCode = 10004;
					throw new IOException("当前无可用网络.." + errorCode);
				}

				String sDownLoadPath = task.file.getDownLoadPath();
				// With no download path, the single file is looked up over REST and the first
				// result becomes task.file, after copy is called between the old object and the
				// new one.
				if (TextUtils.isEmpty(sDownLoadPath)) {
					// 单个去请求下
					CloudDetailInfo cloudFilePara = new CloudDetailInfo();
					cloudFilePara.setFileIds(task.file.getFileId());
					cloudFilePara.setDeviceSerial(task.device.getDeviceSerial());
					List<CloudFile> cloudFileList = null;
					try {
						cloudFileList = RestApiManager.getInstance().getCloudFiles(cloudFilePara);
					} catch (VideoGoNetSDKException e) {
						errorCode = e.getErrorCode();
						AndroidpnLog.logDebug("Downloader", "获得云存储信息失败...");
						throw e;
					}
					// A null or empty result means the cloud file does not exist, reported as
					// 10003.
					if (cloudFileList == null || cloudFileList.size() <= 0) {
						errorCode = 10003;
						throw new IOException("云存储文件不存在..." + errorCode);
					}
					CloudFile cloudFile = cloudFileList.get(0);
					if (task.file != null && cloudFile != null) {
						task.file.copy(cloudFile);
					}
					task.file = cloudFile;
					
				}
				if (!TextUtils.isEmpty(task.file.getCoverPic())) {
					String deviceKey = RemoteListUtil.findMatchingKey(task.device, task.file.getKeyChecksum());
					String coverPicPrefix = task.file.getCoverPic();
					String keyChecksum = task.file.getKeyChecksum();
					// A cover URL is built only when there is a cover and either no checksum or a
					// device key matching it; e.g. a checksum with no matching key gives null and
					// the cover is skipped. Cover problems are only logged and never fail the
					// download.
					boolean isNeedPrefix = !TextUtils.isEmpty(coverPicPrefix) && (TextUtils.isEmpty(keyChecksum) || !TextUtils.isEmpty(deviceKey)); 
					String coverUrl = isNeedPrefix ? RemoteListUtil.buildPlaybackUrl(task.file.getCoverPic(), 
							task.file.getKeyChecksum(), deviceKey) : null;
					if (!TextUtils.isEmpty(coverUrl)) {
						boolean result = false;
						String path = task.savePath;
						if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(coverUrl)) {
							AndroidpnLog.logDebug("Downloader", "coverDownload.path：" + path);
							AndroidpnLog.logDebug("Downloader", "coverDownload.coverUrl：" + coverUrl);
							Bitmap bit = imageLoader.loadImageSync(coverUrl, imageOptions);
							result = BitmapUtils.saveBitmap(bit, path);
						} else {
							AndroidpnLog.logDebug("Downloader", "coverDownload .. failed.path or url 为空");
						}
						if (result) AndroidpnLog.logDebug("Downloader", "图片封面下载成功...");
						else AndroidpnLog.logDebug("Downloader", "图片封面下载失败...");
					}
				} else {
					AndroidpnLog.logDebug("Downloader", "该视频无封面图片..." + task.file.getFileName());
				}

				// 创建文件
				if (!TextUtils.isEmpty(task.taskKey)) {
					if (MemoryUtil.getAvailableExternalSize() <= task.file.getFileSize()) {
						errorCode = 10002;
						throw new IOException("内存卡未加载或者内存空间不足 " + errorCode);
					}
				} else {
					errorCode = 10001;
					throw new IOException("本地文件创建失败..." + errorCode);
				}

				File dirFile = new File(task.taskKey);
				File dir = new File(dirFile.getParent());
				if (!dir.exists()) {
					dir.mkdirs();
				}

				listener.onReady(task);

				// Blocks until the transfer ends, fails or is killed.
				startDownload(sDownLoadPath);

				// status 4: removed
				if (!running && task.status == 1) {
					task.status = 4;
				}
			} catch (IOException e) {
				// status 6: error
				task.status = 6;
				AndroidpnLog.logError("Downloader", e.toString());
			} catch (VideoGoNetSDKException vgexp) {
				vgexp.printStackTrace();
				errorCode = vgexp.getErrorCode();
				task.status = 6;
				AndroidpnLog.logError("Downloader", vgexp.toString());
			}

			// Runs after every pass, including ones that threw, so no CAS session outlives a pass.
			stopCloudDownload();
			idle = true;
			AndroidpnLog.logDebug("Downloader", task.file.getFileId() + " isIdle: " + idle);

			// The runnable reads task.status and errorCode when it runs on the pool thread,
			// choosing onSuccess for 3, onRemove for 4 and onError for anything else.
			ThreadManager.getDefaultPool().execute(new Runnable() {
				@Override
				public void run() {
					if (listener != null && task != null) {
						AndroidpnLog.logDebug("Downloader", task.file.getFileId()
								+ " downloadEnd: " + task.status);
						// status 3: finished
						if (task.status == 3) listener.onSuccess(task);
						else if (task.status == 4) listener.onRemove(task);
						else {
							listener.onError(task, errorCode);
							AndroidpnLog.logDebug("Downloader", "下载错误 " + errorCode);
						}
					}
				}
			});

			AndroidpnLog.logDebug("Downloader", "wait isAlive:" + running);
			if (running) {
				synchronized (this) {
					try {
						// The loop repeats after each wakeup until recover sets status 1 or kill
						// clears running.
						while (running && task.status != 1) {
							this.wait();
						}
					} catch (InterruptedException e) {
						AndroidpnLog.logError("Downloader", e.toString());
					}
				}
			}
		}
		AndroidpnLog.logInfo("Downloader", "Downloader : Thread exist!");
	}
	
	/**
	 * The argument is replaced by the path now stored on task.file, so a path found by run's REST
	 * lookup is used.
	 */
	protected void startDownload(String sDownLoadPath) throws IOException {
		AndroidpnLog.logInfo("Downloader", task.file.getFileId() + " startDownload:" + sDownLoadPath);

		session = casClient.createSession(casCallback);
		if(session == -1) {
			errorCode = casClient.getLastError() + 380000;
			throw new IOException("mCASClient.createSession(mCASClientCallback)  失败..." + errorCode);
		}
		
		ST_SERVER_INFO CAS = null;
		sDownLoadPath = task.file.getDownLoadPath();
		if (sDownLoadPath != null && !sDownLoadPath.equals("")) {
			// The path must split into exactly "host:port"; a host name is resolved to an IP, e.g.
			// "host:6500" gives that host's IP and port 6500. A non-numeric port leaves the port
			// unset.
			String[] cas_str = sDownLoadPath.split(":");
			if (cas_str.length == 2) {
				CAS = new ST_SERVER_INFO();
				if (!Utils.isIpAddress(cas_str[0])) {
					CAS.szServerIP = ConnectionDetector.getIpAddress(cas_str[0]);
				} else {
					CAS.szServerIP = cas_str[0];
				}
				if (Utils.isNumeric(cas_str[1])) CAS.nServerPort = Integer.parseInt(cas_str[1]);
			}
		}

		// A missing path, a path of the wrong shape or an unresolved host all end here with
		// 389996.
		if(CAS == null || CAS.szServerIP == null) {
			errorCode = 389996;
			throw new IOException("cas 服务器信息为空" + errorCode);
		}
		AndroidpnLog.logDebug("Downloader", CAS.szServerIP + ":" + CAS.nServerPort);

		Calendar startCal = DateTimeUtil.toCalendar(task.file.getStartTime());
		Calendar endCal = DateTimeUtil.toCalendar(task.file.getStopTime());

		ST_CLOUDREPLAY_INFO cloudReplayInfo = new ST_CLOUDREPLAY_INFO();
		cloudReplayInfo.iFileType = 1;
		cloudReplayInfo.iStreamType = 0;
		cloudReplayInfo.iPlayType = 1;
		cloudReplayInfo.szAuthorization = "";
		cloudReplayInfo.szFileID = task.file.getFileId();
		cloudReplayInfo.szOffsetTime = "";
		cloudReplayInfo.iFrontType = 2;
		cloudReplayInfo.szBeginTime = RemoteListUtil.toCompactTimestamp(startCal);
		cloudReplayInfo.szEndTime = RemoteListUtil.toCompactTimestamp(endCal);
		// Camera id is the device serial joined to the task type with an underscore.
		cloudReplayInfo.szCamera = task.device.getDeviceSerial() + "_"
				+ task.type;
		
		cloudReplayInfo.szClientSession = "hik$shipin7#1#USK#" + RestApiManager.getInstance().language;
		cloudReplayInfo.szTicketToken = "";
		AndroidpnLog.logDebug("Downloader", cloudReplayInfo.szBeginTime + "  " + cloudReplayInfo.szEndTime + "  "
				+ cloudReplayInfo.szCamera + "   " + cloudReplayInfo.szClientSession);

		// Status and running are checked again because kill or a callback may have changed them
		// while the request was built.
		if (running) {
			if (task.status == 1) {
				if (!casClient.cloudDownloadStart(session, CAS, cloudReplayInfo)) {
					errorCode = casClient.getLastError() + 380000;
					throw new IOException("启动云存储下载失败..." + errorCode);
				}
				// Polls every 200 ms; the callback thread ends the wait by setting status 3 or 6.
				while (running && task.status == 1) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						AndroidpnLog.logError("Downloader", e.toString());
					}
				}
			}
		}
	}

	/**
	 * Only the first failure is kept, e.g. errorCode 0 and a stop failure with last error 5 give
	 * 380005, and a later destroy failure does not overwrite it. session is reset even on failure,
	 * so a second call does nothing.
	 */
	protected void stopCloudDownload() {
		if (session != -1) {
			if (!casClient.cloudDownloadStop(session)) {
				if (errorCode == 380000 || errorCode == 0) errorCode = casClient.getLastError() + 380000;
				AndroidpnLog.logDebug("Downloader", "mCASClient.cloudDownloadStop 失败... " + errorCode);
			} else {
				AndroidpnLog.logDebug("Downloader", "mCASClient.cloudDownloadStop 成功..");
			}
			if (!casClient.destroySession(session)) {
				if (errorCode == 380000 || errorCode == 0) errorCode = casClient.getLastError() + 380000;
				AndroidpnLog.logDebug("Downloader", "mCASClient.destroySession 失败... " + errorCode);
			} else {
				AndroidpnLog.logDebug("Downloader", "mCASClient.destroySession 成功... ");
			}
			session = -1;
		}
	}
	
	/**
	 * Runs on the CAS callback thread; the header is converted before saving, while the received
	 * iDataSize is what gets added to bytesDone.
	 */
	protected final void onDataHeader(byte[] pByte, int iDataSize) {
		AndroidpnLog.logDebug("Downloader", task.file.getFileId() + " data head");
		percent = 0;
		byte[] pReal = Utils.convertHeader(pByte);
		startSave(pReal, iDataSize);
		task.bytesDone += iDataSize;
		// With a 1000-byte file and bytesDone 25, 2.5 - 0 >= 1, so percent becomes 2 and progress
		// is reported.
		if ((task.bytesDone * 1.0f * 100) / task.file.getFileSize() - percent >= 1) {
			percent = ((int) (task.bytesDone * 1.0f * 100 / task.file.getFileSize()));
			listener.onProgress(task, task.bytesDone, task.file.getFileSize());
			AndroidpnLog.logDebug("Downloader", task.file.getFileId() + " percent:" + percent + "%");
		}
	}

	protected final void onDataBody(byte[] pByte, int iDataSize) {
		startSave(pByte, iDataSize);
		task.bytesDone += iDataSize;
		if ((task.bytesDone * 1.0f * 100) / task.file.getFileSize() - percent >= 1) {
			percent = ((int) (task.bytesDone * 1.0f * 100 / task.file.getFileSize()));
			listener.onProgress(task, task.bytesDone, task.file.getFileSize());
			AndroidpnLog.logDebug("Downloader",
					task.file.getFileId() + " percent:" + percent + "%,complete " + task.bytesDone + "/"
							+ task.file.getFileSize());
		}
	}

	protected final void onReceiveEnd() {
		AndroidpnLog.logDebug("Downloader", task.file.getFileId() + " receiveEnd ..");
		// At least 10% of the bytes must have arrived; e.g. 100 of 1000 is exactly 10, which fails
		// and sets status 6 with the last CAS error plus 380000. On success the database record is
		// updated before status 3.
		if ((task.bytesDone * 1.0f * 100) / task.file.getFileSize() > 10) {
			AndroidpnLog.logDebug("Downloader", "update .."
					+ DatabaseUtil.updateDownloadFile(LocalInfoManager.getInstance().context, task.taskKey));
			task.status = 3;
		} else {
			AndroidpnLog.logDebug("Downloader", "云文件下载完成，但是数据长度不对 CompleteSize " + task.bytesDone + ",toatal " + task.file.getFileSize());
			errorCode = casClient.getLastError() + 380000;
			task.status = 6;
		}
		resetConvertHandle();
	}
	
	/**
	 * Status 6 makes startDownload's poll loop exit, so run moves on to teardown.
	 */
	protected final void onMessageError(int iErrorCode) {
		errorCode = iErrorCode;
		task.status = 6;
		AndroidpnLog.logError("Downloader", task.file.getFileId() + " onMessageCallBack 云存储下载出错.. " + iErrorCode);
		resetConvertHandle();
	}

	private boolean startSave(byte[] pBuff, int iLen) {
		// A null buffer or zero length saves nothing and returns false.
		if (null == pBuff || 0 == iLen) {
			AndroidpnLog.logDebug("Downloader", "startSave, hikHeader is null or headerLen is " + iLen);
			return false;
		}

		if (-1 != convertHandle) {
			return true;// 已经成功创建句柄
		}

		if (-1 == convertHandle) {
			AndroidpnLog.logDebug("Downloader", "StreamConvert Create failed!");
			return false;
		}

		if (mode == 4) {
			String metaData = task.file.getKeyChecksum();
			// For encrypted files that carry a checksum, the key is whichever of the device key or
			// verify code has an MD5-of-MD5 equal to the checksum, ignoring case.
			if (task.file.getCrypt() != 0 && !TextUtils.isEmpty(metaData)) {
				String device_key = task.device.getDeviceKey(); // 设备秘钥
				String device_key_md5_md5 = MD5Util.md5(MD5Util.md5(device_key));
				String verifyCode = task.device.verifyCode; // 设备验证码
				String verifyCode_md5_md5 = MD5Util.md5(MD5Util.md5(verifyCode));
				byte[] keyStringBytes = null;
				if (!TextUtils.isEmpty(device_key) && device_key_md5_md5.equalsIgnoreCase(metaData)) {
					keyStringBytes = device_key.getBytes();
				} else if (!TextUtils.isEmpty(verifyCode) && verifyCode_md5_md5.equalsIgnoreCase(metaData)) {
					keyStringBytes = verifyCode.getBytes();
				} else {
					AndroidpnLog.logDebug("Downloader", task.file.getFileId() + " 下载云存储 startSave 错误...");
					return true;
				}
			}
		}
		return true;
	}
	/**
	 * Always returns true.
	 */
	private boolean resetConvertHandle() {
		if (convertHandle >= 0) {
			convertHandle = -1;
		}
		return true;
	}
	
}
