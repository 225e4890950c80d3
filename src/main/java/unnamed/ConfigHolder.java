/*
 * Lazily created, synchronized singleton holding app key, server URL and user name, all null until
 * set.
 */
package unnamed;

/**
 * 配置文件
 */
public final class ConfigHolder {

	public String appKey = null;
	public String serverUrl = null;
	public String userName = null;

	private static ConfigHolder instance;

	public synchronized static ConfigHolder getInstance() {
		if (instance == null) {
			instance = new ConfigHolder();
		}
		return instance;
	}

	private ConfigHolder() {
	}
}
