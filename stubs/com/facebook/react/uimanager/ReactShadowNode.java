// Stand-in for ReactShadowNode of React Native (its served builds need native libraries, which do not run here): the layout node of a native view.
package com.facebook.react.uimanager;

public class ReactShadowNode<T extends ReactShadowNode> {
}
