/*
 * Intercom component that supplies MainIntercomPortraitFragment and MainIntercomLandscapeFragment
 * as its pages, and returns a TalkButton, built on itself, as its button controller.
 */
package unnamed

import android.support.v4.app.Fragment
import com.hikvision.hikconnect.liveplay.main.component.intercom.page.MainIntercomLandscapeFragment
import com.hikvision.hikconnect.liveplay.main.component.intercom.page.MainIntercomPortraitFragment

class TalkHolder(fragment: Fragment) : IntercomComponent(fragment), ButtonsProvider {
    private val talkButton = TalkButton(this)

    override fun getButtonController(): ButtonController<*> {
        return talkButton
    }

    override fun createPortraitFragment(): ComponentView {
        return MainIntercomPortraitFragment()
    }

    override fun createLandscapeFragment(): ComponentView {
        return MainIntercomLandscapeFragment()
    }

}
