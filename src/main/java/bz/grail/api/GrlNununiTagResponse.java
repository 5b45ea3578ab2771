/*
 * Gson model for a reply holding a status string and a list of NununiTag; each field stays null
 * when its JSON key is absent.
 */
package bz.grail.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.seldedex.ma2.api.model.productDetail.NununiTag;

import java.util.List;

public class GrlNununiTagResponse {

    @SerializedName("status")
    @Expose
    String status;

    @SerializedName("tags")
    @Expose
    List<NununiTag> tags;

    public String getStatus() {
        return status;
    }

    public List<NununiTag> getTags() {
        return tags;
    }
}
