package com.zaltarex.Utils;

/**
 * Global settings. The fields are static and not final: the server switch (LoginActivity,
 * MainActivity) and the saved "serverUrl" setting (SharedPreferences "login") overwrite
 * JSON_SERVICE_URL and OssServerType at run time.
 */
public class Constants {

    /**
     * Base address of the API server, without a trailing slash. The default is the production
     * host; the "serverUrl" setting points the app at another machine.
     */
    public static String JSON_SERVICE_URL = "https://api.sample-app.example";

    /**
     * Picks the picture store in OSSUtility: 1 production, 2 and 3 test/development. It follows
     * ServerTO.serverId of the chosen server.
     */
    public static int OssServerType = 1;

    /**
     * Age in milliseconds after which a cached list counts as expired: shorter on Wi-Fi, where a
     * refresh is cheap, longer on other networks.
     */
    public static long wifi_cache_time = 5 * 60 * 1000L;
    public static long other_cache_time = 60 * 60 * 1000L;
}
