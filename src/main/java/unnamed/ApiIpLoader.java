/*
 * Fetches the lookup through IpLookupClient's shared Api and reads the country code from the
 * answer's "country" field with IpLookupClient.field.
 */
package unnamed;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

/** Looks up the device's public IP at ipinfo.io: it answers {ip, city, country, ...}. */
public final class ApiIpLoader implements IpLoader {
    @Override
    public Observable<JsonObject> load() {
        return IpLookupClient.getApi().lookup(IpLookupClient.API);
    }

    @Override
    public String parseCountryCode(JsonObject jsonObject) {
        return IpLookupClient.field(jsonObject, "country");
    }
}
