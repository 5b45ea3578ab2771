/*
 * Groups config values under one key: Gson fills key and the ConfigItem list from the JSON keys
 * key and values, and ConfigItemsResponse holds a list of these.
 */
package bz.grail.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigItemResponse {
    public String getKey() {
        return key;
    }

    @SerializedName("key")
    @Expose
    String key;

    public List<ConfigItem> getValues() {
        return values;
    }

    @SerializedName("values")
    @Expose
    List<ConfigItem> values;
}
