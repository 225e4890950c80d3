/*
 * ButterKnife binder for SearchDefendIdActivity. It finds the title bar, search button, serial
 * field and input layout, and routes search button clicks to the activity's onClick. It keeps the
 * button so unbind can remove that listener.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.elvoro.Laview.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class SearchDefendIdActivity_ViewBinding
	implements Unbinder
{
  private SearchDefendIdActivity target;
  private View searchBtnView;
  
  public SearchDefendIdActivity_ViewBinding(final SearchDefendIdActivity target, View source)
  {
    this.target = target;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // Fetched as a plain View first, so the same reference can be cast into the field and also
    // kept for the click listener.
    View view = Utils.findRequiredView(source, com.hikvision.hikconnect.R.id.search_btn, "field 'mSearchBtn' and method 'onClick'");
    target.mSearchBtn = Utils.castView(view, com.hikvision.hikconnect.R.id.search_btn, "field 'mSearchBtn'", ImageButton.class);

    this.searchBtnView = view;
    // The debouncing listener ignores rapid repeat clicks, which helps keep a quick double tap
    // from opening the result screen twice.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View clicked)
      {
        // Passes the clicked view on, so the id check in onClick matches search_btn.
        target.onClick(clicked);
      }
    });
    target.mSeriesNumberEt = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.series_number_et, "field 'mSeriesNumberEt'", EditText.class);
    target.mInputNumberLayout = Utils.findRequiredViewAsType(source, com.hikvision.hikconnect.R.id.input_number_layout, "field 'mInputNumberLayout'", RelativeLayout.class);
  }
  
  @Override
  public void unbind()
  {
    SearchDefendIdActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    
    target.mTitleBar = null;
    target.mSearchBtn = null;
    target.mSeriesNumberEt = null;
    target.mInputNumberLayout = null;
    
    // Detaching the listener releases its captured reference to the activity.
    this.searchBtnView.setOnClickListener(null);
    this.searchBtnView = null;
  }
}
