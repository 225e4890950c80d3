/*
 * Entry screen for adding a defence device by serial number. It takes the subsystem id from the
 * starting intent. When the search button is pressed, it opens SearchDefendResultActivity with
 * that id and the typed serial. The click is wired up by SearchDefendIdActivity_ViewBinding.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.widget.TitleBar;

public class SearchDefendIdActivity extends BaseActivity
{
    
    @BindView(com.elvoro.Laview.R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.search_btn)
    ImageButton mSearchBtn;

    @BindView(R.id.series_number_et)
    EditText mSeriesNumberEt;

    @BindView(R.id.input_number_layout)
    RelativeLayout mInputNumberLayout;
    private int subsysId;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.add_defend_by_number);
        ButterKnife.bind(this);
        // Defaults to 0 when the extra is absent, and is passed on unchanged.
        subsysId = getIntent().getIntExtra("com.videogo.EXTRA_DEFEND_SUBSYSID", 0);
        // Looks up the same id that ButterKnife.bind just set, so the field ends up holding the
        // same view.
        this.mTitleBar = ((TitleBar)findViewById(com.elvoro.Laview.R.id.title_bar));
        mTitleBar.setTitle(R.string.scan_title_txt);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
    }

    /**
     * No ids are listed here. The binding attaches this method to the search button, and the id
     * check below filters anything else.
     */
    @OnClick
    public void onClick(View view)
    {
        if (view.getId() == R.id.search_btn)
        {
            // Sent exactly as typed, without trimming or validation.
            String serial = this.mSeriesNumberEt.getText().toString();
            Intent intent = new Intent(this, SearchDefendResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("com.videogo.EXTRA_DEFEND_SUBSYSID", this.subsysId);
            bundle.putString("com.videogo.EXTRA_DEFEND_SERIAL", serial);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
