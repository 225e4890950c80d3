/*
 * Shows a fixed chime introduction screen. onCreate inflates the layout, binds views with
 * ButterKnife and sets the title bar, whose back button calls onBackPressed. The companion
 * startActivity opens the screen from any Context with a plain Intent and no extras.
 */
package com.hikvision.hikconnect.add.devices.doorbell.oblatix

import android.content.Intent
import android.content.Context
import android.os.Bundle
import android.view.View
import butterknife.ButterKnife
import com.videogo.app.BaseActivity
import com.videogo.widget.TitleBar
import unnamed.R

class ChimeIntroductionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chime_introduction_activity)
        ButterKnife.bind(this)
        findViewById<TitleBar>(R.id.title_bar)?.setTitle(R.string.chime_introcution_title)
        findViewById<TitleBar>(R.id.title_bar)?.addBackButton(View.OnClickListener { onBackPressed() })
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, ChimeIntroductionActivity::class.java))
        }
    }
}
