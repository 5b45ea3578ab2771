/*
 * Shows a row of navigation buttons, one per ConfigItem, and highlights the button whose row
 * equals currentPosition. Changing navigationList or currentPosition rebinds every row, so the
 * style of each button is always worked out again from the current selection. A tap first reports
 * the row's position, exp and value to the listener and then stores that position in
 * currentPosition, which restyles the tapped button as selected and every other button as
 * unselected.
 */
package com.seldedex.ma2.custom.view.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import bz.grail.api.ConfigItem

import com.seldedex.ma2.R
import com.seldedex.ma2.databinding.NavigationButtonBinding
import com.seldedex.ma2.extensions.setSingleItemClickListener

class HomeNavigationButtonAdapter(private val onNavigationButtonClickListener: OnNavigationButtonClickListener) : RecyclerView.Adapter<HomeNavigationButtonAdapter.NavigationListViewHolder>() {

    /**
     * Replacing the list does not reset currentPosition, so an old selection index carries over to
     * the new list and may match no row.
     */
    var navigationList: List<ConfigItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Null means no button is highlighted; any other value is compared with each bound row's
     * position.
     */
    var currentPosition: Int? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavigationListViewHolder =
            NavigationListViewHolder(
                    NavigationButtonBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

    override fun getItemCount() = navigationList.size

    override fun onBindViewHolder(holder: NavigationListViewHolder, position: Int) {
        holder.onBind(navigationList[position], position, onNavigationButtonClickListener)
    }

    inner class NavigationListViewHolder(private val binding: NavigationButtonBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun onBind(item: ConfigItem, position: Int, onNavigationButtonClickListener: OnNavigationButtonClickListener) {
            binding.navigationButton.text = item.value
            binding.navigationButton.apply {
                // Unselected buttons get a white tint with the main text color, and the selected
                // one gets the rounder color tint with white text.
                if (currentPosition == null || currentPosition != position) {
                    this.backgroundTintList =
                            ColorStateList.valueOf(itemView.context.getColor(R.color.white))
                    this.setTextColor(itemView.context.getColor(R.color.grl_home_main_textcolor))
                } else {
                    this.backgroundTintList =
                            ColorStateList.valueOf(itemView.context.getColor(R.color.grl_home_navigation_button_rounder_color))
                    this.setTextColor(itemView.context.getColor(R.color.white))
                }
            }
            // The position captured here is the one from this bind; the listener runs before
            // currentPosition changes, so it still sees the previous selection on the adapter.
            binding.navigationButton.setSingleItemClickListener {
                onNavigationButtonClickListener.onNavigationButtonClickListener(position, item.exp, item.value)
                currentPosition = position
            }
        }

    }

    /**
     * Receives the tapped row's index together with its item's exp and value.
     */
    interface OnNavigationButtonClickListener {
        fun onNavigationButtonClickListener(position: Int, exp: String, value: String)
    }

}
