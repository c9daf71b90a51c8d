// Stand-in for the fenreria ad SDK (not served here): an ad from the SDK's server; no ads are served, so it holds nothing.
package com.fenreria.sdk.core.bean;

public class AdvertData {
}
