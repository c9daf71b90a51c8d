// Stand-in for ExoMedia 4.x's ExoMedia (ExoMedia is not served here): the kinds of renderer an extension is registered for.
package com.devbrackets.android.exomedia;

public final class ExoMedia {
    public enum RendererType {
        /**
         * ExoMedia also has CLOSED_CAPTION and METADATA renderer types, which are left out here.
         */
        AUDIO,
        VIDEO
    }
}
