/*
 * Base fragment for each tab. It inflates FragmentTabListBinding in onCreateView and keeps it in
 * viewBinding. On attach, it stores the host as newsListener when that host is a NewsActivity.
 * Subclasses override getTabTitle, which returns an empty string here. All three fields are null
 * until assigned.
 */
package com.seldedex.ma2.custom.view.news.tab

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.seldedex.ma2.custom.view.news.NewsActivity
import com.seldedex.ma2.custom.view.news.NewsListener
import com.seldedex.ma2.databinding.FragmentTabListBinding

/**
 * 各タブの Fragment のベースクラス.
 */
open class TabListFragment : Fragment() {
    var viewBinding: FragmentTabListBinding? = null

    var newsListener: NewsListener? = null

    var tabListDataList: ArrayList<TabListData>? = null

    open fun getTabTitle(context: Context): String {
        return ""
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity is NewsActivity) {
            newsListener = activity as NewsActivity
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = FragmentTabListBinding.inflate(inflater, container, false)
        return viewBinding?.root
    }
}
