/*
 * Assigns the four custom-voice views and the title bar of a SetNoticeVoiceActivity from its
 * layout. unbind nulls them again and throws if it is called a second time.
 */
package com.hikvision.hikconnect.localmgt.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class SetNoticeVoiceActivity_ViewBinding implements Unbinder {
  private SetNoticeVoiceActivity target;

  /**
   * Any id missing from source, or a view of another type, makes the lookup throw, so all five
   * views exist once ButterKnife.bind returns in onCreate.
   */
  public SetNoticeVoiceActivity_ViewBinding(SetNoticeVoiceActivity target, View source) {
    this.target = target;

    target.mCustomerVoiceCheck = Utils.findRequiredViewAsType(source, R.id.customer_voice_check, "field 'mCustomerVoiceCheck'", ImageView.class);
    target.mCustomerVoiceParent = Utils.findRequiredViewAsType(source, R.id.customer_voice_parent, "field 'mCustomerVoiceParent'", LinearLayout.class);
    target.mCustomerVoiceText = Utils.findRequiredViewAsType(source, R.id.customer_voice_text, "field 'mCustomerVoiceText'", TextView.class);
    target.mCustomerVoiceChildItem = Utils.findRequiredViewAsType(source, R.id.customer_voice_child_item, "field 'mCustomerVoiceChildItem'", LinearLayout.class);
    // The title bar id comes from a different R class than the other ids, so the view must carry
    // that class's id.
    target.mTitleBar = Utils.findRequiredViewAsType(source, com.elvoro.Laview.R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    SetNoticeVoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomerVoiceCheck = null;
    target.mCustomerVoiceParent = null;
    target.mCustomerVoiceText = null;
    target.mCustomerVoiceChildItem = null;
    target.mTitleBar = null;
  }
}
