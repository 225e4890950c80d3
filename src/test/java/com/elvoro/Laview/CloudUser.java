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
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.util.MD5Util;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import org.robolectric.RuntimeEnvironment;

/** A user of the cloud stand-in signed in on the phone, and what a try against it reads and waits for (for the tests). */
public final class CloudUser {

    private CloudUser() {
    }

    /** A new account of the stand-in, signed in on the login screen that the loading screen hands on to: the main screen. */
    public static Activity signIn(String userName) throws Exception {
        return signIn(userName, account -> { });
    }

    /** The same, with what the test gives the new account before it signs in (its user config, ...). */
    public static Activity signIn(String userName, Consumer<Accounts.Account> given) throws Exception {
        Accounts.Account account = new Accounts.Account();
        account.userName = userName;
        account.password = MD5Util.md5("Secret123");
        account.areaId = 1;
        given.accept(account);
        CloudServer.get().accounts.accounts.put(userName, account);
        UserSteps.chooseArea();
        UserSteps.nextScreen();
        ActivityUtils.startLoginScreen(RuntimeEnvironment.getApplication());
        Activity login = UserSteps.openNext();
        UserSteps.type(login, R.id.username_et, userName);
        UserSteps.type(login, R.id.password_et, "Secret123");
        UserSteps.tap(login, R.id.login_btn);
        // the first request of a run takes longer (the TLS provider starts)
        waitFor("the main screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return UserSteps.openNext();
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

    /** An alarm panel's screen, opened by a tap on the picture of its card (shown disarmed) in the device list. */
    public static Activity openAlarmCard(Activity main) throws Exception {
        RecyclerView devices = find(main.getWindow().getDecorView(), RecyclerView.class);
        String disarmed = main.getString(R.string.hostmsg_disarming);
        waitFor("the panel's card", () -> rowTexts(devices).contains(disarmed));
        View card = null;
        for (int i = 0; card == null; i++) {
            devices.scrollToPosition(i);
            UserSteps.settle();
            card = Taps.find(devices, disarmed);
        }
        UserSteps.tap(((View) card.getParent()).findViewById(R.id.alarmhost_iv));
        return UserSteps.openNext();
    }

    /** The settings screen of the device, opened by a tap on its card's settings entry in the device list. */
    public static Activity openDeviceSettings(Activity main, String deviceName) throws Exception {
        RecyclerView list = find(main.getWindow().getDecorView(), RecyclerView.class);
        waitFor("the devices", () -> rowTexts(list).contains(deviceName));
        TextView shown = null;
        for (int i = 0; shown == null; i++) {
            list.scrollToPosition(i);
            UserSteps.settle();
            shown = UserSteps.findText(list, deviceName);
        }
        UserSteps.tap(((View) shown.getParent()).findViewById(R.id.device_setting_iv));
        return UserSteps.openNext();
    }

    /** The view of this id in a row of the settings screen's list, scrolled to. */
    public static <T extends View> T settingRow(RecyclerView rows, int id) throws InterruptedException {
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            UserSteps.settle();
            if (rows.findViewById(id) != null) {
                rows.scrollToPosition(i + 1);
                UserSteps.settle();
                return rows.findViewById(id);
            }
        }
        throw new AssertionError("no row of " + rows.getResources().getResourceEntryName(id));
    }
}
