/*
 * Gson model for a reply with a status string and a Goods list, the same shape as
 * RankingItemResult; either field may be null.
 */
package bz.grail.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewItemResult {

    @SerializedName("status")
    @Expose
    String status;
    @SerializedName("goods")
    @Expose
    List<Goods> goods;

    public String getStatus() {
        return status;
    }

    public List<Goods> getGoods() {
        return goods;
    }
}
