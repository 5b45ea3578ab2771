/*
 * Holds one product search response, filled by Gson from the JSON keys named in @SerializedName,
 * and lets it travel between Android components as a Parcel. writeToParcel flattens every field in
 * a fixed order, and the Parcel constructor reads them back in that same order, so the two must be
 * changed together. Each nullable nested object and list is preceded by an int flag, 0 for null
 * and 1 for present. Each list then adds its size before its elements, while strings rely on
 * Parcel's own null handling.
 */
package bz.grail.api.searchGoods

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 상품 검색 연산 실행 결과
 * @property attribute 상품 attribute
 * @property saleUrl 판매 사이트 url
 * @property dispExp 상품명 노출 여부
 * @property fuzzyKeyword 자동 완성된 검색어
 * @property display 디스플레이 타입
 * @property categoryList 카테고리
 * @property tag 사용자 태그 상세
 * @property items 상품 리스트
 * @property searchData 컨텐츠 정보
 */
data class SearchGoodsResult(

    @SerializedName("attribute")
    val attribute: Attribute?,

    @SerializedName("saleUrl")
    val saleUrl: String?,

    @SerializedName("dispExp")
    val dispExp: String?,

    @SerializedName("fuzzyKeyword")
    val fuzzyKeyword: String?,

    @SerializedName("display")
    val display: Display?,

    @SerializedName("category_list")
    val categoryList: List<CategoryList>?,

    @SerializedName("tag")
    val tag: TagData?,

    @SerializedName("item")
    val items: List<Item>?,

    @SerializedName("search_data")
    val searchData: SearchData?

) : Parcelable {

    /**
     * Each readInt here consumes the null flag written by writeToParcel, so reading a field out of
     * sequence shifts every later value.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else Attribute.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else Display.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else arrayListOf<CategoryList>().apply {
                // The size follows the flag, so a flag of 1 with a size of 0 yields an empty list
                // rather than null.
                val size = parcel.readInt()
                for (i in 0 until size) {
                    add(CategoryList.CREATOR.createFromParcel(parcel))
                }
            },
            if (parcel.readInt() == 0) null else TagData.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else arrayListOf<Item>().apply {
                val size = parcel.readInt()
                for (i in 0 until size) {
                    add(Item.CREATOR.createFromParcel(parcel))
                }
            },
            if (parcel.readInt() == 0) null else SearchData.CREATOR.createFromParcel(parcel)
    )

    /**
     * For example, two items write 1, then 2, then each Item's own payload in list order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (attribute == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            attribute.writeToParcel(parcel, flags)
        }

        // Strings are written without a flag because Parcel.writeString already records null.
        parcel.writeString(saleUrl)
        parcel.writeString(dispExp)
        parcel.writeString(fuzzyKeyword)
        if (display == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            display.writeToParcel(parcel, flags)
        }
        if (categoryList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(categoryList.size)
            categoryList.forEach { it.writeToParcel(parcel, flags) }
        }
        if (tag == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            tag.writeToParcel(parcel, flags)
        }
        if (items == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(items.size)
            items.forEach { it.writeToParcel(parcel, flags) }
        }
        if (searchData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            searchData.writeToParcel(parcel, flags)
        }
    }

    /**
     * Returning 0 declares no special objects, such as file descriptors, in the parceled contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SearchGoodsResult> {
            override fun createFromParcel(parcel: Parcel): SearchGoodsResult {
                return SearchGoodsResult(parcel)
            }

            override fun newArray(size: Int): Array<SearchGoodsResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
