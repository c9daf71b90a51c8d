/*
 * Holds integer attribute identifiers as static constants, one per named attribute; nothing here
 * computes or changes them.
 */
package unnamed;

public final class AttrIds {
    public static final int alpha = 2130968630;
    public static final int drawerLayoutStyle;
    public static final int elevation = 2130968978;
    public static final int font = 2130969067;
    public static final int fontProviderAuthority = 2130969069;
    public static final int fontProviderCerts = 2130969070;
    public static final int fontProviderFetchStrategy = 2130969071;
    public static final int fontProviderFetchTimeout = 2130969072;
    public static final int fontProviderPackage = 2130969073;
    public static final int fontProviderQuery = 2130969074;
    public static final int fontStyle = 2130969076;
    public static final int fontVariationSettings = 2130969077;
    public static final int fontWeight = 2130969078;
    public static final int ttcIndex = 2130969772;

    static {
        // Assigned here rather than inline, so unlike the other fields it is not a compile-time
        // constant: callers read it at class initialization instead of having the value copied
        // into their own code.
        drawerLayoutStyle = 2130968968;
    }
}
