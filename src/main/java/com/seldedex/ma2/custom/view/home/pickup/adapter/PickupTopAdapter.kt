/*
 * Binds a list of PickUp items to RecyclerView rows that show an image and a title, and reports a
 * row click to the listener as that item's URL. Replacing the pickups property redraws every row,
 * and each row's click is forwarded only when the item carries a URL.
 */
package com.seldedex.ma2.custom.view.home.pickup.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.api.model.pickUp.PickUp
import com.seldedex.ma2.databinding.ItemPickUpTopBinding
import com.seldedex.ma2.extensions.loadImagePicasso
import com.seldedex.ma2.extensions.setSingleItemClickListener

class PickupTopAdapter(
    private val onPickUpItemListener: OnPickUpItemListener
) :
    RecyclerView.Adapter<PickupTopAdapter.ViewHolder>() {

    var pickups: List<PickUp> = listOf()
        set(value) {
            field = value
            // Redraws all rows on every assignment, even when the new list equals the old one,
            // because no diffing is done.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemPickUpTopBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = pickups.count()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(pickups[position])
    }

    inner class ViewHolder(private val binding: ItemPickUpTopBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun onBind(good: PickUp) {
            with(binding) {
                // Null, empty or whitespace-only image values fall back to the bundled noimage
                // drawable instead of requesting a load.
                if (good.conImg.isNullOrBlank()) {
                    pickUpItemImage.setImageResource(R.drawable.noimage)
                } else {
                    pickUpItemImage.loadImagePicasso(good.conImg)
                }
                tvName.text = good.conTit
                llHoverLayout.setSingleItemClickListener {
                    // Items without clkUrl stay clickable, but the tap does nothing.
                    good.clkUrl?.let {
                        onPickUpItemListener.onItemPickUpClicked(it)
                    }
                }
            }
        }
    }

    interface OnPickUpItemListener {
        fun onItemPickUpClicked(url: String)
    }
}
