/*
 * Wraps a single tag candidate name for Gson parsing and Parcel transfer, storing only one
 * nullable string that writeString and readString carry, null included.
 */
package bz.grail.api.searchGoods

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 사용자 태그 후보
 * @property tagCandName 태그 이름
 */
data class TagCandidate(
        @SerializedName("tag_cand_name")
        val tagCandName: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tagCandName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Rebuilds a TagCandidate through the Parcel constructor; TagData calls it to read each
         * candidate element.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<TagCandidate> {
            override fun createFromParcel(parcel: Parcel): TagCandidate {
                return TagCandidate(parcel)
            }

            override fun newArray(size: Int): Array<TagCandidate?> {
                return arrayOfNulls(size)
            }
        }
    }
}
