/*
 * Logs out silently in the background. On a 0 result it finishes the tracked activities, the main
 * tab activity if set and the given activity, then kills its own process.
 */
package unnamed;

import android.app.Activity;
import android.os.Process;

import com.hikvision.hikconnect.main.CustomApplication;
import com.videogo.common.HikAsyncTask;

public final class LogoutTask extends HikAsyncTask{

    private CustomApplication app = null;
    private Activity activity = null;

    public LogoutTask(CustomApplication app, Activity activity) {
        this.app = app;
        this.activity = activity;
    }

    @Override
    public final void onPostExecute(Object result) {
        if((Integer) result == 0){
            ActivityStack.getInstance().finishNamedActivities();
            if (app.mainTabActivity != null)
                app.mainTabActivity.finish();
            activity.moveTaskToBack(true);
            activity.finish();
            // The process is killed last; nothing after it would run.
            Process.killProcess(Process.myPid());
        }

    }

    @Override
    public final Object doInBackground(Object[] params) {
        LoginRepository.logoutSilently(app);
        return 0;
    }

}
