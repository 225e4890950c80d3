package com.elvoro.Laview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.TextView;
import com.hikvision.hikconnect.account.area.AreaSelectionActivity;
import com.hikvision.hikconnect.widget.loopview.LoopView;
import com.videogo.widget.pulltorefresh.PullToRefreshRecyclerView;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import unnamed.R;

/** What a user does on the program's screens in the job tests: open the screen started next, type, tap, wait. */
public final class UserSteps {

    private UserSteps() {
    }

    /** Runs what the main looper has queued, timers included, with time for the requests to the server to answer. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(150);
        }
    }

    /** The next activity of the program that was started (a permission request is no screen of the program). */
    public static Intent nextScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                return next;
            }
        }
        return null;
    }

    /** Opens the screen of the intent, as the system does when the program starts it. */
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Opens the screen that the program started last. */
    public static Activity openNext() throws Exception {
        Intent next = nextScreen();
        if (next == null) {
            throw new AssertionError("no screen was started");
        }
        return open(next);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) throws InterruptedException {
        tap(activity.findViewById(id));
    }

    public static void tap(View view) throws InterruptedException {
        shown(view);
        enabled(view);
        // a check button has no click listener: its tap toggles it
        boolean checked = view instanceof Checkable && ((Checkable) view).isChecked();
        if (!view.performClick() && !(view instanceof Checkable && ((Checkable) view).isChecked() != checked)) {
            throw new AssertionError("nothing happens on a tap of " + view);
        }
        settle();
    }

    /** Taps the list's row at this position, a row the screen shows, as the list takes a tap on it (an enabled row). */
    public static void tapRow(AbsListView list, int position) throws InterruptedException {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            throw new AssertionError("a tap on row " + position + " of " + list + ", which the screen does not show (rows "
                    + list.getFirstVisiblePosition() + " to " + list.getLastVisiblePosition() + " shown)");
        }
        shown(row);
        if (!list.getAdapter().isEnabled(position) || !list.performItemClick(row, position, list.getItemIdAtPosition(position))) {
            throw new AssertionError("nothing happens on a tap of row " + position + " of " + list);
        }
        settle();
    }

    /**
     * Turns a shown wheel by the given number of items (up for more, down for fewer), slowly, as a finger does; the
     * screen (decor: its window's view) drawn before and as it moves, for the wheel takes its item height from the text's.
     */
    public static void turn(View decor, LoopView wheel, int items) throws InterruptedException {
        shown(wheel);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        float step = wheel.lineSpacingMultiplier * wheel.maxTextHeight;
        float y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        int moves = Math.abs(items) * 2;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= moves; i++) { // half an item (one text height) a move
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 200, MotionEvent.ACTION_MOVE, 10, y - i * items * step / moves, 0));
        }
        decor.draw(new Canvas(bitmap));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + moves * 200 + 600, MotionEvent.ACTION_UP, 10, y - items * step, 0));
        settle();
    }

    /** A user's tap on a disabled view (greyed out) does nothing. */
    static void enabled(View view) {
        if (!view.isEnabled()) {
            throw new AssertionError("a tap on " + view + ", which is disabled");
        }
    }

    /**
     * A user taps only what the screen shows: fails on a view hidden itself or inside a hidden parent, and on one with
     * no area on the screen (no size, or outside its window or its parents).
     */
    static void shown(View view) {
        if (view.isShown()) {
            if (!view.getGlobalVisibleRect(new Rect())) {
                throw new AssertionError("a tap on " + view + ", which has no area on the screen ("
                        + view.getWidth() + "x" + view.getHeight() + ")");
            }
            return;
        }
        View hidden = view;
        while (hidden.getVisibility() == View.VISIBLE && hidden.getParent() instanceof View) {
            hidden = (View) hidden.getParent();
        }
        throw new AssertionError("a tap on " + view + ", which the screen does not show"
                + (hidden.getVisibility() != View.VISIBLE ? " (hidden: " + hidden + ")" : " (not in a window)"));
    }

    /**
     * Draws the screen frame by frame for a while, as the phone does: what runs as a screen is drawn (a pager's slide to
     * its page, a list's scroll) ends.
     */
    public static void drawFor(Activity screen, long millis) throws InterruptedException {
        View decor = screen.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (long drawn = 0; drawn <= millis; drawn += 100) {
            decor.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        decor.draw(canvas);
        settle();
    }

    /** Scrolls the view onto the screen, as a user scrolls to a row below the fold. */
    public static void scrollTo(View view) throws InterruptedException {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        settle();
    }

    /** The finger goes down at the top of the pull-to-refresh list and pulls it down, as a user asks for a refresh. */
    public static void pullDown(PullToRefreshRecyclerView pull) throws InterruptedException {
        pull.getRefreshableView().scrollToPosition(0);
        settle();
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 100; y <= 650; y += 50) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 650, 0));
    }

    /** The shown view with this text, or null. */
    public static TextView findText(View view, CharSequence text) {
        if (view instanceof TextView && view.isShown() && text.toString().contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the shown text on the screen. */
    public static void tapText(Activity activity, CharSequence text) throws InterruptedException {
        TextView view = findText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName());
        }
        tap(view);
    }

    /** The title bar's button on the right. */
    public static Button titleButton(Activity activity) {
        return lastButton(activity.findViewById(R.id.title_bar));
    }

    private static Button lastButton(View view) {
        Button last = view instanceof Button ? (Button) view : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button button = lastButton(((ViewGroup) view).getChildAt(i));
            last = button != null ? button : last;
        }
        return last;
    }

    /** A first start's area choice: "Local" on the area screen that the loading screen hands on to, confirmed. */
    public static void chooseArea() throws Exception {
        Activity area = open(AreaSelectionActivity.loadingIntent(RuntimeEnvironment.getApplication()));
        RecyclerView list = area.findViewById(R.id.area_list);
        tap(list.getChildAt(0));
        tap(titleButton(area));
    }
}
