// Stand-in for the fenreria ad SDK (not served here): told when the app comes to the foreground or leaves it.
package com.fenreria.sdk.core;

public interface AppLifecycleListener {
    void onForeground();

    void onBackground();
}
