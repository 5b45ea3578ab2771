/*
 * Lets a search result's counts travel between Android components: Gson fills the three properties
 * from the JSON keys, writeToParcel writes total with writeValue and both lists as typed lists,
 * and the Parcel constructor reads them back in that order, which both sides must keep.
 */
package bz.grail.api.searchGoods

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Counts of a search result: the total hits and the sizes and colours found in them.
 */
data class Attribute(
        @SerializedName("total")
        val total: Int?,
        @SerializedName("sizes")
        val sizes: List<SearchDataSize>?,
        @SerializedName("colors")
        val colors: List<SearchDataColor>?
) : Parcelable {
    /**
     * A null total or list written comes back null, not zero or empty.
     */
    constructor(parcel: Parcel) : this(
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.createTypedArrayList(SearchDataSize.CREATOR),
            parcel.createTypedArrayList(SearchDataColor.CREATOR)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(total)
        parcel.writeTypedList(sizes)
        parcel.writeTypedList(colors)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Attribute> {
            override fun createFromParcel(parcel: Parcel): Attribute {
                return Attribute(parcel)
            }

            override fun newArray(size: Int): Array<Attribute?> {
                return arrayOfNulls(size)
            }
        }
    }
}
