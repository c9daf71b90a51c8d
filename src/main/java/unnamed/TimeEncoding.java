package unnamed;

public final class TimeEncoding {

    public static final long encodeWithFlag(long encodeFlag, int maskEncode) {
        return encodeWithFlagRaw(encodeFlag, maskEncode);
    }

    public static final long encodeOne(long encode) {
        return encodeOneRaw(encode);
    }

    public static final long secondsToMicros(long timestamp) {
        return secondsToMicrosRaw(timestamp);
    }

    public static final long encodeWithFlagRaw(long encodeFlag, int maskEncode) {
        // Shifts the value left one bit and puts maskEncode in bit 0, so 5 with flag 1 gives 11.
        // Only 0 or 1 keeps the flag separate from the value.
        return (encodeFlag << 1) + maskEncode;
    }

    public static final long encodeOneRaw(long encode) {
        return (encode << 1) + 1L;
    }

    public static final long secondsToMicrosRaw(long timestamp) {
        // 3 seconds gives 3,000,000. Values beyond about 9.2e12 seconds overflow.
        return timestamp * 1000000;
    }
}
