/*
 * Pages the migration screen through the caller's fragment list: page n is fragments[n] and the
 * page count is the list size.
 */
package com.hikvision.hikconnect.account.policy

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * 迁移页面的分页：协议页与声明页，页面列表与调用者共用
 */
class MigrationPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>) : FragmentPagerAdapter(fm) {

    /**
     * The list is kept, not copied, so changes the caller makes to it show here; a position
     * outside it throws.
     */
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
