/*
 * Top-level reply of the config/high and config/low calls: Gson puts the JSON configs array into
 * items, one ConfigItemResponse per key, next to a status string.
 */
package bz.grail.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigItemsResponse {
    public List<ConfigItemResponse> getItems() {
        return items;
    }

    public String getStatus() {
        return status;
    }

    @SerializedName("configs")
    @Expose
    List<ConfigItemResponse> items;

    @SerializedName("status")
    @Expose
    String status;
}
