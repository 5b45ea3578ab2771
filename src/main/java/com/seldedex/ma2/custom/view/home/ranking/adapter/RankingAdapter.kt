/*
 * Shows a ranked list of Goods in a RecyclerView, where each row's rank is its position plus one.
 * The owner assigns rankings, and that setter redraws the whole list. onBindViewHolder hands each
 * item and its position to ViewHolder.onBind, which picks the rank badge, widens it for
 * three-digit ranks, and fills in the image, name, price and discount. Taps on a row are passed
 * back to the OnRankingListener given at construction.
 */
package com.seldedex.ma2.custom.view.home.ranking.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bz.grail.api.Goods
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.view.home.ranking.OnRankingListener
import com.seldedex.ma2.databinding.ItemRakingFilterBinding
import com.seldedex.ma2.extensions.loadImagePicasso
import com.seldedex.ma2.extensions.setSingleItemClickListener
import java.util.Locale

@SuppressLint("NotifyDataSetChanged")
class RankingAdapter(private val onRankingListener: OnRankingListener) : RecyclerView.Adapter<RankingAdapter.ViewHolder>() {
    /**
     * Replacing the list redraws every row at once instead of diffing, which is why
     * NotifyDataSetChanged is suppressed on the class.
     */
    var rankings: List<Goods> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = rankings.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemRakingFilterBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val listItem = rankings[position]
        holder.onBind(listItem, position)
    }

    /**
     * Each position is its own view type, so a holder is only reused for the same position. The
     * width and padding changed for ranks above 99 are never reset, and this keeps those changes
     * from spreading to other rows.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ViewHolder(private val binding: ItemRakingFilterBinding) : RecyclerView.ViewHolder(binding.root) {
        fun onBind(item: Goods, position: Int) {
            // Rank is derived from position alone, so the list must already be sorted. For
            // example, position 0 shows the top-1 badge and number 1.
            val numberRanking = position + 1
            when (numberRanking) {
                //top 1
                1 -> {
                    binding.ivTopRanking.setImageResource(R.drawable.top_1_ranking)
                    binding.tvRankingThirdPlace.text = itemView.context.getString(R.string.grl_home_item_ranking_no, numberRanking)
                }
                //top 2
                2 -> {
                    binding.ivTopRanking.setImageResource(R.drawable.top_2_ranking)
                    binding.tvRankingThirdPlace.text = itemView.context.getString(R.string.grl_home_item_ranking_no, numberRanking)
                }
                //top 3
                3 -> {
                    binding.ivTopRanking.setImageResource(R.drawable.top_3_ranking)
                    binding.tvRankingThirdPlace.text = itemView.context.getString(R.string.grl_home_item_ranking_no, numberRanking)
                }
                // rank 4 and below
                else -> {
                    binding.ivTopRanking.setImageResource(R.drawable.top_ranking)
                    binding.tvRankingThirdPlace.text = itemView.context.getString(R.string.grl_home_item_ranking_no, numberRanking)

                }
            }
            // set icon ranking >=100
            if (numberRanking > 99) {
                // Adds 10 per digit beyond two, in pixels. Rank 100 gives 60 + 10 = 70, and rank
                // 1000 gives 80.
                val defaultWith = WIDTH_DEFAULT + (numberRanking.toString().length - 2) * 10
                binding.ivTopRanking.layoutParams.width = defaultWith
                binding.csTopRanking.setPadding(0, 0, 15, 0)
            }
            // Rows without an image URL show the noimage drawable instead of loading through
            // Picasso.
            item.imageUrl?.let {
                binding.ivProduct.loadImagePicasso(it)
            } ?: run {
                binding.ivProduct.setImageResource(R.drawable.noimage)
            }
            binding.tvName.text = item.goodsName
            // The price is grouped by thousands in the device locale, so 12345 becomes "12,345"
            // where comma grouping is used. A null price shows "-".
            val price =
                item.price?.let { String.format(Locale.getDefault(), "%,d", it) }
                    ?: "-"
            binding.tvPrice.text =
                itemView.context.getString(R.string.grl_home_item_price, price)

            // A null or zero discount hides the label, so no "0" discount is ever shown.
            if (item.discountRate != null && item.discountRate != 0) {
                binding.tvDisCount.text = itemView.context.getString(R.string.grl_home_item_discount, item.discountRate)
                binding.tvDisCount.visibility = View.VISIBLE
            } else {
                binding.tvDisCount.visibility = View.GONE
            }

            // Passes the bound item itself, not the position, to the listener.
            binding.llHoverLayout.setSingleItemClickListener {
                onRankingListener.onItemRankingClicked(item)
            }
        }
    }

    companion object {
        const val WIDTH_DEFAULT = 60
    }
}
