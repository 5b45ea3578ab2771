/*
 * Feeds an ExpandableListView with category groups. Each group title from titleList is a key into
 * dataList, which gives that group's CategoryItem children. Group and child rows are inflated from
 * view bindings and then reused through a view holder kept in the view's tag, so each bind only
 * resets the label text and, for groups, the background. A title missing from dataList counts as a
 * group with zero children and gets its own background.
 */
package com.seldedex.ma2.custom.view.category

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView

import bz.grail.api.CategoryItem

import com.seldedex.ma2.R
import com.seldedex.ma2.databinding.CategoryListGroupBinding
import com.seldedex.ma2.databinding.CategoryListItemBinding

class CategoryAdapter(context: Context, private val titleList: List<String>,
                      private val dataList: LinkedHashMap<String, List<CategoryItem>>) : BaseExpandableListAdapter() {

    companion object {
        /**
         * Child count used for a title that has no entry in dataList, and the count that selects
         * the childless-group background.
         */
        const val DEFAULT_SIZE = 0
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Holds only the most recently inflated child binding and is overwritten on each fresh
     * inflate, so it is not tied to any one row.
     */
    private lateinit var itemBinding: CategoryListItemBinding
    private lateinit var groupBinding: CategoryListGroupBinding

    override fun getChild(listPosition: Int, expandedListPosition: Int): Any {
        // Falls back to an empty CategoryItem only when the title has no list in dataList; an
        // index past the end of a present list still throws.
        return dataList[titleList[listPosition]]?.get(expandedListPosition) ?: CategoryItem()
    }

    override fun getChildId(listPosition: Int, expandedListPosition: Int): Long {
        // Ids are positions only, so the same id repeats across groups, which is consistent with
        // hasStableIds returning false.
        return expandedListPosition.toLong()
    }

    @SuppressLint("InflateParams")
    override fun getChildView(
        listPosition: Int,
        expandedListPosition: Int,
        isLastChild: Boolean,
        parentView: View?,
        parent: ViewGroup
    ): View {
        var convertView: View? = parentView
        val viewHolder: ItemViewHolder
        // A recycled view already carries an ItemViewHolder in its tag, so inflation happens only
        // when the list has no view to reuse.
        if (convertView == null) {
            itemBinding = CategoryListItemBinding.inflate(inflater)
            convertView = itemBinding.root
            viewHolder = ItemViewHolder()
            viewHolder.label = itemBinding.expandedListItem
            convertView.tag = viewHolder
        } else {
            viewHolder = convertView.tag as ItemViewHolder
        }
        val content = getChild(listPosition, expandedListPosition) as CategoryItem
        // The text is set on every bind because a recycled view still shows the previous row's
        // name.
        viewHolder.label!!.text = content.name()
        return convertView
    }

    override fun getChildrenCount(listPosition: Int): Int {
        // For example, a title mapped to three items returns 3, and a title absent from dataList
        // returns 0.
        return dataList[titleList[listPosition]]?.size ?: DEFAULT_SIZE
    }

    override fun getGroup(listPosition: Int): Any {
        return titleList[listPosition]
    }

    override fun getGroupCount(): Int {
        return titleList.size
    }

    override fun getGroupId(listPosition: Int): Long {
        return listPosition.toLong()
    }

    @SuppressLint("InflateParams")
    override fun getGroupView(
        listPosition: Int,
        isExpanded: Boolean,
        parentView: View?,
        parent: ViewGroup
    ): View {
        var convertView = parentView
        val viewHolder: GroupViewHolder
        if (convertView == null) {
            groupBinding = CategoryListGroupBinding.inflate(inflater)
            convertView = groupBinding.root
            viewHolder = GroupViewHolder()
            viewHolder.label = groupBinding.listTitle
            convertView.tag = viewHolder
        } else {
            viewHolder = convertView.tag as GroupViewHolder
        }
        val listTitle = getGroup(listPosition) as String
        viewHolder.label!!.text = listTitle

        // An expanded group is checked first, so it always gets the selected background, even when
        // it has no children. The background is reassigned on every bind because recycled views
        // keep their old one.
        when {
            isExpanded -> convertView.setBackgroundResource(R.drawable.category_item_background_selected)
            getChildrenCount(listPosition) == DEFAULT_SIZE -> convertView.setBackgroundResource(R.drawable.category_item_not_child_background)
            else -> convertView.setBackgroundResource(R.drawable.category_item_background_unselected)
        }

        return convertView
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(listPosition: Int, expandedListPosition: Int): Boolean {
        return true
    }

    inner class ItemViewHolder {
        internal var label: TextView? = null
    }

    inner class GroupViewHolder {
        internal var label: TextView? = null
    }
}
