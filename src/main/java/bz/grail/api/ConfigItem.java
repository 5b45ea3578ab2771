/*
 * One selectable config value: Gson or the constructor fills the four text fields, and isSelected
 * is local state the caller flips through setIsSelected.
 */
package bz.grail.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigItem {
    @SerializedName("dtlNo")
    @Expose
    String dtlNo;

    @SerializedName("value")
    @Expose
    String value;

    @SerializedName("exp")
    @Expose
    String exp;

    @SerializedName("prirSeq")
    @Expose
    String prirSeq;

    Boolean isSelected = false;

    public ConfigItem(String dtlNo, String value, String exp, String prirSeq) {
        this.dtlNo = dtlNo;
        this.value = value;
        this.exp = exp;
        this.prirSeq = prirSeq;
        this.isSelected = false;
    }

    public String getDtlNo() {
        return dtlNo;
    }

    public String getValue() {
        return value;
    }

    public String getExp() {
        return exp;
    }

    public String getPrirSeq() {
        return prirSeq;
    }

    public Boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }
}
