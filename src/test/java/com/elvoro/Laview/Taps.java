package com.elvoro.Laview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.videogo.widget.TitleBar;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What a user does in the tests of the jobs: screens followed as the program starts them, taps and typing. */
public final class Taps {
    private Taps() {
    }

    /** The main screen, started as the loading screen hands on to it (ActivityUtils.openHome). */
    public static MainTabActivity home() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MainTabActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return (MainTabActivity) settle(Robolectric.buildActivity(MainTabActivity.class, intent).setup().get());
    }

    /** Lets background tasks finish and the main thread run what they posted. */
    public static <T> T settle(T screen) throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    /** The next screen of the program that was started (a permission request is none), or null. */
    public static Intent started() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                return next;
            }
        }
        return null;
    }

    /** Opens the screen that the last tap started, with the intent the program built. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow() throws Exception {
        Intent intent = started();
        if (intent == null) throw new AssertionError("no screen was started");
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return settle(Robolectric.buildActivity(screen, intent).setup().get());
    }

    /** Hands a screen's result back to the screen that started it for one. */
    public static void back(Activity child, Activity parent) throws Exception {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle(parent);
    }

    public static void tap(View root, String text) throws Exception {
        View view = find(root, text);
        if (view == null) throw new AssertionError("nothing shows " + text);
        // a touch goes to the view that takes clicks: the text itself or the row around it
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        UserSteps.shown(view);
        UserSteps.enabled(view);
        view.performClick();
        settle(root);
    }

    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of a list that shows the text, scrolled to as a user scrolls, or null. */
    public static View row(RecyclerView list, String text) throws Exception {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            View shown = find(settle(list), text);
            if (shown != null) return (View) shown.getParent();
        }
        return null;
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The first button on the right of a screen's title bar (edit, save). */
    public static void tapTitleRight(Activity screen, int titleBarId) throws Exception {
        View button = ((TitleBar) screen.findViewById(titleBarId)).rightLayout.getChildAt(0);
        UserSteps.shown(button);
        button.performClick();
        settle(screen);
    }

    /** A tab of the main screen's bar (0 devices, 1 messages, 2 me). */
    public static void tab(MainTabActivity home, int index) throws Exception {
        ViewGroup bar = (ViewGroup) ((ViewGroup) home.findViewById(android.R.id.tabcontent).getParent()).getChildAt(1);
        UserSteps.shown(bar.getChildAt(index));
        bar.getChildAt(index).performClick();
        settle(home);
    }
}
