package unnamed;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

/** Looks up the device's public IP at api.myip.com: it answers {ip, country, cc}. */
public final class DirectIpLoader implements IpLoader {
    @Override
    public Observable<JsonObject> load() {
        return IpLookupClient.getApi().lookup(IpLookupClient.DIRECT);
    }

    @Override
    public String parseCountryCode(JsonObject jsonObject) {
        return IpLookupClient.field(jsonObject, "cc");
    }
}
