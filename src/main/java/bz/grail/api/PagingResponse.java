/*
 * Gson model for the paging block of ListItemResult. It holds the total element count, the current
 * page number and the total page count as Integers that stay null when missing.
 */
package bz.grail.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PagingResponse {

    @SerializedName("totalElements")
    @Expose
    Integer totalElements;
    @SerializedName("currPageNo")
    @Expose
    Integer currPageNo;
    @SerializedName("totalPages")
    @Expose
    Integer totalPages;

    public Integer getTotalElements() {
        return totalElements;
    }

    public Integer getCurrPageNo() {
        return currPageNo;
    }

    public Integer getTotalPages() {
        return totalPages;
    }
}
