package unnamed;

/**
 * The P.A.C.K.E.R. unpacker (PackerUnpacker) under the name VidSrcParser calls it by.
 */
public final class JsUnpacker extends PackerUnpacker {
    public JsUnpacker(String script) {
        super(script);
    }
}
