package com.videogo.widget.pulltorefresh;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class PullToRefreshListView {

    public boolean footerRefreshEnabled;
    public boolean headerRefreshEnabled;
    public String loadingLayoutProxy;
    public String refreshableView;
    public boolean refreshing;
    public int visibility;

    public String getLoadingLayoutProxy() {
        return loadingLayoutProxy;
    }
    public String getRefreshableView() {
        return refreshableView;
    }
    public int getVisibility() {
        return visibility;
    }
    public void invalidate() {
        
    }
    public void onRefreshComplete() {
        
    }
    public void setFooterRefreshEnabled(boolean p0) {
        this.footerRefreshEnabled = p0;
    }
    public void setHeaderRefreshEnabled(boolean p0) {
        this.headerRefreshEnabled = p0;
    }
    public void setRefreshing(boolean p0) {
        this.refreshing = p0;
    }
    public void setVisibility(int p0) {
        this.visibility = p0;
    }
    public static class LoadingLayoutCreator {
    }
}
