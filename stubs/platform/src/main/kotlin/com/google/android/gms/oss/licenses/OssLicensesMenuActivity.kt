// Stand-in for play-services-oss-licenses (not served by any registry here): a plain screen with the same entry points.
package com.google.android.gms.oss.licenses

import android.os.Bundle
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** The open-source licence screen (plain): its title, set by [setActivityTitle], and a short note. */
class OssLicensesMenuActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val shownTitle = activityTitle ?: "Open source licenses"
        title = shownTitle
        val padding = (16 * resources.displayMetrics.density).toInt()
        val rows = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply {
                text = shownTitle
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            })
            addView(TextView(context).apply { text = "このアプリが利用しているオープンソースソフトウェアのライセンス一覧です。" })
        }
        setContentView(ScrollView(this).apply { addView(rows) })
    }

    companion object {
        private var activityTitle: String? = null

        @JvmStatic
        fun setActivityTitle(title: String) {
            activityTitle = title
        }
    }
}
