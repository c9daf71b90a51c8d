/*
 * Supplies the proxy endpoint's IP lookup and reads the country code from its JSON answer;
 * IpLookupClient both sends the request and reads the field.
 */
package unnamed;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

/** Looks up the device's public IP at ip-api.com: it answers {status, countryCode, query, ...}. */
public final class ProxyIpLoader implements IpLoader {
    @Override
    public Observable<JsonObject> load() {
        return IpLookupClient.getApi().lookup(IpLookupClient.PROXY);
    }

    @Override
    public String parseCountryCode(JsonObject jsonObject) {
        return IpLookupClient.field(jsonObject, "countryCode");
    }
}
