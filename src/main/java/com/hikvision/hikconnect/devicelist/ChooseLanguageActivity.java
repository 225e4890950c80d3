/*
 * Shows the comma-separated language list from the "language" extra. A tap returns the chosen
 * entry under the same key with RESULT_OK. The title-bar back button finishes without setting any
 * result.
 */
package com.hikvision.hikconnect.devicelist;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import unnamed.LanguageAdapter;

public class ChooseLanguageActivity extends RootActivity {
    String[] languages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.choose_language_activity);
        TitleBar titleBar = (TitleBar) findViewById(com.elvoro.Laview.R.id.title_bar);
        titleBar.setTitle(R.string.language);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        // The extra is split on commas, so "en,fr" gives two rows; String.split drops trailing
        // empty pieces, so "en,fr," also gives two.
        languages = intent.getStringExtra("language").split(",");

        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new LanguageAdapter(this,languages));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The tapped position indexes the same array given to the adapter, so the returned
                // text matches the tapped row.
                data.putExtra("language",languages[position]);
                setResult(RESULT_OK,data);
                finish();
            }
        });
    }
}
