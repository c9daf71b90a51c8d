package unnamed;

/**
 * The P.A.C.K.E.R. unpacker (PackerUnpacker) under the name UserloadExtractor calls it by.
 */
public final class Unpacker extends PackerUnpacker {
    public Unpacker(String script) {
        super(script);
    }
}
