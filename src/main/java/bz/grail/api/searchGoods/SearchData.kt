/*
 * Carries the color, size and category filter lists from a search reply, with field names mapped
 * for Gson, and copies them to and from an Android Parcel. writeToParcel writes the three lists in
 * a fixed order, and createFromParcel reads them back in that same order. Each element is handled
 * by its own type's writeToParcel and CREATOR, so the two methods must change together.
 */
package bz.grail.api.searchGoods

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SearchData(
		@SerializedName("color_list")
		val colorList: List<SearchDataColor>?,

		@SerializedName("size_list")
		val sizeList: List<SearchDataSize>?,

		@SerializedName("category_list")
		val categoryList: List<Category1>?
): Parcelable {
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// Each list is written as a presence flag, then a count, then the elements; for example,
		// two colors write 1, 2, then two color records, while null writes only 0.
		if (colorList == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(colorList.size)
			colorList.forEach {
				it.writeToParcel(parcel, flags)
			}
		}

		if (sizeList == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(sizeList.size)
			sizeList.forEach {
				it.writeToParcel(parcel, flags)
			}
		}

		if (categoryList == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(categoryList.size)
			categoryList.forEach {
				it.writeToParcel(parcel, flags)
			}
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<SearchData> {
		override fun createFromParcel(parcel: Parcel): SearchData {
			// Arguments are evaluated left to right, so the three flag checks read the parcel in
			// write order; a nonzero flag means a count and the elements follow.
			return SearchData(
				if (parcel.readInt() != 0) {
					val size = parcel.readInt()
					ArrayList<SearchDataColor>(size).apply {
						for (i in 0 until size) {
							add(SearchDataColor.CREATOR.createFromParcel(parcel))
						}
					}
				} else {
					null
				},
				if (parcel.readInt() != 0) {
					val size = parcel.readInt()
					ArrayList<SearchDataSize>(size).apply {
						for (i in 0 until size) {
							add(SearchDataSize.CREATOR.createFromParcel(parcel))
						}
					}
				} else {
					null
				},
				if (parcel.readInt() != 0) {
					val size = parcel.readInt()
					ArrayList<Category1>(size).apply {
						for (i in 0 until size) {
							add(Category1.CREATOR.createFromParcel(parcel))
						}
					}
				} else {
					null
				})
		}

		override fun newArray(size: Int): Array<SearchData?> {
			return arrayOfNulls(size)
		}
	}
}
