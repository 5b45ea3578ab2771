/*
 * Activity that shows one filter's option list and returns the chosen option to its caller.
 * onCreate reads the TYPE extra as a SearchFilterDetailType name, sets the title, and builds the
 * list adapter from that type's list. A tap sets a RESULT_OK intent carrying the option's value,
 * its name and the type name, then finishes. createIntent builds only the bare intent, so the
 * caller must add TYPE before starting the activity.
 */
package com.seldedex.ma2.custom.view.searchFilter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.seldedex.ma2.databinding.ActivitySearchFilterDetailListBinding

class SearchFilterDetailListActivity : AppCompatActivity() {

    companion object {
        const val RESULT_VALUE = "RESULT_VALUE"
        const val RESULT_NAME = "RESULT_NAME"
        const val TYPE = "TYPE"

        fun createIntent(
            context: Context
        ): Intent = Intent(context, SearchFilterDetailListActivity::class.java)
    }

    private lateinit var binding: ActivitySearchFilterDetailListBinding
    private lateinit var listAdapter: SearchFilterDetailListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchFilterDetailListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        intent.getStringExtra(TYPE)?.let { type ->
            val detailType = SearchFilterDetailType.valueOf(type)
            binding.title.text = detailType.title
            listAdapter = SearchFilterDetailListAdapter(detailType.list) { value, name ->
                val resultIntent = Intent()
                resultIntent.putExtra(RESULT_VALUE, value)
                resultIntent.putExtra(RESULT_NAME, name)
                // The type name is sent back so the caller can tell which filter the result
                // belongs to.
                resultIntent.putExtra(TYPE, detailType.name)
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }
        }
        binding.closeButton.setOnClickListener {
            // Closing here sets no result, so the caller receives RESULT_CANCELED.
            finish()
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = listAdapter
    }
}
