// Stand-in for the in-house platform SDK's screens (coupon, shop, content, lottery, stamp card, stamp rally,
// notification list, introduction): each shows plainly that it was reached, with its name and parameters.
package com.seldedex.ma2.core.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * A plain platform screen built in code (the module has no resources): a title, the parameters it was opened with
 * and whatever rows the screen adds.
 */
open class NautilusScreenActivity : AppCompatActivity() {
    protected lateinit var rows: LinearLayout
        private set
    protected lateinit var titleView: TextView
        private set

    /** The screen's name as shown at its top. */
    protected open val screenTitle: String
        get() = intent.getStringExtra(EXTRA_TITLE) ?: javaClass.simpleName

    /** The parameters the screen was opened with (navigation parameters and named extras). */
    protected val parameters: Map<String, String>
        get() = intent.getBundleExtra(EXTRA_PARAMETERS)?.let { b -> b.keySet().associateWith { b.get(it).toString() } }
            ?: emptyMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val padding = dp(16)
        rows = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        titleView = TextView(this).apply {
            text = screenTitle
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        }
        rows.addView(titleView)
        parameters.forEach { (k, v) -> addText("$k: $v") }
        setContentView(ScrollView(this).apply { addView(rows) })
        title = screenTitle
    }

    protected fun addText(text: CharSequence, onClick: (() -> Unit)? = null): TextView =
        TextView(this).apply {
            this.text = text
            setPadding(0, dp(8), 0, dp(8))
            if (onClick != null) setOnClickListener { onClick() }
            rows.addView(this)
        }

    protected fun addButton(text: CharSequence, onClick: () -> Unit): Button =
        Button(this).apply {
            this.text = text
            setOnClickListener { onClick() }
            rows.addView(this)
        }

    protected fun clearRows(keep: Int = 1) {
        while (rows.childCount > keep) rows.removeViewAt(rows.childCount - 1)
    }

    protected fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    protected fun View.gone() {
        visibility = View.GONE
    }

    companion object {
        const val EXTRA_TITLE = "com.seldedex.ma2.core.view.TITLE"
        const val EXTRA_PARAMETERS = "com.seldedex.ma2.core.view.PARAMETERS"

        /** An intent for [screen] with a title and parameters. */
        fun intentFor(
            context: Context, screen: Class<*>, title: String?, parameters: Map<String, String>
        ): Intent = Intent(context, screen).apply {
            if (title != null) putExtra(EXTRA_TITLE, title)
            putExtra(EXTRA_PARAMETERS, Bundle().apply { parameters.forEach { (k, v) -> putString(k, v) } })
        }
    }
}

/** Which activity opens each screen of a platform UI module; the app registers its own subclasses. */
class NautilusScreenRouter<T : Enum<T>> internal constructor(private val defaults: Map<T, Class<out android.app.Activity>>) {
    private val registered = mutableMapOf<T, Class<out android.app.Activity>>()

    fun register(type: T, activity: Class<out android.app.Activity>) {
        registered[type] = activity
    }

    /** The activity registered for [type], or the module's own screen. */
    fun activityFor(type: T): Class<out android.app.Activity>? = registered[type] ?: defaults[type]

    fun createIntent(context: Context, type: T, parameters: Map<String, String>): Intent? =
        activityFor(type)?.let { NautilusScreenActivity.intentFor(context, it, null, parameters) }
}
