/*
 * Lets the user pick local images, videos and audio files and queue them for FTP upload to one
 * device through a bound UploadService. onCreate starts three independent jobs: LoadMediaTask
 * reads the media store, fetchFtpInfo resolves FTP parameters on a worker thread, and the service
 * binding completes asynchronously. Each job posts a message to uiHandler, and dispatchMessage
 * sets one of three readiness flags. Only when all three are set does the screen start the
 * device's upload task and show the grid. Later upload callbacks also arrive as messages, and
 * reads of service state are guarded by ftpServerInfo as a lock.
 */
package com.hikvision.hikconnect.fileupdate;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_DEV_FTP_INFO;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.fileupdate.entity.FileInfo;
import com.hikvision.hikconnect.fileupdate.util.CommonUtil;
import com.hikvision.hikconnect.fileupdate.util.Constants;
import com.hikvision.hikconnect.fileupdate.util.FtpServerInfo;
import com.hikvision.hikconnect.fileupdate.util.ThumbManager;
import com.hikvision.hikconnect.fileupdate.util.UploadFile;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.CasClientManager;
import unnamed.RestApiManager;
import unnamed.LocalInfoManager;
import unnamed.LoadingDialog;
import unnamed.FileGridAdapter;
import unnamed.UploadListAdapter;
import unnamed.ThumbCallback;
import unnamed.SafeHandler;
import unnamed.MediaScanner;
import unnamed.WifiStateListener;
import unnamed.UploadManagerTask;
import unnamed.DeviceManager;

public class UploadFilesActivity extends RootActivity implements View.OnClickListener, ThumbCallback {
	private LoadingDialog loadingDialog;
	private UploadService uploadService = null;
	/**
	 * Filled in field by field by the fetch thread and later handed to every upload task. It is
	 * also the monitor for every synchronized block in this activity, so reassigning it would
	 * split the locking.
	 */
	private FtpServerInfo ftpServerInfo = new FtpServerInfo();//请求出来的ftp连接参数
	private GridView fileGrid = null;
	private Button selectAllButton = null;
	private Button uploadButton = null;
	private ImageView uploadListButton = null;
	private TextView selectedFileNumText = null;
	private View loadingLayout = null;
	private View operateLayout = null;
	private View uploadListLayout = null;
	private View uploadListAnimView = null;
	private ListView uploadListView = null;
	private TextView uploadProgressText = null;
	private View clearButton;
	private View noImagesTipLayout;

	private String deviceSerial;
	private DeviceInfoEx deviceInfo;
	private CASClient casClient;
	private String authToken;

	private ThumbManager thumbManager = null;
	private List<FileInfo> allFiles;//通过读本地媒体库获得的文件列表
	/**
	 * Both service lists are replaced wholesale by what the service returns for the current
	 * serial, in refreshView and after an upload click. matchFiles builds uploadListFiles from the
	 * uncleared entries of uploadingFiles.
	 */
	private List<UploadFile> uploadingFiles = new ArrayList<UploadFile>();//上传服务中正在上传的文件列表
	private List<UploadFile> uploadFiles = new ArrayList<UploadFile>();//上传服务中正在上传+等待上传的文件列表
	private List<FileInfo> displayedFiles = new ArrayList<FileInfo>();
	/**
	 * matchFiles rebinds each entry to the allFiles object with the same path, so selection flags
	 * sit on the instances the grid shows.
	 */
	private List<FileInfo> selectedFiles = new ArrayList<FileInfo>();//UI显示的选择列表
	private List<FileInfo> uploadListFiles = new ArrayList<FileInfo>();//UI显示的uploadlist
	/**
	 * Media load, FTP fetch, thumbnails and upload callbacks all reach the views through this
	 * handler; msg.what is the event code and msg.obj its payload.
	 */
	private SafeHandler uiHandler = new SafeHandler(this) {
		@Override
		public final void handleMessage(Message msg) {
			dispatchMessage(msg.what, msg.obj);
		}
	};

	private FileGridAdapter fileGridAdapter = null;
	private UploadListAdapter uploadListAdapter = null;

	/**
	 * Set by messages 1, 0 and 2 respectively. isReady needs all three, so whichever start-up job
	 * finishes last triggers the first refreshView.
	 */
	private boolean fileListLoaded = false;
	private boolean serviceReady = false;
	private boolean ftpInfoReady = false;
	/**
	 * Keeps wifiListener from starting a second FTP fetch while one is pending. It is set true
	 * when a fetch starts or fails, and false when message 2 ends a fetch.
	 */
	private Boolean wifiConnected = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload);

		uploadListButton = (ImageView) this.findViewById(R.id.upload_list);
		uploadListAnimView = this.findViewById(R.id.upload_list_anim);
		selectedFileNumText = (TextView) this.findViewById(R.id.select_file_num);
		selectAllButton = (Button) this.findViewById(R.id.select_all);
		uploadButton = (Button) this.findViewById(R.id.upload);
		fileGrid = (GridView) this.findViewById(R.id.file_grid);
		loadingLayout = this.findViewById(com.elvoro.Laview.R.id.loading_layout);
		operateLayout = this.findViewById(R.id.operate_layout);
		noImagesTipLayout = this.findViewById(R.id.no_Images_tip_Layout);
		uploadListLayout = this.findViewById(R.id.upload_list_layout);
		uploadListView = (ListView) this.findViewById(R.id.upload_list_view);
		uploadProgressText = (TextView) this.findViewById(R.id.upload_progress);
		clearButton = this.findViewById(R.id.btnClear);

		allFiles = new ArrayList<FileInfo>();
		// rootPath must be set before FtpServerInfo.init, which receives it.
		Constants.rootPath = CommonUtil.getRootPath(UploadFilesActivity.this);
		FtpServerInfo.init(Constants.rootPath);
		thumbManager = new ThumbManager();
		// Starts the media scan; its completion is reported only as message 1 through uiHandler.
		new LoadMediaTask().c(new String[0]);

		selectAllButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
		this.findViewById(R.id.back).setOnClickListener(this);
		this.findViewById(R.id.back_btn).setOnClickListener(this);
		clearButton.setOnClickListener(this);

		fileGridAdapter = new FileGridAdapter(this, thumbManager, this);
		uploadListAdapter = new UploadListAdapter(this, thumbManager, this);
		uploadListView.setAdapter(uploadListAdapter);
		uploadListAdapter.clickListener = uploadListClickListener;
		uploadListButton.setOnClickListener(this);
		uploadListAnimView.setOnClickListener(this);
		// Consumes every touch on the upload-list overlay so taps on it never reach the grid
		// behind it.
		uploadListLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		fileGrid.setAdapter(fileGridAdapter);
		fileGrid.setOnItemClickListener(gridItemClickListener);
		showUploadList(false);

		// The grid and both action buttons stay hidden or disabled behind the loading layout until
		// refreshView runs.
		uploadListButton.setVisibility(View.INVISIBLE);
		uploadListAnimView.setVisibility(View.INVISIBLE);
		fileGrid.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		((TextView) loadingLayout.findViewById(R.id.status_msg))
				.setText(R.string.loading_image);
		selectAllButton.setEnabled(false);
		uploadButton.setEnabled(false);
		selectedFileNumText.setText(String.format(
				getResources().getString(R.string.selected_file_num),
				selectedFiles.size()));
		// Reads the serial from the 'device_serial' intent extra and runs the network part on its
		// own thread.
		fetchFtpInfo();
		loadingDialog = new LoadingDialog(this);

		// Binding is asynchronous: onServiceConnected later calls handleConnectionState(7), which
		// becomes message 0.
		if (uploadService == null) {
			if (UploadService.bind(this, serviceConnection)) {
				LogUtil.b("UploadFilesActivity", "bind service success");
			} else {
				LogUtil.d("UploadFilesActivity", "bind service fail");
			}
		}
		LogUtil.b("UploadFilesActivity", "onCreate...");
	}

	/**
	 * The device lookup runs on the calling thread, and the network calls run on a new thread that
	 * writes deviceInfo and ftpServerInfo. A null device or missing aJ/aK ends in message 11 only.
	 * A failed getDevFtpInfo posts 11 and then 2, and success posts 2.
	 */
	private void fetchFtpInfo() {
		Intent intent = getIntent();
		if (intent != null) {
			deviceSerial = intent.getStringExtra("device_serial");
		}
		//从本地获取deviceinfo

		long start = System.currentTimeMillis();

		deviceInfo = DeviceManager.getInstance().getDevice(deviceSerial);
		LogUtil.b("UploadFilesActivity", "获取deviceInfo 的时间 ：" + (System.currentTimeMillis() - start) + "ms");
		new Thread(new Runnable() {
			@Override
			public void run() {
				long start = System.currentTimeMillis();
				if (deviceInfo == null) {
					LogUtil.d("UploadFilesActivity", "设备信息为空...");
					Message message = Message.obtain(uiHandler, 11, 0, 0);// 11 表示获取FTP信息失败，不在局域网中
					uiHandler.sendMessage(message);
					return;
				}

				// casClient is taken from CasClientManager once and reused by later fetches, while
				// the auth token is re-read on every fetch.
				ftpServerInfo.deviceSerial = deviceSerial;
				if (casClient == null) {
					casClient = CasClientManager.getInstance().casClient;
				}
				authToken = LocalInfoManager.getInstance().getOauthToken();
				ST_SERVER_INFO casServerInfo = new ST_SERVER_INFO();

				// aJ and aK are requested only when one of them is missing. Once filled, they stay
				// on deviceInfo, so a later Wi-Fi refetch goes straight to the FTP query.
				if (deviceInfo.aJ == null || deviceInfo.aK == null) {

					List<ST_DEV_INFO> devList = new ArrayList<ST_DEV_INFO>();
					boolean flag = false;
					// Makes up to three attempts and breaks on the first call that succeeds with
					// at least one entry, copying that entry's szOperationCode, szKey and
					// enEncryptType into aJ, aK and aL. If all three attempts fail, the check
					// below still sees a null and sends message 11.
					for (int i = 0; i < 3; ++i) {
						String szDevSerials[] = new String[1];
						szDevSerials[0] = deviceInfo.B();
						casServerInfo.szServerIP = deviceInfo.ah();
						casServerInfo.nServerPort = deviceInfo.aj();
						long t1 = System.currentTimeMillis();
						flag = casClient.getDevOperationCodeEx(casServerInfo,
								RestApiManager.getInstance().language, authToken, szDevSerials, 1, devList);
						int ecode = 380000 + casClient.getLastError();
						LogUtil.d("UploadFilesActivity", flag ? "" : "取得R1设备操作码失败。。DeviceID = " + deviceInfo.B()+ ",errorCode = " + ecode);
						long t2 = System.currentTimeMillis();
						if (flag && devList.size() > 0) {
							deviceInfo.aJ = devList.get(0).szOperationCode;
							deviceInfo.aK = devList.get(0).szKey;
							deviceInfo.aL = devList.get(0).enEncryptType;
							break;
						}
					}
					if (deviceInfo.aJ == null || deviceInfo.aK == null) {
						LogUtil.d("UploadFilesActivity","mDeviceInfoEx.getOperationCode() 或者 mDeviceInfoEx.getEncryptKey() 为空 ");
						LogUtil.b("UploadFilesActivity", "获得FTP信息失败，不在局域网中...");
						Message message = Message.obtain(uiHandler, 11, 0, 0);
						uiHandler.sendMessage(message);
						return;
					}
				}
				ST_DEV_INFO devInfo = new ST_DEV_INFO();
				// The FTP request always uses encrypt type 1, not the aL value copied above.
				devInfo.enEncryptType = 1;
				devInfo.szDevSerial = deviceInfo.B();
				devInfo.szOperationCode = deviceInfo.aJ;
				devInfo.szKey = deviceInfo.aK;

				ST_DEV_FTP_INFO ftpInfo = new ST_DEV_FTP_INFO();
				// casServerInfo is reused here: it now points at e() and af() instead of the ah()
				// and aj() pair used for the operation-code request.
				casServerInfo.szServerIP = deviceInfo.e();
				casServerInfo.nServerPort = deviceInfo.af();
				if (casClient.getDevFtpInfo(casServerInfo, devInfo,ftpInfo)) {
					// On success, the address, port and credentials go into ftpServerInfo, which
					// addUploadTask receives with each selected file.
					ftpServerInfo.ftpIp = ftpInfo.szFtpIP;
					ftpServerInfo.ftpPort = ftpInfo.iFtpPort;
					ftpServerInfo.userName = ftpInfo.szUserName;
					ftpServerInfo.password = ftpInfo.szPassword;
					LogUtil.b("UploadFilesActivity", "ftpInfo.szFtpIP="
							+ ftpInfo.szFtpIP
							+ "ftpInfo.iFtpPort="
							+ ftpInfo.iFtpPort
							+ ",ftpInfo.szUserName = "
							+ ftpInfo.szUserName);
					LogUtil.b("UploadFilesActivity", "获得FTP信息成功，在局域网中...");
				} else {
					LogUtil.b("UploadFilesActivity","获得FTP信息失败，不在局域网中...");
					Message message = Message.obtain(uiHandler, 11, 0, 0);
					uiHandler.sendMessage(message);
				}

				// Message 2 is sent on both branches, so a failed FTP query still lets start-up
				// complete; on failure the queued 11 is handled before this 2.
				Message message = Message.obtain(uiHandler, 2, 0, 0);
				uiHandler.sendMessage(message);
				LogUtil.b("UploadFilesActivity","getAndSetFtpInfo 消耗时间："+ (System.currentTimeMillis() - start) + "ms");
			}
		}).start();

	}

	/**
	 * onServiceConnected keeps the service taken from the binder and routes through
	 * handleConnectionState(7) to message 0. onServiceDisconnected only drops the reference and
	 * leaves serviceReady set.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public final void onServiceConnected(ComponentName name,IBinder service) {
			UploadService.UploadServiceBinder uploadServiceBinder = (UploadService.UploadServiceBinder) service;
			uploadService = uploadServiceBinder.getService();
			if (uploadService == null) {
				LogUtil.b("UploadFilesActivity", "get service mService");
			}
			handleConnectionState(7);
		}

		@Override
		public final void onServiceDisconnected(ComponentName name) {
			uploadService = null;
			LogUtil.b("UploadFilesActivity", "bind service unbinded");
		}
	};

	/**
	 * Fills allFiles from the platform media store in three passes: images unsorted, videos sorted
	 * by title and audio sorted by title_key, tagged 2, 3 and 1 through addFiles. The list is
	 * cleared first so a rerun adds no duplicates. A pass is skipped when the scanner has no
	 * content resolver, and a null cursor is handed to addFiles but not closed. The result
	 * override posts message 1, and the two no-argument overrides do nothing.
	 */
	final class LoadMediaTask extends HikAsyncTask {
		@Override
		protected final Object a(Object[] params) {
			if (allFiles != null) {
				allFiles.clear();
			}
			//本地ContentProvider获取文件列表，有图片，视频，音频
			MediaScanner imageMediaCanner = MediaScanner.getInstance(UploadFilesActivity.this);
			List<FileInfo> list = allFiles;
			if (imageMediaCanner.contentResolver != null) {
				String[] projection = {"_id", "_data"};
				Cursor cursor = imageMediaCanner.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
				MediaScanner.addFiles(cursor, list, 2);// 2: 图片
				if (cursor != null) {
					cursor.close();
				}
			}
			if (imageMediaCanner.contentResolver != null) {
				String[] projection = {"_data", "_id"};
				Cursor cursor = imageMediaCanner.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, "title");
				MediaScanner.addFiles(cursor, list, 3);// 3: 视频
				if (cursor != null) {
					cursor.close();
				}
			}
			if (imageMediaCanner.contentResolver != null) {
				String[] projection = {"_data", "_id"};
				Cursor cursor = imageMediaCanner.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, "title_key");
				MediaScanner.addFiles(cursor, list, 1);// 1: 音频
				if (cursor != null) {
					cursor.close();
				}
			}
			LogUtil.b("UploadFilesActivity", "get files size : " + allFiles.size());
			return null;
		}

		@Override
		protected final void a(Object result) {
			// Posted however many files were found; an empty list is handled in refreshView by
			// showing the no-images tip.
			Message message = Message.obtain(uiHandler, 1, 0, 0);
			uiHandler.sendMessage(message);
		}

		@Override
		protected final void a() {

		}

		@Override
		protected final void b() {

		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.b("UploadFilesActivity", "onStart...");
	}

	//事件处理顺序
	private void dispatchMessage(int what, Object param) {
		// Cases 0, 1 and 2 each set one readiness flag. Once isReady holds, each starts the upload
		// task through handleConnectionState(4) and builds the grid. Case 2 does this only while
		// the loading layout is still visible.
		switch (what) {
			case 5: // 缩略图加载完成
				FileInfo updatedInfo = (FileInfo) param;
				refreshItem(updatedInfo);
				break;

			case 11: // 获取FTP信息失败
				// When the loading layout is already hidden, only the dialog is dismissed. During
				// start-up the failure is forwarded to case 2 so the readiness chain does not
				// stall.
				wifiConnected = true;
				if (loadingLayout.getVisibility() != View.VISIBLE) {
					// 加载界面已隐藏，说明不是进入界面时的连接
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
				} else {
					dispatchMessage(2, null);
				}
				break;
			case 0: // 服务已绑定
				serviceReady = true;
				LogUtil.b("UploadFilesActivity", "get service done ....");
				if (isReady()) {
					handleConnectionState(4);
					refreshView();
				}
				break;
			case 2: // FTP信息获取结束
				// Clearing wifiConnected lets the next Wi-Fi connect event start another fetch.
				// After start-up the loading layout is hidden, so this case only dismisses the
				// dialog.
				wifiConnected = false;
				ftpInfoReady = true;
				if (loadingLayout.getVisibility() != View.VISIBLE) {
					if (loadingDialog != null)
						loadingDialog.dismiss();
					break;
				}
				LogUtil.b("UploadFilesActivity", "get ftp info  done ...");
				if (isReady()) {
					handleConnectionState(4);
					refreshView();
				}
				break;
			case 1: // 本地文件列表已获取
				fileListLoaded = true;
				LogUtil.b("UploadFilesActivity", "get file done ....");
				if (isReady()) {
					handleConnectionState(4);
					refreshView();
				}
				break;

			case 3: // 设备状态改变
				LogUtil.b("UploadFilesActivity", "DEVICE_STATE_CHANGED...");
				if (isReady()) {
					refreshView();
				}
				// Re-applies the overlay's current visibility. This refreshes its header and
				// adapter when open, or the buttons and grid when closed.
				showUploadList(uploadListLayout.isShown());
				break;
			case 7: // 上传工作开始
				uploadListButton.setVisibility(View.INVISIBLE);
				uploadListAnimView.setVisibility(View.VISIBLE);
				break;
			case 6: // 单个文件上传状态更新
				FileInfo info = (FileInfo) param;
				UploadFile uploadFile = info.uploadFile;
				if (uploadFile != null) {
					// An upload in state 5 is detached: it leaves both service-derived lists and
					// the overlay list. Nulling info.uploadFile makes the grid treat the item as
					// selectable again.
					if (uploadFile.uploadState == 5) {
						LogUtil.b("UploadFilesActivity","uploadingFilListShow .remove " + uploadFile.getFileRealName());
						uploadingFiles.remove(uploadFile);
						uploadFiles.remove(uploadFile);
						info.uploadFile = null;
						uploadListFiles.remove(info);
						uploadListAdapter.setFiles(uploadListFiles);
						uploadListAdapter.notifyDataSetChanged();
					}
					refreshItem(info);
					updateButtons();
				}
				break;
			case 8: // 全部上传完成
				uploadProgressText.setText(R.string.upload_list_1);
				if (uploadListFiles.size() > 0) {
					uploadListButton.setVisibility(View.VISIBLE);
				} else {
					uploadListButton.setVisibility(View.INVISIBLE);
				}
				uploadListAnimView.setVisibility(View.INVISIBLE);
				break;
			case 9: // 重新统计上传中的文件数
				// The payload is the upload task itself. The header shows upload_list_1 when the
				// task is idle, and otherwise upload_list formatted with the task's
				// uploadingCount.
				if (param != null) {
					UploadManagerTask uploadTask = (UploadManagerTask) param;
					String prompt = getResources().getString(
							R.string.upload_list);
					if (uploadService == null) {
						uploadProgressText.setText(R.string.upload_list_1);
						break;
					}
					synchronized (ftpServerInfo) {
						if (uploadTask.isIdle()) {
							uploadProgressText.setText(R.string.upload_list_1);
						} else {
							uploadProgressText.setText(String.format(prompt, uploadTask.uploadingCount));
						}
					}
				}
				break;
			default:
				break;
		}
	}

	private boolean isReady() {
		return serviceReady && fileListLoaded && ftpInfoReady;
	}

	/**
	 * Pulls this device's upload lists from the service, reveals the main UI and merges everything
	 * into the media list through matchFiles. It also gives the service wifiListener. When uploads
	 * are in progress it re-registers uploadManagerListener so task callbacks keep reaching this
	 * screen.
	 */
	private void refreshView() {

		if (uploadService != null) {
			uploadService.wifiStateListener = wifiListener;
			synchronized (ftpServerInfo) {
				uploadFiles = uploadService.getUploadFiles(ftpServerInfo.deviceSerial);
				uploadingFiles = uploadService.getUploadingFiles(ftpServerInfo.deviceSerial);
			}
		}

		operateLayout.setVisibility(View.VISIBLE);
		fileGrid.setVisibility(View.VISIBLE);
		uploadButton.setVisibility(View.VISIBLE);
		selectAllButton.setVisibility(View.VISIBLE);
		selectedFileNumText.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.INVISIBLE);

		List<FileInfo> matchedFileInfoList = matchFiles(allFiles, uploadFiles,selectedFiles);
		// An empty media list hides the action bar and shows the tip; updateButtons is not reached
		// on this branch.
		if (matchedFileInfoList.size() <= 0) {
			noImagesTipLayout.setVisibility(View.VISIBLE);
			operateLayout.setVisibility(View.GONE);
			uploadListAnimView.setVisibility(View.GONE);
		} else {
			fileGridAdapter.setFiles(matchedFileInfoList);
			fileGridAdapter.notifyDataSetChanged();
			if (uploadService == null) {
				uploadListButton.setVisibility(View.INVISIBLE);
				uploadListAnimView.setVisibility(View.INVISIBLE);
			} else {
				synchronized (ftpServerInfo) {
					uploadListButton.setVisibility(View.VISIBLE);
					// The button and its animated twin are mutually exclusive. The animation shows
					// while the service reports the device busy, the button shows when it is idle,
					// and neither shows when nothing is uploading or no upload matched a local
					// file.
					if (uploadingFiles.size() != 0
							&& uploadListFiles.size() > 0) {
						if (uploadService.isUploadIdle(ftpServerInfo.deviceSerial)) {
							uploadListButton.setVisibility(View.VISIBLE);
							uploadListAnimView.setVisibility(View.INVISIBLE);
						} else {
							uploadListButton.setVisibility(View.INVISIBLE);
							uploadListAnimView.setVisibility(View.VISIBLE);
						}
						uploadService.taskListeners.put(ftpServerInfo.deviceSerial,uploadManagerListener);
					} else {
						uploadListButton.setVisibility(View.INVISIBLE);
						uploadListAnimView.setVisibility(View.INVISIBLE);
					}
					updateButtons();
				}
			}
		}
	}

	/**
	 * Merges the selection and the upload state into the freshly loaded FileInfo objects by
	 * comparing paths, and rebuilds uploadListFiles. It returns displayedFiles, the field's own
	 * list object, refilled with every entry of fileInfoList.
	 */
	private List<FileInfo> matchFiles(List<FileInfo> fileInfoList,
									  List<UploadFile> uploadFileList, List<FileInfo> tempSelectedList) {
		if (fileInfoList != null) {
			// Example: the selection holds paths A and X, and the media list holds A and B. A is
			// replaced by the media list's A object and marked selected. X is removed and i is
			// decremented, so the element that slid into its slot is not skipped.
			if (tempSelectedList.size() != 0) {
				for (int i = 0; i < tempSelectedList.size(); i++) {
					boolean isFileExist = false;
					for (FileInfo fileInfo : fileInfoList) {
						if (tempSelectedList.get(i).getPath().equals(fileInfo.getPath())) {
							isFileExist = true;
							fileInfo.setSelected(true);
							tempSelectedList.set(i, fileInfo);
							break;
						}
					}
					if (!isFileExist) {
						tempSelectedList.remove(i);
						i--;
					}
				}
			}
			// Each queued upload is linked both ways: the FileInfo gets its UploadFile, and the
			// UploadFile's tag points back. The upload callbacks send that tag as the payload of
			// message 6.
			if (uploadFileList.size() != 0) {
				for (int i = 0; i < uploadFileList.size(); i++) {
					for (FileInfo fileInfo : fileInfoList) {
						if (uploadFileList.get(i).getPath().equals(fileInfo.getPath())) {
							fileInfo.uploadFile = uploadFileList.get(i);
							fileInfo.uploadFile.tag = fileInfo;
							break;
						}
					}
				}

			}
			// Only uploads not marked cleared by the Clear button enter the overlay list, in the
			// service's order, and only when a local file with the same path exists.
			uploadListFiles.clear();
			if (uploadingFiles.size() != 0) {
				for (int i = 0; i < uploadingFiles.size(); i++) {
					if (uploadingFiles.get(i).isCleared()) {
						continue;
					}
					for (FileInfo info : fileInfoList) {
						if (uploadingFiles.get(i).getPath().equals(info.getPath())) {
							uploadListFiles.add(info);
							break;
						}
					}
				}
			}
		} else {
			tempSelectedList.clear();
		}
		// Cleared and refilled rather than replaced, so code holding displayedFiles, such as the
		// select-all loop, sees the new contents.
		displayedFiles.clear();
		displayedFiles.addAll(fileInfoList);
		return displayedFiles;
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.b("UploadFilesActivity", "onResume...");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both listener references are removed from the service before unbinding, so its callbacks
		// stop reaching this screen's handler. taskListeners.clear() drops the listeners for every
		// serial, not just this device.
		if (allFiles != null)
			allFiles.clear();
		if (uploadService != null)
			uploadService.wifiStateListener = null;
		if (uploadService != null)
			uploadService.taskListeners.clear();
		if (uploadService != null)
			unbindService(serviceConnection);
		LogUtil.b("UploadFilesActivity", "onDestroy...");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				this.finish();
				break;
			// Checks, in order, network availability, a deviceInfo that passes v(), a non-empty
			// selection and a bound service. Each selected file then becomes an upload task
			// carrying ftpServerInfo; a file that cannot be found is logged and still deselected.
			case R.id.upload:
				long startime1 = System.currentTimeMillis();
				if (!ConnectionDetector.b(this)) {
					c_(R.string.query_camera_fail_network_exception);
					return;
				}

				if (deviceInfo == null || !deviceInfo.v()) {
					c_(R.string.realplay_fail_device_not_exist);
					return;
				}
				LogUtil.b("UploadFilesActivity", "step1 cost = " + (System.currentTimeMillis() - startime1) + "ms");
				if (selectedFiles.size() == 0 || uploadService == null) {
					return;
				}
				long time2 = System.currentTimeMillis();
				for (FileInfo info : selectedFiles) {
					try {
						info.uploadFile = uploadService.addUploadTask(ftpServerInfo.deviceSerial,info.getPath(), ftpServerInfo, info);//添加上传任务
						info.uploadFile.tag = info;
					} catch (FileNotFoundException e) {
						LogUtil.d("UploadFilesActivity", info.getPath()+ "cant find");
					}
					info.setSelected(false);
				}
				fileGridAdapter.notifyDataSetChanged();
				LogUtil.b("UploadFilesActivity", "step2 cost = " + (System.currentTimeMillis() - time2) + "ms");
				long time3 = System.currentTimeMillis();
				// After queuing, the selection is emptied, the service lists are re-read and
				// matchFiles re-runs, so the new uploads get their FileInfo links and enter the
				// overlay list.
				selectedFiles.clear();
				synchronized (ftpServerInfo) {
					uploadFiles = uploadService.getUploadFiles(ftpServerInfo.deviceSerial);
					uploadingFiles = uploadService.getUploadingFiles(ftpServerInfo.deviceSerial);
				}
				matchFiles(allFiles, uploadFiles, selectedFiles);
				uploadListButton.setVisibility(View.INVISIBLE);
				uploadListAnimView.setVisibility(View.VISIBLE);
				updateButtons();
				LogUtil.b("UploadFilesActivity", "step3 cost = " + (System.currentTimeMillis() - time3) + "ms");
				break;
			case R.id.select_all:
				// The button label decides the direction. If it reads select_all, every displayed
				// file without an upload is selected; otherwise those files are deselected. Files
				// with an upload attached are never touched.
				boolean isSelectAll = selectAllButton.getText().toString().equals(getResources().getString(R.string.select_all)) ? true : false;
				for (FileInfo info : displayedFiles) {
					if (info != null && info.uploadFile == null) {
						info.setSelected(isSelectAll);
						if (isSelectAll) {
							if (!selectedFiles.contains(info)) {
								selectedFiles.add(info);
							}
						} else {
							if (selectedFiles.contains(info)) {
								selectedFiles.remove(info);
							}
						}
					}
				}
				updateButtons();
				fileGridAdapter.notifyDataSetChanged();
				break;
			case R.id.btnClear:
				// Removes only entries whose upload is in state 3: each is marked cleared and
				// dropped from the device's task and from the overlay list. Decrementing i and len
				// after a removal keeps the scan aligned. For states [3, 1, 3], the first removal
				// leaves [1, 3], index 0 is re-checked and skipped, and the last entry is removed
				// at index 1.
				int len = uploadListFiles.size();
				for (int i = 0; i < len; i++) {
					if (uploadListFiles.get(i).uploadFile == null)
						continue;
					if (uploadListFiles.get(i).uploadFile.uploadState != 3)
						continue;

					uploadListFiles.get(i).uploadFile.setCleared(true);
					uploadService.taskManager.getTask(ftpServerInfo.deviceSerial).remove(uploadListFiles.get(i).uploadFile);
					uploadListFiles.remove(uploadListFiles.get(i));
					i--;
					len--;
				}
				if (uploadListFiles.size() <= 0) {
					uploadListButton.setVisibility(View.INVISIBLE);
				}
				uploadListAdapter.setFiles(uploadListFiles);
				uploadListAdapter.notifyDataSetChanged();

				break;
			case R.id.back_btn:
				hideUploadList();
				break;
			case R.id.upload_list:
			case R.id.upload_list_anim:
				showUploadList(true);
				break;
		}
	}

	private void hideUploadList() {
		showUploadList(false);
		fileGridAdapter.notifyDataSetChanged();
	}

	/**
	 * Opening refreshes the header with the current uploading count and rebinds the adapter to
	 * uploadListFiles. Closing refreshes the buttons and grid, since items may have been cancelled
	 * or cleared while the overlay was open.
	 */
	private void showUploadList(boolean show) {
		if (show) {
			String prompt = getResources().getString(R.string.upload_list);
			if (uploadService == null) {
				uploadProgressText.setText(R.string.upload_list_1);
			} else {
				synchronized (ftpServerInfo) {
					if (uploadService.isUploadIdle(ftpServerInfo.deviceSerial)) {
						uploadProgressText.setText(R.string.upload_list_1);
					} else {
						uploadProgressText.setText(String.format(prompt,uploadService.taskManager.getTask(ftpServerInfo.deviceSerial).uploadingCount));
					}
				}
			}
			uploadListView.setAdapter(uploadListAdapter);
			uploadListAdapter.setFiles(uploadListFiles);
			uploadListAdapter.clickListener = uploadListClickListener;
			uploadListAdapter.notifyDataSetChanged();
			uploadListLayout.setVisibility(View.VISIBLE);
		} else {
			uploadListLayout.setVisibility(View.GONE);
			updateButtons();
			fileGridAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Updates a single item in place by finding its view through the FileInfo tag. Only the
	 * visible container is touched, and both are tried when neither is shown.
	 */
	private void refreshItem(FileInfo info) {
		if (info == null) {
			return;
		}

		if (uploadListLayout.isShown()) {
			uploadListAdapter.updateItemView(info,uploadListView.findViewWithTag(info));
		} else if (fileGrid.isShown()) {
			fileGridAdapter.updateItemView(info,fileGrid.findViewWithTag(info));
		} else {
			uploadListAdapter.updateItemView(info,uploadListView.findViewWithTag(info));
			fileGridAdapter.updateItemView(info, fileGrid.findViewWithTag(info));
		}
	}

	/**
	 * The label is cancel_all only when every file in allFiles without an upload is selected. For
	 * example, with A and B free and only A selected, B fails the test and the label stays
	 * select_all. The next block resets the label when nothing is displayed or everything is
	 * uploading, which overrides the cancel_all the first loop gives when no free file exists.
	 * Upload is enabled only with a non-empty selection.
	 */
	private void updateButtons() {
		boolean isSelectAll = true;
		/*
		 * 选择所有
		 */
		for (FileInfo info : allFiles) {
			if (info != null && info.uploadFile == null && !info.isSelected()) {
				isSelectAll = false;
				break;
			}
		}

		if (!isSelectAll) {
			selectAllButton.setText(R.string.select_all);
		} else {
			selectAllButton.setText(R.string.cancel_all);
		}

		if (displayedFiles.size() > 0) {
			boolean isAllUploading = true;
			for (FileInfo info : displayedFiles) {
				if (info.uploadFile == null) {
					isAllUploading = false;
					break;
				}
			}
			if (!isAllUploading) {
				selectAllButton.setEnabled(true);
			} else {
				selectAllButton.setEnabled(false);
				selectAllButton.setText(R.string.select_all);
			}

		} else {
			selectAllButton.setEnabled(false);
			selectAllButton.setText(R.string.select_all);
		}

		synchronized (ftpServerInfo) {
			if (selectedFiles.size() > 0) {
				uploadButton.setEnabled(true);
			} else {
				uploadButton.setEnabled(false);
			}
		}
		selectedFileNumText.setText(String.format(getResources().getString(R.string.selected_file_num),selectedFiles.size()));
	}

	@Override
	public final void onThumbLoaded(String path, Bitmap bmp, Object info) {
		Message message = Message.obtain(uiHandler, 5, info);
		uiHandler.sendMessage(message);
	}

	/**
	 * State 4 registers uploadManagerListener for the device, gives the device's task a reference
	 * to the service and starts it. State 5 stops that task, unregisters the listener and runs
	 * case 3 directly. State 7 forwards the binding to case 0. Other values are ignored.
	 */
	public final void handleConnectionState(int state) {
		switch (state) {
			case 4: // 已连接
				if (!ftpServerInfo.deviceSerial.equals("")) {
					LogUtil.b("UploadFilesActivity","connected : new " + ftpServerInfo.deviceSerial);
					synchronized (ftpServerInfo) {
						if (uploadService != null) {
							uploadService.taskListeners.put(ftpServerInfo.deviceSerial,
									uploadManagerListener);
							UploadManagerTask uploadTask = uploadService.taskManager
									.getTask(ftpServerInfo.deviceSerial);
							uploadTask.service = uploadService;
							LogUtil.d("setUploadManagerTaskLisenter",
									uploadTask.key);
							if (uploadService.taskManager != null) {
								uploadService.taskManager.getTask(ftpServerInfo.deviceSerial).start();
							}
							LogUtil.b("UploadFilesActivity","startUpload ...... : "+ ftpServerInfo.deviceSerial);
						}
					}
				}
				break;
			case 5: // 已断开
				LogUtil.b("UploadFilesActivity","ftp 断开 Constants.BOX_DISCONNECTED");
				synchronized (ftpServerInfo) {
					if (uploadService != null
							&& !ftpServerInfo.deviceSerial.equals("")) {
						LogUtil.b("UploadFilesActivity","disconnected "+ ftpServerInfo.deviceSerial);
						LogUtil.b("UploadFilesActivity","stopUpload : "+ ftpServerInfo.deviceSerial);
						if (uploadService.taskManager != null) {
							uploadService.taskManager.getTask(ftpServerInfo.deviceSerial).stop();//停止上传
						}
						uploadService.taskListeners.remove(ftpServerInfo.deviceSerial);//移除监听
					}
					dispatchMessage(3, null);
				}
				break;
			case 7: // 服务已绑定
				dispatchMessage(0, null);
				break;
		}
	}

	/**
	 * Files with an upload attached cannot be toggled, and clicking them only refreshes the
	 * buttons. Selecting checks selectedFiles by path first, so a second FileInfo for an already
	 * selected path is not added.
	 */
	private AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			FileInfo info = (FileInfo) fileGridAdapter.getItem(position);
			if (info != null) {
				if (info.uploadFile == null) {
					if (!info.isSelected()) {
						boolean flag = true;
						for (FileInfo p : selectedFiles) {
							if (p.getPath().equals(info.getPath())) {
								flag = false;
								break;
							}
						}
						if (flag) {
							info.setSelected(true);
							if (!selectedFiles.contains(info))
								selectedFiles.add(info);
						}

					} else {
						info.setSelected(false);
						selectedFiles.remove(info);
					}

					fileGridAdapter.updateItemView(info,fileGrid.findViewWithTag(info));
				}
				updateButtons();
			}

		}
	};

	/**
	 * The row's tag is its FileInfo. An upload in state 4 is reset to 0 and queued again as a
	 * fresh task. Any other attached upload is cancelled with cancelUpload(0) and removed from
	 * every list, which frees the file for selection in the grid.
	 */
	private View.OnClickListener uploadListClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final FileInfo info = (FileInfo) v.getTag();
			if (info.uploadFile != null
					&& info.uploadFile.uploadState == 4) {
				info.uploadFile.uploadState = 0;
				try {
					info.uploadFile = uploadService.addUploadTask(ftpServerInfo.deviceSerial,info.getPath(), ftpServerInfo, info);
					info.uploadFile.tag = info;
					info.setSelected(false);
				} catch (FileNotFoundException e) {
					LogUtil.d("UploadFilesActivity", info.getPath()+ "cant find");
				}
				uploadListAdapter.updateItemView(info,uploadListView.findViewWithTag(info));
			} else if (info.uploadFile != null) {
				info.uploadFile.cancelUpload(0);
				uploadingFiles.remove(info.uploadFile);
				uploadFiles.remove(info.uploadFile);
				info.uploadFile = null;
				uploadListFiles.remove(info);
				uploadListAdapter.notifyDataSetChanged();
			} else {
				LogUtil.d("UploadFilesActivity", "info.uploadFile 不可以为空...");
			}
		}
	};

	/**
	 * Registered on the service in refreshView, and its work is moved onto the UI thread. The
	 * wifiConnected flag allows only one refetch until message 2 clears it; the refetch runs only
	 * when loadingDialog exists, and the dialog shown here is dismissed by case 2 or 11.
	 */
	private WifiStateListener wifiListener = new WifiStateListener() {

		@Override
		public void onWifiConnected() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LogUtil.b("UploadFilesActivity", "wifi connected....");
					if (!wifiConnected) {
						wifiConnected = true;
						if (loadingDialog != null) {
							loadingDialog.show();
							fetchFtpInfo();
						}
					}
				}
			});
		}
	};


	/**
	 * Each callback only posts a message to uiHandler and touches no view itself. For per-file
	 * events, the payload is the FileInfo stored in the UploadFile's tag.
	 */
	private UploadManagerTask.UploadTaskListener uploadManagerListener = new UploadManagerTask.UploadTaskListener() {

		@Override
		public void onUploadWorkBegin(UploadManagerTask uploadManager) {
			LogUtil.d("UploadFilesActivity", "UploadManagerTaskLisenter  uploadWorkBegin...");
			uiHandler.sendMessage(Message.obtain(uiHandler, 7, uploadManager));
		}

		@Override
		public void onUploadBegin(UploadManagerTask uploadManager, UploadFile param) {
			LogUtil.b("UploadFilesActivity", "UploadManagerTaskLisenter  uploadBegin..."+ param.getPath());
			uiHandler.sendMessage(Message.obtain(uiHandler, 6, param.tag));
		}

		@Override
		public void onUploadProgress(UploadManagerTask uploadManager, UploadFile param) {
			// Progress is throttled: a message is posted only when no message 6 is queued,
			// whichever file the queued one carries, so a burst of progress reports collapses into
			// one redraw.
			if (!uiHandler.hasMessages(6)) {
				uiHandler.sendMessage(Message.obtain(uiHandler, 6, param.tag));
			}
		}

		@Override
		public void onUploadEnd(UploadManagerTask uploadManager, UploadFile param) {
			LogUtil.d("UploadFilesActivity",
					"UploadManagerTaskLisenter uploadEnd " + param.getPath()
							+ " : "
							+ param.getStateString(param.uploadState)
							+ " "
							+ param.getErrorString());
			uiHandler.sendMessage(Message.obtain(uiHandler, 6, param.tag));
		}

		@Override
		public void onUploadingCountChanged(UploadManagerTask uploadManager) {
			// Coalesced the same way: while a message 9 is pending, further count changes are
			// dropped, and the pending one reads the live uploadingCount when handled.
			if (!uiHandler.hasMessages(9)) {
				uiHandler.sendMessage(Message.obtain(uiHandler, 9, uploadManager));
			}
		}

		@Override
		public void onAllUploadWorkDone(UploadManagerTask uploadManager) {
			LogUtil.b("UploadFilesActivity","UploadManagerTaskLisenter  allUploadWorkDone...");
			uiHandler.sendMessage(Message.obtain(uiHandler, 8, uploadManager));
		}
	};

	@Override
	public void onBackPressed() {
		// Back closes the upload-list overlay first and leaves the screen only when the overlay is
		// not showing.
		if (uploadListLayout.getVisibility() == View.VISIBLE) {
			hideUploadList();
		} else {
			this.finish();
		}
	}
}
