// Stand-in for the fenreria ad SDK (not served here): the registration answer ({"uid":..,"publisher_flag":..}).
package com.fenreria.sdk.core.bean;

import com.google.gson.JsonElement;

public class RegisterResponse {
    private String uid;
    private JsonElement publisherFlag;

    public String getUid() {
        return uid;
    }

    public JsonElement getPublisherFlag() {
        return publisherFlag;
    }
}
