/*
 * Gson fills this holder from the JSON reply of the login and auth_confirm calls in GrlApi. It
 * holds a status string plus a nested Member with names, points and a member number. Fields are
 * set by reflection through their @SerializedName keys, and the getters only read them back.
 */
package bz.grail.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthTokenResult {
    @SerializedName("status")
    @Expose
    String status;

    /**
     * Stays null when the reply has no member object, so check it before reading Member fields.
     */
    @SerializedName("member")
    @Expose
    Member member;

    public String getStatus() {
        return status;
    }

    public AuthTokenResult.Member getMember() {
        return member;
    }


    public static class Member {
        @SerializedName("lastName")
        @Expose
        String lastName;

        @SerializedName("firstName")
        @Expose
        String firstName;

        @SerializedName("encodedMemNo")
        @Expose
        String encodedMemNo;

        @SerializedName("point")
        @Expose
        Integer point;

        @SerializedName("birthDay")
        @Expose
        String birthDay;

        @SerializedName("favoriteCount")
        @Expose
        Integer favoriteCount;

        @SerializedName("restockFavoriteCount")
        @Expose
        Integer restockFavoriteCount;

        public String getLastName() {
            return lastName;
        }

        public String getFirstName() {
            return firstName;
        }

        public Integer getPoint() {
            return point;
        }

        public String getEncodedMemberId() {
            return encodedMemNo;
        }
    }
}
