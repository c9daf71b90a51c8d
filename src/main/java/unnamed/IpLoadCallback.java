/*
 * Implementers write only onCountryLoaded and onFallback; the default onIpFound and onAllFailed
 * forward the lookup chain's reports to them.
 */
package unnamed;

/**
 * The result of the IP lookup chain: the country code of the device's public IP, or the fallback
 * when every lookup failed. The chain reports through onIpFound/onAllFailed.
 */
public interface IpLoadCallback {
    void onCountryLoaded(String countryCode);

    void onFallback();

    default void onIpFound(String countryCode) {
        onCountryLoaded(countryCode);
    }

    default void onAllFailed() {
        onFallback();
    }
}
