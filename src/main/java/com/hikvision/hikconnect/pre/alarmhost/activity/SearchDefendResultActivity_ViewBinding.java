/*
 * Connects SearchDefendResultActivity's fields to views in its layout and routes clicks on the
 * add, search and add-success buttons to its onClick. The constructor fills every field and
 * attaches the click listeners, keeping each clicked view so that unbind can detach it later.
 * unbind clears all fields and listeners and may be called only once.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.elvoro.Laview.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class SearchDefendResultActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target marks the bindings as already released.
     */
    private SearchDefendResultActivity target;

    /**
     * Kept only so unbind can remove the click listeners set in the constructor.
     */
    private View addBtnView;
    private View searchBtnView;
    private View addBtnSuccessView;

    /**
     * Every lookup is required: a view missing from the layout, or of another type, makes the
     * constructor throw, and the quoted field text names that field in the error message.
     */
    public SearchDefendResultActivity_ViewBinding(final SearchDefendResultActivity target, View source) {
        this.target = target;

        View view;
        // The title bar id comes from the R class imported at the top, while every other id is
        // written with its full package name.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mDefaultIv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.default_iv, "field 'mDefaultIv'", ImageView.class);
        target.mSerialNumberTv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.serial_number_tv, "field 'mSerialNumberTv'", TextView.class);
        target.mSerialMainLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.serial_main_layout, "field 'mSerialMainLayout'", LinearLayout.class);
        // Each clickable view is found once as a plain View for the listener, then looked up again
        // with a type check to fill the field.
        view = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.add_btn, "field 'mAddBtn' and method 'onClick'");
        target.mAddBtn = Utils.findRequiredViewAsType(view, com.hikvision.hikconnect.R.id.add_btn, "field 'mAddBtn'", Button.class);
        addBtnView = view;
        // The debouncing listener ignores further clicks until the main thread has finished with
        // the current one, so a fast double tap is handled once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mAddSuccessIv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.add_success_iv, "field 'mAddSuccessIv'", ImageView.class);
        target.mAddProgress = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.add_progress, "field 'mAddProgress'", ProgressBar.class);
        target.mAddStateTv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.add_state_tv, "field 'mAddStateTv'", TextView.class);
        target.mSerialNumberLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.serial_number_layout, "field 'mSerialNumberLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.search_btn, "field 'mSearchBtn' and method 'onClick'");
        target.mSearchBtn = Utils.findRequiredViewAsType(view, com.hikvision.hikconnect.R.id.search_btn, "field 'mSearchBtn'", ImageButton.class);
        searchBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mSeriesNumberEt = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.series_number_et, "field 'mSeriesNumberEt'", EditText.class);
        target.mSearchDefendLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.search_defend_layout, "field 'mSearchDefendLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.add_btn_success, "field 'mAddBtnSuccess' and method 'onClick'");
        target.mAddBtnSuccess = Utils.findRequiredViewAsType(view, com.hikvision.hikconnect.R.id.add_btn_success, "field 'mAddBtnSuccess'", Button.class);
        addBtnSuccessView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SearchDefendResultActivity target = this.target;
        // A second unbind throws instead of quietly running over fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views once the bindings are
        // released.
        target.mTitleBar = null;
        target.mDefaultIv = null;
        target.mSerialNumberTv = null;
        target.mSerialMainLayout = null;
        target.mAddBtn = null;
        target.mAddSuccessIv = null;
        target.mAddProgress = null;
        target.mAddStateTv = null;
        target.mSerialNumberLayout = null;
        target.mSearchBtn = null;
        target.mSeriesNumberEt = null;
        target.mSearchDefendLayout = null;
        target.mAddBtnSuccess = null;

        // Listeners are removed before the views are forgotten, so released views no longer call
        // back into the activity.
        addBtnView.setOnClickListener(null);
        addBtnView = null;
        searchBtnView.setOnClickListener(null);
        searchBtnView = null;
        addBtnSuccessView.setOnClickListener(null);
        addBtnSuccessView = null;
    }
}
