/*
 * Gson-mapped reply to an add-to-cart request, holding a status string and a total count. Both
 * fields are read-only here.
 */
package bz.grail.api.cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddToCartResponse {
    @Expose
    @SerializedName("status")
    String status;
    @Expose
    @SerializedName("totalCount")
    Integer totalCount;

    public String getStatus() {
        return status;
    }

    public Integer getTotalCount() {
        return totalCount;
    }
}
