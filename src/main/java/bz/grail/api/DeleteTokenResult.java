/*
 * Reply of the logout call: Gson sets status and errorDescription from the JSON keys of the same
 * name, and each stays null when the reply omits it.
 */
package bz.grail.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteTokenResult {
    @SerializedName("status")
    @Expose
    String status = null;

    @SerializedName("errorDescription")
    @Expose
    String errorDescription = null;

    public String getStatus() {
        return status;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
