package com.videogo.scan.dispatch;

import android.app.Activity;
import android.content.Context;

/**
 * Handles one kind of scanned code: reads its content (a URL or JSON), tells in which login states
 * it applies, and opens what it leads to.
 */
public interface IDispatcher {

    void parseUrl(String url);

    void parseJson(String json);

    int getMatchedLoginStates();

    boolean isLoginStateMatched(int loginState);

    void execute(Activity activity, boolean isForResult);

    /** From a context that is no activity nothing can be opened for a result. */
    default void execute(Context context, boolean isForResult) {
        if (context instanceof Activity) {
            execute((Activity) context, isForResult);
        }
    }
}
