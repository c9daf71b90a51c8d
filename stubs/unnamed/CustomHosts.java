// Stand-in for the fenreria ad SDK (not served here): the host replacements its server may send; none are sent here, so it stays null.
package unnamed;

import java.util.Map;

public final class CustomHosts {
    public static Map<String, String> hosts;
}
