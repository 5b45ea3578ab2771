// Stand-in for the in-house platform SDK (appversioning module): written from the app's calls, not the real SDK.
package com.seldedex.ma2.appversioning;

/**
 * The platform server's answer when it could not check the version. It is a Java class because the app reads the
 * message both as getErrorMessage() and as .errorMessage.
 */
public final class VersioningApiError {
    private final int statusCode;
    private final String errorCode;
    private final String errorMessage;

    public VersioningApiError(int statusCode, String errorCode, String errorMessage) {
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "VersioningApiError(" + statusCode + ", " + errorCode + ", " + errorMessage + ")";
    }
}
