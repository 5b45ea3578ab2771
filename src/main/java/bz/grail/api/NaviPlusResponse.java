/*
 * Gson model wrapping the items list of NaviPlusItem entries; the list is null when the reply
 * lacks an items key.
 */
package bz.grail.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NaviPlusResponse {

    @SerializedName("items")
    @Expose
    List<NaviPlusItem> items;

    public List<NaviPlusItem> getItems() {
        return items;
    }
}
