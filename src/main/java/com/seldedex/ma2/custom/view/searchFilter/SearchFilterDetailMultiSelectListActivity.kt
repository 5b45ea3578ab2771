/*
 * Shows a checkable list of size options taken from the launching intent, lets the user toggle,
 * clear or apply them, and returns the checked codes as the activity result. onCreate first reads
 * the search response and the base size list, then sets the title from the TYPE enum name. It
 * builds the adapter with the response so rows can be enabled or disabled, and wires the close,
 * reset and apply buttons. It then turns each size entry into a SizeItem, pre-checked when its
 * dtlNo appears in the comma-separated SAVED_SIZE extra. Apply returns the adapter's checked codes
 * together with the TYPE name.
 */
package com.seldedex.ma2.custom.view.searchFilter

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import bz.grail.api.searchGoods.ConfigItem
import bz.grail.api.searchGoods.SearchGoodsResponse
import com.seldedex.ma2.databinding.ActivitySearchFilterDetailListBinding

class SearchFilterDetailMultiSelectListActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySearchFilterDetailListBinding
    private lateinit var listAdapter: SearchFilterDetailMultiSelectListAdapter
    private var searchGoodsResponse: SearchGoodsResponse? = null
    private var sizeConfigList: List<ConfigItem>? = null

    private lateinit var searchFilterDetailType: SearchFilterDetailType

    companion object {
        const val SEARCH_GOODS = "SEARCH_GOODS"
        const val BASE_SIZE = "BASE_SIZE"
        const val TYPE = "TYPE"
        const val SAVED_SIZE = "SAVED_SIZE"
        const val RESULT_SIZE_VALUE = "RESULT_SIZE_VALUE"

        /**
         * Sets no extras, so callers must add the SEARCH_GOODS, BASE_SIZE, TYPE and SAVED_SIZE
         * values that onCreate reads to the returned intent.
         */
        fun createIntent(
            context: Context,
        ): Intent {
            val intent = Intent(context, SearchFilterDetailMultiSelectListActivity::class.java)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchFilterDetailListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // From API 33 the typed getters are used; older levels fall back to the deprecated untyped
        // ones, with a safe cast for the response.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            searchGoodsResponse = intent.getParcelableExtra(SEARCH_GOODS, SearchGoodsResponse::class.java)
            sizeConfigList = intent.getParcelableArrayListExtra<ConfigItem>(BASE_SIZE, ConfigItem::class.java)
        } else {
            @Suppress("DEPRECATION")
            searchGoodsResponse = intent.getParcelableExtra(SEARCH_GOODS) as? SearchGoodsResponse
            sizeConfigList = intent.getParcelableArrayListExtra(BASE_SIZE)
        }

        // The TYPE string must equal an enum constant name, otherwise valueOf throws; the apply
        // button later reads searchFilterDetailType.
        intent.getStringExtra(TYPE)?.let { type ->
            searchFilterDetailType = SearchFilterDetailType.valueOf(type).apply {
                binding.title.text = this.title
            }
        }

        // The adapter keeps the response only to decide which rows are selectable.
        listAdapter = SearchFilterDetailMultiSelectListAdapter(searchGoodsResponse)
        binding.buttonContainer.visibility = View.VISIBLE

        binding.closeButton.setOnClickListener {
            finish()
        }
        binding.resetButton.setOnClickListener {
            listAdapter.reset()
        }
        // The result carries the checked dtlNo strings plus the TYPE name, so the caller can tell
        // which filter the values belong to.
        binding.applyButton.setOnClickListener {
            val intent = Intent().apply {
                putStringArrayListExtra(RESULT_SIZE_VALUE, ArrayList(listAdapter.getSelectedSize()))
                putExtra(TYPE, searchFilterDetailType.name)
            }
            setResult(RESULT_OK, intent)
            finish()
        }

        // For example, "10,20" pre-checks the entries whose dtlNo is "10" or "20"; a missing extra
        // falls back to an empty string.
        val saveSize = intent.getStringExtra(SAVED_SIZE) ?: ""
        // Entries without a dtlNo are dropped so every row has a code to match and return; a null
        // list gives an empty screen.
        val list = sizeConfigList?.filterNot {
            it.dtlNo == null
        } ?: listOf()

        // The index becomes SizeItem.position, which the diff callback uses as the item identity.
        listAdapter.submitList(List(list.size) { index ->
            SearchFilterDetailMultiSelectListAdapter.SizeItem(index, saveSize.split(",").contains(list[index].dtlNo), list[index])
        })

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = listAdapter
    }
}
