/*
 * Gson model for an SSO token reply that keeps timestamps as text and converts them to Joda
 * DateTime only when a getter is called.
 */
package bz.grail.api;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class SsoTokenResult {

    @SerializedName("status")
    @Expose
    String status;
    @SerializedName("ssoToken")
    @Expose
    SsoToken ssoToken;

    @SerializedName("sessionExpires")
    @Expose
    String sessionExpires;

    public String getStatus() {
        return status;
    }

    public SsoToken getSsoToken() {
        return ssoToken;
    }

    /**
     * Returns null for an empty or missing value, and also for any text DateTime.parse rejects,
     * since every exception is caught.
     */
    public DateTime getSessionExpires() {
        if (!TextUtils.isEmpty(sessionExpires)) {
            try {
                return DateTime.parse(sessionExpires);
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }

    public static class SsoToken {
        @SerializedName("token")
        @Expose
        String token;

        @SerializedName("expires")
        @Expose
        String expires;

        public String getToken() {
            return token;
        }

        /**
         * Unlike getSessionExpires, no exception is caught here, so malformed text makes
         * DateTime.parse throw IllegalArgumentException to the caller.
         */
        public DateTime getExpires() {
            if (!TextUtils.isEmpty(expires)) {
                return DateTime.parse(expires);
            }
            return null;
        }
    }
}
