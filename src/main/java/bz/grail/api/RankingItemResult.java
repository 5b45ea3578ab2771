/*
 * Gson model for a ranking reply: a status string and a Goods list, each null when its key is
 * absent.
 */
package bz.grail.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RankingItemResult {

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
