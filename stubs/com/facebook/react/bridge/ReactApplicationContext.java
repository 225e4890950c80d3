// Stand-in for ReactApplicationContext of React Native (its served builds need native libraries, which do not run here).
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
