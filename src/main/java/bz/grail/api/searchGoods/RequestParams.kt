/*
 * Carries the echoed search parameters through a Parcel: q and group as strings, dispNo and tag as
 * string lists, written and read back in the order q, dispNo, tag, group, which both sides must
 * keep. CREATOR, a static field through @JvmField, rebuilds it via the Parcel constructor.
 */
package bz.grail.api.searchGoods

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The request parameters a search result echoes back.
 */
data class RequestParams(
        @SerializedName("q")
        val q: String?,
        @SerializedName("dispNo")
        val dispNo: List<String>?,
        @SerializedName("tag")
        val tag: List<String>?,
        @SerializedName("group")
        val group: String?
) : Parcelable {
    /**
     * A list written as null comes back null from createStringArrayList.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.createStringArrayList(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(q)
        parcel.writeStringList(dispNo)
        parcel.writeStringList(tag)
        parcel.writeString(group)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RequestParams> {
            override fun createFromParcel(parcel: Parcel): RequestParams {
                return RequestParams(parcel)
            }

            override fun newArray(size: Int): Array<RequestParams?> {
                return arrayOfNulls(size)
            }
        }
    }
}
