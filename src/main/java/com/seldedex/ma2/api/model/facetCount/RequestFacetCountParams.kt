/*
 * Carries the search-filter request fields and passes them between screens as a Parcelable.
 * getParamsDefault derives a reset copy that keeps the user's keyword, stock, price, colour, size
 * and operator choices. writeToParcel and the Parcel constructor must handle the twenty fields in
 * the same order, each with the matching read or write method. CREATOR is what Android uses to
 * rebuild an instance from a parcel.
 */
package com.seldedex.ma2.api.model.facetCount

import android.os.Parcel
import android.os.Parcelable

/**
 * The search-filter request: RequestListItemParams' fields plus the display numbers (categories) searched in.
 * It travels between the product list and the search filter screen, hence Parcelable.
 */
data class RequestFacetCountParams(
    var displayNo: List<String>? = null,
    var limit: Int? = null,
    var keywordSearch: String? = null,
    var isInventory: String? = null,
    var sort: String? = null,
    var page: String? = null,
    var minPrice: Int? = null,
    var maxPrice: Int? = null,
    var colorFilter: String? = null,
    var sizeFilter: String? = null,
    var styleDisplay: String? = null,
    var keywordOperator: String? = null,
    var isResponseCategory: String? = null,
    var tag: String? = null,
    var goodsType: Int? = null,
    var pType: Int? = null,
    var group: Int? = null,
    var orate: Int? = null,
    var discountRecent: Int? = null,
    var discountRecentPeriod: Int? = null
) : Parcelable {

    /**
     * Same rule as RequestListItemParams.getParamsDefault: keeps keyword, inventory, price, color, size and operator,
     * fixes limit 50, sort and page "01", styleDisplay "0", isResponseCategory "1".
     */
    fun getParamsDefault(): RequestFacetCountParams {
        // Fields not named here fall back to null, including displayNo, tag, goodsType and the
        // discount fields. For example, a filter with tag "sale" and page "03" yields a copy with
        // tag null and page "01".
        return RequestFacetCountParams(
            limit = 50,
            keywordSearch = keywordSearch,
            isInventory = isInventory,
            sort = "01",
            page = "01",
            styleDisplay = "0",
            isResponseCategory = "1",
            minPrice = minPrice,
            maxPrice = maxPrice,
            colorFilter = colorFilter,
            sizeFilter = sizeFilter,
            keywordOperator = keywordOperator
        )
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Nullable Ints go through
     * readValue so that null survives the round trip, and a list written as null comes back as
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?
    )

    /**
     * Adding or reordering a field means changing this method and the Parcel constructor together;
     * otherwise every later field is read from the wrong slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(displayNo)
        // writeValue tags each value with its type, so a null Int is written as null rather than
        // as 0.
        parcel.writeValue(limit)
        parcel.writeString(keywordSearch)
        parcel.writeString(isInventory)
        parcel.writeString(sort)
        parcel.writeString(page)
        parcel.writeValue(minPrice)
        parcel.writeValue(maxPrice)
        parcel.writeString(colorFilter)
        parcel.writeString(sizeFilter)
        parcel.writeString(styleDisplay)
        parcel.writeString(keywordOperator)
        parcel.writeString(isResponseCategory)
        parcel.writeString(tag)
        parcel.writeValue(goodsType)
        parcel.writeValue(pType)
        parcel.writeValue(group)
        parcel.writeValue(orate)
        parcel.writeValue(discountRecent)
        parcel.writeValue(discountRecentPeriod)
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Parcelable lookup expects to
         * find it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<RequestFacetCountParams> {
            override fun createFromParcel(parcel: Parcel): RequestFacetCountParams {
                return RequestFacetCountParams(parcel)
            }

            override fun newArray(size: Int): Array<RequestFacetCountParams?> {
                return arrayOfNulls(size)
            }
        }
    }
}
