/*
 * Keeps one shared holder for two collections of activities and finishes them in bulk, by exact
 * class or by name. The ordered list treats its last element as the top. The name-keyed map allows
 * one activity per name. No method here adds to or removes from the public list, so callers fill
 * and prune it themselves. Finishing an activity never drops it from the list; only
 * finishNamedActivities empties the map.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity栈管理类
 */
public final class ActivityStack {


    /**
     * Created on the first getInstance call and kept in this static field from then on.
     */
    private static ActivityStack instance;

    /**
     * 用来按名存Activity
     */
    public final HashMap<String, Activity> namedActivities = new HashMap<String, Activity>();

    /**
     * Ordered stack whose last element is what getTopActivity returns; entries are added and
     * removed only by outside callers.
     */
    public List<Activity> activities = new ArrayList<Activity>();

    /**
     * 私有构造
     */
    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * 获取栈大小
     */
    public final int getActivityCount() {
        return activities.size();
    }

    /**
     * 结束所有的Activity
     */
    public final void finishAll() {
        // Only calls finish on each entry; the entries stay in the list, so getActivityCount
        // reports the same size right afterwards.
        for (int i = 0; i < activities.size(); i++) {
            Activity a = activities.get(i);
            a.finish();
        }
    }

    /**
     * 结束某一类的Activity
     *
     * @param cls
     */
    public final void finishActivitiesOfClass(Class<? extends Activity> cls) {
        for (int i = 0; i < activities.size(); i++) {
            Activity a = activities.get(i);
            // Exact class comparison, so activities of a subclass of cls are left running.
            if (a.getClass() == cls) {
                a.finish();
            }
        }
    }

    /**
     * 获取最顶层的Actvivity
     *
     * @return top activity
     */
    public final Activity getTopActivity() {
        if (activities.size() > 0) {
            // An empty list yields null rather than throwing.
            return activities.get(activities.size() - 1);
        }
        return null;
    }

    /**
     * 存入指定名称的Activity
     *
     * @param name
     * @param active
     */
    public final void putNamedActivity(String name, Activity active) {
        // A null name is ignored and the activity is not stored.
        if (name == null)
            return;

        // An activity already stored under the same name is finished and replaced, so at most one
        // activity per name stays registered; a null active is stored as given.
        Activity oldActive = namedActivities.get(name);
        if (oldActive != null) {
            namedActivities.remove(name);
            oldActive.finish();
        }
        namedActivities.put(name, active);
    }

    /**
     * 关闭所有按名称存入的Activity
     */
    public final void finishNamedActivities() {
        for (Map.Entry<String, Activity> entry : namedActivities.entrySet()) {
            Activity activity = entry.getValue();
            if (activity != null) {
                activity.finish();
            }
        }
        // Clearing after the loop, rather than removing inside it, avoids changing the map while
        // its entry set is being iterated.
        namedActivities.clear();
    }

}
