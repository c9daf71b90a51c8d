// Stand-in for the fenreria ad SDK (not served here): why an ad failed.
package com.fenreria.sdk.core;

public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
