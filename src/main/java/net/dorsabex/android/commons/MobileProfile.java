/*
 * Lazily created singleton that resolves environment-specific endpoints. On first access it builds
 * a map from MobileProfileEnum to key-value maps, with one entry per environment. Lookups always
 * read the entry chosen by the fixed mobileProfileEnum field, so only one environment is served
 * per build. The dorsabex.serviceUrl system property can override the service URL at runtime.
 */
package net.dorsabex.android.commons;

import java.util.HashMap;
import java.util.Map;

public class MobileProfile {
    public static final String GCM_PROJECT_NUMBER = "YOUR_GCM_PROJECT_NUMBER";

    private static final String SERVICE_URL = "serviceUrl";
    private static final String AGGREMENT_URL = "aggrementUrl";

    private static MobileProfile mobileProfile;
    private Map<MobileProfileEnum, Map<String, String>> profileMap;
    /**
     * valueOf throws IllegalArgumentException if the string names no constant; changing this
     * string switches every lookup.
     */
    private final MobileProfileEnum mobileProfileEnum = MobileProfileEnum.valueOf("PROD");

    private MobileProfile () {
    }

    public static MobileProfile getInstance() {
        if(mobileProfile == null) {
            mobileProfile = new MobileProfile();
        }
        return mobileProfile;
    }

    public String getServiceUrl() {
        // The system property takes precedence, but getValue still runs first, because its result
        // is evaluated as the default argument.
        return System.getProperty("dorsabex.serviceUrl", getValue(SERVICE_URL));
    }

    public String getAggrementUrl() {
        return getValue(AGGREMENT_URL);
    }

    private String getValue(String key) {
        // In these chained get calls, a key missing from the profile yields null, while a profile
        // missing from the map would throw NullPointerException.
        return getProfile().get(mobileProfileEnum).get(key);
    }

    public Map<MobileProfileEnum, Map<String, String>> getProfile() {
        // Built on the first call and reused afterwards, so each profile map is created once per
        // instance.
        if(profileMap == null) {
            profileMap = new HashMap<>();
            profileMap.put(MobileProfileEnum.PROD, getProductionsProfile());
            profileMap.put(MobileProfileEnum.TEST, getTestProfile());
        }
        return profileMap;
    }

    private Map<String, String> getProductionsProfile() {
        final Map<String, String> maps = new HashMap<>();

        maps.put(SERVICE_URL, "https://api.sample-service.example");
        maps.put(AGGREMENT_URL, "https://agreement-host.example/avatars/");
        return maps;
    }

    private Map<String, String> getTestProfile() {
        final Map<String, String> maps = new HashMap<>();

        maps.put(SERVICE_URL, "http://api.sample-service.example");
        maps.put(AGGREMENT_URL, "http://agreement-host.example/avatars/");
        return maps;
    }
}
