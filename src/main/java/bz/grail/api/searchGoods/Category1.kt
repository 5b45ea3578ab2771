/*
 * Carries a first-level category through a Parcel: the two strings, then the nested list via
 * writeTypedList, each Category2 writing itself; the Parcel constructor reads them in that order
 * using Category2.CREATOR, so the two sides must stay in step.
 */
package bz.grail.api.searchGoods

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * A first-level category of the search filter, with its second-level categories.
 */
data class Category1(
        @SerializedName("category1_name")
        val category1Name: String?,
        @SerializedName("category1_code")
        val category1Code: String?,
        @SerializedName("category2_list")
        val category2List: List<Category2>?
) : Parcelable {
    /**
     * A list written as null comes back null, not empty.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(Category2.CREATOR)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(category1Name)
        parcel.writeString(category1Code)
        parcel.writeTypedList(category2List)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Category1> {
            override fun createFromParcel(parcel: Parcel): Category1 {
                return Category1(parcel)
            }

            override fun newArray(size: Int): Array<Category1?> {
                return arrayOfNulls(size)
            }
        }
    }
}
