/*
 * Wires BatteryManagerActivity's annotated fields and click handler to views in an inflated
 * layout, and undoes the wiring on unbind. The constructor looks up each required view, casts it
 * to the field's type, and stores it on the activity. The three mode rows also get debounced click
 * listeners that forward to onViewClicked. Those rows are kept in this object so unbind can detach
 * their listeners. unbind clears every field it set and may run only once.
 */
package com.hikvision.hikconnect.device.w2s.others;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.elvoro.Laview.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class BatteryManagerActivity_ViewBinding implements Unbinder { //Lcom/hikvision/hikconnect/device/w2s/others/BatteryManagerActivity_ViewBinding;
	private BatteryManagerActivity target; //Lcom/hikvision/hikconnect/device/w2s/others/BatteryManagerActivity;
	private View superEnergyLayoutView;
	private View balanceLayoutView;
	private View highPerformanceLayoutView;

	public BatteryManagerActivity_ViewBinding(final BatteryManagerActivity target, View source) { //<init>(Lcom/hikvision/hikconnect/device/w2s/others/BatteryManagerActivity;Landroid/view/View;)V
		this.target = target;
		// The title bar id comes from a different R class than the other ids, matching the
		// activity's annotation. A missing view or one of the wrong type throws instead of leaving
		// the field null.
		target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
		target.mSuperEnergyCb = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.super_energy_cb, "field 'mSuperEnergyCb'", CheckBox.class);
		// One lookup serves both the field and the click target. The description string names
		// both, so an error message points at each use.
		View superEnergyLayout = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.super_energy_layout, "field 'mSuperEnergyLayout' and method 'onViewClicked'");
		target.mSuperEnergyLayout = Utils.castView(superEnergyLayout, com.hikvision.hikconnect.R.id.super_energy_layout, "field 'mSuperEnergyLayout'", LinearLayout.class);
		this.superEnergyLayoutView = superEnergyLayout;
		// The debouncing listener collapses rapid repeat clicks into one call to onViewClicked.
		superEnergyLayout.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public final void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.mBalanceCb = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.balance_cb, "field 'mBalanceCb'", CheckBox.class);
		View balanceLayout = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.balance_layout, "field 'mBalanceLayout' and method 'onViewClicked'");
		target.mBalanceLayout = Utils.castView(balanceLayout, com.hikvision.hikconnect.R.id.balance_layout, "field 'mBalanceLayout'", LinearLayout.class);
		this.balanceLayoutView = balanceLayout;
		balanceLayout.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public final void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.mHighPerformanceCb = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.high_performance_cb, "field 'mHighPerformanceCb'", CheckBox.class);
		View highPerformanceLayout = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.high_performance_layout, "field 'mHighPerformanceLayout' and method 'onViewClicked'");
		target.mHighPerformanceLayout = Utils.castView(highPerformanceLayout, com.hikvision.hikconnect.R.id.high_performance_layout, "field 'mHighPerformanceLayout'", LinearLayout.class);
		this.highPerformanceLayoutView = highPerformanceLayout;
		highPerformanceLayout.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public final void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.mBatteryElectricityIv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.battery_electricity_iv, "field 'mBatteryElectricityIv'", ImageView.class);
		target.mRemainPower = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.remain_power, "field 'mRemainPower'", TextView.class);
	}

	@Override
	public void unbind() { //unbind()V
		BatteryManagerActivity t = this.target;
		if (t == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			// Target is nulled first, so a second unbind reaches the exception above rather than
			// clearing fields again.
			this.target = null;
			t.mTitleBar = null;
			t.mSuperEnergyCb = null;
			t.mSuperEnergyLayout = null;
			t.mBalanceCb = null;
			t.mBalanceLayout = null;
			t.mHighPerformanceCb = null;
			t.mHighPerformanceLayout = null;
			t.mBatteryElectricityIv = null;
			t.mRemainPower = null;
			// Detaching the listeners drops their references to the activity held through the
			// captured target.
			this.superEnergyLayoutView.setOnClickListener(null);
			this.superEnergyLayoutView = null;
			this.balanceLayoutView.setOnClickListener(null);
			this.balanceLayoutView = null;
			this.highPerformanceLayoutView.setOnClickListener(null);
			this.highPerformanceLayoutView = null;
		}
	}
}
