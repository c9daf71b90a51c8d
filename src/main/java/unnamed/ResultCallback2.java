package unnamed;

/**
 * Receives the string a page's JavaScript hands back through JsResultBridge.
 */
public interface ResultCallback2 {
    void onResult(String result);
}
