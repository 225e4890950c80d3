/*
 * Lets the user link a detector to a camera, or remove that link, on one screen driven by integer
 * states. onCreate reads the detector and any already-bound cameras from the intent. It then shows
 * the bound camera, or starts LoadCameraListTask to fetch the cameras that can be linked.
 * updateViewState draws each state and turns a loaded list into the one-camera, several-cameras or
 * failure layout, chosen from the list size. Picking a camera in showConnectCameraList animates it
 * into the selected slot. onClick then runs BindCameraTask, or retries the search, or finishes,
 * according to the current state. The fields deviceInfo, deviceModel, selectedCameraItem and
 * connectCameraList are shared by all of these, and each step reads and rewrites them.
 */
package com.hikvision.hikconnect.devicemgt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DetectorType;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.device.PeripheralInfo;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.req.BaseDevInfo;
import com.videogo.restful.bean.req.DetectorBindDevice;
import com.videogo.restful.bean.resp.BindCameraItem;
import com.videogo.restful.bean.resp.ConnectCameraItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.deviceconnect.DetectorBindDeviceReq;
import com.videogo.restful.model.deviceconnect.DetectorBindDeviceResp;
import com.videogo.restful.model.deviceconnect.GetConnectCameraListReq;
import com.videogo.restful.model.deviceconnect.GetConnectCameraResp;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.RestApiManager;
import unnamed.DeviceManager2;
import unnamed.LoadingDialog;

/**
 * The state field decides what a press on the operate button does, so change it only through
 * updateViewState, which keeps the views and the button's meaning in step.
 */
public class DetectorBindCameraActivity extends RootActivity implements OnClickListener {
	
	/**
	 * Loading the camera bound to the detector
	 */
	private static final int STATE_LOAD_BINDED_DEVICE = 7;
	
	/**
	 * Searching the cameras that can be linked to the detector
	 */
    private static final int STATE_LOAD_CONNECT_CAMERA_LIST= 0;
    
    /**
     * Search failed or found no camera
     */
    private static final int STATE_LOAD_CONNECT_CAMERA_FAIL= 6;
    
    /**
     * Camera list loaded, picks the next state from its size
     */
    private static final int STATE_ONLY_ONE_CAMERA= 1;
    
    /**
     * Binding finished
     */
    private static final int STATE_NO_CONNECT_CAMERA= 5;
    
    /**
     * Several cameras to choose from
     */
    private static final int STATE_CONNECT_CAMERA_LIST_LOADED= 3;
    
    /**
     * The bound camera has been deleted
     */
    private static final int STATE_CONNECT_CAMERA_DELETED= 8;
    
    /**
     * The detector is bound to a camera
     */
    private static final int STATE_BINDED= 4;
    
    /**
     * Only one camera, ready to be bound
     */
    private static final int STATE_ONLY_ONE_CAMERA_BINDABLE= 2;
    
    private ImageView probeImage;
    private ImageView linkImage;
    private ImageView deviceBgImage;
    private ImageView deviceImage;
    private ImageView notOnlineBgImage;
    private TextView probeNameText;
    private TextView deviceNameText;
    private TextView infoText;
    private LinearLayout devicesLayout;
    /**
     * Its label, visibility and enabled flag are set per state in updateViewState; onClick decides
     * what a press means from state, not from the label.
     */
    private Button operateButton;
    
    /**
     * Cameras already bound to the detector
     */
    private ArrayList<BindCameraItem> bindCameraList= null;
    
    /**
     * Cameras that can be linked to the detector
     */
    private List<ConnectCameraItem> connectCameraList= null;
    
    /**
     * Selected or bound camera
     */
    private DeviceInfoEx deviceInfo= null;
    
    /**
     * Model of the selected or bound camera
     */
    private DeviceModel deviceModel= null;
    
    /**
     * Selected camera item
     */
    private ConnectCameraItem selectedCameraItem= null;
    
    /**
     * Slot showing the selected camera
     */
    private View selectedDeviceLayout;
    
    /**
     * Animated view of the selected camera
     */
    private View selectedDeviceAnimView;
    
    /**
     * Image of the selected camera animation
     */
    private ImageView selectedDeviceImage;
    
    /**
     * Name of the selected camera animation
     */
    private TextView deviceNameAnimText;
    
    /**
     * Animated view of the deselected camera
     */
    private View unSelectedDeviceAnimView;
    
    /**
     * Image of the deselected camera animation
     */
    private ImageView unSelectedDeviceImage;
    
    /**
     * Name of the deselected camera animation
     */
    private TextView unSelectedNameAnimText;
    
    /**
     * Current page state
     */
    private int state= 0;
    
    /**
     * Detector info
     */
    private PeripheralInfo peripheralInfo;
    
    /**
     * Detector type
     */
    private DetectorType detectorType;
    
    /**
     * Requires the com.videogo.EXTRA_DETECTOR_INFO extra, because the detector type lookup and
     * both tasks dereference peripheralInfo. The bindCameraList extra may be absent. Portrait
     * orientation is requested before super.onCreate, so the page is built in portrait.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detector_bind_camera_page);
        
        this.probeImage= (ImageView)findViewById(R.id.imgProbeDevice);
        this.linkImage= (ImageView)findViewById(R.id.imgLink);
        this.deviceBgImage= (ImageView)findViewById(R.id.imgDeviceBg);
        this.deviceImage= (ImageView)findViewById(R.id.imgDevice);
        this.notOnlineBgImage= (ImageView)findViewById(R.id.imgNotOnlineBg);
        
        this.probeNameText= (TextView)findViewById(R.id.tvProbeName);
        this.deviceNameText= (TextView)findViewById(R.id.tvDeviceName);
        this.infoText= (TextView)findViewById(R.id.tvInfo);
        
        this.devicesLayout= (LinearLayout)findViewById(R.id.llyDevices);
        this.operateButton= (Button)findViewById(R.id.btnOperate);
        
        this.selectedDeviceLayout= findViewById(R.id.selectedDeviceLly);
        this.selectedDeviceAnimView= findViewById(R.id.selectedDeviceAnim);
        this.selectedDeviceImage= (ImageView)findViewById(R.id.imgSelectedDevice);
        this.deviceNameAnimText= (TextView)findViewById(R.id.tvDeviceNameAnim);
        this.unSelectedDeviceAnimView= findViewById(R.id.unSelectedDeviceAnim);
        this.unSelectedDeviceImage= (ImageView)findViewById(R.id.imgUnSelectedDevice);
        this.unSelectedNameAnimText= (TextView)findViewById(R.id.tvUnSelectedNameAnim);
        
        TitleBar titleBar= (TitleBar)findViewById(com.elvoro.Laview.R.id.title_bar);
        titleBar.setTitle(R.string.connect_bind_camera);
        titleBar.addBackButton(new OnClickListener() {
            public final void onClick(View v) {
            	DetectorBindCameraActivity.this.onBackPressed();
            }
        });
        
        Intent intent = getIntent();
        this.peripheralInfo= intent.getParcelableExtra("com.videogo.EXTRA_DETECTOR_INFO");
        this.bindCameraList= intent.getParcelableArrayListExtra("bindCameraList");
        
        // Only the first bound camera is looked up by serial in the local device list. A null
        // result means the camera is bound on record but unknown locally, which leads to the
        // deleted state below.
        if(this.bindCameraList != null && this.bindCameraList.size() > 0) {
        	this.deviceInfo= DeviceManager2.getInstance().getDeviceBySerial(this.bindCameraList.get(0).getDevSubSerial());
        	if(this.deviceInfo != null) {
        		this.deviceModel= this.deviceInfo.getDeviceModel();
        	}
        }
        
    	// The label is the first character of the type string plus the rest parsed as an integer,
    	// which drops leading zeros. For example, type "A01" with serial "123" shows as "A1(123)".
    	// A non-numeric tail makes Integer.valueOf throw.
    	this.detectorType= DetectorType.getDetectorType(peripheralInfo.type);
    	String no= detectorType.getType().substring(0, 1) 
    		+ Integer.valueOf(detectorType.getType().substring(1)) 
    		+ "(" + peripheralInfo.serial +")";
    	this.probeNameText.setText(no);
    	this.probeImage.setImageResource(detectorType.getDrawableResId());
    	
    	// Show the bound camera, the deleted placeholder, or search for cameras
    	if(deviceInfo != null) {
    		// updateViewState returns early for this state if deviceModel is null, so the first
    		// layout would stay as inflated.
    		updateViewState(STATE_BINDED, 0);
    	} else if(bindCameraList != null && bindCameraList.size() > 0) {
    		// Bound camera is no longer in the device list
    		updateViewState(STATE_CONNECT_CAMERA_DELETED, 0);
    	} else {
    		// No bound camera: the task's onPreExecute switches to the searching state before the
    		// request runs.
    		new LoadCameraListTask().execute(new Void[0]);
    	}
    }

    /**
     * Updates the page for the given state.
     * 
     * @param state
     * @param errorCode error of the camera search, 0 if none
     */
    private void updateViewState(int state, int errorCode) {
    	// The field is set before any early return below, so onClick acts on this state even when
    	// a case draws nothing.
    	this.state= state;
    	
    	switch (this.state) {
    	
    	// Loading
    	case STATE_LOAD_CONNECT_CAMERA_LIST:
    	// Both loading states share this layout, and only the info text differs. The background is
    	// replaced with probe_load and cast to AnimationDrawable to start it, so that resource
    	// must be an animation list or the cast fails.
    	case STATE_LOAD_BINDED_DEVICE:
    		this.operateButton.setVisibility(View.GONE);
    		
    		this.infoText.setText(this.state == STATE_LOAD_CONNECT_CAMERA_LIST ? R.string.searching_connect_camera : R.string.loading_binded_device);
    		this.infoText.setVisibility(View.VISIBLE);
    		
    		this.deviceBgImage.setVisibility(View.VISIBLE);
    		this.deviceBgImage.setBackgroundResource(R.drawable.probe_load);
    		((AnimationDrawable)this.deviceBgImage.getBackground()).start();
    		this.deviceImage.setImageBitmap(null);
    		this.deviceNameText.setVisibility(View.GONE);
			break;
			
    	// Camera list loaded
    	case STATE_ONLY_ONE_CAMERA:
    		// Transient state: after clearing the loading look, it re-enters updateViewState with
    		// a state chosen from the list size, so this.state ends as that state and never stays
    		// STATE_ONLY_ONE_CAMERA. One camera gives the bindable state, three give the list
    		// state, and null or zero give the failure state with no error code.
    		this.infoText.setVisibility(View.GONE);
    		this.deviceBgImage.setBackgroundResource(R.drawable.probe_load);
			((AnimationDrawable)this.deviceBgImage.getBackground()).stop();
			this.deviceBgImage.setBackgroundResource(R.drawable.link_account_bg);
			this.deviceBgImage.postInvalidate();

			if(connectCameraList != null && connectCameraList.size() == 1) {
				// The only camera is preselected so onClick can bind it directly. If it is missing
				// locally, deviceInfo becomes null and the bindable case draws nothing.
				selectedCameraItem= connectCameraList.get(0);
				deviceInfo= DeviceManager2.getInstance().getDeviceBySerial(selectedCameraItem.getDeviceSubSerial());
	    		if(deviceInfo != null) {
	    			deviceModel= deviceInfo.getDeviceModel();
	    		}
				updateViewState(STATE_ONLY_ONE_CAMERA_BINDABLE, 0);
			} else if(connectCameraList != null && connectCameraList.size() > 1) {
				updateViewState(STATE_CONNECT_CAMERA_LIST_LOADED, 0);
			} else {
				updateViewState(STATE_LOAD_CONNECT_CAMERA_FAIL, 0);
			}
			break;
		
    	// One camera shown in the selected slot
		case STATE_ONLY_ONE_CAMERA_BINDABLE:
		case STATE_BINDED:
		case STATE_NO_CONNECT_CAMERA:
			// Needs both the camera and its model. With either one null, the state is kept but the
			// views are left as they were.
			if(this.deviceInfo == null ||  this.deviceModel == null) {
				return;
			}
			this.deviceImage.setImageResource(this.deviceModel.getDrawable1ResId());
			this.notOnlineBgImage.setVisibility(this.deviceInfo.isOnline() ? View.GONE : View.VISIBLE);
			this.deviceNameText.setText(this.deviceInfo.getName());
			this.deviceNameText.setVisibility(View.VISIBLE);
			this.linkImage.setImageResource(this.state == STATE_ONLY_ONE_CAMERA_BINDABLE ? R.drawable.link_account : R.drawable.link);
			this.infoText.setVisibility(View.GONE);
			
			switch(this.state) {
			case STATE_BINDED:
			    this.infoText.setVisibility(View.VISIBLE);
				this.infoText.setText(R.string.probe_connected_already);
				this.operateButton.setText(R.string.unbind);
				break;
			case STATE_NO_CONNECT_CAMERA:
				this.infoText.setVisibility(View.VISIBLE);
				this.infoText.setText(R.string.probe_connected_already);
				this.operateButton.setText(R.string.complete_txt);
				break;
			case STATE_ONLY_ONE_CAMERA_BINDABLE:
				this.operateButton.setText(R.string.add_device_linktext1);
				break;
			}
			this.operateButton.setVisibility(View.VISIBLE);
			// Unbinding is allowed for an offline camera, but the bind and finish presses need the
			// shown camera online.
			if(this.state == STATE_BINDED) {
				this.operateButton.setEnabled(true);
			} else {
				this.operateButton.setEnabled(this.deviceInfo.isOnline());
			}
			
			this.devicesLayout.setVisibility(View.GONE);
			break;
		
		// Several cameras to choose from
		case STATE_CONNECT_CAMERA_LIST_LOADED:
			
			// Nothing is selected yet, so the slot shows a placeholder and the button stays
			// disabled. A selection animation enables it when it ends, after setting the
			// deviceInfo whose serial onClick sends.
			this.infoText.setText(R.string.connect_camera);
			this.infoText.setVisibility(View.VISIBLE);
			this.deviceImage.setImageResource(R.drawable.no_a1);
			this.deviceBgImage.setVisibility(View.INVISIBLE);
			this.deviceNameText.setVisibility(View.GONE);
			this.linkImage.setImageResource(R.drawable.link_account);
			
			this.operateButton.setText(R.string.add_device_linktext1);
			this.operateButton.setVisibility(View.VISIBLE);
			this.operateButton.setEnabled(false);
			
			showConnectCameraList();
			this.devicesLayout.setVisibility(View.VISIBLE);
			break;
		    
		// Search failed or found nothing
		case STATE_LOAD_CONNECT_CAMERA_FAIL:
			// Error code 0 means the search worked but found nothing: the text says so and the
			// refresh button is hidden. Any other code shows the retry text and a visible refresh
			// button, which onClick maps to a new search.
			if(errorCode != LoadCameraListTask.NO_ERROR) {
				this.infoText.setText(R.string.search_connect_camera_fail_retry);
			} else {
				this.infoText.setText(R.string.no_connect_camera);
			}
		    this.deviceBgImage.setBackgroundResource(R.drawable.probe_load);
			((AnimationDrawable)this.deviceBgImage.getBackground()).stop();
			this.deviceBgImage.setBackgroundResource(R.drawable.link_account_bg);
			this.deviceBgImage.postInvalidate();
			this.deviceBgImage.setVisibility(View.INVISIBLE);
			this.deviceImage.setImageResource(R.drawable.no_a1);
			this.operateButton.setText(R.string.refresh);
			this.operateButton.setVisibility(errorCode == LoadCameraListTask.NO_ERROR ? View.GONE : View.VISIBLE);
			break;
			
		// Bound camera was deleted
		case STATE_CONNECT_CAMERA_DELETED:
			// A camera is bound on record but absent locally: the slot shows a default picture and
			// the deleted label. Unbind is always enabled, so the link can still be removed.
			this.deviceImage.setImageResource(R.drawable.results_pic_default);
			this.notOnlineBgImage.setVisibility(View.GONE);
			this.deviceNameText.setText(R.string.camera_has_been_deleted);
			this.deviceNameText.setVisibility(View.VISIBLE);
			this.linkImage.setImageResource(R.drawable.link);
			this.operateButton.setText(R.string.unbind);
			this.operateButton.setVisibility(View.VISIBLE);
			this.operateButton.setEnabled(true);
			this.infoText.setVisibility(View.GONE);
			this.devicesLayout.setVisibility(View.GONE);
			break;
		}
    }
    
    /**
     * Lists the cameras that can be linked; tapping an online one moves it into the selected slot with an animation.
     */
    @SuppressLint("NewApi")
	private void showConnectCameraList() {
    	if(this.connectCameraList == null || this.connectCameraList.size() == 0) {
    		return;
    	}
    	// The row is rebuilt from scratch on every call. It is called again after each selection
    	// animation, so item tags match the reordered list.
    	this.devicesLayout.removeAllViews();
    	for(int i= 0;i< this.connectCameraList.size();i++) {
    		// Cameras missing from the local device list get no view, but the loop index is still
    		// used as the tag, so a tag always indexes connectCameraList directly.
    		final DeviceInfoEx deviceInfo2= DeviceManager2.getInstance().getDeviceBySerial(this.connectCameraList.get(i).getDeviceSubSerial());
    		if(deviceInfo2 != null) {
    			final DeviceModel deviceModel2= deviceInfo2.getDeviceModel();
    			View itemView= LayoutInflater.from(this).inflate(R.layout.connect_camera_item, null);
        		itemView.setTag(i);
        		this.devicesLayout.addView(itemView);
        		// A 5 dp wide, 1 px spacer follows every item except the one at the last list
        		// index.
        		if(i < this.connectCameraList.size() - 1) {
        			View divider= new View(this);
            	    divider.setLayoutParams(new LayoutParams(Utils.dp2px(this, 5), 1));
            	    this.devicesLayout.addView(divider);
        		}
        		
        		ImageView imgDev= (ImageView)itemView.findViewById(R.id.imgDevice);
        		imgDev.setImageResource(deviceModel2.getDrawable1ResId());
        		
        		TextView tvDevName= (TextView)itemView.findViewById(R.id.tvDeviceName);
        		tvDevName.setText(deviceInfo2.getName());
        		
        		// Offline cameras show the not-online overlay and get no click listener, so only
        		// online cameras can be picked.
        		if(deviceInfo2.isOnline()) {
        			itemView.findViewById(R.id.imgNotOnlineBg).setVisibility(View.GONE);
        		} else {
        			itemView.findViewById(R.id.imgNotOnlineBg).setVisibility(View.VISIBLE);
        		}
        		
        		if(deviceInfo2.isOnline()) {
        			itemView.setOnClickListener(new OnClickListener() {
    					public void onClick(final View clickView) {
    					    // The tag is read at click time. The device is looked up again, and if
    					    // it has left the local list the click is ignored before anything
    					    // changes.
    					    int tag= (Integer)clickView.getTag();
    						final ConnectCameraItem selectedItem= connectCameraList.get(tag);
    						
		    	    		final DeviceInfoEx selectedDeviceInfo= DeviceManager2.getInstance().getDeviceBySerial(selectedItem.getDeviceSubSerial());
		    	    		if(selectedDeviceInfo == null) {
		    	    			return;
		    	    		}
		    	    		final DeviceModel selectedDeviceModel= selectedDeviceInfo.getDeviceModel();
		    	    		
    						// Removing by index takes the picked camera out of the list; the
    						// previous pick, if any, fills its slot below.
    						connectCameraList.remove(tag);
    						
    						linkImage.setImageResource(R.drawable.link_account);
    						
    						if(selectedCameraItem != null) {
    							// Swap the previously selected camera back into the list
    							connectCameraList.add(tag, selectedCameraItem);
    							// selectedDeviceImage and its name are filled from deviceInfo and
    							// deviceModel before they are reassigned, so they show the old
    							// camera. unSelectedDeviceImage is filled afterwards, so it shows
    							// the newly picked one.
    							selectedCameraItem= selectedItem;
    							selectedDeviceImage.setImageResource(deviceModel.getDrawable1ResId());
    							deviceNameAnimText.setText(deviceInfo.getName());
    							deviceInfo= selectedDeviceInfo;
    							deviceModel= selectedDeviceModel;
    							
    							// Both positions are window coordinates minus the status bar
    							// height, taken as the top of the visible display frame. For
    							// example, a slot at window (40, 300) with a 60 px status bar
    							// gives (40, 240).
    							Rect frame = new Rect();
    						    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
    						    int statusBarHeight = frame.top;  
    						    int[] location = new int[2];  
    						    
    						    selectedDeviceLayout.getLocationInWindow(location);
    						    
    						    int x= location[0];
    						    int y= location[1] - statusBarHeight;
    						    
    						    clickView.getLocationInWindow(location); 
    						    int x2= (int)location[0];  
    						    int y2= (int)location[1] - statusBarHeight;
    						    
    						    selectedDeviceAnimView.setVisibility(View.VISIBLE);
    						    unSelectedDeviceImage.setImageResource(deviceModel.getDrawable1ResId());
    						    unSelectedNameAnimText.setText(deviceInfo.getName());
    						    unSelectedDeviceAnimView.setVisibility(View.VISIBLE);
    						    clickView.setVisibility(View.INVISIBLE);
    						    
    						    // The view holding the old camera moves from the slot toward the
    						    // clicked item, while ta2 moves the new camera the opposite way.
    						    // Both last 500 ms, so they cross and finish together.
    						    TranslateAnimation ta= new TranslateAnimation(x, x2, y, y2);
    			            	ta.setAnimationListener(new AnimationListener() {
    								public void onAnimationStart(Animation animation) {
    									// The button stays disabled while the cameras are in
    									// motion, so a press cannot bind halfway through a swap.
    									operateButton.setEnabled(false);
    									selectedDeviceLayout.setVisibility(View.INVISIBLE);
    								}
    								public void onAnimationRepeat(Animation animation) {
    								}
    								public void onAnimationEnd(Animation animation) {
    									// When the activity is finishing, the end handler leaves
    									// the views alone.
    									if(isFinishing()) {
    										return;
    									}
    									operateButton.setEnabled(true);
    									// Redraws the slot from the now-current deviceInfo and
    									// deviceModel, then rebuilds the list, so the clicked
    									// item, hidden during the move, comes back showing the
    									// swapped-out camera.
    									deviceImage.setImageResource(deviceModel.getDrawable1ResId());
    									deviceBgImage.setVisibility(View.VISIBLE);
    									deviceNameText.setText(deviceInfo.getName());
    									deviceNameText.setVisibility(View.VISIBLE);
    									selectedDeviceLayout.setVisibility(View.VISIBLE);
    									selectedDeviceAnimView.setVisibility(View.GONE);
    									unSelectedDeviceAnimView.setVisibility(View.GONE);
    									showConnectCameraList();
    								}
    			            	});
    			            	ta.setDuration(500);
    			            	selectedDeviceAnimView.startAnimation(ta);
    			            	
    			            	TranslateAnimation ta2= new TranslateAnimation(x2, x, y2, y);
    			            	ta2.setDuration(500);
    			            	unSelectedDeviceAnimView.startAnimation(ta2);
    							
    						} else {
    							// First pick: the item stays removed, so the list shrinks by one,
    							// and a single animation carries the camera from the clicked item
    							// to the slot.
    							selectedCameraItem= selectedItem;
    							deviceInfo= selectedDeviceInfo;
    							deviceModel= selectedDeviceModel;
        						selectedDeviceImage.setImageResource(selectedDeviceModel.getDrawable1ResId());
    	    					deviceNameAnimText.setText(deviceInfo.getName());
    	    					
    	    					Rect frame = new Rect();
    						    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
    						    int statusBarHeight = frame.top;  
    						    int[] location = new int[2];  
    						    
    						    selectedDeviceLayout.getLocationInWindow(location);
    						    
    						    int x= location[0];
    						    int y= location[1] - statusBarHeight;
    						    
    						    clickView.getLocationInWindow(location); 
    						    int x2= (int)location[0];  
    						    int y2= (int)location[1] - statusBarHeight;
    						    
    						    selectedDeviceAnimView.setVisibility(View.VISIBLE);
    						    clickView.setVisibility(View.INVISIBLE);
    						    
    						    // Runs from the clicked position to the slot, the reverse
    						    // direction of the first animation in the swap branch.
    						    TranslateAnimation ta= new TranslateAnimation(x2, x, y2, y);
    			            	ta.setAnimationListener(new AnimationListener() {
    								public void onAnimationStart(Animation animation) {
    									operateButton.setEnabled(false);
    								}
    								public void onAnimationRepeat(Animation animation) {
    								}
    								public void onAnimationEnd(Animation animation) {
    									if(isFinishing()) {
    										return;
    									}
    									operateButton.setEnabled(true);
    									deviceImage.setImageResource(deviceModel.getDrawable1ResId());
    									deviceBgImage.setVisibility(View.VISIBLE);
    									deviceNameText.setText(deviceInfo.getName());
    									deviceNameText.setVisibility(View.VISIBLE);
    									selectedDeviceLayout.setVisibility(View.VISIBLE);
    									selectedDeviceAnimView.setVisibility(View.GONE);
    									showConnectCameraList();
    								}
    			            	});
    			            	ta.setDuration(500);
    			            	selectedDeviceAnimView.startAnimation(ta);
    							
    						}
    					}
    			    });
        		}
    		}
    	}
    }
    
    /**
     * Reacts only to the view with id btnOperate. The loading states and the transient list state
     * have no case, so a press then does nothing.
     */
    public void onClick(View v) {
        if(v.getId() == R.id.btnOperate) {
            switch(this.state) {
            // Bind
            case STATE_ONLY_ONE_CAMERA_BINDABLE:
            case STATE_CONNECT_CAMERA_LIST_LOADED:
            	// Sends the serial of the shown camera. In the list state the button is enabled
            	// only after a pick has set deviceInfo.
            	new BindCameraTask(BindCameraTask.BIND).execute(new String[]{this.deviceInfo.getDeviceSerial()});
                break;
                
            // Unbind after confirmation
            case STATE_CONNECT_CAMERA_DELETED:
            case STATE_BINDED:
            	// Unbinding asks for confirmation first; the negative button only closes the
            	// dialog.
            	new AlertDialog.Builder(this)
            		.setMessage(R.string.unbind_ask)
            		.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
            			public void onClick(DialogInterface dialog, int which) {
            				// The shown camera is unbound. Without one, the first bound camera from
            				// the intent is used, and with no bound list confirming does nothing.
            				if(deviceInfo != null) {
            					new BindCameraTask(2).execute(new String[]{deviceInfo.getDeviceSerial()});
            				} else if(bindCameraList != null && bindCameraList.size() > 0) {
            					// The first bound camera from the intent is targeted even when its
            					// device has been deleted locally. The literal 2 is the non-BIND
            					// operation passed to the server.
            					new BindCameraTask(2).execute(new String[]{bindCameraList.get(0).getDevSubSerial()});
            				}
            			}
            		})
            		.setNegativeButton(R.string.cancel, null)
            		.show();
                break;
                
            // Done
            case STATE_NO_CONNECT_CAMERA:
            	// Binding is complete and nothing is left to link, so the press closes the page.
            	this.finish();
            	break;
            	
            // Search again
            case STATE_LOAD_CONNECT_CAMERA_FAIL:
            	// Starts a new search; its onPreExecute puts the page back into the searching
            	// state.
            	new LoadCameraListTask().execute(new Void[0]);
            	break;
            }
        }
    }

    /**
     * Loads the cameras that can be linked to the detector
     */
    final class LoadCameraListTask extends HikAsyncTask<Void, Void, List<ConnectCameraItem>> {
    	/**
    	 * Also the value errorCode keeps when the request succeeds or fails with the ignored code
    	 * 99998.
    	 */
    	public static final int NO_ERROR= 0;
    	
    	private int errorCode= 0;
    	
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The page shows the searching animation before the background request starts.
            updateViewState(STATE_LOAD_CONNECT_CAMERA_LIST, 0);
        }
        
        @Override
        public List<ConnectCameraItem> doInBackground(Void... params) {
            return requestCameraList();
        }
        
        @Override
        public void onPostExecute(List<ConnectCameraItem> cameraList) {
            // A non-empty result replaces connectCameraList and goes through the transient list
            // state. A null or empty result goes to the failure state with this task's code, and
            // connectCameraList keeps its old value.
            super.onPostExecute(cameraList);
            if(cameraList != null && cameraList.size() > 0) {
            	connectCameraList= cameraList;
            	updateViewState(STATE_ONLY_ONE_CAMERA, 0);
            } else {
            	updateViewState(STATE_LOAD_CONNECT_CAMERA_FAIL, errorCode);
            }
            // The page is redrawn before the error is handled, so it shows the failure even when
            // the error opens another screen. The no-network code 99991 has no case of its own and
            // ends in the toast with the count.
            if (this.errorCode != NO_ERROR) {
                switch (this.errorCode) {
                case 99997:
                    ActivityUtils.navigateToLoginIfSessionInvalid(DetectorBindCameraActivity.this);
                    break;
                case 106002:
                    ActivityUtils.startHardwareSignatureVerify((Context) DetectorBindCameraActivity.this);
                    break;
                default:
                	DetectorBindCameraActivity.this.showToastWithCount(R.string.search_connect_camera_fail, this.errorCode);
                    break;
                }
            } 
        }
        
        /**
         * Requests the camera list; error 99998 is ignored.
         * @return
         */
        private List<ConnectCameraItem> requestCameraList() {
            // With no network, 99991 is set and no request is made, so onPostExecute shows the
            // retry layout.
            if (!ConnectionDetector.isNetworkAvailable(DetectorBindCameraActivity.this)) {
                // No network
                this.errorCode = 99991;
                return null;
            }
            List<ConnectCameraItem> checkCodeInfo= null;
            try {
            	RestApiManager cloudManager= RestApiManager.getInstance();
            	String deviceSerial= peripheralInfo.deviceSerial;
            	BaseDevInfo devInfo= new BaseDevInfo();
            	devInfo.setDeviceSerial(deviceSerial);
    			// Posts the detector's device serial to the camera list endpoint and casts the
    			// parsed response to the camera list.
    			checkCodeInfo= (List<ConnectCameraItem>) cloudManager.client.postForm(new GetConnectCameraListReq().buidParams(devInfo),
    					"/api/deviceConnect/ipcList", new GetConnectCameraResp());
    		} catch(VideoGoNetSDKException e) {
    			// 99998 is swallowed: errorCode stays 0 and checkCodeInfo stays null, so
    			// onPostExecute shows the found-nothing text with refresh hidden.
    			if(e.getErrorCode() != 99998) {
    				this.errorCode= e.getErrorCode();
    				return null;
    			}
    		}
            return checkCodeInfo;
        }

    }
    
    /**
     * Binds or unbinds one camera. operationType BIND (1) binds, and any other value, 2 at the
     * call sites, unbinds. Each press creates a new task, so errorCode starts at 0.
     */
    final class BindCameraTask extends HikAsyncTask<String, Void, Void> {
    	
    	/**
    	 * Operation type, bind or unbind
    	 */
    	private int operationType= 1;
    	
    	public static final int BIND= 1;
    	
    	/**
    	 * 0 on success, otherwise the error code of the request
    	 */
    	private int errorCode= 0;
        private LoadingDialog loadingDialog;
        
        public BindCameraTask(int operationType) {
        	this.operationType= operationType;
        }
        
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user waits for onPostExecute, which dismisses
            // it on every outcome.
            this.loadingDialog = new LoadingDialog(DetectorBindCameraActivity.this);
            this.loadingDialog.setCancelable(false);
            if(this.operationType == BIND) {
            	this.loadingDialog.setLoadingText(DetectorBindCameraActivity.this.getString(R.string.binding_camera));
            } else {
            	this.loadingDialog.setLoadingText(DetectorBindCameraActivity.this.getString(R.string.unbinding_camera));
            }
            this.loadingDialog.show();
        }
        
        @Override
        public Void doInBackground(final String... params) {
            return requestBindOrUnbind(params);
        }
        
        @Override
        public void onPostExecute(final Void result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            if (this.errorCode == 0) {
                if(this.operationType == BIND) {
                	
                	// Bound, update the page
                	DetectorBindCameraActivity.this.showToastResource(R.string.bind_camera_success);
                	// The bound camera leaves the linkable list. The bound state with its unbind
                	// button is shown only if bindCameraList came with the intent and more than
                	// one linkable camera is left; otherwise the finished state is shown. For
                	// example, with 3 linkable, binding leaves 2, giving STATE_BINDED; with 2
                	// linkable, binding leaves 1, giving STATE_NO_CONNECT_CAMERA.
                	if(DetectorBindCameraActivity.this.connectCameraList != null && DetectorBindCameraActivity.this.connectCameraList.size() > 0) {
                		connectCameraList.remove(selectedCameraItem);
                	}
                	if(DetectorBindCameraActivity.this.bindCameraList != null 
            				&& DetectorBindCameraActivity.this.connectCameraList != null
            				&& DetectorBindCameraActivity.this.connectCameraList.size() > 1) {
            			DetectorBindCameraActivity.this.updateViewState(STATE_BINDED, 0);
            		} else {
            			DetectorBindCameraActivity.this.updateViewState(STATE_NO_CONNECT_CAMERA, 0);
            		}
                } else {
                	
                	// Unbound, update the page
                	DetectorBindCameraActivity.this.showToastResource(R.string.unbind_camera_success);
                	// With deviceInfo and deviceModel cleared, the single-camera cases of
                	// updateViewState draw nothing until a camera is set again.
                	DetectorBindCameraActivity.this.deviceInfo= null;
            		DetectorBindCameraActivity.this.deviceModel= null;
                	// The page opened with a binding and never searched, so a fresh search is
                	// started.
                	if(connectCameraList == null) {
                		new LoadCameraListTask().execute(new Void[0]);
                	} else {
                		// The last selected camera goes back to the front of the list. For
                		// example, after binding from 3 and unbinding, the list holds 3 again and
                		// shows the list state; a list of 1 reselects its only camera at once.
                		connectCameraList.add(0, selectedCameraItem);
            			selectedCameraItem= null;
            			
            			// A single camera is selected right away, otherwise the list is shown
                		if(connectCameraList.size() == 1) {
                			selectedCameraItem= connectCameraList.get(0);
                    		deviceInfo= DeviceManager2.getInstance().getDeviceBySerial(selectedCameraItem.getDeviceSubSerial());
                    		if(deviceInfo != null) {
                    			deviceModel= deviceInfo.getDeviceModel();
                    		}
                			DetectorBindCameraActivity.this.updateViewState(STATE_ONLY_ONE_CAMERA_BINDABLE, 0);
                		} else {
                			DetectorBindCameraActivity.this.updateViewState(STATE_CONNECT_CAMERA_LIST_LOADED, 0);
                		}
                	}
                }
            } else {
            	// default sits before case 99995, but Java still matches 99995 to its own label
            	// whatever the order, so default takes only codes with no case.
            	switch(this.errorCode) {
            	case 99997:
                    ActivityUtils.navigateToLoginIfSessionInvalid(DetectorBindCameraActivity.this);
                    break;
                case 106002:
                    ActivityUtils.startHardwareSignatureVerify((Context) DetectorBindCameraActivity.this);
                    break;
                default:
                	if(this.operationType == BIND) {
                	    DetectorBindCameraActivity.this.showToastWithCount(R.string.bind_camera_fail, this.errorCode);
                	} else {
                	    DetectorBindCameraActivity.this.showToastWithCount(R.string.unbind_camera_fail, this.errorCode);
                	}
                    break;
            	case 99995:
        			if(this.operationType == BIND) {
        				DetectorBindCameraActivity.this.showToastResource(R.string.bind_camera_server_fail);
        			} else {
        				DetectorBindCameraActivity.this.showToastResource(R.string.unbind_camera_server_fail);
        			}
        			break;
                }
            } 
        }
        
        /**
         * Sends the bind or unbind request; error 99998 is ignored.
         * 
         * @param params camera serial
         * @return
         */
        private Void requestBindOrUnbind(final String... params) {
            // With no network, 99991 is set and nothing is sent, so onPostExecute shows the bind
            // or unbind failure toast with that code.
            if (!ConnectionDetector.isNetworkAvailable(DetectorBindCameraActivity.this)) {
                // No network
                this.errorCode = 99991;
                return null;
            }
            DetectorBindDevice bindDevice= new DetectorBindDevice();
            // The request pairs the detector's device serial and peripheral serial with the camera
            // serial from params[0], and sends operationType unchanged as the operation.
            bindDevice.setDeviceSerial(DetectorBindCameraActivity.this.peripheralInfo.deviceSerial);
            bindDevice.setPeripheralSerial(DetectorBindCameraActivity.this.peripheralInfo.serial);
            bindDevice.setIpcSerial(params[0]);
            bindDevice.setOperation(operationType);
            try {
           		// The response object is not read; success means only that no exception was
           		// thrown.
           		RestApiManager.getInstance().client.postForm(new DetectorBindDeviceReq().buidParams(bindDevice),
           				"/api/deviceConnect/ipcBind", new DetectorBindDeviceResp());
            } catch (VideoGoNetSDKException e) {
            	// 99998 counts as success: errorCode stays 0, so onPostExecute updates the page as
            	// if the request went through.
            	if(e.getErrorCode() != 99998) {
    				this.errorCode= e.getErrorCode();
    			}
            }
            return null;
        }
    }
}
