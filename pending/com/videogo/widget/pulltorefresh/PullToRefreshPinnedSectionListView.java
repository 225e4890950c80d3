package com.videogo.widget.pulltorefresh;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class PullToRefreshPinnedSectionListView {

    public boolean footerRefreshEnabled;
    public String loadingLayoutProxy;
    public String refreshableView;
    public boolean refreshing;

    public String getLoadingLayoutProxy() {
        return loadingLayoutProxy;
    }
    public String getRefreshableView() {
        return refreshableView;
    }
    public void onRefreshComplete() {
        
    }
    public void setFooterRefreshEnabled(boolean p0) {
        this.footerRefreshEnabled = p0;
    }
    public void setRefreshing(boolean p0) {
        this.refreshing = p0;
    }
}
