/*
 * Gson model for a paged goods list: a status, the Goods entries, paging counters, a fuzzy keyword
 * and display metadata, each returned by a getter with no default filled in.
 */
package bz.grail.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListItemResult {

    @SerializedName("status")
    @Expose
    String status;
    @SerializedName("goods")
    @Expose
    List<Goods> goods;
    @SerializedName("paging")
    @Expose
    PagingResponse pagingResponse;
    /**
     * Stays null unless the reply carries a fuzzy_keyword key, so callers must check it before
     * use.
     */
    @SerializedName("fuzzy_keyword")
    @Expose
    String fuzzyKeyword;
    @SerializedName("display")
    @Expose
    ProductListDisplay display;

    public String getStatus() {
        return status;
    }

    public List<Goods> getGoods() {
        return goods;
    }

    public PagingResponse getPagingResponse() {
        return pagingResponse;
    }

    public String getFuzzyKeyword() {
        return fuzzyKeyword;
    }

    public ProductListDisplay getDisplay() {
        return display;
    }
}
