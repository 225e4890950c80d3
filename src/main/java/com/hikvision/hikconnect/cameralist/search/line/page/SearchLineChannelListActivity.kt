/*
 * Shows the line channel search by setting its layout and placing a new
 * SearchLineChannelListFragment in the camera list container on each create.
 */
package com.hikvision.hikconnect.cameralist.search.line.page

import android.os.Bundle
import com.videogo.app.BaseActivity
import unnamed.R

class SearchLineChannelListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.camera_list_search_aty)
        val fragment = SearchLineChannelListFragment()
        // replace swaps out any fragment already in the container instead of stacking another one.
        supportFragmentManager.beginTransaction().replace(R.id.camera_list_layout, fragment)
            .commit()
    }
}
