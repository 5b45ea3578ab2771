/*
 * Groups the tag candidate list and the popular tag list of a search result, and parcels both as
 * nested lists. Each list is written as a presence flag, then its size, then each element's own
 * writeToParcel output. The constructor reads the candidates before the popular entries, in
 * exactly that order. SearchGoodsResult embeds this payload inline through the same calls.
 */
package bz.grail.api.searchGoods

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 사용자 태그 상세
 * @property tagCand 태그 후보 리스트
 * @property tagPopular 태그 인기 정보 리스트
 */
data class TagData(
        @SerializedName("tag_cand")
        val tagCand: List<TagCandidate>?,
        @SerializedName("tag_popular")
        val tagPopular: List<TagPopular>?
) : Parcelable {
    /**
     * A null list writes only its 0 flag, so no size is read for it. For example, with tagCand
     * null and two popular tags, this reads 0, then 1 and 2, then two entries.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else arrayListOf<TagCandidate>().apply {
                val size = parcel.readInt()
                for (i in 0 until size) {
                    add(TagCandidate.CREATOR.createFromParcel(parcel))
                }
            },
            if (parcel.readInt() == 0) null else arrayListOf<TagPopular>().apply {
                val size = parcel.readInt()
                for (i in 0 until size) {
                    add(TagPopular.CREATOR.createFromParcel(parcel))
                }
            }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (tagCand == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(tagCand.size)
            tagCand.forEach { it.writeToParcel(parcel, flags) }
        }
        if (tagPopular == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(tagPopular.size)
            tagPopular.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TagData> {
            override fun createFromParcel(parcel: Parcel): TagData {
                return TagData(parcel)
            }

            override fun newArray(size: Int): Array<TagData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
