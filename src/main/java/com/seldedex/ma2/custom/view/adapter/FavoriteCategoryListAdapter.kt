/*
 * Renders favorite categories as a row of buttons with one highlighted selection and reports taps
 * to a listener. The selected index lives in the companion object, so every instance of this
 * adapter shares it and it outlives any one adapter. With network available, a tap moves the
 * selection, redraws all rows so the old and new buttons recolor, then passes the category's
 * dispNo and position to the listener. Without network, only noNetworkWhenCategoryClick is called
 * and the highlight stays put.
 */
package com.seldedex.ma2.custom.view.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.api.model.favorite.FavoriteCategory
import com.seldedex.ma2.databinding.FavoriteCategoryItemBinding
import com.seldedex.ma2.extensions.setSingleItemClickListener
import com.seldedex.ma2.utils.NetworkUtils

class FavoriteCategoryListAdapter :
    RecyclerView.Adapter<FavoriteCategoryListAdapter.CategoryListViewHolder>() {

    companion object {
        /**
         * Starts at 0, so the first category is highlighted before any tap.
         */
        var currentPosition: Int = 0
    }

    var categoryList: List<FavoriteCategory> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var onItemClickListener: OnCategoryClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryListViewHolder {
        val binding = FavoriteCategoryItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CategoryListViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return categoryList.size
    }

    override fun onBindViewHolder(holder: CategoryListViewHolder, position: Int) {
        holder.onBind(categoryList[position],position)
    }

    fun changeToAllCategory() {
        // Moves the highlight back to the first row without calling the listener.
        currentPosition = 0
        notifyDataSetChanged()
    }

    inner class CategoryListViewHolder(private val binding: FavoriteCategoryItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun onBind(item: FavoriteCategory, position: Int) {
            with(binding) {
                btnFavoriteCategory.text = item.dispNm
                btnFavoriteCategory.setSingleItemClickListener {
                    if (NetworkUtils.isNetworkAvailable()) {
                        // Set before notifyDataSetChanged so the rebind sees the new index;
                        // tapping row 3 while row 0 is selected recolors both.
                        currentPosition = position
                        notifyDataSetChanged()
                        onItemClickListener?.onCategoryClickListener(
                            dispNo = item.dispNo,
                            position = position
                        )
                    } else {
                        onItemClickListener?.noNetworkWhenCategoryClick()
                    }
                }
                // Runs on every bind because a recycled holder still has the previous row's
                // colors.
                updateButtonAppearance(position, this, itemView)
            }
        }
    }

    private fun updateButtonAppearance(
        position: Int,
        binding: FavoriteCategoryItemBinding,
        itemView: View
    ) {
        with(binding) {
            // The selected row gets the accent tint with white text; every other row gets white
            // with the main text color.
            if (currentPosition == position) {
                btnFavoriteCategory.backgroundTintList =
                    ColorStateList.valueOf(
                        itemView.context.getColor(R.color.grl_home_navigation_button_rounder_color))
                btnFavoriteCategory.setTextColor(itemView.context.getColor(R.color.white))
            } else {
                btnFavoriteCategory.backgroundTintList =
                    ColorStateList.valueOf(itemView.context.getColor(R.color.white))
                btnFavoriteCategory.setTextColor(itemView.context.getColor(R.color.grl_home_main_textcolor))

            }
        }
    }

    interface OnCategoryClickListener {
        fun onCategoryClickListener(
            dispNo: String,
            position: Int
        )

        fun noNetworkWhenCategoryClick()
    }
}
