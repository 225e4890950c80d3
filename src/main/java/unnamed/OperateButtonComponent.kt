/*
 * Base for the ring page's image buttons. createButton builds a background-less ImageButton from
 * getDrawableRes. The generic update and bind hooks cast the view to ImageButton and forward to
 * updateButton and bindButton, which subclasses override. The base bindButton disables the
 * keyguard when the screen is locked, and subclasses call super first.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.content.Context
import android.view.View
import android.widget.ImageButton

abstract class OperateButtonComponent(protected val component2: PlayViewManager) : ButtonComponent<View>(component2) {
    final override fun createButton(context: Context, i: Int): View {
        val imageButton = ImageButton(context)
        imageButton.setImageResource(getDrawableRes(i))
        imageButton.setBackgroundDrawable(null)
        return imageButton
    }

    abstract fun getDrawableRes(i: Int): Int

    /**
     * The view must be the ImageButton made by createButton; any other view type fails the cast.
     */
    final override fun updateButton(viewType: Int, view: View, item: CameraItem2?) {
        updateButton(viewType, view as ImageButton, item)
    }

    protected open fun updateButton(i: Int, imageButton: ImageButton, cameraItem: CameraItem2?) {
    }

    override fun bindView(i: Int, view: View, cameraItem: CameraItem2) {
        bindButton(i, view as ImageButton, cameraItem)
    }

    @SuppressLint("MissingPermission")
    open fun bindButton(i: Int, imageButton: ImageButton, cameraItem: CameraItem2) {
        val keyguardManager = (component2.fragment.activity?.getSystemService(Context.KEYGUARD_SERVICE)) as KeyguardManager?
        // Disable the keyguard while the screen is locked
        if (keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode()) {
            // The lock is created with an empty tag and is not re-enabled anywhere in this class.
            keyguardManager.newKeyguardLock("").disableKeyguard()
        }
    }
}
