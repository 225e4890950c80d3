package unnamed;

import android.text.TextUtils;

public final class RealmNameUtils {

    // Builds "<prefix>.[<type>.]realm", where the prefix is at most the first 5 characters of the user id, or "hc".
    public static String buildRealmName(boolean enableGuest, String type){
        StringBuilder builder = new StringBuilder();
        if (!enableGuest) {
            String userId = AppPreferences.userId.get();
            if (TextUtils.isEmpty(userId)) {
                builder.append("hc.");
            }else {
                builder.append(userId.length() > 5 ? userId.substring(0, 5) : userId)
                        .append('.');
            }
        }else {
            builder.append("hc.");
        }

        if (!TextUtils.isEmpty(type)) {
            builder.append(type)
                    .append('.');
        }
        builder.append("realm");
        return builder.toString();
    }
}
