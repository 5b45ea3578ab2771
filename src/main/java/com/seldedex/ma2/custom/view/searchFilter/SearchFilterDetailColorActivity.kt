/*
 * Lets the user tick colors for a search filter and returns the choice to the caller as an
 * activity result. onCreate reads three extras from the intent: the search response, the filter
 * type name and a comma-separated string of previously chosen codes. It then builds one row per
 * SearchFilterColorType, pre-checks the rows whose codes match, and wires the buttons. Apply
 * returns the adapter's selected colors and the type name under RESULT_OK, while close finishes
 * without calling setResult.
 */
package com.seldedex.ma2.custom.view.searchFilter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import bz.grail.api.searchGoods.SearchGoodsResponse
import com.seldedex.ma2.databinding.ActivitySearchFilterDetailColorBinding

class SearchFilterDetailColorActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySearchFilterDetailColorBinding
    private lateinit var colorAdapter: SearchFilterDetailColorAdapter

    private var searchGoodsResponse: SearchGoodsResponse? = null
    private lateinit var searchFilterDetailType: SearchFilterDetailType

    companion object {
        /**
         * Adds no extras, so callers must put SEARCH_GOODS, TYPE and SAVED_COLOR themselves.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, SearchFilterDetailColorActivity::class.java)
        }
        const val SEARCH_GOODS = "SEARCH_GOODS"
        const val TYPE = "TYPE"
        const val RESULT_COLOR_VALUE = "RESULT_COLOR_VALUE"
        const val SAVED_COLOR = "SAVED_COLOR"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchFilterDetailColorBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())


        // 初始化数据
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            searchGoodsResponse = intent.getParcelableExtra(SEARCH_GOODS, SearchGoodsResponse::class.java)
        } else {
            // Before API 33 the untyped lookup is used, and the safe cast leaves null if the extra
            // has another type.
            @Suppress("DEPRECATION")
            searchGoodsResponse = intent.getParcelableExtra<Parcelable>(SEARCH_GOODS) as? SearchGoodsResponse
        }

        val searchFilterDetailTypeString: String? = intent.getStringExtra(TYPE)
        if (searchFilterDetailTypeString != null) {
            // valueOf throws IllegalArgumentException unless the string exactly names a
            // SearchFilterDetailType constant.
            searchFilterDetailType = SearchFilterDetailType.valueOf(searchFilterDetailTypeString)
            binding.title.text = searchFilterDetailType.title
        }

        val savedColor: String = intent.getStringExtra(SAVED_COLOR) ?: ""

        // 设置数据
        colorAdapter = SearchFilterDetailColorAdapter(searchGoodsResponse)
        colorAdapter.submitList(SearchFilterColorType.values().toList().indices.map  {
            // Codes are matched as exact strings. For example, "1,12" checks BLACK and BORDEAUX,
            // while an empty string splits into one empty token and checks nothing.
            val checked = savedColor.split(",").contains(SearchFilterColorType.values()[it].code.toString())
            SearchFilterDetailColorAdapter.ColorItem(it, checked, SearchFilterColorType.values()[it])
        })

        // 设置Listener
        binding.closeButton.setOnClickListener {
            finish()
        }

        binding.resetButton.setOnClickListener {
            colorAdapter.reset()
        }

        binding.applyButton.setOnClickListener {
            val intent = Intent()
            intent.putIntegerArrayListExtra(RESULT_COLOR_VALUE, colorAdapter.getSelectedColor().toCollection(ArrayList<Int>()))
            intent.putExtra(TYPE, searchFilterDetailType.name)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        binding.recyclerView.adapter = colorAdapter

    }

}
