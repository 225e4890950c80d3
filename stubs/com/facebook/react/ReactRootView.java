// Stand-in for ReactRootView of React Native (its served builds need native libraries, which do not run here): the view that a React application draws into; with no JS engine it stays empty.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    private ReactInstanceManager instanceManager;
    private String moduleName;
    private Bundle appProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    public ReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReactRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startReactApplication(ReactInstanceManager instanceManager, String moduleName, Bundle initialProperties) {
        this.instanceManager = instanceManager;
        this.moduleName = moduleName;
        this.appProperties = initialProperties;
        if (!instanceManager.hasStartedCreatingInitialContext()) instanceManager.createReactContextInBackground();
    }

    public void unmountReactApplication() {
        instanceManager = null;
    }

    public String getJSModuleName() {
        return moduleName;
    }

    public Bundle getAppProperties() {
        return appProperties;
    }

    public void setAppProperties(Bundle appProperties) {
        this.appProperties = appProperties;
    }
}
