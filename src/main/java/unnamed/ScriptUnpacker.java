package unnamed;

/**
 * The P.A.C.K.E.R. unpacker (PackerUnpacker) under the name CloudVideoExtractor calls it by.
 */
public final class ScriptUnpacker extends PackerUnpacker {
    public ScriptUnpacker(String script) {
        super(script);
    }
}
