/*
 * Holds app-wide settings as static fields: preference and database names, service and proxy
 * endpoints, timeouts, a broadcast action, the tunnel interface name and a package allow list. The
 * URL, proxy and mock fields are mutable statics, so a write anywhere changes them for the whole
 * process.
 */
package jp.lorvizo.chocobo;

import java.util.HashMap;
import java.util.Map;

public class Config {
	
	public static final String chocoboPreferences = "chocobo.preferences";
	
	public static String ruleURL = "https://api.service.example/users/me/proxy/rules";
	public static final String ruleDb = "rules.db";
	public static final String ruleLastDownloadedAtKey = "chocobo.rules.downloaded";
	
	public static String tokenURL = "https://api.service.example/users/me/proxy/fast";
	public static String proxyUrl = "https://proxy2.service.example";
	public static String proxyToken = null;
	public static String pipingProxyHost = "proxy.service.example";
	public static int pipingProxyPort = 443;
	public static boolean useMockServer = false;
	/**
	 * Maps proxy host names to substitute addresses; the static block below fills it, so it holds
	 * two entries once the class loads.
	 */
	public static Map<String, String> mockServers = new HashMap<>();
	static {
		mockServers.put("proxy.service.example", "192.168.1.19");
		mockServers.put("proxy2.service.example", "192.168.1.19");
	}
	
	/**
	 * Both timeouts are in milliseconds, so 5000 is five seconds.
	 */
	public static final int DEFAULT_UPSTREAM_TIMEOUT_MILLIS = 5000;
	
	public static final int DEFAULT_DOWNSTREAM_TIMEOUT_MILLIS = 5000;
	
	static final String TRAFFIC_NETWORK_INTERFACE = "tun0";
	
	public static final String proxyShutdownBroadcast = "jp.lorvizo.chocobo.shutdownbroadcast";
	
	static final String[] ALLOW_PACKAGES = {"com.android.chrome"};
	
	
}
