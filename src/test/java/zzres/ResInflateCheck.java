package zzres;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.ContextThemeWrapper;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResInflateCheck {
    @Test
    public void inflateAll() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextThemeWrapper ctx = new ContextThemeWrapper(app, com.elvoro.Laview.R.style.AppTheme);
        LayoutInflater inf = LayoutInflater.from(ctx);
        int ok = 0, missing = 0, bad = 0;
        for (Field f : com.elvoro.Laview.R.layout.class.getFields()) {
            int id = f.getInt(null);
            if (!f.getName().matches("[a-z].*") ) continue;
            try {
                inf.inflate(id, null);
                ok++;
            } catch (Throwable t) {
                Throwable c = t; String msg = "";
                while (c != null) { msg += c.getClass().getSimpleName() + ": " + c.getMessage() + " | "; c = c.getCause(); }
                if (msg.contains("ClassNotFoundException") || msg.contains("Error inflating class com.") || msg.contains("Error inflating class unnamed")) { missing++; System.out.println("MISSINGCLASS " + f.getName() + " " + msg.substring(0, Math.min(300, msg.length()))); }
                else { bad++; System.out.println("BAD " + f.getName() + " " + msg.substring(0, Math.min(400, msg.length()))); }
            }
        }
        System.out.println("INFLATE ok=" + ok + " missingclass=" + missing + " bad=" + bad);
    }
}
