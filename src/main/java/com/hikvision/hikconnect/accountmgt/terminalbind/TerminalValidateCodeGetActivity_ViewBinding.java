/*
 * Binds the three views of TerminalValidateCodeGetActivity by id from the given root view and
 * clears them again in unbind. findRequiredViewAsType fails at once when a view is missing or has
 * the wrong type. The title bar id comes from a different R class than the two text views.
 */
package com.hikvision.hikconnect.accountmgt.terminalbind;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.elvoro.Laview.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class TerminalValidateCodeGetActivity_ViewBinding implements Unbinder {
  private TerminalValidateCodeGetActivity target;

  public TerminalValidateCodeGetActivity_ViewBinding(TerminalValidateCodeGetActivity target,
      View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.terminalValidateHintTv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.terminal_validate_hint_tv, "field 'terminalValidateHintTv'", TextView.class);
    target.validateNextTv = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.terminal_validate_next, "field 'validateNextTv'", TextView.class);
  }

  @Override
  public void unbind() {
    TerminalValidateCodeGetActivity target = this.target;
    // unbind may run only once. A second call throws because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.terminalValidateHintTv = null;
    target.validateNextTv = null;
  }
}
