// Stand-in for the fenreria ad SDK (not served here): its server's requests, sent through the SDK's own request helpers.
package com.fenreria.sdk.core.net.api;

import com.fenreria.sdk.core.bean.RegisterResponse;
import com.fenreria.sdk.core.net.UrlBuilder;
import com.fenreria.sdk.core.net.base.BaseRequest;
import com.fenreria.sdk.core.net.base.GsonResultParse;
import com.fenreria.sdk.core.net.base.HttpRequest;
import com.fenreria.sdk.core.net.base.RequestCallback;

import java.util.Map;

public final class API {
    /** The setting "fenreria.api" (a base URL such as http://127.0.0.1:5000) points the SDK at its server; the code names no host. */
    static String baseUrl() {
        return System.getProperty("fenreria.api", "https://fenreria-api.invalid");
    }

    /** GET {base}/init with the common parameters, app_key and advertiser_id, signed with the app secret; the answer's "data" is the RegisterResponse. */
    public static HttpRequest initRequest(String appKey, String appSecret, String advertiserId, RequestCallback<RegisterResponse> callback) {
        UrlBuilder builder = new UrlBuilder(baseUrl() + "/init").addParams("app_key", appKey).addParams("advertiser_id", advertiserId);
        Map<String, String> params = builder.getParamsforString();
        return BaseRequest.getContent(builder.getUrl(), params, appSecret, new GsonResultParse<>(RegisterResponse.class, "data"), callback);
    }
}
