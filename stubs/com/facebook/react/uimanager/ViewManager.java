// Stand-in for ViewManager of React Native (its served builds need native libraries, which do not run here): makes the native views of one kind.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View, C extends ReactShadowNode> {
    public abstract String getName();
}
