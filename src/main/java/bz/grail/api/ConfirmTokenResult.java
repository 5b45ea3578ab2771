/*
 * Models a token-confirmation reply with a status, an AuthToken carrying an expiry, and a Member
 * carrying names, points and an app member id. Gson fills the fields from their JSON keys. Only
 * getExpires does work beyond returning a field, turning the expiry text into a Joda DateTime.
 */
package bz.grail.api;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * ConfirmTokenResult
 */
public class ConfirmTokenResult {
    @SerializedName("status")
    @Expose
    String status;

    @SerializedName("authToken")
    @Expose
    AuthToken authToken;

    @SerializedName("member")
    @Expose
    Member member;

    public String getStatus() {
        return status;
    }

    public AuthToken getAuthToken() {
        return authToken;
    }

    public Member getMember() {
        return member;
    }

    public static class AuthToken {
        @SerializedName("expires")
        @Expose
        String expires;

        /**
         * Returns null both when expires is null or empty and when DateTime.parse rejects it, so
         * callers cannot tell a missing expiry from a malformed one; accepted input is ISO-8601
         * text, kept with the offset it states.
         */
        public DateTime getExpires() {
            if (!TextUtils.isEmpty(expires)) {
                try {
                    return DateTime.parse(expires);
                } catch (Exception e) {
                    return null;
                }
            }
            return null;
        }
    }

    public static class Member {

        @SerializedName("lastName")
        @Expose
        String lastName;

        @SerializedName("firstName")
        @Expose
        String firstName;

        @SerializedName("appMemberId")
        @Expose
        String appMemberId;

        @SerializedName("point")
        @Expose
        Integer point;

        public String getAppMemberId() {
            return appMemberId;
        }

        public String getLastName() {
            return lastName;
        }

        public String getFirstName() {
            return firstName;
        }

        public Integer getPoint() {
            return point;
        }

    }
}
