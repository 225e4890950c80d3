/*
 * Binds W2sLinePrepareActivity's title bar, an introduction text view and a next button, and sends
 * clicks on the title bar and the button to one shared onViewClicked handler. The button is looked
 * up only to attach its listener and is never stored on the activity. Its view reference therefore
 * lives only in this binding until unbind clears it.
 */
package com.hikvision.hikconnect.device.w2s.others;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.elvoro.iVMS.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class W2sLinePrepareActivity_ViewBinding implements Unbinder {
  private W2sLinePrepareActivity target;

  private View titleBarView;

  private View nextBtnView;

  public W2sLinePrepareActivity_ViewBinding(final W2sLinePrepareActivity target, View source) {
    this.target = target;

    View view;
    // The title bar is fetched as a plain View first, so the same reference can be cast for the
    // field and also kept for detaching its listener later.
    view = Utils.findRequiredView(source, R.id.title_bar, "field 'mTitleBar' and method 'onViewClicked'");
    target.mTitleBar = Utils.castView(view, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    titleBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mW2sIntroduce2Tv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.w2s_introduce2_tv, "field 'mW2sIntroduce2Tv'", TextView.class);
    // findRequiredView throws if the layout lacks this id, so a layout without the button fails at
    // bind time rather than on click.
    view = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.next_btn, "method 'onViewClicked'");
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public final void unbind() {
    W2sLinePrepareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mW2sIntroduce2Tv = null;

    titleBarView.setOnClickListener(null);
    titleBarView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
  }
}
