/*
 * Shows a dialog offering an app update, built from a RemoteVersion and two flags passed as intent
 * extras. When the package is not yet on the device, the left button starts ApkDownloadTask, which
 * streams it to a fixed file in external Downloads, reports progress into the dialog, and then
 * opens the system installer. When it is already there, the same button opens the installer on
 * that file straight away. The right button either cancels and logs out through LogoutTask for a
 * forced update, or cancels and closes. The volatile downloadState is shared between the button
 * handlers on the UI thread and the download loop, and the task's cancelled flag is how a running
 * download is stopped.
 */
package com.hikvision.hikconnect.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.main.CustomApplication;
import com.videogo.common.HikAsyncTask;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.RemoteVersion;
import com.videogo.util.MemoryUtil;
import com.videogo.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import unnamed.ActivityStack;
import unnamed.AndroidpnLog;
import unnamed.LogoutTask;

/**
 * <p>
 * APK更新Activity，完成APK版本更新提示及下载，更新信息通过Intent传入
 */
public class UpdateActivity extends RootActivity {

    static final String TAG = "UpdateActivity";

    /**
     * Set to null by the dismiss listener; dismiss calls and progress updates check for null
     * before using it.
     */
    AlertDialog dialog;
    /**
     * Created only when a download starts; cancelDownload is reached only while downloadState is
     * 4, which is set just before creation.
     */
    ApkDownloadTask downloadTask;
    private TextView contentText, ratioText;
    private ProgressBar progressBar;
    /**
     * Expected package size from RemoteVersion; it is the denominator for the progress percentage.
     */
    private long apkSize;
    CustomApplication app;
    // 下载状态：3 未下载/已取消，4 下载中，5 下载成功，6 下载失败
    volatile int downloadState = 3;
    /**
     * Chooses between the download-now and install-now behaviour of the left button.
     */
    private boolean versionExists = false;
    private boolean forceUpdate = false;
    RemoteVersion remoteVersion = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is fixed before super.onCreate so the dialog is built for portrait only.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        app = (CustomApplication) getApplication();
        ActivityStack.getInstance().putNamedActivity(
                this.getLocalClassName(), this);
        Bundle bundle = this.getIntent().getExtras();
        // Missing boolean extras default to false, giving the download-now button and the not-now
        // button.
        if (bundle != null) {
            remoteVersion = bundle
                    .getParcelable("client_version_info");
            versionExists = bundle
                    .getBoolean("update_is_exist");
            forceUpdate = bundle
                    .getBoolean("update_force");
        }
        dialog = new AlertDialog.Builder(this).create();

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.update_notify, null);
        dialog.setTitle(getString(R.string.update_dialog_title));

        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(false);
        // Consuming every key, back included, together with no cancel on outside touch, means the
        // dialog can be left only through its buttons.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return true;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AndroidpnLog.debug(TAG, "onDismiss");
                UpdateActivity.this.dialog = null;
            }
        });

        contentText = (TextView) view.findViewById(R.id.content);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        ratioText = (TextView) view.findViewById(R.id.ratio);
        ratioText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        apkSize = remoteVersion.getApkSize();

        String changeLog = remoteVersion.getChangLog();
        // Turns literal backslash-n pairs in the server changelog into real line breaks.
        changeLog = changeLog.replace("\\n", "\n");
        contentText.setText(getString(R.string.update_content_version) + "\n"
                + getString(R.string.update_packagesize)
                + Utils.formatFileSize(apkSize)
                + "\n" + getString(R.string.update_changelog) + "\n"
                + changeLog);

        if (!versionExists) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getText(R.string.update_download_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    try {
                        // The field is looked up on the dialog's superclass; if reflection fails
                        // the stack trace is printed and the dialog closes after the click as it
                        // normally would.
                        Field field = UpdateActivity.this.dialog.getClass().getSuperclass()
                                .getDeclaredField("mShowing");
                        field.setAccessible(true);
                        // 将mShowing变量设为false，点击按钮后对话框不会自动关闭
                        field.set(UpdateActivity.this.dialog, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    remoteVersion.getApkUrl();
                    // Any earlier package file is deleted first, so a new download never starts on
                    // top of an old file.
                    deleteOldApk();

                    File downloadDir = Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    // mkdirs also returns false when the directory already exists, so this error
                    // is logged in that case too.
                    if (!downloadDir.mkdirs()) {
                        AndroidpnLog.error(TAG, "DIRECTORY_DOWNLOADS not created");
                    }
                    String state = Environment.getExternalStorageState();
                    // Without mounted external storage the user is told, and the dialog and
                    // activity close with no download.
                    if (!state.equals(Environment.MEDIA_MOUNTED)) {
                        Utils.showToast(UpdateActivity.this,
                                R.string.images_manager_no_SDCard);
                        if (!UpdateActivity.this.isFinishing()
                                && null != UpdateActivity.this.dialog) {
                            UpdateActivity.this.dialog.dismiss();
                        }
                        UpdateActivity.this.finish();
                    } else if (MemoryUtil.getAvailableExternalSize() < 104857600L) {
                        // 可用存储空间不足100MB
                        if (!UpdateActivity.this.isFinishing()
                                && null != UpdateActivity.this.dialog) {
                            // When free space is under the limit, the dialog and activity close
                            // with no message to the user.
                            UpdateActivity.this.dialog.dismiss();
                        }
                        UpdateActivity.this.finish();
                    } else {
                        // The state is set before execute so the right button can cancel even
                        // before the background loop has started.
                        downloadState = 4;
                        downloadTask = new ApkDownloadTask();
                        // No parameters are passed; the task reads the URL from remoteVersion
                        // itself.
                        downloadTask.execute(new String[0]);
                    }
                    // Disabling the button stops a second download from being started, and this
                    // runs on every branch above.
                    UpdateActivity.this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
                }
            });
        } else {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getText(R.string.update_intstall_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    try {
                        Field field = UpdateActivity.this.dialog.getClass().getSuperclass()
                                .getDeclaredField("mShowing");
                        field.setAccessible(true);
                        // 将mShowing变量设为false，点击按钮后对话框不会自动关闭
                        field.set(UpdateActivity.this.dialog, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This points at the same fixed path that downloadApk writes; the file's
                    // existence is not checked before the installer is opened.
                    String apkUrl = "file://" + Environment.getExternalStorageDirectory()
                            + "/" + Environment.DIRECTORY_DOWNLOADS + "/Oblatix.apk";
                    String state = Environment.getExternalStorageState();
                    if (!state.equals(Environment.MEDIA_MOUNTED)) {
                        Utils.showToast(UpdateActivity.this,
                                R.string.images_manager_no_SDCard);
                    } else {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(apkUrl),
                                "application/vnd.android.package-archive");
                        startActivity(intent);
                    }

                    // The activity finishes whether or not the installer could be launched.
                    if (!UpdateActivity.this.isFinishing()
                            && null != UpdateActivity.this.dialog) {
                        UpdateActivity.this.dialog.dismiss();
                    }
                    UpdateActivity.this.finish();
                }
            });
        }

        if (forceUpdate) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.update_exit), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {

                    try {
                        // mShowing is set back to true so the dismiss below takes effect, because
                        // the left button may have set it to false.
                        Field field = UpdateActivity.this.dialog.getClass().getSuperclass()
                                .getDeclaredField("mShowing");
                        field.setAccessible(true);
                        // 将mShowing变量设为true，使对话框可以正常关闭
                        field.set(UpdateActivity.this.dialog, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // A running download is stopped before the logout starts.
                    if (downloadState == 4) {
                        cancelDownload();
                        downloadState = 3;
                    }
                    AndroidpnLog.debug("update", "exit");
                    if (!UpdateActivity.this.isFinishing()
                            && null != UpdateActivity.this.dialog) {
                        UpdateActivity.this.dialog.dismiss();
                    }
                    // LogoutTask is given the application and this activity; the activity is not
                    // finished here.
                    new LogoutTask(app, UpdateActivity.this).execute
                            (new Void[]{});
                }
            });
        } else {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.update_next_time), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Same cancel-and-close steps as the forced path, but the activity just
                    // finishes, with no logout and no reflection.
                    if (downloadState == 4) {
                        cancelDownload();
                        downloadState = 3;
                    }
                    if (!UpdateActivity.this.isFinishing()
                            && null != UpdateActivity.this.dialog) {
                        UpdateActivity.this.dialog.dismiss();
                    }

                    UpdateActivity.this.finish();
                }
            });
        }
        dialog.show();
    }

    /**
     * Deletes the fixed package file if present; a failed delete is only logged.
     */
    private static void deleteOldApk() {
        File f = new File(Environment.getExternalStorageDirectory() + "/" + Environment
                .DIRECTORY_DOWNLOADS
                + "/Oblatix.apk");
        if (f.exists() && !f.delete()) {
            AndroidpnLog.error(TAG, "delete failed");
        }
    }

    /**
     * The loop sees the flag only after the chunk in progress is written; onPostExecute then
     * deletes the partial file because the state is not 5.
     */
    public void cancelDownload() {
        Utils.showToast(UpdateActivity.this, R.string.download_canceled);
        downloadTask.cancelled = true;
    }

    @Override
    public void finish() {
        // The caller always gets RESULT_OK, whichever button closed the screen.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    /**
     * APK下载
     */
    final class ApkDownloadTask extends HikAsyncTask<String, Long, File> {

        /**
         * Volatile because it is written on the UI thread and read inside the download loop.
         */
        volatile boolean cancelled = false;

        @Override
        public File doInBackground(String... params) {
            // The result is the file that was written to, or null if the connection failed before
            // the file was created.
            return downloadApk();
        }


        @Override
        public void onProgressUpdate(Long... values) {

            // Total bytes read so far, as published by downloadApk.
            Long successSize = values[0];
            // Once the dialog has been dismissed, late progress updates are dropped.
            if (null == dialog) {
                return;
            }
            ratioText.setVisibility(View.VISIBLE);
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            String title = Utils.formatProgress(successSize, apkSize);
            // With an unknown size of 0 the bar is left unchanged, which avoids a divide by zero;
            // for example 5,242,880 of 10,485,760 bytes gives 50.
            if (0 != apkSize) {
                int progress = (int) (successSize * 100 / apkSize);
                // Clamped for the case where more bytes arrive than the advertised size.
                if (progress > 100) {
                    progressBar.setProgress(100);
                    ratioText.setText("100%");
                } else {
                    progressBar.setProgress(progress);
                    ratioText.setText(title);
                }
            }
        }

        private File downloadApk() {
            InputStream input = null;
            FileOutputStream output = null;
            File oblatixApkFile = null;
            try {
                int byteRead;
                long byteReadSum = 0;
                URL url = null;
                try {
                    // The state is set again here because the task may be started without the
                    // button handler having set it.
                    downloadState = 4;
                    url = new URL(remoteVersion.getApkUrl());
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    con.connect();
                    input = con.getInputStream();
                    File oblatixApkFileDir
                            = Environment.getExternalStorageDirectory();
                    final StringBuilder oblatixApkPathSb = new StringBuilder()
                            .append(oblatixApkFileDir)
                            .append("/")
                            .append(Environment.DIRECTORY_DOWNLOADS)
                            .append("/")
                            .append("Oblatix.apk");
                    oblatixApkFile = new File(oblatixApkPathSb.toString());
                    output = new FileOutputStream(oblatixApkFile);
                    // Reads 1 KB at a time.
                    byte[] buffer = new byte[1024];
                    long timer = System.currentTimeMillis();
                    while (true) {
                        byteRead = input.read(buffer);
                        byteReadSum += byteRead;
                        long currentTimer = System.currentTimeMillis();
                        // Progress is published at most once every 200 ms, plus a final publish at
                        // end of stream, so the UI thread is not flooded.
                        if (currentTimer - timer > 200) {
                            timer = currentTimer;
                            publishProgress(byteReadSum);
                        }
                        // read returns -1 at end of stream; that marks success with state 5 and
                        // publishes the final total.
                        if (byteRead <= 0) {
                            downloadState = 5;
                            publishProgress(byteReadSum);

                            break;
                        }
                        output.write(buffer, 0, byteRead);
                        // After a cancel the loop exits without changing the state, which the
                        // button handler has already set to 3.
                        if (cancelled) {
                            break;
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // Any URL or I/O failure sets state 6, which onPostExecute turns into an error
                    // toast; the file may be left partly written.
                    downloadState = 6;
                } catch (IOException e) {
                    e.printStackTrace();
                    downloadState = 6;
                }

            } finally {
                // Both streams are closed on every path, and close errors are only printed.
                if (null != input) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != output) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // A partial file may be returned; onPostExecute checks the state, not just the file,
            // to decide what happened.
            return oblatixApkFile;
        }

        @Override
        public void onPostExecute(File result) {
            // Success needs state 5, so cancelled or failed downloads take the else branch even
            // when the file exists.
            if (result != null && result.exists()
                    && downloadState == 5) {

                // 直接打开下载的安装包
                Context context = UpdateActivity.this;
                String state = Environment.getExternalStorageState();
                if (!state.equals(Environment.MEDIA_MOUNTED)) {
                    Utils.showToast(context,
                            R.string.images_manager_no_SDCard);
                } else {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    // The installer is pointed at the downloaded file through a file URI.
                    intent.setDataAndType(Uri.fromFile(result),
                            "application/vnd.android.package-archive");
                    context.startActivity(intent);
                }

                // 关闭对话框
                if (!UpdateActivity.this.isFinishing()
                        && null != dialog) {
                    dialog.dismiss();
                }
                UpdateActivity.this.finish();
            } else {
                // The partial file is always removed; only a failure (state 6) shows an error and
                // closes, since after a cancel the button handler has already closed the screen.
                deleteOldApk();
                if (downloadState == 6) {
                    Utils.showToast(UpdateActivity.this, R.string.download_error);
                    if (!UpdateActivity.this.isFinishing() && null != dialog) {
                        dialog.dismiss();
                    }
                    UpdateActivity.this.finish();
                }
            }
        }

    }

}
