/*
 * Each lookup service supplies both halves: load() emits the raw JSON answer, and parseCountryCode
 * reads the code from that same object.
 */
package unnamed;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

/**
 * One IP lookup service. load() asks it about the device's public IP; parseCountryCode reads from
 * its answer the country code of that IP, "" when the answer has none.
 */
public interface IpLoader {
    Observable<JsonObject> load();

    String parseCountryCode(JsonObject jsonObject);
}
