package com.oblatix.ezvizlog;

import android.app.Application;
import android.content.Context;

import java.util.Map;

/**
 * Static entry point. Every call except enable, log(boolean) and setLogServer needs onCreate to
 * have run first. Otherwise it logs an error, returns, or gives a default value.
 */
public final class OblatixLog {
	static boolean enable;
	private static LogCore core;

	/**
	 * set the enable flag
	 *
	 * @param enable
	 *            default is disabled
	 */
	public static void enable(boolean enable) {
		OblatixLog.enable = enable;
	}

	/**
	 * switch LogHelper output on or off
	 *
	 * @param log
	 *            whether LogHelper writes its output
	 */
	public static void log(boolean log) {
		LogHelper.log = log;
	}

	/**
	 * create and start the log core. <br>
	 *
	 * @param context
	 *            host application
	 * @param specifiedSystemName
	 *            system name passed to the log core
	 * @param options
	 *            log options
	 */
	public static void onCreate(Application context,
			String specifiedSystemName, LogOptions options) {
		// Calling onCreate again replaces the core that the static methods use.
		core = LogCore.init(context, specifiedSystemName, options);
		core.start();
	}

	/**
	 * get application context from log core
	 *
	 * @return context, or null if the log core is not created
	 */
	public static Context getContext() {
		if (core != null) {
			return core.getContext();
		}
		return null;
	}

	/**
	 * Returns 0 when the log core has not been created.
	 */
	public static int getClientType() {
		if (core != null) {
			return core.mOptions.clientType;
		}
		return 0;
	}

	/**
	 * customize log settings
	 *
	 * @param options
	 *            log settings
	 */
	public static void setOptions(LogOptions options) {
		if (core != null) {
			core.setOptions(options);
		}
	}

	/**
	 * get log settings builder instance with existing settings, create new
	 * one if no settings before.
	 *
	 * @return builder instance
	 */
	public static LogOptions.Builder optionsBuilder() {
		// The builder starts from the current options, so only the fields that are changed differ
		// from them.
		if (core != null && core.mOptions != null) {
			return new LogOptions.Builder(core.mOptions);
		} else {
			return new LogOptions.Builder();
		}
	}

	/**
	 * set log server URL, do NOT append context root
	 *
	 * @param server
	 *            e.g. http://203.0.113.10
	 */
	public static void setLogServer(String server) {
		// This takes effect whether or not the core exists. The path "/multistatistics.do" is
		// added to the server when the API address is built.
		HttpHelper.setLogServer(server);
	}

	/**
	 * setup user information for report
	 *
	 * @param userName
	 *            user name
	 * @param userToken
	 *            user token
	 */
	public static void login(String userName, String userToken) {
		if (core == null) {
			LogHelper.e("LogCore not init");
			return;
		}
		core.login(userName, userToken);
	}

	/**
	 * clean login user information
	 */
	public static void logout() {
		if (core == null) {
			LogHelper.e("LogCore not init");
			return;
		}
		core.logout();
	}

	/**
	 * log some event
	 *
	 * @param event
	 *            event to report
	 * @param type
	 *            log type
	 */
	public static void log(BaseEvent event, LogType type) {
		if (core == null) {
			LogHelper.e("LogCore not init");
			return;
		}
		core.log(event, type);
	}

	/**
	 * log some event {@code log(event, LogType.NORMAL)}
	 *
	 * @param event
	 *            event to report
	 */
	public static void log(BaseEvent event) {
		// Shorthand for the NORMAL type, like the other single-argument overloads below.
		log(event, LogType.NORMAL);
	}

	/**
	 * log some event {@code log(new BaseEvent(id), type)}
	 *
	 * @param id
	 *            event id to report
	 * @param type
	 *            log type
	 */
	public static void log(String id, LogType type) {
		log(new BaseEvent(id), type);
	}

	/**
	 * log some event {@code log(new BaseEvent(id))}
	 *
	 * @param id
	 *            event id to report
	 */
	public static void log(String id) {
		log(new BaseEvent(id));
	}

	/**
	 * log some events
	 *
	 * @param events
	 *            event to report
	 */
	public static void log(BaseEvent[] events) {
		if (core == null) {
			LogHelper.e("LogCore not init");
			return;
		}
		core.log(events);
	}

	/**
	 * log some events
	 *
	 * @param events
	 *            ids to report
	 */
	public static void log(String[] events) {
		if (core == null) {
			LogHelper.e("LogCore not init");
			return;
		}
		core.log(events);
	}

	/**
	 * log some event
	 *
	 * @param id
	 *            event id to report
	 * @param properties
	 *            properties to report
	 * @param type
	 *            log type
	 */
	public static void log(String id, Map<String, String> properties,
			LogType type) {
		if (core == null) {
			LogHelper.e("LogCore not init");
			return;
		}
		core.log(id, properties, type);
	}

	/**
	 * log some event {@code log(id, properties, LogType.NORMAL)}
	 *
	 * @param id
	 *            event id to report
	 * @param properties
	 *            properties to report
	 */
	public static void log(String id, Map<String, String> properties) {
		log(id, properties, LogType.NORMAL);
	}

	/**
	 * group some event
	 *
	 * @param events
	 *            event to report
	 */
	public static void group(BaseEvent[] events) {
		if (core == null) {
			LogHelper.e("LogCore not init");
			return;
		}
		core.group(events);
	}

	/**
	 * group some event
	 *
	 * @param ids
	 *            ids
	 */
	public static void group(String[] ids) {
		if (core == null) {
			LogHelper.e("LogCore not init");
			return;
		}
		core.group(ids);
	}

	/**
	 * get lifecycle id
	 *
	 * @return lifecycle id
	 */
	public static String getLifecycleId() {
		if (core != null) {
			return core.getLifecycleId();
		} else {
			// Returns an empty string, not null, before the core is created.
			return "";
		}
	}
}
