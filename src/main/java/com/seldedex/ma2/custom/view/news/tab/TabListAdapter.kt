/*
 * Binds a list of TabListData to news cells in a RecyclerView. Each cell shows the title, a date
 * reformatted from the description, an image loaded by Picasso or a fallback drawable, and a
 * favorite icon chosen from isFavorite. Clicks on the whole cell and on the favorite icon are
 * passed, with that row's data, to an OnDataClickListener set through setOnDataClickListener. For
 * the kinds CONTENT, INBOX and NOTIFICATION, the second date line is shown and the first line and
 * the favorite icon are hidden.
 */
package com.seldedex.ma2.custom.view.news.tab

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.extensions.setSingleItemClickListener
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 各タブの RecyclerView の Adapter.
 */
class TabListAdapter(private val tabListDataList: List<TabListData>) :
    RecyclerView.Adapter<TabListAdapter.TabListDataViewHolder>() {

    class TabListDataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.news_list_cell_title)
        val description1: TextView = itemView.findViewById(R.id.news_list_cell_description1)
        val description2: TextView = itemView.findViewById(R.id.news_list_cell_description2)
        val cellImage: ImageView = itemView.findViewById(R.id.news_list_cell_image)
        val favoriteImage: ImageView = itemView.findViewById(R.id.news_list_cell_favorite_button)
        val cellLayout: CardView = itemView.findViewById(R.id.content_cell_layout)
    }

    /**
     * Being lateinit, it throws UninitializedPropertyAccessException if a click arrives before
     * setOnDataClickListener is called.
     */
    private lateinit var listener: OnDataClickListener

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TabListDataViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is still
        // passed so the layout params resolve against it.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.rowdata_news_list_cell, parent, false)
        return TabListDataViewHolder(view)
    }

    override fun onBindViewHolder(holder: TabListDataViewHolder, position: Int) {
        holder.title.text = tabListDataList[position].title

        // A null description leaves the text null; text that does not match FORMAT_DATE_INPUT
        // makes parse throw ParseException during binding.
        holder.description1.text = tabListDataList[position].description?.let {
            convertDateFormat(it)
        }

        holder.description2.text = tabListDataList[position].description?.let {
            convertDateFormat(it)
        }

        // The fallback drawable is set explicitly so that a recycled holder does not keep the
        // previous row's image when the path is null or empty.
        if (!tabListDataList[position].imagePath.isNullOrEmpty()) {
            Picasso.get().load(tabListDataList[position].imagePath).into(holder.cellImage)
        } else {
            holder.cellImage.setImageResource(R.drawable.push_notification_no_image)
        }

        // A null isFavorite is treated as not a favorite and gets the add icon.
        if (tabListDataList[position].isFavorite == true) {
            holder.favoriteImage.setImageResource(R.drawable.ma_contents_list_cell_remove_favorite_button)
        } else {
            holder.favoriteImage.setImageResource(R.drawable.ma_contents_list_cell_add_favorite_button)
        }

        // The lambdas capture the position at bind time and look up the row in tabListDataList
        // when clicked.
        holder.favoriteImage.setSingleItemClickListener {
            listener.onFavoriteButtonClick(tabListDataList[position])
        }

        holder.cellLayout.setSingleItemClickListener {
            listener.onCellClick(tabListDataList[position])
        }

        // For example, kind INBOX hides description1 and the favorite icon and shows description2,
        // while other kinds leave visibility unchanged.
        when (tabListDataList[position].kind) {
            CONTENT, INBOX, NOTIFICATION -> {
                holder.description1.visibility = View.GONE
                holder.description2.visibility = View.VISIBLE
                holder.favoriteImage.visibility = View.GONE
            }
            else -> {
                // nop
            }
        }
    }

    /**
     * 日付のフォーマットを変更する.
     *
     * @param inputDateString 日付をString型で受け取る.
     * @return 第一引数の日付をフォーマットした後の String を返す.
     */
    private fun convertDateFormat(inputDateString: String): String {
        // Both formatters are created on each call, with the Japanese locale fixed so that EEEE
        // prints the full weekday name in Japanese and the result drops the hour and minute.
        val inputFormat = SimpleDateFormat(FORMAT_DATE_INPUT, Locale.JAPAN)
        val date = inputFormat.parse(inputDateString)
        val outputFormat = SimpleDateFormat(FORMAT_DATE_OUTPUT, Locale.JAPAN)
        // If parse returns null, toString on the null result yields the text "null".
        return date?.let { outputFormat.format(it) }.toString()
    }

    interface OnDataClickListener {
        /**
         * list の cell がクリックされた時のリスナ.
         *
         * @param data cell がもつデータを受け取る.
         */
        fun onCellClick(data:TabListData)

        /**
         * お気に入りボタンがクリックされた時のリスナ.
         *
         * @param data cell がもつデータを受け取る.
         */
        fun onFavoriteButtonClick(data:TabListData)
    }

    override fun getItemCount(): Int {
        return tabListDataList.size
    }

    /**
     * list の cell がクリックされた時の listener をセット.
     *
     * @param listener 実装するリスナ.
     */
    fun setOnDataClickListener(listener: OnDataClickListener) {
        this.listener = listener
    }

    /**
     * 定数.
     */
    companion object {
        const val CONTENT = "CONTENT"
        const val INBOX = "INBOX"
        const val NOTIFICATION = "NOTIFICATION"
        const val FORMAT_DATE_INPUT = "yyyy年MM月dd日 HH:mm"
        const val FORMAT_DATE_OUTPUT = "yyyy年MM月dd日 EEEE"
    }
}
