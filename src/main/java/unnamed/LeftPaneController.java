/*
 * Drives the main screen's sliding pane and its fragment area. The header's left button forwards
 * to the root activity's back handling, and pane slide events go to whichever fragment is
 * registered as callback. selectPage records the previous and new tab and closes the pane. When
 * the index changes, it swaps the fragment tagged "other_fragment", creating a device list
 * fragment only for the settings index. The shown fragment gets this controller and the callback
 * role; refresh passes idle ticks to it.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elvoro.iVMS.base.SignatureUtil;
import com.elvoro.iVMS.base.constant.DebugConstant;
import com.elvoro.iVMS.ui.component.SlidingPaneLayout;
import com.elvoro.iVMS.ui.control.devices.LocalDeviceListFragment;
import com.elvoro.iVMS.ui.control.main.BaseFragment;
import com.elvoro.iVMS.ui.control.main.RootActivity;

/**
 * 左面板控制
 */
public final class LeftPaneController implements ActivityExitHandler {

	private FragmentTransaction transaction;
	private FragmentManager fragmentManager;
	
	/**
	 * The activity that hosts this controller.
	 */
	ActivityHost host;

	private Fragment otherFragment;

	/** New fragment to become visible next. */
	private Fragment pendingFragment;

	/** Index of current active tab. */
	public int currentIndex = BaseFragment.DEFAULT_INDEX;

	/** Index of previously active tab. */
	private int previousIndex = BaseFragment.DEFAULT_INDEX;

	/** The slide pane layout */
	private SlidingPaneLayout slidingPane;

	/** The left button in heading bar. */
	private ImageView leftButton;

	/** The container for fragments. */
	public FrameLayout contentLayout;

	public LeftPaneController(ActivityHost host) {
		this.host = host;
		// The activity's layout must already be set, since the pane, left button and content
		// container are looked up by id from it.
		this.fragmentManager = host.activity.getSupportFragmentManager();
		this.slidingPane = (SlidingPaneLayout) host
				.findViewById(R.id.sliding_pane_layout);
		
		this.slidingPane.setSliderFadeColor(0);
		this.leftButton = (ImageView) host
				.findViewById(R.id.base_left_button);
		this.contentLayout = (FrameLayout) host
				.findViewById(R.id.wrap_layout);
		this.leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LeftPaneController.this.host.activity.handleBack();// 处理返回视图
			}

		});

		// Both slide listener methods relay to the same callback, which stays null until
		// selectPage installs a fragment; this is why they check for null.
		this.slidingPane.setPanelSlideListener(new SlidingPaneLayout.d() {

			@Override
			public void a() {
				if (LeftPaneController.this.callback != null)
					LeftPaneController.this.callback.onPaneStateChanged();
			}

			@Override
			public void b() {
				if (LeftPaneController.this.callback != null)
					LeftPaneController.this.callback.onPaneStateChanged();
			}
		});

		// A fragment already attached under this tag, such as one restored by the fragment
		// manager, is picked up so a later page switch hides and removes it.
		this.otherFragment = fragmentManager.findFragmentByTag("other_fragment");
		

		if (!DebugConstant.DEBUG.CLOSE_DOUBLE_SIGN_APP.is()) {// 签名验证
			SignatureUtil.a(host.activity);
		}
		
        // This transaction is begun but not committed here; selectPage begins its own before each
        // change.
        transaction = fragmentManager.beginTransaction();
	}

	/**选择分页
	 * @param index 视图索引
	 */
	public void selectPage(int index) {
		// previousIndex takes the index active before this call. For example, with currentIndex 2,
		// calling selectPage(2) skips the fragment swap below.
		previousIndex = currentIndex;
		currentIndex = index;// 当前的索引是目标索引
		// 收起滑动面板
		SlidingPaneLayout pane = this.slidingPane;
		if (!pane.g) {
			boolean closed;
			if (pane.a) {
				SlidingPaneLayout.LayoutParams layoutParams = (SlidingPaneLayout.LayoutParams) pane.b.getLayoutParams();
				// The offset term is multiplied by 0.0F, so the slide target is the pane's left
				// padding plus the child's left margin; padding 0 and margin 10 target x = 10.
				int left = (int) (pane.getPaddingLeft() + layoutParams.leftMargin + pane.c * 0.0F);
				if (pane.e.smoothSlideViewTo(pane.b, left, pane.b.getTop())) {
					pane.a();
					ViewCompat.postInvalidateOnAnimation(pane);
					closed = true;
				} else {
					closed = false;
				}
			} else {
				closed = false;
			}
			if (closed) {
				pane.f = false;
			}
		} else {
			pane.f = false;
		}
		if (previousIndex != index) {// 先前索引不等于当前索引的时候,表示就发生了改变
			transaction = fragmentManager.beginTransaction();
			// 隐藏并移除当前的fragment
			if (otherFragment != null) {
				transaction.hide(otherFragment);
				transaction.remove(otherFragment);
			}

			// 根据索引下标选择页面布局
			if (BaseFragment.SETTINGS_INDEX == index) {
				this.pendingFragment = new LocalDeviceListFragment();
				transaction.add(R.id.content_layout, pendingFragment,
						"other_fragment");
				transaction.commit();
			} 

			// pendingFragment is null unless it was just set above, so for any other index
			// otherFragment becomes null and refresh no longer reaches a fragment.
			otherFragment = pendingFragment;

			if (otherFragment != null) {
				this.pendingFragment = null;// 当前fragment不为空的时候，将其置空
				// The cast requires every fragment placed here to extend BaseFragment; it then
				// receives this controller and pane slide events.
				BaseFragment fragment = (BaseFragment) otherFragment;// 得到当前对象
				fragment.setFragmentController(this);// 将自身作为当前的controller
				this.callback = fragment;// 设置回调
			}

		}
	}

	/**
	 * 这里的刷新是闲时刷新
	 */
	public void refresh() {
		if (otherFragment != null) {
			((BaseFragment) otherFragment).onIdleTick();
		}
	}

	/**
	 * 退出本视图
	 */
	@Override
	public void exit() {
		// An open dialog builder is cancelled before the activity finishes.
		RootActivity mActivity = this.host.activity;
		if (mActivity.dialogBuilder != null)
			mActivity.dialogBuilder.cancel();
		mActivity.finish();
	}

	/**
	 * Callback when panel state has been changed.
	 * 当面板状态改变时的回调
	 */
	public interface PaneSlideCallback {
		void onPaneStateChanged();
	}

	PaneSlideCallback callback;
}
