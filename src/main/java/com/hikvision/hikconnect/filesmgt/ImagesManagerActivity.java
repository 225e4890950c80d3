/*
 * Shows local images grouped by folder in a list, lets the user select, delete and share them, and
 * shows cloud download progress in the visible rows. LoadFolderTask reads folder names and then
 * images from the image content provider in the background. It drops rows whose files are gone and
 * gives the resulting FolderItem list to the adapter; folderList and adapter.groups share this
 * list. The selection lives in selectedImages, and each Image's downloadComplete flag serves as
 * its selected mark. Media broadcasts and onStop set the aborted flag, which makes a running load
 * return early. Download callbacks become handler messages so row updates run on the handler's
 * thread, and opening an image goes through PreviewTask, which writes the flattened list to a file
 * before starting the detail screen.
 */
package com.hikvision.hikconnect.filesmgt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.ezvizlog.OblatixLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.filesmgt.preview.ImageDetailActivity;
import com.videogo.common.HikAsyncTask;
import com.videogo.filesmgt.Image;
import com.videogo.main.RootActivity;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.MemoryUtil;
import com.videogo.util.Utils;
import com.videogo.widget.RoundProgressBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidpnLog;
import unnamed.AppUserActionEvent;
import unnamed.DownloadHelper;
import unnamed.DownloadTaskListener;
import unnamed.DownloadTask;
import unnamed.ImageGridAdapter;
import unnamed.LocalInfoManager;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func0;

/**
 * 本地图片管理界面
 */
@Deprecated
public class ImagesManagerActivity extends RootActivity implements View.OnClickListener,
        ImageGridAdapter.ImageClickListener {
    
    private TextView editText;

    private TextView titleText;
    private TextView shareText;
    private TextView deleteText;
    private TextView selectAllText;
    private ImageButton backButton;
    private TextView memoryText;                   // 记忆体显示界面
    private LinearLayout deleteLayout;
    private LinearLayout shareLayout;
    private LinearLayout toolbarLayout;
    private RelativeLayout noImagesLayout = null; // 无图片提示Layout

    ListView listView = null;
    ImageGridAdapter adapter = null;
    /**
     * stopWorker joins and clears this thread only when it is non-null; otherwise stopWorker just
     * sets aborted.
     */
    private Thread loadThread = null;
    /**
     * Sum of images over adapter.groups, set by countTotalImages. updateSelectAllButton compares
     * the selection size against it, so it must be recounted after every load or deletion.
     */
    private int totalImageCount = 0;
    /**
     * True while external storage is not mounted. onCreate sets it from the storage state and
     * mediaReceiver flips it. While it holds, onResume shows the no-card view instead of loading.
     */
    private boolean unmounted;
    /**
     * When true, a tap on an image toggles its selection instead of opening a preview.
     */
    private boolean editMode;
    /**
     * Tells the select-all button what its next press does: true selects every image, false clears
     * the selection. updateSelectAllButton sets it from the counts, e.g. 3 of 5 selected gives
     * true.
     */
    private boolean selectAllMode;
    /**
     * Root directory of the image folders, taken from LocalInfoManager in onCreate. doInBackground
     * builds each folder path as this value plus "/" plus the folder name.
     */
    private String imagePath = "";
    /**
     * Images picked in edit mode, in pick order; each has downloadComplete set to true while it is
     * in the list. Delete and share act on this list. onResume reloads only while it is empty, so
     * a pending selection survives a return to the screen.
     */
    List<Image> selectedImages = new ArrayList<Image>();
    /**
     * Result of the last load. It is also assigned to adapter.groups, so both names refer to the
     * same list, and the deletion handler edits it in place.
     */
    List<FolderItem> folderList = new ArrayList<FolderItem>();
    /**
     * Projection for the image query. doInBackground reads by position: 0 _id, 1 type, 2 filePath,
     * 3 thumbPath, 4 downloadComplete. Reordering these names breaks those index reads.
     */
    private static final String[] imageColumns = new String[] { "_id", "type", "filePath",
            "thumbPath", "downloadComplete" };

    /**
     * 存储卡状态变化监听
     */
    private BroadcastReceiver mediaReceiver = new BroadcastReceiver() {

        // Acts only on a real change of mount state: a mounted broadcast while unmounted is true,
        // or a removal-type broadcast while it is false. Repeated broadcasts of the same kind
        // therefore do nothing.
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
                if (false != unmounted) {
                    // Stop any running load before changing the flag, so it cannot publish folders
                    // from the previous storage state.
                    stopWorker();
                    unmounted = false;
                    AndroidpnLog.logInfo("DownloadHelper", "rebake mUnmounted:" + unmounted);
                    if (unmounted) {
                        showToastResource(R.string.images_manager_no_SDCard);
                        showNoImagesView();
                    } else {
                        showImagesView();
                        // Storage is back: show the list and reload the folders from the provider.
                        new LoadFolderTask().execute();
                    }
                }

            } else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)
                    || action.equals(Intent.ACTION_MEDIA_REMOVED)
                    || action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)
                    || action.equals(Intent.ACTION_MEDIA_EJECT)) {
                AndroidpnLog.logInfo("DownloadHelper", "onReceiveMediaBroadcast action:" + action);
                if (true != unmounted) {
                    // As above, any running load is stopped before the state changes.
                    stopWorker();
                    unmounted = true;
                    AndroidpnLog.logInfo("DownloadHelper", "rebake mUnmounted:" + unmounted);
                    // With unmounted just set to true, this shows the no-card toast and the empty
                    // view.
                    if (unmounted) {
                        showToastResource(R.string.images_manager_no_SDCard);
                        showNoImagesView();
                    } else {
                        showImagesView();
                        new LoadFolderTask().execute();
                    }
                }
            }
        }
    };

    /**
     * 文件夹
     * 
     */
    public static final class FolderItem {

        /**
         * Folder name as stored by the provider. doInBackground turns an eight-character name into
         * a dotted day label by splitting it 4-2-2, e.g. 12345678 becomes 1234.56.78.
         */
        public String folderName;
        /**
         * Images of this folder, newest first. The adapter and every selection, preview and delete
         * loop walk these lists.
         */
        public List<Image> images;

        public FolderItem(String folderName, List<Image> images) {
            this.folderName = folderName;
            this.images = images;
        }

        /**
         * The list is emptied before the reference is nulled, so any other holder of the same list
         * also sees it empty.
         */
        public final void clear() {
            if (images != null) {
                images.clear();
                images = null;
            }
            folderName = null;
        }
    }

    /**
     * Background load of the folder list: onPreExecute clears aborted and shows the loading
     * dialog, doInBackground builds the list, and onPostExecute installs it in the adapter.
     */
    final class LoadFolderTask extends HikAsyncTask {

        /**
         * Receives the list from doInBackground, which is partial if aborted was set. It replaces
         * folderList and adapter.groups, then shows the empty view when the adapter has no rows,
         * or recounts the totals and refreshes the list.
         */
        @Override
        public final void onPostExecute(Object result) {
            List<FolderItem> data = (List<FolderItem>) result;
            super.onPostExecute(data);
            folderList = data;
            dismissLoadingDialog();
            // onDestroy nulls the adapter, so a load that finishes after that only stores the
            // list.
            if (adapter != null) {
                adapter.groups = folderList;
                if (adapter.getCount() == 0) {
                    AndroidpnLog.logInfo("DownloadHelper", "showNoImagesView");
                    showNoImagesView();
                } else {
                    showImagesView();
                    countTotalImages();
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Clearing the flag here means a stopWorker call made before execute does not affect
            // this load, while one made during doInBackground ends it early.
            aborted = false;
            showDefaultLoadingDialog();
        }

        /**
         * Works in two passes. The first collects non-empty folder names from FOLDERS_URI in
         * descending name order. The second runs for each folder whose directory exists: it
         * queries that folder's images newest first and keeps those whose full-size file exists.
         * Rows for missing files are deleted in one batch, and a folder left with no kept image is
         * removed from disk and from the list. Every check of aborted returns the list built so
         * far.
         */
        @Override
        public final Object doInBackground(Object[] params) {
            List<FolderItem> dateList = new ArrayList<FolderItem>();
            //
            // Load date list
            //
            Cursor folderCursor = null;
            try {
                folderCursor = getContentResolver().query(Image.ImageContract.FOLDERS_URI,
                        new String[] { "folderName" }, null, null, "folderName DESC");
                // With no cursor the folder list stays empty, so onPostExecute shows the empty
                // view.
                if (folderCursor == null) {
                    AndroidpnLog.logDebug("DownloadHelper", "loadImageItemList folderCursor is null");
                } else if (folderCursor.moveToFirst()) {
                    do {
                        if (aborted) {
                            return dateList;
                        }
                        List<Image> folderImages = new ArrayList<Image>();
                        String tempDate = folderCursor.getString(0);
                        AndroidpnLog.logInfo("DownloadHelper", "loadImageItemList folderName:" + tempDate);
                        // Empty names are skipped. Each kept folder starts with an empty image
                        // list, which the second pass fills.
                        if (!TextUtils.isEmpty(tempDate)) {
                            dateList.add(new FolderItem(tempDate, folderImages));
                        }
                    } while (folderCursor.moveToNext());
                }

            } catch (Exception e) {
                // A query failure is only printed; the folders read before it are still used.
                e.printStackTrace();
            } finally {
                if (folderCursor != null) {
                    folderCursor.close();
                }
            }
            // Returning here keeps an aborted load from touching any files or rows in the second
            // pass.
            if (aborted) {
                return dateList;
            }

            //
            // Load date related image list
            //
            int dateListSize = dateList.size();
            AndroidpnLog.logInfo("DownloadHelper", "loadImageItemList dateList.size:" + dateListSize);
            ContentResolver cr = getContentResolver();
            Cursor imageCursor = null;
            for (int i = 0; i < dateListSize && !aborted; i++) {
                FolderItem folder = dateList.get(i);
                String folderPath = imagePath + "/" + folder.folderName;
                File folderFile = new File(folderPath);
                if (folderFile.exists()) {
                    StringBuffer buff = new StringBuffer();
                    String date = null;
                    String temp = folder.folderName;
                    // Only eight-character names get a label, e.g. 12345678 gives 1234.56.78. Any
                    // other length gives null as the day of every image in that folder.
                    temp = temp.length() == 8 ? temp.subSequence(0, 4) + "."
                            + temp.substring(4, 6) + "." + temp.substring(6, 8) : null;
                    date = temp;
                    try {
                        String folderSelection = "folderName='" + folder.folderName + "'";
                        imageCursor = cr.query(Image.ImageContract.IMAGES_URI, imageColumns, folderSelection,
                                null, "createdTime DESC");
                        int checkedImageNums = 0;
                        // The loop runs until isAfterLast. Every exit other than an abort advances
                        // with moveToNext at the bottom.
                        if (imageCursor != null && imageCursor.moveToFirst()) {
                            for (;;) {
                                if (imageCursor.isAfterLast()) {
                                    break;
                                }

                                if (aborted) {
                                    return dateList;
                                }

                                String bigFile = imageCursor.getString(2); // filePath
                                String thumbnailFile = imageCursor.getString(3); // thumbPath
                                File tempBigImage = new File(bigFile);
                                File tempThumbnailImage = new File(thumbnailFile);
                                // Only the full-size file decides whether an image is kept; the
                                // thumbnail file is not checked on this path.
                                if (tempBigImage.exists()) {
                                    int type = imageCursor.getInt(1); // Type
                                    int visible = imageCursor.getInt(4); // downloadComplete
                                    // The display name is the thumbnail's file name without
                                    // directory or extension. For /a/b/x_01.jpg the last slash is
                                    // at 4, the substring from 5 gives x_01.jpg, and cutting at
                                    // the last dot gives x_01.
                                    int statIndex = thumbnailFile.lastIndexOf("/");
                                    statIndex = (statIndex == -1 ? 0 : statIndex);
                                    String name = TextUtils.substring(thumbnailFile, statIndex + 1,
                                            thumbnailFile.length());
                                    name = TextUtils.substring(name, 0, name.lastIndexOf("."))
                                            .trim();
                                    Image image = new Image();
                                    image.bigImagePath = bigFile;
                                    image.name = name;
                                    image.thumbnailPath = thumbnailFile;
                                    image.type = type;
                                    image.day = date;
                                    image.visible = visible == 0;
                                    // Counts the images kept in this folder; a count of zero after
                                    // the loop removes the folder.
                                    checkedImageNums++;
                                    folder.images.add(image);
                                } else {
                                    // 清除不存在的文件
                                    if (tempBigImage.exists()) {
                                        boolean ret = tempBigImage.delete();
                                        AndroidpnLog.logInfo("DownloadHelper", "tempBigImage delete ret:" + ret);
                                    }
                                    // Row whose full-size file is gone: its thumbnail file is
                                    // removed if present, and its _id is collected for one delete
                                    // statement.
                                    if (tempThumbnailImage.exists()) {
                                        boolean ret = tempThumbnailImage.delete();
                                        AndroidpnLog.logInfo("DownloadHelper", "tempThumbnailImage delete ret:" + ret);
                                    }
                                    // Builds a single selection across all missing rows of this
                                    // folder, such as _id in(3,7,9); the closing parenthesis is
                                    // added after the loop.
                                    if (buff.length() == 0) {
                                        buff.append("_id in(");
                                        buff.append(imageCursor.getInt(0));
                                    } else {
                                        buff.append(",");
                                        buff.append(imageCursor.getInt(0));
                                    }
                                }

                                imageCursor.moveToNext();
                            }
                        }

                        // Closed and nulled here so the finally block does not close it again; on
                        // an early abort return the finally block closes it.
                        if (imageCursor != null) {
                            imageCursor.close();
                            imageCursor = null;
                        }

                        // 删除图片
                        if (buff.length() > 0) {
                            String selection = buff.append(")").toString();
                            AndroidpnLog.logInfo("DownloadHelper", "loadImageItemList delete image:"
                                    +cr.delete(Image.ImageContract.IMAGES_URI,selection,null));
                        }
                        // 如果删除后空路径，则删除路径
                        if (checkedImageNums == 0) {
                            boolean ret = folderFile.delete();
                            dateList.remove(folder);
                            dateListSize--;
                            i--;
                            AndroidpnLog.logInfo("DownloadHelper", "loadImageItemList delete empty path:"
                                    + folder.folderName + " " + ret);
                        }
                    } finally {
                        if (imageCursor != null) {
                            imageCursor.close();
                        }
                    }
                } else {
                    // The folder's directory is missing on disk. All provider rows of the folder
                    // are deleted, but the folder stays in the returned list with no images.
                    int ret = cr.delete(Image.ImageContract.IMAGES_URI, "folderName='" + folder.folderName +"'",null);
                    AndroidpnLog.logInfo("DownloadHelper", "loadImageItemList empty folder:"+ret);
                }
            }
            if (aborted) {
                return dateList;
            }
            AndroidpnLog.logInfo("DownloadHelper", "workerRun done");
            return dateList;
        }
    }

    /**
     * In edit mode a tap toggles the image's selection, using downloadComplete as the selected
     * flag and the passed check-mark view; the toolbar then enables or disables its actions by
     * count. Otherwise the thumbnail path is handed to PreviewTask, which uses it to locate the
     * image in the full list.
     */
    @Override
    public void onImageClick(Image image, ImageView selected) {

        if (editMode) {
            if (image.downloadComplete) {
                image.downloadComplete = false;
                selected.setVisibility(View.GONE);
                selectedImages.remove(image);
            } else {
                image.downloadComplete = true;
                selected.setVisibility(View.VISIBLE);
                selectedImages.add(image);
            }
            updateToolbar(true, selectedImages.size());
        } else {
            String pic = image.thumbnailPath;
            new PreviewTask().execute(pic);
        }
    }

    /**
     * Writes the tapped position and the full image list to a file, then opens the detail screen.
     */
    final class PreviewTask extends HikAsyncTask {

        /**
         * Flattens adapter.groups in display order into one list and records where the thumbnail
         * path matched, ignoring case; if several images match, the last one wins. For folders of
         * 2 and 3 images, a tap on the first image of the second folder gives index 2 in a list of
         * 5. Nothing is written when no image matched.
         */
        @Override
        public final Object doInBackground(Object[] params) {
            String selectImage = (String) params[0];
            int selectIndex = -1;
            List<Image> list = new ArrayList<Image>();
            AndroidpnLog.logInfo("DownloadHelper", "selectImage:"+selectImage);
            if (selectImage != null) {
                for (int i = 0; i < adapter.groups.size(); i++) {
                    FolderItem folder = adapter.groups.get(i);
                    List<Image> images = folder.images;
                    for (int j = 0; j < images.size(); j++) {
                        Image image = images.get(j);
                        if (selectImage.equalsIgnoreCase(image.thumbnailPath)) {
                            selectIndex = list.size();
                            AndroidpnLog.logInfo("DownloadHelper", "selectIndex:" + selectIndex);
                        }
                        list.add(image);
                    }
                }
            }
            if (selectIndex >= 0) {
                // 存储缩略图列表
                Parcel parcel = Parcel.obtain();
                // The parcel holds the index followed by the list, so the file must be read back
                // as an int and then a list.
                parcel.writeInt(selectIndex);
                parcel.writeList(list);
                // Fixed path in app-private storage; each preview replaces the previous contents.
                String bundlePath = getFilesDir() + "/bundle";
                AndroidpnLog.logInfo("DownloadHelper", "bundleFile:"+bundlePath);
                // The bytes are taken before recycle, because the parcel must not be used after it
                // is recycled.
                byte[] data = parcel.marshall();
                parcel.recycle();
                parcel = null;
                AndroidpnLog.logInfo("DownloadHelper", "bundle data.length:"+data.length);
                FileOutputStream fos = null;
                try {
                    File file = new File(bundlePath);
                    boolean fileExist = file.exists();
                    try {
                        // The old file is deleted first. A failed delete is only logged; the
                        // stream opened below truncates the file anyway, so the contents are still
                        // replaced.
                        if (fileExist) {
                            if (!file.delete()) { // 强制重新创建文件
                                AndroidpnLog.logError("DownloadHelper", "file delete failed. path=" +bundlePath);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    file = null;
                    try {
                        fos = new FileOutputStream(new File(bundlePath));
                        fos.write(data);
                        fos.close();
                        fos = null;
                    } catch (FileNotFoundException ex) {
                        ex.printStackTrace();
                        // A write failure returns before the final log line; onPostExecute still
                        // runs afterwards.
                        return null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                    data = null;
                } finally {
                    // Closes the stream only when the write path left it open after a failure.
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                AndroidpnLog.logInfo("DownloadHelper", "goto ImageDetailActivity");

            }
            return null;
        }

        /**
         * Starts the detail screen with request code 1000; onActivityResult handles that code by
         * reading the paths returned under deletData.
         */
        @Override
        public final void onPostExecute(Object paramObject) {
            super.onPostExecute((Void) paramObject);
            Intent intent = new Intent(ImagesManagerActivity.this, ImageDetailActivity.class);
            startActivityForResult(intent, 1000);
        }
    }


    /**
     * Locks portrait before super.onCreate and records the screen size. It then binds the views,
     * registers the storage receiver, reads the initial mount state, and installs the download and
     * row-action listeners. Loading itself is left to onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        // 获取屏幕宽度
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        LocalInfoManager.getInstance().setSize(metric.widthPixels,metric.heightPixels);

        setContentView(R.layout.images_manager_page);
        titleText = (TextView) findViewById(R.id.imagesmgr_title_tv);

        backButton = (ImageButton) findViewById(R.id.imagesmgr_back_btn);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        listView = (ListView) findViewById(R.id.listView);
        noImagesLayout = (RelativeLayout) findViewById(R.id.no_Images_tip_Layout);
        memoryText = (TextView) findViewById(R.id.tvMemory);
        editText = (TextView) findViewById(R.id.edit_tv);
        editText.setOnClickListener(this);

        deleteLayout = (LinearLayout) findViewById(R.id.image_manager_delete_layout);
        shareLayout = (LinearLayout) findViewById(R.id.images_manager_share_layout);
        toolbarLayout = (LinearLayout) findViewById(R.id.images_toolbar_layout);

        shareText = (TextView) findViewById(R.id.share_tv);
        deleteText = (TextView) findViewById(R.id.delete_tv);
        selectAllText = (TextView) findViewById(R.id.operate_all_tv);
        shareLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        selectAllText.setOnClickListener(this);

        LocalInfoManager localInfoManager = LocalInfoManager.getInstance();
        // imagePath must be set before any LoadFolderTask runs, because folder paths are built
        // from it; onResume runs after this method, so the first load sees it.
        imagePath = localInfoManager.storagePath;
        localInfoManager.setCloudDownFinishTip(false);

        adapter = new ImageGridAdapter(this);
        adapter.clickListener = this;
        listView.setAdapter(adapter);

        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        iFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        iFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        // Media broadcasts carry a file data URI, and a filter without a matching data scheme
        // would not receive them.
        iFilter.addDataScheme("file");
        registerReceiver(mediaReceiver, iFilter);
        // Start state for mediaReceiver's change checks and for onResume.
        unmounted = !android.os.Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        AndroidpnLog.logInfo("DownloadHelper", "onStart mUnmounted:"+unmounted);
        
        //重置下载状态监听
        DownloadHelper.getInstance().listener = new DownloadTaskListener() {

            @Override
            public void onError(DownloadTask task, int errorCode) {
                AndroidpnLog.logDebug("DownloadHelper", "errorCode:"+errorCode);
                Message msg = new Message();
                msg.what = 1004;
                msg.arg1 = errorCode;
                msg.obj = task;
                handler.sendMessage(msg);
            }
            
            @Override
            public void onStart(DownloadTask task) {
                Message msg = new Message();
                msg.what = 1001;
                msg.obj = task;
                handler.sendMessage(msg);
            }
            
            @Override
            public void onRemove(DownloadTask task) {
            }
            
            @Override
            public void onReady(DownloadTask task) {

            }
            
            @Override
            public void onProgress(DownloadTask task, long bytesDone, long fileSize) {
                Message msg = new Message();
                msg.what = 1002;
                msg.obj = task;
                handler.sendMessage(msg);
            }
            
            @Override
            public void onSuccess(DownloadTask task) {
                Message msg = new Message();
                msg.what = 1003;
                msg.obj = task;
                handler.sendMessage(msg);
            }
        };
        adapter.actionListener = new ImageGridAdapter.ImageActionListener() {
            
            @Override
            public void onRetryDownload(DownloadTask task) {
                int index = listView.getFirstVisiblePosition();
                int lastIndex = listView.getLastVisiblePosition();
                for (; index <= lastIndex; index++) {
                    View findViewById = listView.findViewById(index);
                    if (findViewById == null) {
                        continue;
                    }
                    View findViewWithTag = findViewById.findViewWithTag(task.taskKey);
                    if (findViewWithTag != null) {
                        View imageView = findViewWithTag.findViewById(R.id.imgRetry1);
                        imageView.setVisibility(View.GONE);
                        RoundProgressBar progress = (RoundProgressBar) findViewWithTag.findViewById(R.id.pbRound1);
                        TextView tvInfo = (TextView) findViewWithTag.findViewById(R.id.tvDownloadInfo1);
                        progress.setVisibility(View.VISIBLE);
                        progress.setProgress(0);
                        progress.setCricleColor(getResources().getColor(R.color.upgrade_gray));
                        progress.invalidate();
                        tvInfo.setText(R.string.wait_to_download);
                        tvInfo.setTextColor(getResources().getColor(R.color.upgrade_gray));
                    }
                }
                DownloadHelper.getInstance().retryTask(task);
            }
            
            @Override
            public void onClick(final DownloadTask task,final Image image,final FolderItem groups) {
                  AlertDialog.Builder mBuilder = new AlertDialog.Builder(ImagesManagerActivity.this);
                  mBuilder.setTitle(R.string.delete).setMessage(R.string.clound_file_download_tip)
                  .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        task.status = 4;
                        DownloadHelper.getInstance().removeTask(task);
                        DatabaseUtil.deleteImageByPath(ImagesManagerActivity.this,task.taskKey);
                        groups.images.remove(image);
                        File file = new File(task.taskKey);
                        if (file.exists()) {
                            file.delete();
                        }
                        File saveFile = new File(task.savePath);
                        if (saveFile.exists()) {
                            saveFile.delete();
                        }
                        adapter.notifyDataSetChanged();
                    }
                  })
                  .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        dialog.dismiss();
                    }
                  }).create()
                  .show();
            }
        };
        // Fills the bottom label with the current free space.
        updateMemoryInfo();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AndroidpnLog.logDebug("DownloadHelper", "onActivityResult...."+requestCode);
        if (requestCode == 1000) { // 删除大图的情况
            if (data == null) {
                return;
            }
            @SuppressWarnings("unchecked")
            List<String> deleted = (List<String>) data
                    .getSerializableExtra("deletData");
            if (deleted != null && !deleted.isEmpty()) {
                for (String path : deleted) {
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    boolean isDelete = false;
                    // Folders are searched until the path is found. The inner loop breaks right
                    // after its remove, so the cached countImage is never used against the
                    // shortened list.
                    for (int i = 0, count = adapter.groups == null ? 0 : adapter.groups.size(); i < count; i++) {
                        FolderItem folder = adapter.groups.get(i);
                        List<Image> images = folder.images;
                        for (int j = 0, countImage = images.size(); j < countImage; j++) {
                            Image image = images.get(j);
                            if (path.equalsIgnoreCase(image.bigImagePath)) {
                                images.remove(image);
                                isDelete = true;
                                break;
                            }
                        }
                        // An empty folder is dropped, and i steps back so the folder that shifts
                        // into index i is checked next.
                        if (images.size() == 0) {
                            adapter.groups.remove(i);
                            i--;
                        }
                        if (isDelete) {
                            break;
                        }
                    }
                }
                if (adapter != null) {
                    if (adapter.getCount() == 0) {
                        AndroidpnLog.logInfo("DownloadHelper", "showNoImagesView");
                        showNoImagesView();
                    } else {
                        showImagesView();
                        countTotalImages();
                        updateSelectAllButton();
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (selectedImages != null && selectedImages.size() == 0) {
            if (unmounted) {
                showToastResource(R.string.images_manager_no_SDCard);
                showNoImagesView();
            } else {
                new LoadFolderTask().execute();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AndroidpnLog.logInfo("DownloadHelper", "onStop");
        stopWorker();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mediaReceiver);
        DownloadHelper.getInstance().listener = null;
        handler.removeMessages(1001);
        handler.removeMessages(1002);
        handler.removeMessages(1003);
        handler.removeMessages(1004);
        adapter = null;
        listView.setAdapter(null);
        super.onDestroy();
    }

    /**
     * Applies download updates posted by the listener to the visible rows. Rows are matched by
     * each visible position used as a view id, then by the view tagged with the task key.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
           switch (msg.what) {
               // Start: the matching row shows white progress and the downloading text.
               case 1001:{//start task
                   DownloadTask task = (DownloadTask) msg.obj;
                   int index = listView.getFirstVisiblePosition();
                   int lastIndex = listView.getLastVisiblePosition();
                   for (; index <= lastIndex; index++) {
                       View findViewById = listView.findViewById(index);
                       if (findViewById == null) {
                           continue;
                       }
                       View findViewWithTag = findViewById.findViewWithTag(task.taskKey);
                       if (findViewWithTag != null) {
                           RoundProgressBar roundProgressBar = (RoundProgressBar) findViewWithTag.findViewById(R.id.pbRound1);
                           TextView tvInfo = (TextView) findViewWithTag.findViewById(R.id.tvDownloadInfo1);
                           roundProgressBar.setVisibility(View.VISIBLE);
                           tvInfo.setText(R.string.dowloading);
                           roundProgressBar.setCricleColor(getResources().getColor(R.color.white));
                           roundProgressBar.invalidate();
                           tvInfo.setTextColor(getResources().getColor(R.color.white));
                       }
                   }
               }
                   break;
               case 1002:{//progress
                   DownloadTask task = (DownloadTask) msg.obj;
                   int index = listView.getFirstVisiblePosition();
                   int lastIndex = listView.getLastVisiblePosition();
                   for (; index <= lastIndex; index++) {
                       View findViewById = listView.findViewById(index);
                       if (findViewById == null) {
                           continue;
                       }
                       View findViewWithTag = findViewById.findViewWithTag(task.taskKey);
                       if (findViewWithTag != null) {
                           RoundProgressBar roundProgressBar = (RoundProgressBar) findViewWithTag.findViewById(R.id.pbRound1);
                           // Percentage of bytesDone over the file size, truncated to an int; a
                           // zero size gives 0. For 1500 of 4000 bytes the result is 37.5, shown
                           // as 37. The walk stops at the first matching row.
                           int progress = (int) (task.file.getFileSize() == 0 ? 0 : 100 * ((task.bytesDone * 1.0f) / task.file.getFileSize()));
                           roundProgressBar.setProgress(progress);
                           break;
                       }
                   }
                   // Free space is refreshed on every progress message.
                   updateMemoryInfo();
               }
                   break;
               case 1003://complete task
                   // Completion redraws every row through the adapter rather than updating a
                   // single row.
                   updateMemoryInfo();
                   adapter.notifyDataSetChanged();
                   break;
               case 1004:{//download error
                   DownloadTask task = (DownloadTask) msg.obj;
                   int errorCode = msg.arg1;
                   int index = listView.getFirstVisiblePosition();
                   int lastIndex = listView.getLastVisiblePosition();
                   for (; index <= lastIndex; index++) {
                       View findViewById = listView.findViewById(index);
                       if (findViewById == null) {
                           continue;
                       }
                       View findViewWithTag = findViewById.findViewWithTag(task.taskKey);
                       if (findViewWithTag != null) {
                           View imageView = findViewWithTag.findViewById(R.id.imgRetry1);
                           imageView.setVisibility(View.VISIBLE);
                           TextView tvInfo = (TextView) findViewWithTag.findViewById(R.id.tvDownloadInfo1);
                           RoundProgressBar progress = (RoundProgressBar) findViewWithTag.findViewById(R.id.pbRound1);
                           progress.setVisibility(View.GONE);
                           progress.setCricleColor(getResources().getColor(R.color.white));
                           progress.invalidate();
                           tvInfo.setText(R.string.dowload_failed);
                           tvInfo.setTextColor(getResources().getColor(R.color.white));
                       }
                   }
                   // The error code only picks the toast text: 10002 gives the space message, the
                   // listed group gives the network message, 10003 gives the missing-file message,
                   // and any other code gives the generic one.
                   if (errorCode == 10002) {
                       showToastResource(R.string.download_failed_space);
                   } else if(errorCode == 10004
                           ||errorCode == 381101
                           ||errorCode == 381102
                           ||errorCode == 381103
                           ||errorCode == 380203
                           ||errorCode == 380204) {
                       showToastResource(R.string.download_failed_net);
                   } else if(errorCode == 10003) {
                       showToastResource(R.string.download_failed_file_not_exist);
                   } else {
                       showToastResource(R.string.download_failed_file_other);
                   }
               }
                   break;
           }
        }
    };

    public void updateMemoryInfo() {
        // Called at start, on every progress message and on completion.
        memoryText.setText(getString(R.string.image_manage_botton, MemoryUtil.getFreeSpaceText()));
    }

    /**
     * Hides the list and the edit button and dismisses the loading dialog, so every load that ends
     * here also clears the dialog.
     */
    final void showNoImagesView() {
        if (noImagesLayout != null) {
            noImagesLayout.setVisibility(View.VISIBLE);
        }
        if (listView != null) {
            listView.setVisibility(View.INVISIBLE);
        }
        editText.setVisibility(View.GONE);

        dismissLoadingDialog();
    }

    /**
     * Mirror of showNoImagesView; it also dismisses the loading dialog.
     */
    final void showImagesView() {
        if (noImagesLayout != null) {
            noImagesLayout.setVisibility(View.INVISIBLE);
        }
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
        editText.setVisibility(View.VISIBLE);

        dismissLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.imagesmgr_back_btn:
            onBackPressed();
            break;
        case R.id.edit_tv:
            toggleEditMode();
            break;
        case R.id.operate_all_tv:
            // selectAllMode holds what the button currently offers, as set by
            // updateSelectAllButton.
            if (selectAllMode) {
                selectAll();
            } else {
                clearSelection();
            }
            break;
        case R.id.image_manager_delete_layout:
            OblatixLog.log(new AppUserActionEvent(170037));
            // The message includes the number of selected images; cancel only closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(
                    getResources().getString(R.string.image_delete_warning, selectedImages.size()))
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                          OblatixLog.log(new AppUserActionEvent(170038));

                            showDefaultLoadingDialog();

                            // Files and database rows are deleted off the main thread; back on the
                            // main thread the same Image objects are removed by identity from
                            // folderList, dropping a folder once it empties.
                            Observable delet = Observable.defer(new Func0<Observable<Object>>() {
                                @Override
                                public Observable<Object> call() {
                                    for (Image image : selectedImages) {
                                        Utils.deleteImage(ImagesManagerActivity.this,image);
                                    }
                                    return Observable.just((Object) null);
                                }
                            }).subscribeOn(Utils.getScheduler()).observeOn(Utils.getMainThreadScheduler());
                            // defer builds the work lazily, so nothing runs until this subscribe.
                            // onError only dismisses the dialog, which leaves the list and the
                            // selection unchanged on failure.
                            delet.subscribe(new Subscriber() {

                                @Override
                                public void onCompleted() {
                                    dismissLoadingDialog();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    dismissLoadingDialog();
                                }

                                @Override
                                public void onNext(Object t) {
                                    for (Image image : selectedImages) {
                                        FOR:
                                        for (FolderItem group : folderList) {
                                            boolean deleted = false;
                                            List<Image> images = group.images;
                                            for (Image img : group.images) {
                                                // Images are matched by identity, so only the same
                                                // objects held in selectedImages are removed.
                                                if (image == img) {
                                                    images.remove(img);
                                                    deleted = true;
                                                    break;
                                                }
                                            }
                                            if (deleted) {
                                                if (group.images.size() == 0) {
                                                    folderList.remove(group);
                                                }
                                                // The labelled break leaves the folder loop right
                                                // after a removal, so iteration never continues over
                                                // a list that was just changed.
                                                break FOR;
                                            }
                                        }
                                    }
                                    // Totals and the select-all label are refreshed before
                                    // toggleEditMode, which then leaves edit mode and clears the
                                    // now-deleted selection.
                                    adapter.groups = folderList;
                                    if (adapter.getCount() == 0) {
                                        AndroidpnLog.logInfo("DownloadHelper", "showNoImagesView");
                                        showNoImagesView();
                                    } else {
                                        showImagesView();
                                        adapter.notifyDataSetChanged();
                                    }
                                    countTotalImages();
                                    updateSelectAllButton();
                                    toggleEditMode();
                                }
                            });
                        }
                    });
            builder.create().show(); // 让提示框显示出来
            break;
        case R.id.images_manager_share_layout:
            OblatixLog.log(new AppUserActionEvent(170034));
            // Only selected images with a full-size path are shared, each as a file URI. A single
            // type-1 item switches the whole share to a generic binary type.
            ArrayList<Uri> imageUris = new ArrayList<Uri>();
            boolean isVideo = false;
            for (Image image : selectedImages) {
                if (image != null && image.downloadComplete && !TextUtils.isEmpty(image.bigImagePath)) {
                    imageUris.add(Uri.parse("file://" + image.bigImagePath));
                    if (image.type == 1) {
                        isVideo = true;
                    }
                }
            }
            // When nothing qualifies, the tap does nothing.
            if (imageUris.isEmpty()) {
                return;
            }
            Intent shareIntent = new Intent();   
            if (!isVideo) {
                shareIntent.setType("image/*");   
            }else {
                shareIntent.setType("application/octet-stream");
            }
            // One URI goes out with ACTION_SEND as a single stream; more than one uses
            // ACTION_SEND_MULTIPLE with a list.
            if (imageUris.size() == 1) {
                shareIntent.setAction(Intent.ACTION_SEND);   
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));   
            }else {
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);   
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            }
            
            startActivity(shareIntent); 
            break;
        }
    }

    /**
     * Entering edit mode swaps the back button for select-all and shows the toolbar with its
     * actions disabled. Leaving clears the selection first, then hides the toolbar and restores
     * the title.
     */
    final void toggleEditMode() {
        if (editMode) {
            editMode = false;
            clearSelection();
            editText.setText(R.string.edit_txt);
            adapter.notifyDataSetChanged();
            updateToolbar(false, 0);
            backButton.setVisibility(View.VISIBLE);
            selectAllText.setVisibility(View.GONE);
        } else {
            OblatixLog.log(new AppUserActionEvent(170032));
            editMode = true;
            editText.setText(R.string.cancel);
            backButton.setVisibility(View.GONE);
            selectAllText.setVisibility(View.VISIBLE);
            updateToolbar(true, 0);
        }
    }


    /**
     * Unmarks every selected image and empties the list. It always calls updateToolbar with edit
     * mode true, so when leaving edit mode, toggleEditMode's later updateToolbar(false, 0) must
     * follow to hide the toolbar.
     */
    private void clearSelection() {
        selectAllMode = false;
        if (!selectedImages.isEmpty()) {
            for (Image image : selectedImages) {
                image.downloadComplete = false;
            }
            selectedImages.clear();
        }
        adapter.notifyDataSetChanged();
        updateToolbar(true, selectedImages.size());
    }

    /**
     * Rebuilds the selection from every image in adapter.groups and marks each one. Clearing first
     * keeps an image from being added twice.
     */
    private void selectAll() {
        OblatixLog.log(new AppUserActionEvent(170033));
        selectedImages.clear();
        selectAllMode = true;
        for (FolderItem group : adapter.groups) {
            for (Image img : group.images) {
                img.downloadComplete = true;
                selectedImages.add(img);
            }
        }
        adapter.notifyDataSetChanged();
        updateToolbar(true, selectedImages.size());
    }

    /**
     * The parameter shadows the field. Share and delete are enabled only when at least one image
     * is selected; outside edit mode the title returns and the toolbar is hidden.
     */
    private void updateToolbar(boolean editMode, int selectedNumber) {
        updateSelectAllButton();
        if (editMode) {
            titleText.setVisibility(View.INVISIBLE);
            toolbarLayout.setVisibility(View.VISIBLE);
            if (selectedNumber == 0) {
                shareLayout.setEnabled(false);
                deleteLayout.setEnabled(false);
                shareText.setEnabled(false);
                deleteText.setEnabled(false);
            } else {
                shareLayout.setEnabled(true);
                deleteLayout.setEnabled(true);
                shareText.setEnabled(true);
                deleteText.setEnabled(true);
            }
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(R.string.images_manager_title);
            toolbarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The local folderList shadows the field and counts adapter.groups. For folders of 2 and 3
     * images, the total is 5.
     */
    final void countTotalImages() {
        int totalNumber = 0;
        List<FolderItem> folderList = adapter.groups;
        for (int i = 0; i < folderList.size(); i++) {
            FolderItem group = folderList.get(i);
            totalNumber += group.images.size();
        }
        totalImageCount = totalNumber;
    }

    /**
     * In edit mode, offers select all while fewer than totalImageCount images are selected, and
     * cancel all otherwise: 5 of 5 sets selectAllMode false. With no images at all, 0 is not less
     * than 0, so it offers cancel all.
     */
    final void updateSelectAllButton() {
        if (editMode) {
            selectAllText.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            if (selectedImages.size() < totalImageCount) {
                selectAllMode = true;
                selectAllText.setText(R.string.select_all);
            } else {
                selectAllMode = false;
                selectAllText.setText(R.string.cancel_all);
            }
        } else {
            backButton.setVisibility(View.VISIBLE);
            selectAllText.setVisibility(View.GONE);
        }
    }
    
    // 置为true时加载任务尽快结束
    volatile boolean aborted = false;

    /**
     * Sets aborted so a running load ends early, waits for the thread, then frees the adapter's
     * resources; without a thread only the flag is set.
     */
    private void stopWorker() {
        aborted = true;
        if (loadThread != null) {
            // WAIT
            AndroidpnLog.logInfo("DownloadHelper", "abortWorker start");
            aborted = true;
            dismissLoadingDialog();
            try {
                // join blocks the caller until the load thread ends. An interrupt is only logged,
                // and the cleanup below still runs.
                loadThread.join();
            }
            catch (InterruptedException e) {
                AndroidpnLog.logError("DownloadHelper", "join interrupted");
            }
            loadThread = null;
            // Adapter resources are released only after the thread has ended, and the list is
            // redrawn to match.
            adapter.releaseResources();
            adapter.notifyDataSetChanged();
            AndroidpnLog.logInfo("DownloadHelper", "abortWorker done");
        }
    }

}
