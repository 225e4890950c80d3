package unnamed

import android.support.v4.app.Fragment

/**
 * The zoom component of the normal live play page (ZoomComponent with its ZoomPlayView) without
 * the operation bar's button: what the floating page adds, as the fullscreen and ring pages add
 * their own zoom factories.
 */
class LivePlayComponentFactory(fragment: Fragment) : ZoomComponent(fragment)
