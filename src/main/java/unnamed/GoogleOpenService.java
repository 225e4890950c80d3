/*
 * An OpenService fixed to the GOOGLE OAuth type and built from the given Android Context, adding
 * no other behaviour.
 */
package unnamed;

import android.content.Context;

import com.hikvision.hikconnect.open.common.OpenService;

/**
 * 使用google+授权接入
 */
public class GoogleOpenService extends OpenService {
    private static final String TAG = "aca";

    public GoogleOpenService(Context activity) {
        super(OAuthType.GOOGLE, activity);
    }
}
