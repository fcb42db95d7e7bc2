package com.ixbebex.attendance.record.util;

import com.ixbebex.attendance.record.entity.AdConfig;

/**
 * Server address and the list of protected APIs (form fields RSA-encrypted, responses signed).
 */
public class ApiUrls {

    /**
     * Server prefix; the system property "attendance.baseUrl" points it elsewhere (e.g. the local
     * server stand-in), otherwise the address in the code is used.
     */
    public static String baseUrl = System.getProperty("attendance.baseUrl", AdConfig.baseUrl);

    /**
     * Entries are matched as path suffixes after a slash. Adding one here puts that API under
     * encryption and signature checks.
     */
    private static final String[] PUBLIC_APIS = {
            "api/doLoginOnNew",
            "api/doRegisterOnNew",
            "api/userIsVip",
            "api/delAccount",
            "api/updatePassword",
    };

    /**
     * True for the account APIs whose form fields are encrypted and whose responses are verified.
     */
    public static boolean isPublicApi(String url) {
        // The query is dropped first: ".../api/userIsVip?x=1" matches, ".../xapi/userIsVip" does
        // not, and a bare "api/userIsVip" with no leading slash does not either.
        int query = url.indexOf('?');
        String path = query < 0 ? url : url.substring(0, query);
        for (String api : PUBLIC_APIS) {
            if (path.endsWith("/" + api)) {
                return true;
            }
        }
        return false;
    }
}
