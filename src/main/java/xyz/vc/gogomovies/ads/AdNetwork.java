/*
 * Names the ad networks known to the app's ad code.
 */
package xyz.vc.gogomovies.ads;

public enum AdNetwork {
    ADMOB, UNITY, FACEBOOK, APPLOVIN, PANGLE, MAX, IRONSOURCE, FENRERIA
}
