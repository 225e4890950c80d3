/*
 * Bottom-anchored dialog that asks which talk type to use. Each of its three click targets
 * dismisses it, and the NVR and IPC choices first pass 0 or 1 to the listener. ButterKnife.bind
 * wires the clicks through the binding class, whose lookups require all three ids in the inflated
 * layout.
 */
package com.hikvision.hikconnect.liveplay.base.component.intercom.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvoro.iVMS.ui.control.util.Utils;

import unnamed.R;

public class TalkTypeDialog extends Dialog implements View.OnClickListener
{

    private OnTalkTypeSelectedListener listener;

    public TalkTypeDialog(Context context)
    {
        super(context, R.style.BottomDialog);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        View view = LayoutInflater.from(context).inflate(R.layout.live_talk_type_dialog, null);
        // The width is the full display width in pixels; the height comes from Utils.dip2px
        // applied to 200.
        setContentView(view, new ViewGroup.LayoutParams(getContext().getResources().getDisplayMetrics().widthPixels, Utils.dip2px(context, 200f)));
        ButterKnife.bind(this);
    }

    public final void setOnTalkTypeSelectedListener(OnTalkTypeSelectedListener listener)
    {
        this.listener = listener;
    }

    @OnClick({R.id.voicetalk_nvr_layout, R.id.voicetalk_ipc_layout, R.id.voicetalk_cancel_btn})
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.voicetalk_nvr_layout)
        {
            // The listener is optional: with none set, the choice is dropped but the dialog still
            // closes.
            if (this.listener != null)
            {
                this.listener.onTypeSelected(0);
            }
        }
        else if (v.getId() == R.id.voicetalk_ipc_layout)
        {
            if (this.listener != null)
            {
                this.listener.onTypeSelected(1);
            }
        }
        // The cancel button matches neither branch and only reaches this dismiss.
        dismiss();
    }

    public interface OnTalkTypeSelectedListener
    {
        public abstract void onTypeSelected(int type);
    }
}
