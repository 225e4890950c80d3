package com.elvoro.Laview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cloudserver.Accounts;
import cloudserver.CloudServer;
import com.videogo.pre.http.bean.user.LoginRespV3;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import unnamed.UserSession;

/** A user of the cloud stand-in signed in on the phone, and the waits of a try against it (for the tests). */
public final class CloudUser {

    private CloudUser() {
    }

    /** A new account of the stand-in, signed in on the phone as a login leaves it (session and user kept). */
    public static Accounts.Account signIn(String userName) throws Exception {
        CloudServer server = CloudServer.get();
        Accounts.Account account = new Accounts.Account();
        account.userName = userName;
        account.password = "Abc12345";
        server.accounts.accounts.put(userName, account);
        String session = server.accounts.openSession(account);
        // the server's certificate, where the certificate update leaves the certificates that the app trusts
        File certs = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cert");
        certs.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(certs, "cloud.cer"))) {
            out.write(server.certificate());
        }
        UserSession.saveSession(session, session);
        LoginRespV3.LoginUser user = new LoginRespV3.LoginUser();
        user.userId = account.userId;
        user.username = userName;
        UserSession.saveLoginUser(user);
        return account;
    }

    /** Runs the main looper until the condition holds (the app's requests go to the stand-in on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The shown texts of the activity's window. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The texts of every row of the list, each scrolled into view as a user scrolls to it. */
    public static List<String> rowTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            collect(list, texts);
        }
        return texts;
    }

    /** The first view of the type under the view, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
