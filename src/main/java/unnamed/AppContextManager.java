package unnamed;

import android.content.Context;

/**
 * Holds the application context that AppStarter hands over at start.
 */
public final class AppContextManager {

	private static final AppContextManager INSTANCE = new AppContextManager();

	private Context context;

	public static AppContextManager getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

}
