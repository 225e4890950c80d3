package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.videogo.pre.http.bean.isapi.SubSysStatusResp;

import java.util.List;

/**
 * One page per sub-system of the hub. The pages are kept while they exist, so a new status can be
 * shown on the page of its sub-system.
 */
public class SubSystemAdapter extends FragmentStatePagerAdapter {

    private final String deviceSerial;
    private final List<SubSysStatusResp> statusResps;
    private final SparseArray<SubSystemFragment> fragments = new SparseArray<SubSystemFragment>();

    public SubSystemAdapter(FragmentManager fm, String deviceSerial, List<SubSysStatusResp> statusResps) {
        super(fm);
        this.deviceSerial = deviceSerial;
        this.statusResps = statusResps;
    }

    @Override
    public Fragment getItem(int position) {
        return SubSystemFragment.newInstance(deviceSerial, statusResps.get(position).id);
    }

    @Override
    public int getCount() {
        return statusResps.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SubSystemFragment fragment = (SubSystemFragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Shows the sub-system's list status again on its page.
     */
    public void notifyRefresh(int index, boolean refresh) {
        SubSystemFragment fragment = fragments.get(index);
        if (refresh && fragment != null && index < statusResps.size()) {
            fragment.showStatus(statusResps.get(index));
        }
    }

    /**
     * Shows a new status of the sub-system on its page.
     */
    public void notifyRefresh(int index, SubSysStatusResp statusResp) {
        SubSystemFragment fragment = fragments.get(index);
        if (fragment != null) {
            fragment.showStatus(statusResp);
        }
    }
}
