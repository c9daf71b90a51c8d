/*
 * Has a single method, so a lambda can take the result string.
 */
package unnamed;

/**
 * Receives the string a page's JavaScript hands back through JsResultBridge.
 */
public interface JsResultCallback {
    void onResult(String result);
}
