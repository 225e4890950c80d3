/*
 * Shows and edits the time plans of the device's weekly defence plan, one day at a time. onResume
 * fills the plan out to seven week plans sorted by day, works on a copy that it also stores on the
 * device entry, and restores the selected day. refreshPlanView and refreshActionButtons then
 * redraw the list, the day tabs and the add and delete controls. Adding or modifying a plan is
 * handed to AddAlarmPlanActivity, while deleting happens here. The chosen entries are removed
 * locally and the whole plan is sent by SubmitPlanTask, which keeps the change on success and puts
 * back a snapshot on failure.
 */
package com.hikvision.hikconnect.cameraalarm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.DefencePlanInfo;
import com.videogo.restful.bean.resp.TimePlanInfo;
import com.videogo.restful.bean.resp.WeekPlan;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.RestApiManager;
import unnamed.DeviceManager2;
import unnamed.TimePlanAdapter;

public class CameraAlarmTimeOpen extends RootActivity implements View.OnClickListener {
    /**
     * Its timePlans list is the selected day's list, and its editMode flag decides what a row tap
     * does.
     */
    TimePlanAdapter         planAdapter;
    /**
     * Points to an element of defencePlan's week plans, so edits through it change defencePlan.
     * After defencePlan is replaced, reselectPlan points it into the new object.
     */
    protected WeekPlan      selectedPlan;
    /**
     * Looked up by serial in onCreate. A null value closes the screen in onResume.
     */
    DeviceInfoEx deviceInfo;
    /**
     * The working plan, which is the same object as deviceInfo.defencePlan after onResume. A
     * delete edits it in place before submitting.
     */
    DefencePlanInfo defencePlan;
    private ListView        planListView;
    View                    addPlanView;
    Button                  deletePlanButton;
    private View            noDataView;
    private TextView        dayView1;
    private TextView        dayView2;
    private TextView        dayView3;
    private TextView        dayView4;
    private TextView        dayView5;
    private TextView        dayView6;
    private TextView        dayView7;

    @Override
    public void onCreate(Bundle bundle) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(bundle);
        setContentView(R.layout.alarm_time_open);
        TitleBar titleBar = (TitleBar) findViewById(com.elvoro.Laview.R.id.title_bar);
        titleBar.setBackButton(R.drawable.common_title_cancel_selector);
        titleBar.setTitle(R.string.alarm_time_c1_c2);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Switches edit mode, hiding the add entry and showing the delete button, or the reverse.
        // refreshActionButtons runs afterwards, so in normal mode the add entry still stays hidden
        // when the day has four plans.
        titleBar.addToggleButton(getText(R.string.edit_txt),
                   getText(R.string.cancel),
                   new CompoundButton.OnCheckedChangeListener() {
                       @Override
                       public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                           planAdapter.editMode = isChecked;
                           if (planAdapter.editMode) {
                               addPlanView.setVisibility(View.GONE);
                               deletePlanButton.setVisibility(View.VISIBLE);
                           } else {
                               deletePlanButton.setVisibility(View.GONE);
                               addPlanView.setVisibility(View.VISIBLE);
                           }
                           refreshActionButtons();
                           planAdapter.notifyDataSetChanged();
                       }
                   });
        String mDeviceSerial = getIntent().getStringExtra("deviceSerial");
        getIntent().getIntExtra("channelNo", 0);
        // May be null. onResume checks it before the plan is used.
        deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(mDeviceSerial);
        planListView = (ListView) findViewById(R.id.alarm_plan_lsv);
        addPlanView = findViewById(R.id.add_plan);
        deletePlanButton = (Button) findViewById(R.id.delete_plan);
        noDataView = findViewById(R.id.no_data_lly);
        dayView1 = (TextView) findViewById(R.id.day1);
        dayView2 = (TextView) findViewById(R.id.day2);
        dayView3 = (TextView) findViewById(R.id.day3);
        dayView4 = (TextView) findViewById(R.id.day4);
        dayView5 = (TextView) findViewById(R.id.day5);
        dayView6 = (TextView) findViewById(R.id.day6);
        dayView7 = (TextView) findViewById(R.id.day7);
        dayView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDay(0);
            }
        });
        dayView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDay(1);
            }
        });
        dayView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDay(2);
            }
        });
        dayView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDay(3);
            }
        });
        dayView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDay(4);
            }
        });
        dayView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDay(5);
            }
        });
        dayView7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDay(6);
            }
        });
        planAdapter = new TimePlanAdapter(this);
        planListView.setAdapter(planAdapter);
        planListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // In edit mode a tap flips the entry's selected flag, which refreshActionButtons
                // counts for the delete label. The adapter shows selectedPlan's time list, so the
                // same position indexes both.
                if (planAdapter.editMode) {
                    selectedPlan.getTimePlan().get(position)
                                           .setSelected(!selectedPlan.getTimePlan().get(position).isSelected());
                    refreshActionButtons();
                    planAdapter.notifyDataSetChanged();
                } else {
                    // Outside edit mode the tapped entry is opened for change. Its day and its
                    // begin and end times are passed along with isModify.
                    Intent intent = new Intent(CameraAlarmTimeOpen.this, AddAlarmPlanActivity.class);
                    intent.putExtra("deviceSerial", deviceInfo.getDeviceSerial());
                    intent.putExtra("day", selectedPlan.getWeekDay());
                    intent.putExtra("beginTime", ((TimePlanInfo)planAdapter.getItem(position)).getBeginTime());
                    intent.putExtra("endTime", ((TimePlanInfo)planAdapter.getItem(position)).getEndTime());
                    intent.putExtra("isModify", true);
                    startActivity(intent);
                }
            }
        });
        addPlanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(CameraAlarmTimeOpen.this, AddAlarmPlanActivity.class);
                intent.putExtra("deviceSerial", deviceInfo.getDeviceSerial());
                // No day extra is passed when no day is selected.
                if (selectedPlan != null)
                    intent.putExtra("day", selectedPlan.getWeekDay());
                startActivity(intent);
            }
        });
        deletePlanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The snapshot is taken before any removal, so a failed submit can restore it.
                DefencePlanInfo backupPlan = defencePlan.newCopy();
                // The i-- after a removal re-checks the same index, which now holds the next
                // entry. For example, with entries 0 and 1 both selected, removing 0 shifts entry
                // 1 down to index 0, and it is removed on the next pass.
                for (int i = 0; i < selectedPlan.getTimePlan().size(); i++) {
                    if (selectedPlan.getTimePlan().get(i).isSelected()) {
                        selectedPlan.getTimePlan().remove(i);
                        i--;
                    }
                }
                // The whole defence plan is sent, not only the changed day, and local data is
                // changed before the server confirms. If the submit fails, the plan as it was
                // before the delete is restored.
                SubmitPlanTask task = new SubmitPlanTask();
                task.backupPlan = backupPlan;
                // toJson runs after the removals, and selectedPlan is one of defencePlan's week
                // plans, so the payload already lacks the deleted entries.
                task.execute(new String[]{defencePlan.toJson()});
            }
        });
        // The initial label uses a count of 0. In edit mode with nothing selected,
        // refreshActionButtons replaces it with the plain delete text.
        deletePlanButton.setText(getString(R.string.delete_time_plan, 0));
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen comes back, so the plan is re-read from the device entry every
        // time.
        if (deviceInfo == null || deviceInfo.defencePlan == null) {
            this.finish();
            return;
        }
        defencePlan = deviceInfo.defencePlan;
        // Only a missing or short week list is rebuilt as seven entries for days 0 to 6 in order;
        // a list of seven or more is left as it is. For each day the first existing week plan is
        // reused, with a null time list replaced by an empty one, and a missing day gets a new
        // empty week plan. Entries with other day values are dropped. For example, days {1, 4}
        // become 0 new, 1 kept, 2 and 3 new, 4 kept, 5 and 6 new.
        if (defencePlan.getWeekPlans() == null || defencePlan.getWeekPlans().size() < 7) {
            List<WeekPlan> weekPlans = new ArrayList<WeekPlan>();
            List<WeekPlan> srcWeekPlans = defencePlan.getWeekPlans();
            int i = 0;
            while (i < 7) {
                boolean flag = false;
                if (srcWeekPlans != null) {
                    for (WeekPlan cur : srcWeekPlans) {
                        if (cur.getWeekDay() == i) {
                            if (cur.getTimePlan() == null) {
                                cur.setTimePlan(new ArrayList<TimePlanInfo>());
                            }
                            weekPlans.add(cur);
                            flag = true;
                            break;
                        }
                    }
                }
                if (flag) {
                    i++;
                } else {
                    WeekPlan weekPlan = new WeekPlan();
                    weekPlan.setWeekDay(i);
                    weekPlan.setTimePlan(new ArrayList<TimePlanInfo>());
                    weekPlans.add(weekPlan);
                    i++;
                }
            }
            defencePlan.setWeekPlans(weekPlans);
        }
        // Sorting lets selectDay use a list position as the day index.
        sortWeekPlans();
        // From here the screen edits the copy. The device entry holds the same reference, which
        // onPostExecute keeps in step when it confirms or restores.
        defencePlan = defencePlan.newCopy();
        deviceInfo.defencePlan = defencePlan;
        // Must follow the copy, because the old selectedPlan belongs to the replaced object.
        reselectPlan();
        refreshPlanView();
    }

    /**
     * Finds the week plan with the same day in the current defencePlan. If none matches,
     * selectedPlan ends up null and refreshPlanView falls back to the first week plan with a time
     * list. If nothing is selected yet, it does nothing.
     */
    private void reselectPlan() {
        if (selectedPlan == null) {
            return;
        }
        int day = selectedPlan.getWeekDay();
        selectedPlan = null;
        for (WeekPlan cur : defencePlan.getWeekPlans()) {
            if (cur.getWeekDay() == day) {
                selectedPlan = cur;
                break;
            }
        }
    }

    /**
     * Sorts ascending by weekDay in place by comparing each position i with every later one and
     * swapping when i is larger. For example, days [2,0,1] become [0,2,1] after i=0 and [0,1,2]
     * after i=1.
     */
    private void sortWeekPlans() {
        for (int i = 0; i < defencePlan.getWeekPlans().size(); i++) {
            for (int j = i; j < defencePlan.getWeekPlans().size(); j++) {
                if (defencePlan.getWeekPlans().get(i).getWeekDay() > defencePlan.getWeekPlans().get(j).getWeekDay()) {
                    Collections.swap(defencePlan.getWeekPlans(), j, i);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The index is a list position and equals the day only because onResume sorts and fills the
     * list. An index past the end keeps the previous selection.
     */
    private void selectDay(int index) {
        if (defencePlan.getWeekPlans() != null && defencePlan.getWeekPlans().size() > index) {
            selectedPlan = defencePlan.getWeekPlans().get(index);
        }
        refreshPlanView();
    }

    /**
     * 刷新时间段列表
     */
    final void refreshPlanView() {
        // With no selection, the first week plan whose time list is not null is picked. The null
        // check on selectedPlan stops later entries from replacing it.
        for (WeekPlan cur : defencePlan.getWeekPlans()) {
            if (cur.getTimePlan() != null && selectedPlan == null) {
                selectedPlan = cur;
            }
        }

        if (selectedPlan != null) {
            // The adapter shows the list returned by selectedPlan.getTimePlan(), which row taps
            // and deletes also index by position.
            planAdapter.timePlans = selectedPlan.getTimePlan();
            planAdapter.notifyDataSetChanged();
        }

        if (selectedPlan != null) {
            dayView1.setSelected(false);
            dayView2.setSelected(false);
            dayView3.setSelected(false);
            dayView4.setSelected(false);
            dayView5.setSelected(false);
            dayView6.setSelected(false);
            dayView7.setSelected(false);
            // Highlights one day tab, with days 0 to 6 mapped to dayView1 to dayView7. Any other
            // value leaves all tabs off.
            switch (selectedPlan.getWeekDay()) {
                case 0:
                    dayView1.setSelected(true);
                    break;

                case 1:
                    dayView2.setSelected(true);
                    break;

                case 2:
                    dayView3.setSelected(true);
                    break;

                case 3:
                    dayView4.setSelected(true);
                    break;

                case 4:
                    dayView5.setSelected(true);
                    break;

                case 5:
                    dayView6.setSelected(true);
                    break;

                case 6:
                    dayView7.setSelected(true);
                    break;

                default:
                    break;
            }
        }

        // The empty-state view replaces the list when no day is selected or the day's list is
        // empty.
        if (selectedPlan != null && selectedPlan.getTimePlan() != null && selectedPlan.getTimePlan().size() > 0) {
            noDataView.setVisibility(View.GONE);
            planListView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            planListView.setVisibility(View.GONE);
        }

        // 刷新增加与删除按钮
        refreshActionButtons();
    }

    /**
     * 刷新删除增加按钮
     */
    final void refreshActionButtons() {
        // Four is the most time plans a day may hold, the same limit CameraAlarmDateSettingForIPc
        // checks. The add entry shows only outside edit mode and below that limit.
        if (!planAdapter.editMode && selectedPlan != null && selectedPlan.getTimePlan().size() < 4) {
            addPlanView.setVisibility(View.VISIBLE);
        } else {
            addPlanView.setVisibility(View.GONE);
        }

        // In edit mode the delete label counts the selected entries, and the button is disabled
        // when none are selected. Outside edit mode the toggle hides the button, so its label is
        // left alone.
        if (selectedPlan != null && planAdapter.editMode) {
            int selectCount = 0;
            for (TimePlanInfo plan : selectedPlan.getTimePlan()) {
                if (plan.isSelected()) {
                    selectCount++;
                }
            }
            if (selectCount == 0) {
                deletePlanButton.setText(R.string.delete);
                deletePlanButton.setEnabled(false);
            } else {
                deletePlanButton.setText(getString(R.string.delete_time_plan, selectCount));
                deletePlanButton.setEnabled(true);
            }
        }
    }

    /**
     * Sends a JSON defence plan in the background, with the first string parameter as the payload.
     * The result is TRUE on success and FALSE after a VideoGoNetSDKException, whose code is kept
     * for the message.
     */
    final class SubmitPlanTask extends HikAsyncTask {
        /**
         * Stays 0 unless submitPlan catches an error.
         */
        private int errorCode;
        DefencePlanInfo backupPlan;

        @Override
        public final Object doInBackground(Object[] params) {
            return submitPlan((String[]) params);
        }

        @Override
        public final void onPostExecute(Object object) {
            Boolean result = (Boolean) object;
            super.onPostExecute(result);
            dismissLoadingDialog();
            if (result) {
                // The plan already holds the removals, so on success it is only stored on the
                // device entry again and the view is redrawn.
                deviceInfo.defencePlan = defencePlan;
                refreshPlanView();
            } else {
                // On failure the snapshot is swapped back in. reselectPlan is needed because
                // selectedPlan still points into the discarded plan.
                if (backupPlan != null) {
                    defencePlan = backupPlan;
                    deviceInfo.defencePlan = defencePlan;
                    reselectPlan();
                    refreshPlanView();
                }
                // Each listed code picks its own message or calls navigateToLoginIfSessionInvalid
                // or startHardwareSignatureVerify. Any other code shows a generic failure message
                // with the code as its argument.
                switch (errorCode) {
                    case 99991:
                        showToastWithCount(R.string.alarm_time_submit_fail_by_network, 0);
                        break;
                    case 99995:
                        showToastWithCount(R.string.alarm_time_submit_fail_by_connect, 0);
                        break;
                    case 99997:
                        ActivityUtils.navigateToLoginIfSessionInvalid(CameraAlarmTimeOpen.this);
                        break;
                    case 99999:
                        showToastWithCount(R.string.alarm_time_submit_fail_by_server, 0);
                        break;
                    case 101014:
                        showToastWithCount(R.string.alarm_time_submit_fail_by_password, 0);
                        break;
                    case 102003:
                        showToastWithCount(R.string.camera_not_online, 0);
                        break;
                    case 106002:
                        ActivityUtils.startHardwareSignatureVerify((Context) CameraAlarmTimeOpen.this);
                        break;
                    default:
                        showToastWithCount(R.string.alarm_time_submit_fail_by_error, errorCode);
                        break;
                }
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            showDefaultLoadingDialog();
        }

        /**
         * Runs off the main thread. Only VideoGoNetSDKException is caught, so any other exception
         * is not turned into FALSE here.
         */
        private Boolean submitPlan(String... listss) {
            try {
                RestApiManager.getInstance().setDefencePlan(listss[0]);
                return Boolean.TRUE;
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                errorCode = e.getErrorCode();
            }
            return Boolean.FALSE;
        }
    }
}
