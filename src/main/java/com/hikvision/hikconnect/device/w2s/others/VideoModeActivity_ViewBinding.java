/*
 * Connects VideoModeActivity's annotated views to the inflated layout and routes taps on the two
 * standard rows to onViewClicked through debounced listeners. The row views are kept here so
 * unbind can detach them. unbind must run once at most.
 */
package com.hikvision.hikconnect.device.w2s.others;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.elvoro.Laview.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class VideoModeActivity_ViewBinding implements Unbinder { //Lcom/hikvision/hikconnect/device/w2s/others/VideoModeActivity_ViewBinding;
	private VideoModeActivity target; //Lcom/hikvision/hikconnect/device/w2s/others/VideoModeActivity;
	private View palLayoutView;
	private View ntscLayoutView;

	public VideoModeActivity_ViewBinding(final VideoModeActivity target, View source) { //<init>(Lcom/hikvision/hikconnect/device/w2s/others/VideoModeActivity;Landroid/view/View;)V
		this.target = target;
		// A required lookup throws if the id is missing or the view has the wrong type, so the
		// activity never receives a null field.
		target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
		target.mPalSelectCb = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.pal_select_cb, "field 'mPalSelectCb'", CheckBox.class);
		target.mNtscSelectCb = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.ntsc_select_cb, "field 'mNtscSelectCb'", CheckBox.class);
		View palLayout = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.pal_layout, "field 'mPalLayout' and method 'onViewClicked'");
		target.mPalLayout = Utils.castView(palLayout, com.hikvision.hikconnect.R.id.pal_layout, "field 'mPalLayout'", LinearLayout.class);
		this.palLayoutView = palLayout;
		// Debouncing merges fast repeated taps into a single onViewClicked call.
		palLayout.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public final void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		View ntscLayout = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.ntsc_layout, "field 'mNtscLayout' and method 'onViewClicked'");
		target.mNtscLayout = Utils.castView(ntscLayout, com.hikvision.hikconnect.R.id.ntsc_layout, "field 'mNtscLayout'", LinearLayout.class);
		this.ntscLayoutView = ntscLayout;
		ntscLayout.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public final void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}

	@Override
	public void unbind() { //unbind()V
		VideoModeActivity t = target;
		if (t == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			// Nulling target first makes any later unbind call throw instead of repeating the
			// cleanup.
			target = null;
			t.titleBar = null;
			t.mPalSelectCb = null;
			t.mNtscSelectCb = null;
			t.mPalLayout = null;
			t.mNtscLayout = null;
			palLayoutView.setOnClickListener(null);
			palLayoutView = null;
			ntscLayoutView.setOnClickListener(null);
			ntscLayoutView = null;
		}
	}
}
