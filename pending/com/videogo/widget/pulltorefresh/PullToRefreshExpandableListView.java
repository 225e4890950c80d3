package com.videogo.widget.pulltorefresh;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class PullToRefreshExpandableListView {

    public boolean footerRefreshEnabled;
    public ILoadingLayoutCreator loadingLayoutCreator;
    public String loadingLayoutProxy;
    public String mode;
    public String refreshableView;
    public boolean refreshing;

    public String getLoadingLayoutProxy() {
        return loadingLayoutProxy;
    }
    public String getMode() {
        return mode;
    }
    public String getRefreshableView() {
        return refreshableView;
    }
    public boolean isRefreshing() {
        return false;
    }
    public void onRefreshComplete() {
        
    }
    public void setFooterRefreshEnabled(boolean p0) {
        this.footerRefreshEnabled = p0;
    }
    public void setLoadingLayoutCreator(ILoadingLayoutCreator p0) {
        this.loadingLayoutCreator = p0;
    }
    public void setRefreshing(boolean p0) {
        this.refreshing = p0;
    }
}
