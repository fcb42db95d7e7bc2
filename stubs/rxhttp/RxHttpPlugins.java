// Stand-in for RxHttp (not served here): rxhttp.RxHttpPlugins, where the app sets the OkHttpClient
// every request goes through and the domain that relative urls ("api/x") resolve against.
package rxhttp;

import okhttp3.OkHttpClient;

public final class RxHttpPlugins {
    private static OkHttpClient okHttpClient;
    private static String defaultDomain;

    private RxHttpPlugins() {
    }

    public static void init(OkHttpClient client) {
        okHttpClient = client;
    }

    public static void setDefaultDomain(String domain) {
        defaultDomain = domain;
    }

    /** The client given to init, or a plain one when init was not called. */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    public static String getDefaultDomain() {
        return defaultDomain;
    }
}
