/*
 * Mutable Gson model for one entry of a NaviPlusResponse items list. Every field is a boxed type
 * or a String, so a key missing from the JSON leaves it null rather than zero or false. Each field
 * has a plain getter and setter that neither validates nor converts. Prices, flags and timestamps
 * arrive as raw text and are not parsed here.
 */
package bz.grail.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NaviPlusItem {
    /**
     * Boolean rather than boolean, so getFixed can return null; unboxing it in a condition without
     * a null check throws NullPointerException.
     */
    @SerializedName("fixed")
    @Expose
    Boolean fixed;
    /**
     * Filled from service_id; stays null when that key is missing.
     */
    @SerializedName("service_id")
    @Expose
    Integer serviceId;
    @SerializedName("item_code")
    @Expose
    String itemCode;
    @SerializedName("name")
    @Expose
    String name;
    @SerializedName("url")
    @Expose
    String url;
    @SerializedName("comment")
    @Expose
    String comment;
    @SerializedName("category")
    @Expose
    String category;
    @SerializedName("area")
    @Expose
    String area;
    /**
     * Kept as text: no numeric parsing or currency handling happens in this class, so comparing
     * prices needs a conversion by the caller.
     */
    @SerializedName("price")
    @Expose
    String price;
    /**
     * JSON key stock_flg maps to the Java name stockFlag; the value is a String, not a Boolean, so
     * tests on it must compare text.
     */
    @SerializedName("stock_flg")
    @Expose
    String stockFlag;
    /**
     * JSON key img_url maps to imageUrl; the mb_-prefixed image URL below is a separate field
     * filled from its own key.
     */
    @SerializedName("img_url")
    @Expose
    String imageUrl;
    /**
     * The four mb_ fields form a second name, comment, URL and image URL set, read from
     * mb_-prefixed keys and never copied from or to the unprefixed ones.
     */
    @SerializedName("mb_name")
    @Expose
    String mbName;
    @SerializedName("mb_comment")
    @Expose
    String mbComment;
    @SerializedName("mb_url")
    @Expose
    String mbUrl;
    @SerializedName("mb_img_url")
    @Expose
    String mbImgUrl;
    /**
     * count, norm, final_weight and weight are independent Integers; nothing here derives one from
     * another.
     */
    @SerializedName("count")
    @Expose
    Integer count;
    @SerializedName("norm")
    @Expose
    Integer norm;
    @SerializedName("final_weight")
    @Expose
    Integer finalWeight;
    @SerializedName("weight")
    @Expose
    Integer weight;
    /**
     * content_date, price_updated_at and stock_flg_updated_at stay as raw strings, unlike
     * SsoTokenResult, which turns its timestamps into DateTime.
     */
    @SerializedName("content_date")
    @Expose
    String contentDate;
    @SerializedName("tmpl")
    @Expose
    Integer tmpl;
    @SerializedName("review_count")
    @Expose
    Integer reviewCount;
    /**
     * Double, so fractional averages survive deserialization; null when review_average is absent.
     */
    @SerializedName("review_average")
    @Expose
    Double reviewAverage;
    @SerializedName("content")
    @Expose
    String content;
    /**
     * Linked to price only by its key; this class never compares the old price with the new one.
     */
    @SerializedName("prev_price")
    @Expose
    String prevPrice;
    @SerializedName("price_updated_at")
    @Expose
    String priceUpdatedAt;
    @SerializedName("stock_flg_updated_at")
    @Expose
    String stockFlagUpdatedAt;
    /**
     * Boolean like fixed, with the same null caveat when unboxed.
     */
    @SerializedName("admin_import")
    @Expose
    Boolean adminImport;
    /**
     * rule_set_id, logic, rule_order and add_qst are stored exactly as received.
     */
    @SerializedName("rule_set_id")
    @Expose
    Integer ruleSetId;
    @SerializedName("logic")
    @Expose
    String logic;
    @SerializedName("rule_order")
    @Expose
    Integer ruleOrder;
    @SerializedName("add_qst")
    @Expose
    String addQst;

    /**
     * The accessors below follow one pattern: each getter returns the field as stored, possibly
     * null, and each setter overwrites it without checks, so null is accepted.
     */
    public Integer getServiceId() {
        return serviceId;
    }

    public void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStockFlag() {
        return stockFlag;
    }

    public void setStockFlag(String stockFlag) {
        this.stockFlag = stockFlag;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getNorm() {
        return norm;
    }

    public void setNorm(Integer norm) {
        this.norm = norm;
    }

    /**
     * Returns the boxed value; see the field note on unboxing null.
     */
    public Boolean getFixed() {
        return fixed;
    }

    public void setFixed(Boolean fixed) {
        this.fixed = fixed;
    }

    public Integer getFinalWeight() {
        return finalWeight;
    }

    public void setFinalWeight(Integer finalWeight) {
        this.finalWeight = finalWeight;
    }

    public String getMbName() {
        return mbName;
    }

    public void setMbName(String mbName) {
        this.mbName = mbName;
    }

    public String getMbComment() {
        return mbComment;
    }

    public void setMbComment(String mbComment) {
        this.mbComment = mbComment;
    }

    public String getMbUrl() {
        return mbUrl;
    }

    public void setMbUrl(String mbUrl) {
        this.mbUrl = mbUrl;
    }

    public String getMbImgUrl() {
        return mbImgUrl;
    }

    public void setMbImgUrl(String mbImgUrl) {
        this.mbImgUrl = mbImgUrl;
    }

    public Integer getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(Integer reviewCount) {
        this.reviewCount = reviewCount;
    }

    /**
     * Returns the boxed Double, so callers formatting it as a rating must handle null first.
     */
    public Double getReviewAverage() {
        return reviewAverage;
    }

    public void setReviewAverage(Double reviewAverage) {
        this.reviewAverage = reviewAverage;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public String getContentDate() {
        return contentDate;
    }

    public void setContentDate(String contentDate) {
        this.contentDate = contentDate;
    }

    public String getPrevPrice() {
        return prevPrice;
    }

    public void setPrevPrice(String prevPrice) {
        this.prevPrice = prevPrice;
    }

    public String getPriceUpdatedAt() {
        return priceUpdatedAt;
    }

    public void setPriceUpdatedAt(String priceUpdatedAt) {
        this.priceUpdatedAt = priceUpdatedAt;
    }

    public String getStockFlagUpdatedAt() {
        return stockFlagUpdatedAt;
    }

    public void setStockFlagUpdatedAt(String stockFlagUpdatedAt) {
        this.stockFlagUpdatedAt = stockFlagUpdatedAt;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Boolean getAdminImport() {
        return adminImport;
    }

    public void setAdminImport(Boolean adminImport) {
        this.adminImport = adminImport;
    }

    public Integer getTmpl() {
        return tmpl;
    }

    public void setTmpl(Integer tmpl) {
        this.tmpl = tmpl;
    }

    public Integer getRuleSetId() {
        return ruleSetId;
    }

    public void setRuleSetId(Integer ruleSetId) {
        this.ruleSetId = ruleSetId;
    }

    public String getLogic() {
        return logic;
    }

    public void setLogic(String logic) {
        this.logic = logic;
    }

    public Integer getRuleOrder() {
        return ruleOrder;
    }

    public void setRuleOrder(Integer ruleOrder) {
        this.ruleOrder = ruleOrder;
    }

    public String getAddQst() {
        return addQst;
    }

    public void setAddQst(String addQst) {
        this.addQst = addQst;
    }
}
