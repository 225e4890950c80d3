/*
 * Test screen that shows the stored session and refresh-session IDs and offers buttons to change
 * the stored login and area state. It can reset the saved area, clear either ID, or replace either
 * ID with a fixed invalid string. Each session button writes through UserSession and then redraws
 * both text views, so the screen always shows the values just saved.
 */
package com.hikvision.hikconnect.test

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.hikvision.hikconnect.R
import com.videogo.app.BaseActivity
import unnamed.AreaManager
import unnamed.UserSession
import unnamed.RestApiManager

class HikTestActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The orientation is requested before super.onCreate and before the layout is inflated.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hik_test_activity)
        showSessionInfo()
        findViewById<Button>(R.id.clear_area_id_btn).setOnClickListener(ClearAreaClickListener)
        findViewById<Button>(R.id.clear_session).setOnClickListener(ClearSessionClickListener(this))
        findViewById<Button>(R.id.clear_rfsession).setOnClickListener(ClearRfSessionClickListener(this))
        findViewById<Button>(R.id.invalid_session).setOnClickListener(InvalidSessionClickListener(this))
        findViewById<Button>(R.id.invalid_rfsession).setOnClickListener(InvalidRfSessionClickListener(this))
    }

    private fun showSessionInfo() {
        findViewById<TextView>(R.id.session_tv).text = UserSession.getSessionIdOrEmpty()
        findViewById<TextView>(R.id.rfsession_tv).text = UserSession.getRfSessionIdOrEmpty()
    }


    companion object {

        /**
         * Lets the nested listener classes refresh the text views through the activity instance
         * they hold.
         */
        private fun updateSessionViews(activity: HikTestActivity) {
            activity.showSessionInfo()
        }
    }

    /**
     * Declared as a singleton object because it needs no activity. It does not refresh the session
     * views.
     */
    private object ClearAreaClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val domain = AreaManager.getAreaDomain()
            // The area ID is reset to 0 and the name to an empty string, and then the domain is
            // saved back.
            domain.areaId = 0
            domain.areaName = ""
            AreaManager.saveAreaDomain(domain)
        }
    }

    private class ClearSessionClickListener(private val activity: HikTestActivity) : View.OnClickListener {

        override fun onClick(v: View) {
            // The user is made to exist first, so the null assignment below applies to a real user
            // instead of being skipped by the safe call.
            UserSession.getOrCreateUser()
            UserSession.currentUser?.sessionid = null
            // Clearing the session also clears the language that RestApiManager holds.
            RestApiManager.getInstance().setLanguage(null)
            UserSession.saveUserInfo(UserSession.currentUser)
            updateSessionViews(activity)
        }
    }

    private class ClearRfSessionClickListener(private val activity: HikTestActivity) : View.OnClickListener {

        override fun onClick(v: View) {
            UserSession.getOrCreateUser()
            UserSession.currentUser?.rfSessionId = null
            UserSession.saveUserInfo(UserSession.currentUser)
            updateSessionViews(activity)
        }
    }

    private class InvalidSessionClickListener(private val activity: HikTestActivity) : View.OnClickListener {

        override fun onClick(v: View) {
            // The refresh-session ID is kept as it is, and only the session ID is replaced with
            // the literal string.
            UserSession.saveSession("invalid_session", UserSession.getRfSessionIdOrEmpty())
            updateSessionViews(activity)
        }
    }

    private class InvalidRfSessionClickListener(private val activity: HikTestActivity) : View.OnClickListener {

        override fun onClick(v: View) {
            // This mirrors the session case: the session ID is kept and only the refresh-session
            // ID is replaced.
            UserSession.saveSession(UserSession.getSessionIdOrEmpty(), "invalid_rfsession")
            updateSessionViews(activity)
        }
    }
}
