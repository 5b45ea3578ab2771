/*
 * Shows a list of name strings and marks at most one row, the one at currentPosition, with a dot.
 * Replacing either the list or the selected position rebinds every row. A row tap moves the
 * selection only when the network is available, but it always reports the tapped name to the
 * listener.
 */
package com.seldedex.ma2.custom.view.mypage.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.seldedex.ma2.databinding.ItemMyPageBinding
import com.seldedex.ma2.extensions.setSingleItemClickListener
import com.seldedex.ma2.utils.NetworkUtils

class MyPageAdapter(private var onItemListener: OnItemListener) : RecyclerView.Adapter<MyPageAdapter.ViewHolder>() {

    interface OnItemListener {
        fun onItemClicked(name: String)
    }

    /**
     * Null means no row is marked. The setter rebinds every row so the old dot hides and the new
     * one shows.
     */
    var currentPosition : Int? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var listFunctionMyPage : List<String> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inner class ViewHolder(private val binding: ItemMyPageBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Example: with three rows and currentPosition 1, rows 0 and 2 get an invisible dot and
         * row 1 a visible one. INVISIBLE still reserves the dot's space.
         */
        fun onBind(name: String,position: Int) {
            binding.tvName.text = name
            if (currentPosition == null || position != currentPosition) {
                binding.ivDotSelected.visibility = View.INVISIBLE
            } else {
                binding.ivDotSelected.visibility = View.VISIBLE
            }
            // The position is the one captured at bind time. When offline the dot stays where it
            // was, but onItemClicked still receives the name.
            binding.root.setSingleItemClickListener {
                if (NetworkUtils.isNetworkAvailable()) {
                    currentPosition = position
                }
                onItemListener.onItemClicked(name)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemMyPageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(listFunctionMyPage[position], position)
    }

    override fun getItemCount(): Int = listFunctionMyPage.size
}
