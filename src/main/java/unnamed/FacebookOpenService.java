/*
 * An OpenService fixed to the FACEBOOK OAuth type and built from the given Android Context, adding
 * no other behaviour.
 */
package unnamed;

import android.content.Context;

import com.hikvision.hikconnect.open.common.OpenService;

/**
 * 使用facebook授权接入
 */
public class FacebookOpenService extends OpenService {
    private static final String TAG = "abz";

    public FacebookOpenService(Context activity) {
        super(OAuthType.FACEBOOK, activity);
    }
}
