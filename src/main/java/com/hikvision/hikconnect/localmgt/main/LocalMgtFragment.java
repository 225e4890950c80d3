/*
 * Builds the "me" page in code: a vertical LinearLayout inside a ScrollView holding hidden visitor
 * and registration controls, a login button, and, for a signed-in session, a username row and an
 * account-safety entry. After these come rows that each open a page, by activity class name or by
 * ARouter path. onViewCreated binds ButterKnife and registers with EventBus, and onDestroyView
 * undoes both. An UpdateMyTabEvent detaches and reattaches the fragment, which runs onCreateView
 * again so the page matches the current session. onClickView sends hint taps to the service terms,
 * logs out a session from the quit button, and sends everything else to the login route.
 */
package com.hikvision.hikconnect.localmgt.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.accountmgt.AccountMgtActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.eventbus.UpdateMyTabEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.LoginRepository;
import unnamed.UserSession;

/**
 * The "me" page: log in (or leave visitor mode / become a registered user), and the local
 * management pages that nothing else opens (device management, settings, data use, my QR code,
 * suggestions, the wish list, about, customer service). UpdateMyTabEvent (posted after a login or an upgrade from visitor) rebuilds it.
 */
public class LocalMgtFragment extends Fragment {
    /**
     * ARouter path of the login page, used by onClickView for every view that is neither a hint
     * nor a quit with a session.
     */
    private static final String LOGIN_PATH = "/account/login";

    Button mLoginButton;
    ViewGroup mResetDevicePasswordLayout;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        // The visitor and registration views are created with their ids but set to GONE; nothing
        // in this method makes them visible.
        TextView visitorTips = addText(root, R.id.visitor_login_mode_tips_tv, R.string.login_dialog_content);
        visitorTips.setVisibility(View.GONE);
        addButton(root, R.id.visitor_login_btn, R.string.login_button_txt).setVisibility(View.GONE);
        Button quitButton = addButton(root, R.id.quit_visitor_mode_btn, R.string.login_exit);
        // Hidden by default and shown only below, when a session user exists.
        quitButton.setVisibility(View.GONE);
        addButton(root, R.id.become_official_user_btn, R.string.login_button_txt).setVisibility(View.GONE);
        addText(root, R.id.become_official_user_hint, R.string.update_privacy_and_service).setVisibility(View.GONE);
        // The login button stays visible only when no session user is found.
        Button loginButton = addButton(root, R.id.login_button, R.string.login_button_txt);
        // Signed in: the account's name, which opens the account management, the account's safety (terminal binding)
        // and the button that signs out
        UserInfo user = UserSession.getUserWithSession();
        // With a null user, the page is just the hidden views, the login button and the common
        // rows.
        if (user != null) {
            loginButton.setVisibility(View.GONE);
            quitButton.setVisibility(View.VISIBLE);
            // entry() gives the row a 48dp minimum height and 16dp side insets, like the other
            // rows.
            TextView account = entry(new TextView(context));
            account.setText(user.getUsername());
            account.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(v.getContext(), AccountMgtActivity.class));
                }
            });
            // Index 0 puts the username row above all the hidden views and the login button, at
            // the very top of the page.
            root.addView(account, 0);
            // Appended after the login button and before the reset layout, so it appears only for
            // a signed-in user.
            addPage(root, R.string.localmgt_account_safe, "com.hikvision.hikconnect.accountmgt.terminalbind.AccountSafeActivity");
        }

        // The reset row sits in its own vertical layout carrying the reset_device_password_layout
        // id, so the whole group can be reached as one view by that id.
        LinearLayout resetLayout = new LinearLayout(context);
        resetLayout.setId(R.id.reset_device_password_layout);
        resetLayout.setOrientation(LinearLayout.VERTICAL);
        addPage(resetLayout, R.string.reset_device_password, "com.hikvision.hikconnect.qrcode.activity.ScanReportActivity");
        root.addView(resetLayout);

        addPage(root, R.string.kDeviceManage, "com.hikvision.hikconnect.devicemgt.mangedevice.ManageDeviceListActivity");
        addPage(root, R.string.set_function_set_txt, "com.hikvision.hikconnect.localmgt.set.SetActivity");
        addPage(root, R.string.clear_flow_txt, "com.hikvision.hikconnect.localmgt.flow.FlowActivity");
        // Unlike its neighbours, this row opens its page by ARouter path instead of by class name.
        addRoute(root, R.string.my_qrcode, "/localmgt/device/share");
        addPage(root, R.string.localmgt_idea_suggestion_txt, "com.hikvision.hikconnect.localmgt.about.SuggestionActivity");
        addPage(root, R.string.wish_list, "com.hikvision.hikconnect.message.wish.WishActivity");
        addPage(root, R.string.about_vstone_txt, "com.hikvision.hikconnect.localmgt.about.AboutActivity");
        addPage(root, R.string.about_page_service_item, "com.hikvision.hikconnect.localmgt.main.CustomerServiceActivity");
        // the entries scroll where the screen is too short for them all
        ScrollView scroll = new ScrollView(context);
        scroll.addView(root);
        return scroll;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Unbinder is kept so that onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        // The guard is needed because the detach/attach in onEventMainThread runs onViewCreated
        // again. EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registration in onViewCreated, so between detach and attach the
        // fragment receives no events.
        EventBus.getDefault().unregister(this);
        // The null check and the reset to null keep a later onDestroyView from unbinding twice,
        // which would throw "Bindings already cleared".
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Login, visitor and registration buttons all lead to the login page; the hints open the
     * service terms.
     */
    void onClickView(View view) {
        int id = view.getId();
        // Both hint texts open the same service terms page.
        if (id == R.id.become_official_user_hint || id == R.id.visitor_login_mode_tips_tv) {
            ARouter.getInstance().build("/main/serviceTermActivity").navigation(getActivity());
        } else if (id == R.id.quit_visitor_mode_btn && UserSession.getUserWithSession() != null) {
            // The activity is captured once, before the asynchronous call, so both callbacks use
            // that same activity.
            final Activity activity = getActivity();
            LoginRepository.logout(activity).asyncRemote(new AsyncListener<Void, VideoGoNetSDKException>() {
                @Override
                public void onResult(Void result, From from) {
                    // The login screen opens whether the logout succeeds or fails, so the user
                    // leaves this page either way.
                    ActivityUtils.startLoginScreen(activity);
                }

                @Override
                public void onError(VideoGoNetSDKException e) {
                    ActivityUtils.startLoginScreen(activity);
                }
            });
        } else {
            ARouter.getInstance().build(LOGIN_PATH).navigation(getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateMyTabEvent event) {
        // An event can arrive while the fragment is not added; detaching and attaching then would
        // fail, so the rebuild is skipped.
        if (getFragmentManager() != null && isAdded()) {
            // Detach then attach tears down and recreates this fragment's view.
            // commitAllowingStateLoss lets this run even after the state is saved, but the change
            // is not kept in that saved state.
            getFragmentManager().beginTransaction().detach(this).attach(this).commitAllowingStateLoss();
        }
    }

    private Button addButton(ViewGroup parent, int id, int textRes) {
        Button button = new Button(parent.getContext());
        button.setId(id);
        button.setText(textRes);
        parent.addView(button);
        return button;
    }

    /** An entry of the page: a row at least 48dp high, its word inset from the edge. */
    private TextView entry(TextView text) {
        // Example: at density 2.0 the inset is 32 px and the minimum height is 96 px.
        float density = text.getResources().getDisplayMetrics().density;
        int inset = Math.round(16 * density);
        text.setMinHeight(Math.round(48 * density));
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setPadding(inset, 0, inset, 0);
        return text;
    }

    private TextView addText(ViewGroup parent, int id, int textRes) {
        TextView text = entry(new TextView(parent.getContext()));
        text.setId(id);
        text.setText(textRes);
        parent.addView(text);
        return text;
    }

    /**
     * The activity is named by a string, so it is resolved only at tap time; a name with no
     * matching activity makes startActivity throw.
     */
    private void addPage(ViewGroup parent, int textRes, final String activityClass) {
        addText(parent, View.NO_ID, textRes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClassName(v.getContext(), activityClass));
            }
        });
    }

    private void addRoute(ViewGroup parent, int textRes, final String path) {
        addText(parent, View.NO_ID, textRes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is read at tap time, not when the row is built.
                ARouter.getInstance().build(path).navigation(getActivity());
            }
        });
    }
}
