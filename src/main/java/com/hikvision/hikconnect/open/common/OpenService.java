/*
 * Base class for third-party sign-in services that stores a provider type and a context for
 * subclasses. The nested enum gives each provider a string key, a bit flag and display resources.
 * Whether the user has bound that provider is found by masking the flag against the bind flags
 * kept by RestApiManager.
 */
package com.hikvision.hikconnect.open.common;

import android.content.Context;
import android.text.TextUtils;

import com.hikvision.hikconnect.R;

import unnamed.RestApiManager;

public abstract class OpenService {
    private Context context;
    private OAuthType oAuthType;

    public enum OAuthType {
        FACEBOOK("Facebook", 0x20, R.string.facebook_account, R.drawable.facebook_img),
        GOOGLE("Google", 0x10, R.string.google_account, R.drawable.google_img);
        private String key;
        private int textResId;
        private int bindDrawableResId;
        private int unboundPromptResId;
        private int bindType;

        /**
         * Four-argument form that sets the unbound prompt resource to 0.
         */
        OAuthType(String key, int bindType, int textResId, int drawableResId) {
            this(key, bindType, textResId, drawableResId, 0);
        }

        OAuthType(String key, int bindType, int textResId, int drawableResId, int unboundLayoutId) {
            this.key = key;
            this.bindType = bindType;
            this.textResId = textResId;
            this.bindDrawableResId = drawableResId;
            this.unboundPromptResId = unboundLayoutId;
        }

        public final String getKey() {
            return key;
        }

        /**
         * 表示关联帐号的文字
         */
        public final int getTextResId() {
            return textResId;
        }

        /**
         * 已经绑定帐号之后的icon
         */
        public final int getBindDrawableResId() {
            return bindDrawableResId;
        }

        /**
         * 未绑定帐号情况下的提示资源id
         */
        public final int getUnboundPromptResId() {
            return unboundPromptResId;
        }

        public final int getBindType() {
            return bindType;
        }

        /**
         * 根据key获取对应的类型
         */
        public static OAuthType getOAuthType(String type) {
            if (TextUtils.isEmpty(type)) return null;
            for (OAuthType oAuthType : OAuthType.values()) {
                if (type.equals(oAuthType.key)) return oAuthType;
            }
            return null;
        }

        /**
         * 是否已经绑定
         */
        public final boolean isBoundUser() {
            // Example: bind flags of 0x30 make both providers bound. Flags of 0x10 make only
            // GOOGLE bound, because 0x10 & 0x20 is 0.
            return (RestApiManager.getInstance().userBindType & bindType) != 0;
        }
    }

    protected OpenService(OAuthType oAuthType, Context context) {
        this.oAuthType = oAuthType;
        this.context = context;
    }
}
