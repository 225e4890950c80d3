/*
 * Process-wide registry of PyroClient connections keyed by panel id. It forwards output,
 * countdown, refresh, info and disconnect calls to the matching client, doing nothing when none is
 * registered. It also sends this device's push unregistration to a panel push service over HTTP
 * and retries on failure. The singleton is created lazily by getInstance and shares one
 * OkHttpClient for those requests.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;

import com.google.firebase.iid.FirebaseInstanceId;
import com.videogo.pyronix.bean.PyronixInfo;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class PyroClientHelper {

    private static PyroClientHelper instance;
    /**
     * Every lookup uses panelId with the text false appended, so panel "P1" is stored and found
     * under "P1false"; entries stored under another form are not reached by these methods.
     */
    public HashMap<String, PyroClient> clients = new HashMap<>();
    private OkHttpClient httpClient = new OkHttpClient.Builder().build();

    private PyroClientHelper() {

    }


    /**
     * Lazy creation with no locking; later calls return the same instance.
     */
    public final static PyroClientHelper getInstance() {
        if (instance == null) {
            instance = new PyroClientHelper();
        }
        return instance;
    }

    public final void setOutputOn(String panelId, int whichOutput, int type) {
        PyroClient client = clients.get(panelId + false);
        if (client != null) {
            client.setOutputOn(whichOutput, type);
        }
    }

    public final void setOutputOff(String panelId, int whichOutput, int type) {
        PyroClient client = clients.get(panelId + false);
        if (client != null) {
            client.setOutputOff(whichOutput, type);
        }
    }

    public final void disconnect(String panelId) {
        AndroidpnLog.logInfo("PyroClientHelper", "connect : panelId : " + panelId);
        PyroClient client = clients.get(panelId + false);
        if (client != null) {
            client.disconnect();
            // Removing the entry after disconnecting makes later calls for this panel no-ops
            // instead of reaching a client with a cleared session.
            clients.remove(panelId + false);
        }
    }

    public final void refresh(String panelId) {
        PyroClient client = clients.get(panelId + false);
        if (client != null) {
            // Goes to the session directly, so the client's session must still be set.
            client.session.requestHistory();
        }
    }

    public final PyronixInfo getInfo(String panelId) {
        PyroClient client = clients.get(panelId + false);
        if (client != null) {
            return client.getInfo();
        }
        return null;
    }

    public final void startCountdown(String panelId, int whichOutput, int value) {
        PyroClient client = clients.get(panelId + false);
        if (client != null) {
            client.startCountdown(whichOutput, value);
        }
    }

    public final void unregisterGcmPyro(final Context context) {
        AndroidpnLog.logInfo("PyroClientHelper", "unRegisterGcmPyro");
        // ANDROID_ID identifies this device to the push service alongside the Firebase token.
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        JSONObject regId = new JSONObject();
        // If a put throws, the error is only printed and the request is still sent with whichever
        // fields were added.
        try {
            regId.put("regid", FirebaseInstanceId.getInstance().getToken());
            regId.put("event", "unregistered");
            regId.put("deviceid", android_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidpnLog.logInfo("PyroClientHelper", "unRegisterBody" + regId.toString());
        FormBody body = new FormBody.Builder()
                .add("regId", regId.toString())
                .build();
        // The endpoint can be overridden with the videogo.panel.push system property.
        Request request = new Request.Builder()
                .url(System.getProperty("videogo.panel.push", "https://push.example/pushregister.php"))
                .post(body)
                .build();

        // The call runs asynchronously; this method returns before the server replies.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Each failure schedules a full new attempt two seconds later on the main thread,
                // so attempts repeat for as long as calls keep failing.
                AndroidpnLog.logDebug("PyroClientHelper", "unRegisterGcmPyroFail" + ((e != null) ? e.getMessage() : ""));
                // retry after a short delay
                new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        unregisterGcmPyro(context);
                    }
                }, 2000);
            }

            // OkHttp calls this for any HTTP reply, error statuses included, and the result is
            // only logged, so no retry follows a response.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                AndroidpnLog.logDebug("PyroClientHelper", "unRegisterGcmPyroResult" + response.toString());
            }
        });
    }

}
