/*
 * Shows the device entries read from a QR scan, lets the user tick them one by one or all at once,
 * and adds the ticked ones as local devices. The scanned list arrives in the "scanlist" intent
 * extra. Each entry's isSelected flag is the only selection state, and the count under the list is
 * always recounted from results. Add turns each ticked entry into a LocalDevice, passes them to
 * LocalDeviceManager.addDevices, and submits one SaveDeviceTask per device it returns. The tasks
 * share pendingCount, and the last one posts finishAdding through handler to dismiss the dialog,
 * show a toast and close the screen.
 */
package com.elvoro.iVMS.ui.control.devices.qrcode;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvoro.iVMS.base.TaskSubmitManager;
import com.elvoro.iVMS.base.constant.DeviceConstant.REG_MODE_TYPE_ENUM;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.LocalDeviceQRCodeInfo;
import com.elvoro.iVMS.ui.component.CustomToast;
import com.elvoro.iVMS.ui.component.ScanRusultCheckBox;
import com.elvoro.iVMS.ui.control.main.BaseActivity;
import com.hikvision.hikconnect.qrcode.QrCodeCaptureActivity;
import com.videogo.eventbus.RefreshChannelListViewEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.AndroidpnLog;
import unnamed.AppErrorManager;
import unnamed.R;
import unnamed.LoadingDialog;
import unnamed.LocalDeviceBusinessImpl;
import unnamed.LocalDeviceManager;
import unnamed.ScanResultAdapter;

/**
 * 扫描结果界面
 */
public class ScanResultActivity extends BaseActivity implements OnClickListener
{
    /**
     * Built over results in onCreate; its getInfo(position) is used to find the entry behind a
     * tapped row.
     */
    ScanResultAdapter adapter;
    /**
     * Owned copy of the scanned entries. Their isSelected flags decide both the shown count and
     * which entries become devices on Add.
     */
    List<LocalDeviceQRCodeInfo> results = new ArrayList<LocalDeviceQRCodeInfo>();
    
    private ListView listView;
    private ImageView maskImage;
    private TextView maskText;
    TextView numberText;
    private LinearLayout addLayout;
  
    private Dialog progressDialog;
    /**
     * Save tasks still running for the current Add. It is set to the number of devices actually
     * added before any task is submitted, and the tasks lower it under a shared lock.
     */
    private int pendingCount;
    /**
     * Created while the activity is constructed on the UI thread, so runnables the background save
     * tasks post through it run on the UI thread.
     */
    private Handler handler = new Handler();
    
    /**
     * 全选
     */
    boolean allSelected = false;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Fixed to portrait before super.onCreate so the screen is never laid out in another
        // orientation first.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_result_list);
        
        //左右按钮属性
        leftButton.setBackgroundResource(R.drawable.back_selector);
        // Select-all stays hidden until the list is known to be non-empty.
        rightButton.setVisibility(View.INVISIBLE);
        rightButton.setBackgroundResource(R.drawable.selected_selector);
        centerTitle.setText(R.string.kScanResult);
        
        addLayout = (LinearLayout) findViewById(R.id.ll_scan_result_add);
        RelativeLayout scanResultMask = (RelativeLayout) findViewById(R.id.scan_result_mask);
        maskImage = (ImageView) findViewById(R.id.iv_scan_result_mask);
        maskText = (TextView) findViewById(R.id.tv_scan_result_mask);
        numberText = (TextView) findViewById(R.id.tv_scan_result_num);//list个数
        listView = (ListView) findViewById(R.id.scan_result_list);
        
        // The caller must put a serializable list under "scanlist". Without that extra, temp is
        // null and addAll throws.
        List<LocalDeviceQRCodeInfo> temp = (List<LocalDeviceQRCodeInfo>) getIntent()
            .getSerializableExtra("scanlist");
        results.addAll(temp);
        
        adapter = new ScanResultAdapter(ScanResultActivity.this, results);
        listView.setAdapter(adapter);
        // An empty scan shows the mask with the re-scan image and text instead of the list and
        // hides select-all.
        if (results.size() == 0)
        {
            listView.setVisibility(View.GONE);
            scanResultMask.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.INVISIBLE);
        }
        else
        {
            listView.setVisibility(View.VISIBLE);
            scanResultMask.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
        }
        
        listView.setOnItemClickListener(new OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // A null entry means no item at that position, and the tap is ignored.
                LocalDeviceQRCodeInfo item = adapter.getInfo(position);
                
                //控制checkbox打钩
                if (null != item)
                {
                    ScanRusultCheckBox image = (ScanRusultCheckBox) view
                        .findViewById(R.id.scan_result_state_imageview);
                    // Flips the tapped entry and updates its row's check box at once: type 1 is
                    // drawn for unticked and type 0 for ticked.
                    if (item.getIsSelected())
                    {
                        item.setIsSelected(false);
                        image.setCheckBoxType(1);
                    }
                    else
                    {
                        item.setIsSelected(true);
                        image.setCheckBoxType(0);
                    }
                    // Recounts every ticked entry rather than adding or subtracting one. For
                    // example, with 4 entries of which 2 are ticked, the label reads "(2)".
                    int size = 0;
                    
                    //控制list下面个数
                    for (LocalDeviceQRCodeInfo localDeviceQRCodeInfo : results)
                    {
                        if (localDeviceQRCodeInfo.getIsSelected())
                        {
                            size++;
                        }
                    }
                    numberText.setText(String.format("(%d)", size));
                    adapter.notifyDataSetChanged();
                }
            }
        });
        
        //点击重新扫描的tv
        maskText.setOnClickListener(this);
        //点击重新扫描的iv
        maskImage.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        
        //点击全选
        rightButton.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // allSelected only tracks this button and ignores single taps. If every row was
                // ticked by hand, the first press still sets all to ticked and the second clears
                // them.
                allSelected = !allSelected;
                
                //将其余的扫描出来的device的item状态改成 全选 or 全不选
                for (LocalDeviceQRCodeInfo info : adapter.infos)
                {
                    info.setIsSelected(allSelected);
                }
                adapter.notifyDataSetChanged();
                
                int size = 0;
                
                //更新界面list下面的个数
                for (LocalDeviceQRCodeInfo localDeviceQRCodeInfo : results)
                {
                    if (localDeviceQRCodeInfo.getIsSelected())
                    {
                        size++;
                    }
                }
                numberText.setText(String.format("(%d)", size));
            }
        });
    }
    
    /**
     * 自定义点击事件
     */
    @Override
    public void onClick(View v)
    {
        // One handler serves the back button, both re-scan views and the Add layout, and tells
        // them apart by view id.
        int id = v.getId();
       
        //左上角
        if (id == R.id.base_left_button)
        {
            finish();
        }
        else
            //iv重新扫描
            if (id == R.id.iv_scan_result_mask)
            {
                // Opens the scanner again and closes this screen, so the current results are
                // dropped rather than merged with the next scan.
                launchCaptureActivity();
                finish();
            }
            else
                //tv重新扫描
                if (id == R.id.tv_scan_result_mask)
                {
                    launchCaptureActivity();
                    finish();
                }
                else if (id == R.id.ll_scan_result_add)
                {
                    // Nothing is added once the device manager already holds 256 or more devices.
                    if (LocalDeviceManager.getInstance().getDeviceCount() >= 256)
                    {
                        CustomToast.makeToast(this,
                            getResources()
                                .getString(R.string.kDeviceCountLimit)).show();
                        return;
                    }
                    
                    // With no scanned entries, Add does nothing.
                    if (results.size() > 0)
                    {
                        final ArrayList<LocalDevice> devices = new ArrayList<LocalDevice>();
                        
                        //LocalDeviceQRCode:未添加队列
                        for (LocalDeviceQRCodeInfo deviceQRCodeInfo : results)
                        {
                            if (deviceQRCodeInfo.getIsSelected())
                            {
                                // Only ticked entries are turned into devices, and each gets the
                                // scanned name.
                                LocalDevice device = new LocalDevice();
                                device.setName(deviceQRCodeInfo.getDeviceName());
                                
                                //扫描出来的设备挂出的连接方式是域名还是ip可以从RegType中得到
                                //IP
                                if (deviceQRCodeInfo.getRegType() == 0)
                                {
                                	// Register type 0 keeps the scanned address and port as a
                                	// plain IP or domain device.
                                	device.regMode = REG_MODE_TYPE_ENUM.IP_DOMAIN;
                                    device.setAddress(deviceQRCodeInfo.getAddress());
                                    device.port = deviceQRCodeInfo.getPort();
                                }
                                else if (deviceQRCodeInfo.getRegType() == 3)
                                {
                                	// Register type 3 is DDNS. Here the scanned address goes into
                                	// nickname, the port into mediaPort and the domain into
                                	// userName.
                                	device.regMode = REG_MODE_TYPE_ENUM.DDNS;
                                	device.nickname = deviceQRCodeInfo.getAddress();
                                	device.mediaPort = deviceQRCodeInfo.getPort();
                                	device.userName = deviceQRCodeInfo.getDomain();
                                }
                                else
                                {
                                    
                                    //域名
                                    device.regMode = REG_MODE_TYPE_ENUM.IPSERVER;
                                	// Every register type other than 0 and 3 becomes IPSERVER,
                                	// with the same field mapping as the DDNS case.
                                	device.nickname = deviceQRCodeInfo.getAddress();
                                	device.mediaPort = deviceQRCodeInfo.getPort();
                                	device.userName = deviceQRCodeInfo.getDomain();
                                }
                                
                                //用户名,密码
                                device.setModel(deviceQRCodeInfo.getUser());
                                // The scanned user value is stored through setModel and the
                                // password as the device token.
                                device.setDeviceToken(deviceQRCodeInfo.getPassword());
                                
                                //将待添加到列表设备放入数组
                                devices.add(device);
                            }
                        }
                        
                        // Entries exist but none is ticked, so the user is asked to pick one and
                        // no dialog is shown.
                        if (devices.size() == 0)
                        {
                            CustomToast.makeToast(
                                this,
                                getResources().getString(R.string.kSelectAtLeastOneDevice))
                                .show();
                            return;
                        }
                        
                        // The dialog cannot be cancelled, so it stays up until finishAdding
                        // dismisses it after the last save task or right away when nothing was
                        // added.
                        progressDialog = new LoadingDialog(this);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        
                        // Zero means every device was added. Any other value makes finishAdding
                        // add the partial-failure note to its toast.
                        int modifyResult = 0;
                        ArrayList<com.elvoro.iVMS.entity.LocalDevice> ret = LocalDeviceManager.getInstance()
                            .addDevices(devices);
                        // addDevices returns the devices it accepted. For example, 3 ticked and 2
                        // returned means one failed, so the last error code is kept.
                        if (devices.size() > ret.size())
                        {
                            //add fail for some device
                            modifyResult = AppErrorManager.getInstance().getLastError();
                        }
                        
                        // Set before any task is submitted, so no task can see an outdated count.
                        pendingCount = ret.size();
                  
                        // When nothing was added there are no tasks to wait for, so the screen
                        // finishes right away with the error code.
                        if (pendingCount <= 0)
                        {
                            finishAdding(modifyResult);
                        }
                        else
                        {
                            for (LocalDevice localDevice : ret)
                            {
                                // Every task carries the same result code, so whichever one
                                // finishes last reports it.
                                TaskSubmitManager.getInstance().submit(new SaveDeviceTask(localDevice, modifyResult));
                            }
                            
                        }
                        
                    }
                }
    }
    
    /**
     * 重新扫描
     */
    private void launchCaptureActivity()
    {
        // The extra tells the scanner that this scan is for device information.
        Intent intent = new Intent(this, QrCodeCaptureActivity.class);           
        intent.putExtra("scan_device_qrcode_type", "scan_device_info");
        this.startActivity(intent);
    }
    
    /**
     * 添加完了后 finish  跳到上一个界面
     */
    private void finishAdding(int modifyResult)
    {
        // Runs only on the UI thread: either straight from onClick or posted through handler by
        // the last save task. It relies on progressDialog having been shown first.
        progressDialog.dismiss();
        if (modifyResult == 0)
        {
   
            CustomToast
                .showToast(
                    this,
                    getResources().getString(R.string.kAddFinished),
                    Toast.LENGTH_LONG);
        }
        else
        {
           
            CustomToast.showToast(this,
                getResources().getString(R.string.kAddFinished) + " ("
                    + getResources().getString(R.string.kAddFailForSomeDevice) + ")",
                Toast.LENGTH_LONG);
        }
        
        finish();
    }
    
    /**
     * Background step for one added device. It logs the device out if it is online, then counts
     * itself off pendingCount, posts a channel-list refresh event and writes a log line.
     */
    public final class SaveDeviceTask implements Runnable
    {
        private LocalDevice device;
        int resultCode =0;

        public SaveDeviceTask(LocalDevice device, int resultCode)
        {
            this.device = device;
            this.resultCode = resultCode;
        }

        public final void run()
        {
	            // An online device is logged out before its count is taken off.
	            if (LocalDeviceBusinessImpl.getInstance().isDeviceOnline(device))
	            {
		            // Log the device out first if it is logged in.
		            LocalDeviceBusinessImpl.getInstance().logout(device);
	            }
	           

                // Every task locks the same interned string literal, so their checks and
                // decrements of pendingCount run one at a time.
                synchronized ("lock")
                {
    			// The last task does not decrement; it finishes the flow instead. For example,
    			// with 3 tasks the count goes 3 to 2, then 2 to 1, and the third task sees 1 and
    			// posts finishAdding.
    			if (pendingCount > 1)
    			{
    			    pendingCount--;
    			}
    			else
    			{

    			    // Posted to the UI thread because finishAdding dismisses a dialog, shows a
    			    // toast and finishes the activity.
    			    handler.post(new Runnable()
 	                    {
    			        public void run()
    			        {
                      finishAdding(resultCode);
 	                    }
    			    });
    			}
 	            }

            // 更新设备列表
            EventBus.getDefault().post(
                new RefreshChannelListViewEvent());
            
            // Logged by every task, including the last one, after its refresh event is posted.
            AndroidpnLog.logInfo("SaveDeviceTask", device.getName() + " "
                + "executed OK!");
        }
    }
    
}
