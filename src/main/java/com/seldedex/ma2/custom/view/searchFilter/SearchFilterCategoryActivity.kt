/*
 * Lets the user pick a search-filter category and hands the choice back to the caller as an
 * activity result. It reads the TYPE and DISPLAY_NO extras. It then shows either the top category
 * list or a category's subcategory list in R.id.fragment_container. The list fragments report back
 * through the two listener interfaces. A top-level pick pushes the subcategory list onto the back
 * stack, and the final pick writes codes, names and the type into the result and finishes. The
 * close button either steps back to the top list or cancels.
 */
package com.seldedex.ma2.custom.view.searchFilter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import bz.grail.api.searchGoods.Category1
import bz.grail.api.searchGoods.Category2
import com.seldedex.ma2.R
import com.seldedex.ma2.app.SharedViewModel
import com.seldedex.ma2.databinding.ActivitySearchFilterCategoryBinding
import com.seldedex.ma2.tools.logging.Plank
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class SearchFilterCategoryActivity : AppCompatActivity(),
  SearchFilterCategoryListFragment.OnCategoryInteractionListener,
  SearchFilterSubCategoryListFragment.OnSubCategorySelectedListener {

  /**
   * The starting intent supplies TYPE and DISPLAY_NO, and the result intent carries the RESULT_
   * keys plus TYPE.
   */
  companion object {
    const val TYPE = "TYPE"
    const val DISPLAY_NO = "DISPLAY_NO"
    const val RESULT_CATEGORY1_CODE = "RESULT_CATEGORY1_CODE"
    const val RESULT_CATEGORY1_NAME = "RESULT_CATEGORY1_NAME"
    const val RESULT_CATEGORY2_CODE = "RESULT_CATEGORY2_CODE"
    const val RESULT_CATEGORY2_NAME = "RESULT_CATEGORY2_NAME"
  }

  private lateinit var binding: ActivitySearchFilterCategoryBinding
  private val viewModel: SharedViewModel by viewModels()

  /**
   * Set only from the TYPE extra, which must hold a SearchFilterDetailType constant name, since
   * valueOf throws for any other string; if the extra is absent, every later read of this field
   * throws.
   */
  private lateinit var detailType: SearchFilterDetailType
  private var displayNo: String? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivitySearchFilterCategoryBinding.inflate(layoutInflater).apply {
      setContentView(root)
    }
    intent.getStringExtra("TYPE")?.let { detailType = SearchFilterDetailType.valueOf(it) }
    displayNo = intent.getStringExtra("DISPLAY_NO")
    // Fragments are added only on a fresh start, because after recreation the fragment manager
    // restores the shown list and its back stack by itself.
    if (savedInstanceState == null) {
      if (displayNo != null) {
        // Only the first nine characters are used for the lookup: a 13-character display number
        // becomes its first 9, and a shorter string is kept whole.
        val parts = displayNo!!.take(9)
        viewModel
          .allCategory
          .onEach {
            val fragment: Fragment
            val category1 = viewModel.getCategory1(parts)
            val category2List = category1?.category2List
            if (category1 == null || category2List.isNullOrEmpty()) {
              setHeaderTitle(detailType.title)
              fragment = SearchFilterCategoryListFragment.newInstance()
              supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit()
            } else {
              // This branch adds no back stack entry, so the close button finishes the activity
              // straight from this subcategory list.
              fragment = SearchFilterSubCategoryListFragment.newInstance(category1)
              supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit()
            }
          }
          .launchIn(lifecycleScope)
      } else {
        setHeaderTitle(detailType.title)
        val fragment = SearchFilterCategoryListFragment.newInstance()
        supportFragmentManager.beginTransaction()
          .replace(R.id.fragment_container, fragment)
          .commit()
      }
    }
    binding.closeButton.setOnClickListener {
      closeButtonClick()
    }
    viewModel.getAllItemsCategory()
  }

  /**
   * 第一階層のカテゴリ選択
   */
  override fun onCategory1Selected(category1: Category1) {
    // Added to the back stack with slide animations, so Back or the close button returns to the
    // top list.
    val fragment = SearchFilterSubCategoryListFragment.newInstance(category1)
    supportFragmentManager.beginTransaction()
      .setCustomAnimations(
        R.anim.slide_in_right,  // enter
        R.anim.slide_out_left,  // exit
        R.anim.slide_in_left,   // popEnter
        R.anim.slide_out_right  // popExit
      )
      .replace(R.id.fragment_container, fragment)
      .addToBackStack(null)
      .commit()
  }

  /**
   * カテゴリ選択完了時のコールバック
   */
  override fun onCategorySelectedFinal(category: Category1?, subCategory: Category2?) {
    // Null arguments become null extras, and TYPE is returned as the enum name read at start.
    val resultIntent = Intent().apply {
      putExtra(RESULT_CATEGORY1_NAME, category?.category1Name)
      putExtra(RESULT_CATEGORY1_CODE, category?.category1Code)
      putExtra(RESULT_CATEGORY2_NAME, subCategory?.category2Name)
      putExtra(RESULT_CATEGORY2_CODE, subCategory?.category2Code)
      putExtra(TYPE, detailType.name)
    }
    setResult(Activity.RESULT_OK, resultIntent)
    finish()
  }

  /**
   * 第二階層のカテゴリ選択完了時のコールバック
   */
  override fun onSubCategorySelectedFinal(result: String) {
    Plank.d("never call back")
  }

  private fun closeButtonClick(){
    // 現在表示しているのが第二階層のカテゴリ一覧画面であるかどうかの判定
    val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
    if (fragment is SearchFilterSubCategoryListFragment) {
      // スタックに存在するサブフラグメントを削除する
      if (supportFragmentManager.backStackEntryCount > 0) {
        setHeaderTitle(detailType.title)
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
      } else {
        // 画面を閉じる
        setResult(Activity.RESULT_CANCELED)
        finish()
      }
    } else if (fragment is SearchFilterCategoryListFragment) {
      // 画面を閉じる
      setResult(Activity.RESULT_CANCELED)
      finish()
    } else {
      setResult(Activity.RESULT_CANCELED)
      finish()
    }
  }

  fun setHeaderTitle(title: String) {
    binding.title.text = title
  }
}
