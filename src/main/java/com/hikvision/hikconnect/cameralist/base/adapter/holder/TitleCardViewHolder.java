/*
 * Holds the two views of a title card row, the name label and the view beside it on the left,
 * looked up once from the row's root view so callers can set them directly.
 */
package com.hikvision.hikconnect.cameralist.base.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder;

import unnamed.R;

public class TitleCardViewHolder extends BaseViewHolder { //Lcom/hikvision/hikconnect/cameralist/base/adapter/holder/TitleCardViewHolder;

	public TextView lineName; //Landroid/widget/TextView;
	public View leftView; //Landroid/view/View;

	public TitleCardViewHolder (View root) { //<init>(Landroid/view/View;)V
		super(root);
		// Each lookup runs once per holder; if the inflated layout lacks either id, findViewById
		// returns null and the field stays null.
		lineName = (TextView) root.findViewById(R.id.line_name_tv);
		leftView = root.findViewById(R.id.line_left_view);
	}
}
