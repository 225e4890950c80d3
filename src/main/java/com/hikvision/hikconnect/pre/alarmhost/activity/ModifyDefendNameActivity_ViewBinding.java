/*
 * ButterKnife binder for ModifyDefendNameActivity. It looks up the activity's four views by id,
 * assigns them to its fields and clears them again on unbind.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.elvoro.Laview.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class ModifyDefendNameActivity_ViewBinding
	implements Unbinder
{
  private ModifyDefendNameActivity target;
  
  public ModifyDefendNameActivity_ViewBinding(ModifyDefendNameActivity target, View source)
  {
    this.target = target;
    // The title bar id comes from com.elvoro.Laview.R while the others come from
    // com.hikvision.hikconnect.R, so both must define their ids.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // findRequiredViewAsType fails at once if a view is missing or has another type, so the layout
    // must contain all four ids.
    target.mNameText = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.name_text, "field 'mNameText'", EditText.class);
    target.mNameDelButton = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.name_del, "field 'mNameDelButton'", ImageButton.class);
    target.mInputHintView = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.input_hint, "field 'mInputHintView'", TextView.class);
  }
  
  @Override
  public void unbind()
  {
    ModifyDefendNameActivity target = this.target;
    // A second unbind throws here, because target is cleared just below on the first call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    
    // After unbind the activity's view fields are null, so no view code may run later.
    target.mTitleBar = null;
    target.mNameText = null;
    target.mNameDelButton = null;
    target.mInputHintView = null;
  }
}
