/*
 * Shows a product's color images as a four-column thumbnail grid and reports the tapped one to
 * whoever set onSelectedItemImage. newInstance stores the list in the arguments. initialize builds
 * the adapter, registers this fragment as its click listener and loads the list from those
 * arguments. A tap passes the position to the callback and then pops this fragment off the parent
 * back stack, the same way the back button leaves.
 */
package com.seldedex.ma2.custom.view.productDetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.seldedex.ma2.api.model.productDetail.ColorImages
import com.seldedex.ma2.base.BaseFragment
import com.seldedex.ma2.custom.view.adapter.DetailListImageProductDetailAdapter
import com.seldedex.ma2.databinding.FragmentProductDetailImageListBinding
import com.seldedex.ma2.extensions.setSingleItemClickListener

class ProductDetailImageListFragment : BaseFragment<FragmentProductDetailImageListBinding>(),
    DetailListImageProductDetailAdapter.OnImageThumbClickListener {

    private var productDetailImageListAdapter: DetailListImageProductDetailAdapter? = null
    /**
     * Set by the caller after creation and kept outside the arguments, so a recreated instance has
     * it null until set again, and taps then only close the screen.
     */
    var onSelectedItemImage: OnSelectedItemImage? = null

    companion object {
        /**
         * The images are kept in the arguments, so each instance, also a recreated one, shows its
         * own list.
         */
        private const val ARG_LIST_IMAGE = "list_image"
        @JvmStatic
        fun newInstance(listGoods: List<ColorImages>): ProductDetailImageListFragment {
            return ProductDetailImageListFragment().apply {
                // Copied into an ArrayList because putSerializable needs a Serializable, which a
                // plain List type does not promise.
                arguments = Bundle().apply { putSerializable(ARG_LIST_IMAGE, ArrayList(listGoods)) }
            }
        }

        const val TAG = "PRODUCT_IMAGE_LIST"
    }

    override fun inflateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentProductDetailImageListBinding =
        FragmentProductDetailImageListBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnBack.setSingleItemClickListener {
             onIconBackPressed()
        }
    }

    override fun initialize() {
        productDetailImageListAdapter = DetailListImageProductDetailAdapter().apply {
            onItemClickListener = this@ProductDetailImageListFragment
        }
        binding.rvImageList.layoutManager = GridLayoutManager(
            context,
            4, GridLayoutManager.VERTICAL, false
        )
        binding.rvImageList.adapter = productDetailImageListAdapter
        // A missing or mismatched argument gives an empty grid instead of a crash.
        productDetailImageListAdapter?.listImage =
            arguments?.getSerializable(ARG_LIST_IMAGE) as? List<ColorImages> ?: emptyList()
    }

    override fun onIconBackPressed() {
        super.onIconBackPressed()
        parentFragmentManager.popBackStackImmediate()
    }

    /**
     * The callback gets the position before the pop, while this fragment is still attached.
     */
    override fun onImageThumbClickListener(position: Int) {
        this.onSelectedItemImage?.onSelected(position)
        onIconBackPressed()
    }
}
