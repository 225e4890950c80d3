/*
 * Shows and edits a device's list of timed arming plans and its plan on/off switch. onCreate looks
 * up the device by the serial passed in the intent and shares the device's own plan list with the
 * list adapter. It then pulls once to load plans from the server with PlanLoadTask. Adding or
 * editing a plan opens DeviceSafeModePlanSetActivity, and the result is merged back in
 * onActivityResult. Deleting goes through a context menu and a SaveOrDeleteTask. The switch button
 * runs SafeModeSwitchTask. After each change the shared list is re-sorted by time, so list
 * positions and adapter positions stay in step.
 */
package com.hikvision.hikconnect.devicemgt.safemode;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshHeader;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceSafeModePlan;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import unnamed.DeviceControl;
import unnamed.DeviceManager2;
import unnamed.LoadingDialog;
import unnamed.LoadingLayout;
import unnamed.SaveOrDeleteTask;

/**
 * 布撤防配置页面
 */
public class DeviceSafeModePlanActivity extends RootActivity implements OnClickListener {

    private TitleBar titleBar;

    private DeviceInfoEx deviceInfo;
    /**
     * The same list object as deviceInfo.safeModePlanList and the adapter's backing list, so
     * changes made here show in all three.
     */
    private ArrayList<DeviceSafeModePlan> planList;
    private PlanAdapter adapter;

    // UI
    private PullToRefreshListView plansList;
    private ViewGroup addPlanView;
    private View noPlanView;
    private Button defencePlanButton; // 布撤防开关按钮

    /**
     * Row position saved when a context menu opens, read later when the delete is confirmed.
     */
    private int contextPosition;

    private DeviceControl deviceControl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        // The title bar id comes from a different R class than the other views.
        setContentView(R.layout.device_safemode_plan_page);

        titleBar = (TitleBar) findViewById(com.elvoro.Laview.R.id.title_bar);
        plansList = (PullToRefreshListView) findViewById(R.id.plans_list);
        addPlanView = (ViewGroup) findViewById(R.id.add);
        noPlanView = findViewById(R.id.no_plan_view);
        defencePlanButton = (Button) findViewById(R.id.defence_plan_button);

        deviceControl = DeviceControl.getInstance();

        String deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(deviceId);
        // finish() does not return from onCreate, so the later steps check deviceInfo for null
        // again.
        if (deviceInfo == null) {
            showToastResource(R.string.device_have_not_added);
            finish();
        }

        titleBar.setTitle(R.string.set_defence_plan);
        titleBar.setBackClickListener(new OnClickListener(){

            @Override
            public void onClick(View view) {
                DeviceSafeModePlanActivity.this.finish();
            }
            
        });

        // Sets the switch image from the stored status before any server call.
        updateSwitchButton();

        if (deviceInfo != null) {
            // The device's list is reused rather than copied. A null list is replaced with a new
            // one that is written back, so later writes reach the device object.
            planList = (ArrayList<DeviceSafeModePlan>) deviceInfo.safeModePlanList;
            if (planList == null) {
                planList = new ArrayList<DeviceSafeModePlan>();
                deviceInfo.safeModePlanList = planList;
            }

            plansList.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {

                @Override
                public LoadingLayout createLoadingLayout(Context context, boolean headerOrFooter) {
                    // Only the header gets a custom layout; refresh is set to pull from the top
                    // only.
                    if (headerOrFooter) {
                        return new PullToRefreshHeader(context, PullToRefreshHeader.Style.NO_TIME);
                    }
                    return null;
                }
            });
            plansList.setMode(IPullToRefresh.Mode.PULL_FROM_START);
            plansList.setOnRefreshListener(new IPullToRefresh.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView, boolean reverse) {
                    new PlanLoadTask().execute();
                }
            });

            adapter = new PlanAdapter(this, planList);
            // Sorting changes positions in planList itself, so every index taken later from a row
            // tag refers to the sorted order.
            adapter.sortPlans();
            plansList.setAdapter(adapter);
            addPlanView.setOnClickListener(this);

            // Triggers the refresh listener, which starts the first PlanLoadTask.
            plansList.setRefreshing(true);
        }

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // A new plan starts at the current time, on all seven days, in AT_HOME mode, with an id
        // one above the highest in the list. For ids 0, 3 and 1 it gets 4; for an empty list, -1 +
        // 1 gives 0.
        if (viewId == R.id.add) {
            DeviceSafeModePlan plan = new DeviceSafeModePlan(
                    DateFormat.format("kk:mm", Calendar.getInstance()).toString(),
                    "1,2,3,4,5,6,7", "AT_HOME", getMaxPlanId() + 1);
            Intent intent = new Intent(this, DeviceSafeModePlanSetActivity.class);
            intent.putExtra("com.videogo.EXTRA_DEVICE_SAFEMODE_PLAN", plan);
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
            startActivityForResult(intent, 0);
        } else if (viewId == R.id.defence_plan_button) {
            // 更改布撤防状态
            SafeModeSwitchTask task = new SafeModeSwitchTask();
            // Sends 0 when the status is 1 and 1 for any other value, with operation code 6. For
            // example, status 1 sends {0, 6}.
            task.execute(new Integer[] {deviceInfo.defencePlanStatus == 1 ? 0 : 1, 6});
        } else {
            // Any other view is a plan row; its tag holds the row's current position in the sorted
            // list.
            int posi = (Integer) view.getTag(R.id.tag_key_position);
            Intent intent = new Intent(this, DeviceSafeModePlanSetActivity.class);
            intent.putExtra("com.videogo.EXTRA_INDEX", posi);
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked; both add and edit use 0.
        if (resultCode == RESULT_OK) {
            DeviceSafeModePlan plan =
                    (DeviceSafeModePlan) data.getParcelableExtra("com.videogo.EXTRA_DEVICE_SAFEMODE_PLAN");
            // The presence of EXTRA_INDEX marks an edit, which replaces the plan at that index. A
            // missing index marks a new plan, which is appended, and the empty view is refreshed
            // because the list may have had no plans before.
            if (data.hasExtra("com.videogo.EXTRA_INDEX")) {
                int index = data.getIntExtra("com.videogo.EXTRA_INDEX", 0);
                planList.set(index, plan);
            } else {
                planList.add(plan);
                updateEmptyView();
            }
            adapter.sortPlans();
        }
    }

    // 将布撤防按钮的状态调整到正确值
    private void updateSwitchButton() {
        if (deviceInfo != null) {
            if (deviceInfo.defencePlanStatus == 1) {
                defencePlanButton.setBackgroundResource(R.drawable.autologin_on);
            } else {
                defencePlanButton.setBackgroundResource(R.drawable.autologin_off);
            }
            defencePlanButton.setOnClickListener(this);
        }
    }

    /**
     * Returns -1 for a null or empty list, so the first new id is 0.
     */
    private int getMaxPlanId() {
        if (planList == null) {
            return -1;
        }
        int maxId = -1;
        for (DeviceSafeModePlan plan : planList) {
            maxId = Math.max(maxId, plan.planId);
        }
        return maxId;
    }

    private void updateEmptyView() {
        if (planList.size() == 0) {
            plansList.setVisibility(View.GONE);
            noPlanView.setVisibility(View.VISIBLE);
        } else {
            plansList.setVisibility(View.VISIBLE);
            noPlanView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        final int DELETE = 2;
        // Item id 2 is the value checked in onContextItemSelected.
        menu.add(0, DELETE, 0, getString(R.string.delete));

        // 原始position
        contextPosition = (Integer) v.getTag(R.id.tag_key_position);
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        int id = item.getItemId();
        // A stale position outside the list consumes the selection and does nothing.
        if (contextPosition < 0 || contextPosition >= planList.size()) {
            return true;
        }
        if (id == 2) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.delete_confirm)
                    .setPositiveButton(R.string.cancel, null)
                    .setNegativeButton(R.string.delete,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The request is built on a copy without the chosen plan, so
                                    // planList is left unchanged unless the server accepts it.
                                    ArrayList<DeviceSafeModePlan> newList =
                                            new ArrayList<DeviceSafeModePlan>(planList);
                                    newList.remove(contextPosition);
                                    SaveOrDeleteTask task =
                                            new SaveOrDeleteTask(DeviceSafeModePlanActivity.this,
                                                    deviceInfo.getDeviceSerial(), 3) {

                                                @Override
                                                public final void onPostExecute(Boolean result) {
                                                    super.onPostExecute(result);
                                                    if (result) {
                                                        // Removes the same position from the live list only
                                                        // on success, then re-sorts, which also notifies the
                                                        // adapter.
                                                        planList.remove(contextPosition);
                                                        updateEmptyView();
                                                        adapter.sortPlans();
                                                    }
                                                }
                                            };
                                    task.execute(newList);
                                }
                            }).show();
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Maps a comma-separated day string to display text. The exact strings for all seven days,
     * days 1 to 5 and days 6 and 7 get one word each. Any other string is spelled out day by day,
     * with 1 as Monday and 7 as Sunday. For example, "1,3" gives Monday, the separator, then
     * Wednesday. A null input returns null.
     */
    public final String formatDays(String weekdays) {
        if (weekdays == null) {
            return null;
        }

        if (weekdays.equalsIgnoreCase("1,2,3,4,5,6,7")) {
            return getString(R.string.everyday);
        } else if (weekdays.equalsIgnoreCase("1,2,3,4,5")) {
            return getString(R.string.workday);
        } else if (weekdays.equalsIgnoreCase("6,7")) {
            return getString(R.string.weekend);
        }

        StringBuffer buffer = new StringBuffer();
        String[] days = weekdays.split(",");
        if (days.length > 0) {
            String separator = getString(R.string.day_separator);
            int day;
            for (int i = 0; i < days.length; i++) {
                try {
                    day = Integer.parseInt(days[i]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    // Text that is not a number counts as Monday.
                    day = 1;
                }
                // Zero and negative values are skipped. Values above 7 still add a separator,
                // followed by an empty name.
                if (day > 0) {
                    if (buffer.length() > 0) {
                        buffer.append(separator);
                    }
                    String str = "";
                    switch (day) {
                        case 1:
                            str = getString(R.string.monday);
                            break;
                        case 2:
                            str = getString(R.string.tuesday);
                            break;
                        case 3:
                            str = getString(R.string.wednesday);
                            break;
                        case 4:
                            str = getString(R.string.thursday);
                            break;
                        case 5:
                            str = getString(R.string.friday);
                            break;
                        case 6:
                            str = getString(R.string.saturday);
                            break;
                        case 7:
                            str = getString(R.string.sunday);
                            break;
                        default:
                            break;
                    }
                    buffer.append(str);
                }
            }
        }

        return buffer.toString();
    }

    /**
     * Adapter over the shared planList. Rows read planList directly by position, which matches the
     * adapter because both use the same list.
     */
    final class PlanAdapter extends ArrayAdapter<DeviceSafeModePlan> {
        public PlanAdapter(Context context, List<DeviceSafeModePlan> list) {
            super(context, 0, list);
        }

        @Override
        public int getCount() {
            int count = super.getCount();
            // The add button is enabled only while there are fewer than 64 plans. It is
            // re-evaluated every time the list asks for its count.
            addPlanView.setEnabled(count < 64);
            return count;
        }

        @Override
        public long getItemId(int position) {
            DeviceSafeModePlan plan = getItem(position);
            // Uses the plan's own id as the row id instead of its position.
            return plan.planId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.device_safemode_plan_item, parent, false);
                holder.time = (TextView) view.findViewById(R.id.time);
                holder.safemode = (TextView) view.findViewById(R.id.safemode);
                holder.weekday = (TextView) view.findViewById(R.id.weekday);
                holder.safemodeStatus = (TextView) view.findViewById(R.id.safemode_status);
                // New rows register this activity for both clicks and context menus. onClick and
                // onCreateContextMenu tell rows apart by the position tag.
                view.setOnCreateContextMenuListener(DeviceSafeModePlanActivity.this);
                view.setOnClickListener(DeviceSafeModePlanActivity.this);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // The position tag is set on every bind, because a recycled row may have held another
            // position.
            view.setTag(R.id.tag_key_position, position);

            DeviceSafeModePlan plan = planList.get(position);
            holder.time.setText(plan.time);
            String safemode = plan.safeMode;
            // Only the three known mode strings set the mode and status text; each of them shows
            // the "on" status.
            if ("AT_HOME".equals(safemode)) {
                holder.safemode.setText(getString(R.string.defend_mode_inhome));
                holder.safemodeStatus.setText(getString(R.string.on));
            } else if ("OUT_DOOR".equals(safemode)) {
                holder.safemode.setText(getString(R.string.defend_mode_outhome));
                holder.safemodeStatus.setText(getString(R.string.on));
            } else if ("AT_SLEEP".equals(safemode)) {
                holder.safemode.setText(getString(R.string.defend_mode_close));
                holder.safemodeStatus.setText(getString(R.string.on));
            }
            holder.weekday.setText(formatDays(plan.weekDays));

            return view;
        }

        private Comparator<DeviceSafeModePlan> comparator = new Comparator<DeviceSafeModePlan>() {
            @Override
            public int compare(DeviceSafeModePlan plan1, DeviceSafeModePlan plan2) {
                // Times are compared as strings, so "09:30" sorts before "10:00". This matches
                // clock order only when both hours use two digits.
                return plan1.time.compareTo(plan2.time);
            }
        };

        public void sortPlans() {
            // ArrayAdapter.sort sorts the backing list in place and notifies the list view.
            super.sort(comparator);
        }

        final class ViewHolder {
            TextView time;
            TextView safemode;
            TextView weekday;
            TextView safemodeStatus;
        }
    }

    final class PlanLoadTask extends HikAsyncTask<Void, Void, List<DeviceSafeModePlan>> {
        /**
         * Set in the background thread and read in onPostExecute to choose the message.
         */
        private int errorCode = 0;

        @Override
        public final List<DeviceSafeModePlan> doInBackground(Void... params) {

            try {
                // Returns the server's plans for this device. Error 99998 yields an empty list,
                // which clears the plans. Any other error yields null, which keeps the current
                // plans.
                return deviceControl.querySafeModePlans(deviceInfo.getDeviceSerial());
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                if (errorCode == 99998) {
                    return new ArrayList<DeviceSafeModePlan>();
                }
                return null;
            }

        }

        @Override
        public final void onPostExecute(List<DeviceSafeModePlan> result) {
            super.onPostExecute(result);
            // The refresh indicator is stopped whatever the result.
            plansList.onRefreshComplete();
            if (result != null) {
                // Contents are replaced in place rather than by assigning a new list, so the
                // device object and the adapter keep sharing it.
                planList.clear();
                planList.addAll(result);
                updateEmptyView();
                adapter.sortPlans();
            }

            // No message for success or for 99998, which was already shown as an empty list.
            if (errorCode == 0 || errorCode == 99998) {
                return;
            }

            if (errorCode == 99991) {
                showToastResource(R.string.load_fail_networkexception);
            } else if (errorCode == 99997) {
                ActivityUtils.navigateToLoginIfSessionInvalid(DeviceSafeModePlanActivity.this);
            } else if (errorCode == 106002) {
                ActivityUtils.startHardwareSignatureVerify((Context) DeviceSafeModePlanActivity.this);
            } else {
                showToastResource(R.string.load_fail);
            }
        }

    }

    /**
     * Takes two parameters, the target status then an operation code. Both are stored so
     * onPostExecute can pick messages and decide whether to update the device.
     */
    public final class SafeModeSwitchTask extends HikAsyncTask<Integer, Integer, Boolean> {
        private Dialog progressDialog;
        private int errorCode = 0;
        private int status;
        private int operation;

        @Override
        public final Boolean doInBackground(Integer... params) {

            try {
                status = params[0];
                operation = params[1];
                // On success the device status is not yet changed here; that happens on the UI
                // thread in onPostExecute.
                deviceControl.switchStatus(deviceInfo.getDeviceSerial(), params[0], params[1]); // 0:关 1:开
                return true;
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return false;
            }

        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(DeviceSafeModePlanActivity.this);
            // The loading dialog cannot be dismissed by the user, so no second switch can start
            // until this one ends.
            progressDialog.setCancelable(false); // 不可取消
            progressDialog.show();
        }

        @Override
        public final void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            if (result) {
                // The success message depends on whether the request turned the status on (1) or
                // off (0).
                if (status == 1) {
                    showToastResource(R.string.alarm_setted_success);
                } else {
                    showToastResource(R.string.alarm_setted_close_success);
                }

                // 状态切换成功，更新界面
                if (operation == 6) {
                    deviceInfo.defencePlanStatus = status;
                    updateSwitchButton();
                }
                return;
            }

            switch (errorCode) {
                case 99991:
                    // For error 99991 and for unknown errors, the message again depends on whether
                    // the request was to turn on or to turn off.
                    if (status == 1) {
                        showToastResource(R.string.enable_fause_network);
                    } else {
                        showToastResource(R.string.disable_fause_network);
                    }
                    break;

                case 99997:
                    ActivityUtils.navigateToLoginIfSessionInvalid(DeviceSafeModePlanActivity.this);
                    break;
                case 106002:
                    ActivityUtils.startHardwareSignatureVerify((Context) DeviceSafeModePlanActivity.this);
                    break;

                default:
                    if (status == 1) {
                        showToastResource(R.string.enable_fause_exception);
                    } else {
                        showToastResource(R.string.disable_fause_exception);
                    }
                    break;
            }

        }

    }

}
