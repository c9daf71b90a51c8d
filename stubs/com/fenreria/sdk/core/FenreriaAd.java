// Stand-in for the fenreria ad SDK (not served here): the ad a callback is about.
package com.fenreria.sdk.core;

public class FenreriaAd {
}
