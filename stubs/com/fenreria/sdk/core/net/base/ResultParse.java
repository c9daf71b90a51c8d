// Stand-in for the fenreria ad SDK (not served here): turns an answer's body into its type.
package com.fenreria.sdk.core.net.base;

import com.google.gson.JsonElement;

public interface ResultParse<T> {
    T parse(JsonElement jsonElement);

    T parse(String content);
}
