/*
 * Shows a screen that links one device already added to the app with a social sign-in account, and
 * runs the link in the background. onCreate takes everything from the launching intent. The OAuth
 * type picks a Facebook or Google OpenService, the device serial is looked up in DeviceManager2,
 * and the parcelled OpenAccessInfo supplies the user name and avatar shown beside the device.
 * Tapping the bind button starts BindTask. It shows a blocking LoadingDialog and calls the open
 * service off the main thread. Back on the main thread it either finishes with RESULT_OK or shows
 * a toast chosen by the error code.
 */
package com.hikvision.hikconnect.devicemgt;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.open.common.OpenAccessInfo;
import com.hikvision.hikconnect.open.common.OpenService;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.universalimageloader.core.ImageLoader;
import com.videogo.universalimageloader.core.assist.FailReason;
import com.videogo.universalimageloader.core.listener.ImageLoadingListener;
import com.videogo.util.BitmapUtils;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import unnamed.BooleanTask;
import unnamed.DeviceManager2;
import unnamed.FacebookOpenService;
import unnamed.GoogleOpenService;
import unnamed.LoadingDialog;

public class DeviceBindActivity extends RootActivity implements View.OnClickListener {
    private TitleBar mTitleBar;
    private ImageView mDeviceImage;
    private TextView mDeviceName;
    private ImageView mUserAvatar;
    private TextView mUserName;
    private Button mBindBtn;
    /**
     * Chosen once in onCreate from the OAuth type extra; BindTask later casts it to BooleanTask to
     * run the bind.
     */
    private OpenService mOpenService;
    private ImageLoader mImageLoader;
    private DeviceInfoEx mDeviceInfo;
    private DeviceModel mDeviceModel;
    /**
     * Read from the EXTRA_LOGIN_OAUTH parcelable extra; onCreate reads its userName and avatarUrl
     * directly, so the launching intent must carry it.
     */
    private OpenAccessInfo mAccessInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Portrait is requested before super.onCreate so the activity is created in that
        // orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_bind_page);
        this.mTitleBar = ((TitleBar) findViewById(com.elvoro.Laview.R.id.title_bar));
        this.mDeviceImage = ((ImageView) findViewById(R.id.device_image));
        this.mDeviceName = ((TextView) findViewById(R.id.device_name));
        this.mUserAvatar = ((ImageView) findViewById(R.id.user_avatar));
        this.mUserName = ((TextView) findViewById(R.id.user_name));
        this.mBindBtn = ((Button) findViewById(R.id.bind_btn));
        this.mImageLoader = ImageLoader.getInstance();

        DeviceManager2 deviceManager = DeviceManager2.getInstance();

        // Only FACEBOOK and GOOGLE have a service here; any other type string makes onCreate
        // throw, and the screen is never built.
        OpenService.OAuthType paramOAuthType = OpenService.OAuthType.getOAuthType(getIntent().getStringExtra("com.videogo.EXTRA_OAUTH_TYPE"));
        switch (paramOAuthType) {
            case FACEBOOK:
                this.mOpenService = new FacebookOpenService(this);
                break;
            case GOOGLE:
                this.mOpenService = new GoogleOpenService(this);
                break;
            default:
                throw new UnsupportedOperationException("Unsupported OAuthType");
        }
        // An unknown serial ends the activity at once with a toast; the return skips all view
        // setup, which would otherwise dereference the null device.
        this.mDeviceInfo = deviceManager.getDeviceBySerial(getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        if (this.mDeviceInfo == null) {
            showToastResource(R.string.device_have_not_added);
            finish();
            return;
        } else {
            this.mDeviceModel = this.mDeviceInfo.getDeviceModel();
            this.mAccessInfo = ((OpenAccessInfo) getIntent().getParcelableExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
        }
        this.mTitleBar.setTitle(R.string.bind_account);
        this.mTitleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                DeviceBindActivity.this.onBackPressed();
            }
        });
        this.mDeviceImage.setImageResource(this.mDeviceModel.getDrawable1ResId());
        this.mDeviceName.setText(this.mDeviceInfo.getName());
        this.mUserName.setText(this.mAccessInfo.userName);
        // The avatar loads asynchronously. Only the completion callback does work: it replaces the
        // image with a copy whose corners are rounded by 5.5 dp converted to pixels for this
        // screen. Cancel, failure and start leave the view as it is.
        this.mImageLoader.displayImage(this.mAccessInfo.avatarUrl, this.mUserAvatar, null, new ImageLoadingListener() {
            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                ((ImageView) arg1).setImageBitmap(BitmapUtils.roundBitmap(arg2, Utils.dip2px(DeviceBindActivity.this, 5.5F)));
            }

            @Override
            public void onLoadingCancelled(String arg0, View arg1) {
            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
            }

            @Override
            public void onLoadingStarted(String arg0, View arg1) {
            }
        });
        this.mBindBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_btn:
                // The device array is handed to execute, but doInBackground ignores its params and
                // binds through mOpenService.
                new BindTask(this).execute(new DeviceInfoEx[]{this.mDeviceInfo});
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One bind attempt: the dialog runs on the main thread, the service call in the background,
     * and the result handling back on the main thread. errorCode carries a failure code from the
     * background step to onPostExecute.
     */
    final class BindTask extends HikAsyncTask {
        private Dialog progressDialog;
        private int errorCode = 0;
        private Context context;

        public BindTask(Context paramContext) {
            this.context = paramContext;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new LoadingDialog(DeviceBindActivity.this);
            // The dialog can't be cancelled, so the user can neither leave nor tap bind again
            // until onPostExecute dismisses it.
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        /**
         * Returns the service's own result. A VideoGoNetSDKException becomes false with its code
         * saved; any other exception is not caught here.
         */
        private Boolean performBind() {
            try {
                return ((BooleanTask) DeviceBindActivity.this.mOpenService).execute();
            } catch (VideoGoNetSDKException e) {
                this.errorCode = e.getErrorCode();
            }
            return false;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            return performBind();
        }

        @Override
        public final void onPostExecute(Object result) {
            Boolean bindResult = (Boolean) result;
            super.onPostExecute(bindResult);
            this.progressDialog.dismiss();
            // On success the activity reports RESULT_OK and closes; errorCode is still 0 then, so
            // the block below adds nothing.
            if (bindResult.booleanValue()) {
                DeviceBindActivity.this.showToastResource(R.string.binding_success);
                DeviceBindActivity.this.setResult(RESULT_OK);
                DeviceBindActivity.this.finish();
            }
            // A false result with errorCode 0 means execute returned false without throwing, and
            // then no message is shown. For example, 102003 shows the device-offline string, while
            // 12345 falls to the generic string formatted with that code.
            if (this.errorCode != 0) {
                int eCode = this.errorCode;
                if (eCode == 99991) {
                    DeviceBindActivity.this.showToastResource(R.string.binding_fause_network);
                } else if (eCode == 102003) {
                    DeviceBindActivity.this.showToastResource(R.string.binding_fause_device_offline);
                } else {
                    DeviceBindActivity.this.showToastWithCount(R.string.binding_fause_exception, eCode);
                }
            }
        }
    }
}
