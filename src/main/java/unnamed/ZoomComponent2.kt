/*
 * Extends ZoomComponent and exposes a ZoomButtonPresenter, built with itself as manager, as its
 * button controller.
 */
package unnamed

import android.support.v4.app.Fragment

class ZoomComponent2(delegate: Fragment) : ZoomComponent(delegate), ButtonsProvider {

    private val zoomPresenter: ZoomButtonPresenter = ZoomButtonPresenter(this)

    override fun getButtonController(): ButtonController<*>? = zoomPresenter
}
