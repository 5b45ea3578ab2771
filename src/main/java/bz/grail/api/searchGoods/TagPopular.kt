/*
 * Carries one popular tag name with its product count, parsed by Gson and passed through Parcels
 * in the order name, count flag, count.
 */
package bz.grail.api.searchGoods

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 태그 인기 정보
 * @property tagPopularName 태그 이름
 * @property tagCount 검색된 상품 수
 */
data class TagPopular(
        @SerializedName("tag_popular_name")
        val tagPopularName: String?,
        @SerializedName("tag_count")
        val tagCount: Int?
) : Parcelable {
    /**
     * The count is a boxed Int?, so it needs its own flag: a count of 5 is stored as 1 then 5, and
     * null as a lone 0.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tagPopularName)
        if (tagCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(tagCount)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TagPopular> {
            override fun createFromParcel(parcel: Parcel): TagPopular {
                return TagPopular(parcel)
            }

            override fun newArray(size: Int): Array<TagPopular?> {
                return arrayOfNulls(size)
            }
        }
    }
}
