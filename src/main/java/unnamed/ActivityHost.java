/*
 * Wraps the root activity so other classes can reach it and look up its views by id through one
 * shared holder.
 */
package unnamed;

import android.view.View;

import com.elvoro.iVMS.ui.control.main.RootActivity;

/**
 * 持有RootActivity的代理
 */
public final class ActivityHost {
    
    RootActivity activity;
     
    public ActivityHost(RootActivity rootActivity) {
        this.activity = rootActivity;
    }
    
    /**
     * 找到资源id的组件
     */
    public View findViewById(int viewId) {
        return this.activity.findViewById(viewId);
    }
}
