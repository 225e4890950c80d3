/*
 * Constructing it passes the context to the AppContextManager singleton's init method.
 */
package unnamed;

import android.content.Context;

public final class AppStarter {

	public AppStarter(Context context) {
		AppContextManager.getInstance().init(context);
	}

}
