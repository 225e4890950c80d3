/*
 * Shows a list of areas parsed from a bundled XML asset and acts on the user's choice according to
 * a mode read from the launching intent. onCreate reads the mode and other extras, wires the list,
 * title-bar buttons and side bar, then starts LoadAreaListTask, whose onPostExecute fills the
 * adapter and sets preselection and view visibility per mode. The confirm button branches on the
 * mode: SaveAreaTask on first launch, a register request followed by a validate request in
 * register mode, a domain lookup that stores area settings in settings mode, and otherwise a
 * confirmation dialog that can forward to another activity. In login-country mode a tap on a row
 * returns that area as the result at once. The parsed area list is held by the AreaXmlLoader
 * singleton and shared by every load.
 */
package com.hikvision.hikconnect.accountmgt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.main.RootActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.domain.IGetDomainBiz;
import com.videogo.pre.biz.weakUser.IWeakUserBiz;
import com.videogo.restful.bean.req.SaveArea;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.accountmgr.SaveAreaReq;
import com.videogo.restful.model.accountmgr.SaveAreaResp;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;
import com.videogo.widget.SideBar;
import com.videogo.widget.TitleBar;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import rx.schedulers.Schedulers;

import unnamed.AreaAdapter;
import unnamed.AppSettingKeys;
import unnamed.RestApiManager;
import unnamed.LoadingDialog;
import rx.Observable;
import unnamed.NetRequest;
import unnamed.ResultCallback;
import unnamed.UserSession;

/**
 * The MODE_ values are what callers put in the "requestCode" extra; startForResult also reuses the
 * same number as the activity request code.
 */
public class AreaSelectActivity extends RootActivity {
    public static int MODE_SELECT = 1;
    public static int MODE_FIRST_LAUNCH = 2;
    public static int MODE_LOGIN_COUNTRY = 3;
    public static int MODE_REGISTER = 4;
    public static int MODE_SETTINGS = 5;
    private AreaAdapter areaAdapter;
    private ListView areaListView;
    private Button backButton;
    private Button confirmButton;
    private View emptyView;
    /**
     * Activity started from the confirmation dialog, read from the "forwardclass" extra; when null
     * the dialog only finishes this screen.
     */
    private Class<?> forwardClass = null;
    ActionHandler mHandler = null;
    private View unmodifiableView;
    private TextView retryButton;
    /**
     * Replaced in onCreate by the "requestCode" extra, which falls back to MODE_LOGIN_COUNTRY
     * rather than to this initial value when the extra is absent.
     */
    private int requestMode = MODE_FIRST_LAUNCH;
    private SideBar sideBar;
    private TitleBar titleBar;
    /**
     * From the "regionalCountry" extra, -1 when absent; only a positive id makes login-country
     * mode scroll to the matching area.
     */
    private int regionalCountryId;
    /**
     * In settings mode, true returns the chosen name with result code 101010; false restarts the
     * app instead.
     */
    private boolean setCountryRequest = false;

    /**
     * Posts the chosen area to the server behind a loading dialog, finishing the screen on success
     * or showing an error toast on failure.
     */
    final class SaveAreaTask extends HikAsyncTask {
        private LoadingDialog progressDialog;
        private int errorCode;

        private SaveAreaTask() {
            this.progressDialog = new LoadingDialog(AreaSelectActivity.this);
            // Sentinel kept when no exception is thrown, e.g. an empty server response, so that
            // case falls into the default retry message.
            errorCode = Integer.MIN_VALUE;
        }

        @Override
        protected final Object doInBackground(Object[] objArr) {
            // The cast holds because the caller passes an AreaItem[] directly as the varargs
            // array.
            return saveArea((AreaItem[]) objArr);
        }

        @Override
        protected final void onPostExecute(Object obj) {
            Boolean bool = (Boolean) obj;
            super.onPostExecute(bool);
            progressDialog.dismiss();
            if (bool) {
                AreaSelectActivity.this.finish();
                return;
            }
            // Only failures reach here; the codes 99991 and 99999 pick the network and server
            // failure texts, any other code, including the sentinel, picks the retry text.
            switch (this.errorCode) {
                case 99991:
                    AreaSelectActivity.this.showErrorToast(R.string.account_area_failed_network, this.errorCode);
                    return;
                case 99999:
                    AreaSelectActivity.this.showErrorToast(R.string.account_area_failed_server, this.errorCode);
                    return;
                default:
                    AreaSelectActivity.this.showErrorToast(R.string.account_area_failed_retry, this.errorCode);
                    return;
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            this.progressDialog.show();
        }

        /**
         * Only the first item is used; an empty array returns false without any request. The
         * session user's area is updated whenever postForm returns, even with an empty result that
         * makes this return false.
         */
        private Boolean saveArea(AreaItem... areaItems) {
            boolean z = false;
            if (areaItems.length != 0) {

                AreaItem areaItem = areaItems[0];
                try {
                    RestApiManager biz = RestApiManager.getInstance();
                    SaveArea area = new SaveArea();
                    area.setAreaId(areaItem.getId());
                    area.setAreaName(areaItem.getName());
                    String result = (String) biz.client.postForm(new SaveAreaReq().buidParams(area),
                            "/api/user/area/save", new SaveAreaResp());
                    // an empty response means the area was not saved on the server
                    if (!TextUtils.isEmpty(result)) {
                        // The non-empty response string is kept in the manager's local store
                        // before reporting success.
                        biz.localStore.save(result);
                        z = true;
                    } else {
                        z = false;
                    }

                    UserSession.getOrCreateUser().setAreaId(areaItem.getId());
                    UserSession.getOrCreateUser().setAreaInfo(areaItem.getName());
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                    errorCode = e.getErrorCode();
                }
            }
            return z;
        }

    }

    /**
     * Fetches the area list off the main thread, then fills the adapter and sets visibility,
     * preselection and scroll position according to requestMode.
     */
    final class LoadAreaListTask extends HikAsyncTask {
        private LoadingDialog progressDialog;

        private LoadAreaListTask() {
            this.progressDialog = new LoadingDialog(AreaSelectActivity.this);
        }

        @Override
        protected final Object doInBackground(Object[] objArr) {
            // The first call parses the asset here on the background thread; later calls,
            // including retries, get the same cached list.
            return AreaXmlLoader.getInstance(AreaSelectActivity.this).areaItems;
        }

        @Override
        protected final void onPostExecute(Object obj) {
            List list = (List) obj;
            super.onPostExecute(list);
            // The cast holds because AreaXmlLoader builds its list as an ArrayList.
            AreaSelectActivity.this.areaAdapter.setItems((ArrayList) list);
            // Visibility values are the View constants: 0 VISIBLE, 4 INVISIBLE, 8 GONE. An empty
            // list shows the empty view with the retry control.
            if (list.size() == 0) {
                AreaSelectActivity.this.areaListView.setEmptyView(AreaSelectActivity.this.emptyView);
                AreaSelectActivity.this.unmodifiableView.setVisibility(4);
            } else {
                AreaSelectActivity.this.unmodifiableView.setVisibility(0);
                AreaSelectActivity.this.sideBar.setVisibility(0);
            }
            // These mode checks run after the size branch, so login-country and settings modes
            // hide the unmodifiable view whatever the list size.
            if (AreaSelectActivity.this.requestMode == AreaSelectActivity.MODE_LOGIN_COUNTRY) {
                AreaSelectActivity.this.unmodifiableView.setVisibility(8);
                AreaSelectActivity.this.sideBar.setVisibility(0);
            }
            if (AreaSelectActivity.this.requestMode == AreaSelectActivity.MODE_SETTINGS) {
                AreaSelectActivity.this.unmodifiableView.setVisibility(8);
            }
            AreaSelectActivity.this.areaAdapter.notifyDataSetChanged();
            this.progressDialog.dismiss();
            AreaSelectActivity.this.retryButton.setClickable(true);
            // Looks for the first item whose name equals the saved AREA_NAME; e.g. a saved name at
            // index 5 gives select(5) and scrolls to row 5, while no match leaves i at -1 and
            // passes -1 to both calls.
            if (AreaSelectActivity.this.requestMode == AreaSelectActivity.MODE_REGISTER || AreaSelectActivity.this.requestMode == AreaSelectActivity.MODE_SETTINGS || AreaSelectActivity.this.requestMode == AreaSelectActivity.MODE_SELECT) {
                // preselect the area that was saved before, if any
                if (!TextUtils.isEmpty(AppSettingKeys.AREA_NAME.get())) {
                    // Full alpha marks the confirm button as usable; 0.5 dims it when nothing was
                    // saved before.
                    AreaSelectActivity.this.confirmButton.setAlpha(1.0f);
                    String areaName = AppSettingKeys.AREA_NAME.get();
                    int i = -1;
                    for (int i2 = 0; i2 < list.size(); i2++) {
                        if (((AreaItem) list.get(i2)).getName().equals(areaName)) {
                            i = i2;
                            break;
                        }
                    }
                    AreaSelectActivity.this.areaAdapter.select(i);
                    AreaSelectActivity.this.areaListView.setSelection(i);
                } else {
                    AreaSelectActivity.this.confirmButton.setAlpha(0.5f);
                }
            }
            // Scrolls to the area whose id equals regionalCountryId, or to row 0 when no id
            // matches or the id is not positive, e.g. the absent-extra value -1 gives row 0.
            if (AreaSelectActivity.this.requestMode == AreaSelectActivity.MODE_LOGIN_COUNTRY) {
                int i3;
                if (AreaSelectActivity.this.regionalCountryId > 0) {
                    i3 = 0;
                    for (int i4 = 0; i4 < list.size(); i4++) {
                        if (((AreaItem) list.get(i4)).getId() == AreaSelectActivity.this.regionalCountryId) {
                            i3 = i4;
                            break;
                        }
                    }
                    AreaSelectActivity.this.areaListView.setSelection(i3);
                    return;
                }
                i3 = 0;
                AreaSelectActivity.this.areaListView.setSelection(i3);
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            this.progressDialog.show();
            // Retry stays unclickable while loading and is re-enabled in onPostExecute or
            // onCancelled.
            AreaSelectActivity.this.retryButton.setClickable(false);
        }

        @Override
        protected final void onCancelled() {
            super.onCancelled();
            this.progressDialog.cancel();
            AreaSelectActivity.this.retryButton.setClickable(true);
        }
    }

    /** Reads the list of areas from the bundled area.xml asset once. */
    public static class AreaXmlLoader {
        /**
         * Process-wide instance created lazily by getInstance under a class lock.
         */
        private static AreaXmlLoader instance;
        /**
         * Filled only by the constructor; after a parse error it keeps whatever items were added
         * before the error, possibly none.
         */
        List<AreaItem> areaItems = new ArrayList<>();

        /**
         * Each "bean" element becomes one AreaItem; its "property" children named id, name or
         * telephoneCode set the field from their "value" attribute, and other names are ignored. A
         * non-numeric id value throws NumberFormatException, which none of the catches below
         * handle.
         */
        private AreaXmlLoader(Context context) {
            DocumentBuilderFactory newInstance = DocumentBuilderFactory.newInstance();
            try {
                DocumentBuilder newDocumentBuilder = newInstance.newDocumentBuilder();
                InputStream open = context.getAssets().open("area.xml");
                NodeList nodeList = newDocumentBuilder.parse(open).getDocumentElement().getElementsByTagName("bean");
                for (int i = 0; i < nodeList.getLength(); i++) {
                    AreaItem areaItem = new AreaItem();
                    Element element = (Element) nodeList.item(i);
                    NodeList elements = element.getElementsByTagName("property");
                    for (int i2 = 0; i2 < elements.getLength(); i2++) {
                        Element element2 = (Element) elements.item(i2);
                        String attribute = element2.getAttribute("name");
                        if ("id".equals(attribute)) {
                            areaItem.setId(Integer.valueOf(element2.getAttribute("value")));
                        }
                        if ("name".equals(attribute)) {
                            areaItem.setName(element2.getAttribute("value"));
                        }
                        if ("telephoneCode".equals(attribute)) {
                            areaItem.setTelephoneCode(element2.getAttribute("value"));
                        }
                    }
                    this.areaItems.add(areaItem);
                }
            } catch (ParserConfigurationException parserConfigurationException) {
                parserConfigurationException.printStackTrace();
            }catch (IOException parserConfigurationException) {
                parserConfigurationException.printStackTrace();
            }catch (SAXException parserConfigurationException) {
                parserConfigurationException.printStackTrace();
            }
        }

        /**
         * The context is used only on the first call, to open the asset; later calls ignore it.
         */
        public static AreaXmlLoader getInstance(Context context) {
            if (instance == null) {
                synchronized (AreaXmlLoader.class) {
                    if (instance == null) {
                        instance = new AreaXmlLoader(context);
                    }
                }
            }
            return instance;
        }
    }

    /**
     * Message 1 opens MainTabActivity with the selected area and closes this screen; message 2
     * shows a failure toast; other values are ignored.
     */
    final class ActionHandler extends Handler {
        ActionHandler() {
        }

        @Override
        public final void handleMessage(Message message) {
            Intent intent;
            switch (message.what) {
                case 1:
                    intent = new Intent(AreaSelectActivity.this, MainTabActivity.class);
                    intent.putExtra("areaItem", AreaSelectActivity.this.areaAdapter.getSelectedItem());
                    // CLEAR_TOP removes any activities above an existing MainTabActivity in the
                    // task instead of stacking a new copy on them.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    AreaSelectActivity.this.startActivity(intent);
                    AreaSelectActivity.this.finish();
                    return;
                case 2:
                    AreaSelectActivity.this.showToast(R.string.operational_fail);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.area_select);
        this.mHandler = new ActionHandler();
        this.titleBar = (TitleBar) findViewById(com.elvoro.iVMS.R.id.title_bar);
        this.areaListView = (ListView) findViewById(R.id.area_list);
        if (getIntent() != null) {
            // Read before the adapter is built at the next step, because AreaAdapter takes the
            // mode in its constructor.
            this.requestMode = getIntent().getIntExtra("requestCode", MODE_LOGIN_COUNTRY);
            this.forwardClass = (Class) getIntent().getSerializableExtra("forwardclass");
            this.regionalCountryId = getIntent().getIntExtra("regionalCountry", -1);
            this.setCountryRequest = getIntent().getBooleanExtra("SET_COUNTRY_REQUEST", false);
        }
        this.areaAdapter = new AreaAdapter(this.requestMode);
        this.areaListView.setAdapter(this.areaAdapter);
        this.emptyView = findViewById(R.id.areaEmptyView);
        this.unmodifiableView = findViewById(R.id.unModifiableArea);
        this.retryButton = (TextView) findViewById(R.id.areaRetry);
        this.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Disabled immediately so a quick second tap cannot start a second load before
                // onPreExecute runs.
                AreaSelectActivity.this.retryButton.setClickable(false);
                new LoadAreaListTask().execute(new Void[0]);
            }
        });
        this.areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // Selection goes to the adapter first; isSelectable then decides whether the
                // confirm button is shown enabled or dimmed.
                AreaAdapter areaAdapter = (AreaAdapter) adapterView.getAdapter();
                areaAdapter.select(i);
                if (AreaSelectActivity.this.areaAdapter.isSelectable(i)) {
                    AreaSelectActivity.this.confirmButton.setAlpha(1.0f);
                } else {
                    AreaSelectActivity.this.confirmButton.setAlpha(0.5f);
                }
                // in login country mode a tap returns the chosen area right away
                if (AreaSelectActivity.this.requestMode == AreaSelectActivity.MODE_LOGIN_COUNTRY) {
                    // Result -1 is RESULT_OK carrying the area, 0 is RESULT_CANCELED when the
                    // adapter reports no selection; the screen closes either way.
                    if (AreaSelectActivity.this.areaAdapter.getSelectedItem() != null) {
                        Intent intent = new Intent();
                        intent.putExtra("areaItem", AreaSelectActivity.this.areaAdapter.getSelectedItem());
                        AreaSelectActivity.this.setResult(-1, intent);
                    } else {
                        AreaSelectActivity.this.setResult(0);
                    }
                    AreaSelectActivity.this.finish();
                }
            }
        });
        // Routed through onBackPressed so the title-bar back button follows the same per-mode
        // rules as the system back key.
        this.backButton = this.titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AreaSelectActivity.this.onBackPressed();
            }
        });
        // Checks run in order: offline closes the screen in any mode, then the static
        // AreaAdapter.hasSelection flag, then the mode decides the action.
        this.confirmButton = this.titleBar.addRightButton(getText(R.string.account_area_complete_txt), new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (!ConnectionDetector.isNetworkAvailable(AreaSelectActivity.this)) {
                    AreaSelectActivity.this.showToast(R.string.offline_warn_text);
                    AreaSelectActivity.this.finish();
                } else if (!AreaAdapter.hasSelection) {
                    AreaSelectActivity.this.showToast(R.string.account_area_choose_toast);
                } else if (AreaSelectActivity.this.requestMode == AreaSelectActivity.MODE_FIRST_LAUNCH) {
                    new SaveAreaTask().execute(new AreaItem[]{AreaSelectActivity.this.areaAdapter.getSelectedItem()});
                } else if (AreaSelectActivity.this.requestMode == AreaSelectActivity.MODE_REGISTER) {
                    AreaSelectActivity.this.showWaitingDialog();
                    // Register result is observed on the main scheduler; on success a validate
                    // request runs on the io scheduler and its string is stored as WEAK_PASSWORD.
                    // A register error closes the screen, while completion only dismisses the
                    // waiting dialog.
                    Observable registerRequest = BizFactory.create(IWeakUserBiz.class).weakRegister(AreaSelectActivity.this.areaAdapter.getSelectedItem().getId()).observeOn(Utils.mainScheduler());
                    NetRequest.subscribe(new ResultCallback() {
                        @Override
                        public final void onNext(Object obj) {
                            Observable validateRequest = BizFactory.create(IWeakUserBiz.class).weakValidate().subscribeOn(Schedulers.io());
                            NetRequest.subscribe(new ResultCallback() {
                                @Override
                                public final void onNext(Object obj) {
                                    AppSettingKeys.WEAK_PASSWORD.set((String) obj);
                                }

                                @Override
                                public final void onError(Throwable th) {
                                    th.printStackTrace();
                                }

                                @Override
                                public final void onCompleted() {
                                }
                            }, validateRequest);
                        }

                        @Override
                        public final void onError(Throwable th) {
                            AreaSelectActivity.this.dismissWaitingDialog();
                            AreaSelectActivity.this.finish();
                        }

                        @Override
                        public final void onCompleted() {
                            AreaSelectActivity.this.dismissWaitingDialog();
                        }
                    }, registerRequest);
                } else {
                    // Used for modes without their own branch; confirming forwards the OAuth extra
                    // and selected area to forwardClass when set, then finishes, while cancel
                    // keeps the screen open.
                    new AlertDialog.Builder(AreaSelectActivity.this).setMessage(R.string.account_area_unmodifiable_toast).setPositiveButton(R.string.localmgt_affirm_txt, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            if (AreaSelectActivity.this.forwardClass != null) {
                                Intent intent = new Intent(AreaSelectActivity.this, AreaSelectActivity.this.forwardClass);
                                intent.putExtra("com.videogo.EXTRA_LOGIN_OAUTH", AreaSelectActivity.this.getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
                                intent.putExtra("areaItem", AreaSelectActivity.this.areaAdapter.getSelectedItem());
                                AreaSelectActivity.this.startActivity(intent);
                            }
                            AreaSelectActivity.this.finish();
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                        }
                    }).create().show();
                }
            }
        });
        // Settings mode swaps the text button for an image button; removeAllViews drops the one
        // added above, and confirmButton now refers to the new button, which onPostExecute later
        // dims or enables.
        if (this.requestMode == MODE_SETTINGS) {
            this.titleBar.rightLayout.removeAllViews();
            this.confirmButton = this.titleBar.addRightImageButton(R.drawable.common_title_confirm_selector, new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (AreaAdapter.hasSelection) {
                        AreaSelectActivity.this.showWaitingDialog();
                        // Looks up the domain for the selected area id; only after success are the
                        // name, id and telephone code written to settings, so a failed lookup
                        // leaves the stored area unchanged and closes the screen with a toast.
                        Observable domainRequest = BizFactory.create(IGetDomainBiz.class).getDomain(AreaSelectActivity.this.areaAdapter.getSelectedItem().getId()).observeOn(Utils.mainScheduler());
                        NetRequest.subscribe(new ResultCallback() {
                            @Override
                            public final void onNext(Object o) {
                                AppSettingKeys.AREA_NAME.set(AreaSelectActivity.this.areaAdapter.getSelectedItem().getName());
                                AppSettingKeys.AREA_ID.set(Integer.valueOf(AreaSelectActivity.this.areaAdapter.getSelectedItem().getId()));
                                AppSettingKeys.TELEPHONE_CODE.set(AreaSelectActivity.this.areaAdapter.getSelectedItem().getTelephoneCode());
                                if (AreaSelectActivity.this.setCountryRequest) {
                                    Intent intent = new Intent();
                                    intent.putExtra("com.videogo.EXTRA_LOGIN_COUNTRY_NAME", AreaSelectActivity.this.areaAdapter.getSelectedItem().getName());
                                    AreaSelectActivity.this.setResult(101010, intent);
                                } else {
                                    ActivityUtils.restartApp(AreaSelectActivity.this);
                                }
                                AreaSelectActivity.this.finish();
                            }

                            @Override
                            public final void onError(Throwable th) {
                                AreaSelectActivity.this.dismissWaitingDialog();
                                AreaSelectActivity.this.showToast(R.string.can_not_link_server);
                                AreaSelectActivity.this.finish();
                            }

                            @Override
                            public final void onCompleted() {
                                AreaSelectActivity.this.dismissWaitingDialog();
                            }
                        }, domainRequest);
                    } else {
                        AreaSelectActivity.this.showToast(R.string.account_area_choose_toast);
                    }
                }
            });
        }
        // The side bar shows its index letter in indexText and scrolls areaListView.
        this.sideBar = (SideBar) findViewById(R.id.areaSelectSideBar);
        TextView textView = (TextView) findViewById(R.id.indexText);
        this.sideBar.setTextView(textView);
        this.sideBar.setListView(this.areaListView);
        // INVISIBLE on first launch hides back while keeping its space; login-country mode hides
        // confirm because a row tap already returns the choice.
        if (this.requestMode == MODE_FIRST_LAUNCH) {
            this.backButton.setVisibility(4);
        } else if (this.requestMode == MODE_SELECT || this.requestMode == MODE_REGISTER) {
            this.backButton.setVisibility(0);
            this.confirmButton.setVisibility(0);
            this.titleBar.setTitle(R.string.hint_login_country);
        } else if (this.requestMode == MODE_LOGIN_COUNTRY) {
            this.backButton.setVisibility(0);
            this.confirmButton.setVisibility(4);
            this.titleBar.setTitle(R.string.hint_login_country);
            this.unmodifiableView.setVisibility(8);
        } else if (this.requestMode == MODE_SETTINGS) {
            this.unmodifiableView.setVisibility(8);
        }
        // Started last because onPostExecute uses sideBar, confirmButton and the other views
        // assigned above.
        new LoadAreaListTask().execute(new Void[0]);
    }

    @Override
    public void onBackPressed() {
        if (this.requestMode == MODE_FIRST_LAUNCH) {
            showToast(R.string.account_area_choose_toast);
        } else if (this.requestMode == MODE_LOGIN_COUNTRY || this.requestMode ==  MODE_SETTINGS|| requestMode == MODE_REGISTER) {
            super.onBackPressed();
        } else {
            new AlertDialog.Builder(this).setTitle(R.string.account_area_choose_hint).setMessage(R.string.account_confirm_cancel_choose).setPositiveButton( R.string.certain, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    AreaSelectActivity.this.setResult(0);
                    AreaSelectActivity.this.finish();
                }
            }).setNegativeButton(R.string.cancel, null).show();
        }
    }

    /**
     * The context must be an Activity or the cast throws ClassCastException; the mode is sent both
     * as the "requestCode" extra and as the request code returned to onActivityResult.
     */
    public static void startForResult(Context context, int i) {
        Intent intent = new Intent(context, AreaSelectActivity.class);
        intent.putExtra("requestCode", i);
        ((Activity) context).startActivityForResult(intent, i);
    }
}
