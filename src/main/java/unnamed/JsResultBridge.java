/*
 * Exposes one method to page JavaScript in a WebView, forwarding the string it is given to a Java
 * callback.
 */
package unnamed;

import android.webkit.JavascriptInterface;

public class JsResultBridge {

    public final JsResultCallback callback;

    public JsResultBridge(JsResultCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void returnResultToJava(String result) {
        this.callback.onResult(result);
    }
}
