// Stand-in for the device-provided window extensions interface (no served artifact holds it); no device offers it here.
package androidx.window.extensions.layout;

/**
 * No methods are declared here, unlike the device's window extensions interface, which registers
 * window layout listeners.
 */
public interface WindowLayoutComponent {
}
