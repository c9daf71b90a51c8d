package unnamed;

public final class TimeEncoding {

    public static final long encodeWithFlag(long normalValue, int unitDiscriminator) {
        return encodeWithFlagRaw(normalValue, unitDiscriminator);
    }

    public static final long encodeOne(long normalValue) {
        return encodeOneRaw(normalValue);
    }

    public static final long secondsToMicros(long timestamp) {
        return secondsToMicrosRaw(timestamp);
    }

    public static final long encodeWithFlagRaw(long normalValue, int unitDiscriminator) {
        // Shifts the value left one bit and puts unitDiscriminator in bit 0, so 5 with flag 1 gives 11.
        // Only 0 or 1 keeps the flag separate from the value.
        return (normalValue << 1) + unitDiscriminator;
    }

    public static final long encodeOneRaw(long normalValue) {
        return (normalValue << 1) + 1L;
    }

    public static final long secondsToMicrosRaw(long timestamp) {
        // 3 seconds gives 3,000,000. Values beyond about 9.2e12 seconds overflow.
        return timestamp * 1000000;
    }
}
