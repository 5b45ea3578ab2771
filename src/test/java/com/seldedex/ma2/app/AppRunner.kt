package com.seldedex.ma2.app

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import com.seldedex.ma2.R
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Runs the app under Robolectric the way its host does: it starts an intent's activity, then every activity the app
 * starts (resolved through the manifest), hands results back to the activity that asked for them, closes what the
 * app finishes, and keeps the main looper turning while the stub server answers on its own threads.
 */
class AppRunner {
    private class Entry(
        val controller: ActivityController<out Activity>,
        val caller: Activity?,
        val requestIntent: Intent?
    ) {
        val activity: Activity get() = controller.get()
        var stopped = false
    }

    private val stack = ArrayList<Entry>()

    private val application get() = RuntimeEnvironment.getApplication()

    /** The activity in front (the last started one that is not finished), or null. */
    val top: Activity?
        get() = stack.lastOrNull { !it.activity.isFinishing }?.activity

    /** The activities the app has open, bottom first. */
    val activities: List<Activity>
        get() = stack.map { it.activity }

    /** The intents the app started that no activity of its own takes (a browser, a Custom Tab, another app), in order. */
    val external = ArrayList<Intent>()

    /** The permission requests the system got from the app (the framework's intents), in order. */
    val permissionRequests = ArrayList<Intent>()

    /** Starts [intent] as the system would for a tap on the app icon or a link. */
    fun start(intent: Intent): AppRunner {
        task = this
        launch(intent, null)
        settleOnce()
        return this
    }

    /** Turns the looper until [condition] holds or [timeoutMs] pass; true when it held. */
    fun runUntil(timeoutMs: Long, condition: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (true) {
            settleOnce()
            if (condition()) return true
            if (System.currentTimeMillis() > deadline) return false
            Thread.sleep(20)
        }
    }

    /** As [runUntil], but fails with what the app shows when [condition] does not hold within [timeoutMs]. */
    fun await(timeoutMs: Long, what: String, condition: () -> Boolean) {
        if (!runUntil(timeoutMs, condition)) throw AssertionError("$what: not within $timeoutMs ms; the app shows:\n" + describe())
    }

    /** Turns the looper for [ms] (the app's network calls to the stub server answer meanwhile). */
    fun runFor(ms: Long) {
        runUntil(ms) { false }
    }

    /** Runs until the app has started no activity for [quietMs], at most [timeoutMs]. */
    fun runUntilQuiet(quietMs: Long, timeoutMs: Long) {
        val deadline = System.currentTimeMillis() + timeoutMs
        var lastChange = System.currentTimeMillis()
        while (System.currentTimeMillis() < deadline) {
            if (settleOnce()) lastChange = System.currentTimeMillis()
            if (System.currentTimeMillis() - lastChange >= quietMs) return
            Thread.sleep(20)
        }
    }

    private var lastTurn = System.currentTimeMillis()

    /**
     * One turn: the app's clock moves on by the time that really passed (Robolectric's clock stands still unless
     * moved, and the app's delayed work and click debouncing go by it), what is due on the main looper runs, what the
     * app started is started, what it finished is closed.
     */
    fun settleOnce(): Boolean {
        var changed = false
        val now = System.currentTimeMillis()
        val passed = (now - lastTurn).coerceIn(0, 1000)
        lastTurn = now
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(passed))
        while (true) {
            val next = shadowOf(application).nextStartedActivity ?: break
            var caller: Activity? = null
            for (entry in stack.asReversed()) {
                val forResult = shadowOf(entry.activity).peekNextStartedActivityForResult()
                if (forResult != null && forResult.intent === next) {
                    shadowOf(entry.activity).nextStartedActivityForResult
                    caller = entry.activity
                    break
                }
            }
            launch(next, caller)
            shadowOf(Looper.getMainLooper()).idle()
            changed = true
        }
        for (entry in stack.toList().asReversed()) {
            val activity = entry.activity
            if (activity.isFinishing && !activity.isDestroyed) {
                close(entry)
                changed = true
            }
        }
        if (changed) shadowOf(Looper.getMainLooper()).idle()
        return changed
    }

    /** The user leaves the app (home button): the front activity stops, and the process lifecycle follows. */
    fun sendToBackground() {
        val entry = stack.lastOrNull { !it.activity.isFinishing } ?: return
        if (!entry.stopped) {
            entry.controller.pause().stop()
            entry.stopped = true
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
    }

    /** The user comes back to the app: the front activity starts and resumes again. */
    fun bringToForeground() {
        stack.lastOrNull { !it.activity.isFinishing }?.let { bringToFront(it) }
        settleOnce()
    }

    /** The system recreates the front activity (a configuration change): a new instance restores the saved state. */
    fun recreateTop() {
        stack.last { !it.activity.isFinishing }.controller.recreate()
        settleOnce()
    }

    /** Ends every activity the app has open, top first, as the system does when the process goes away. */
    fun closeAll() {
        for (entry in stack.toList().asReversed()) {
            if (!entry.activity.isFinishing) entry.activity.finish()
            close(entry)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun launch(intent: Intent, caller: Activity?) {
        val info = resolve(intent) ?: run {
            if (intent.action == "android.content.pm.action.REQUEST_PERMISSIONS") {
                println("[AppRunner] the app asks for permissions (no system dialog here; they stay as they are)")
                permissionRequests += intent
            } else {
                println("[AppRunner] no activity in the manifest for $intent")
                external += intent
            }
            return
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(info.name) as Class<out Activity>
        val clearTop = intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0
        val singleTop = intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 ||
            info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
        val existing = stack.lastOrNull { it.activity.javaClass == type && !it.activity.isFinishing }
        if (existing != null && (clearTop || (singleTop && existing === stack.last()))) {
            // Without SINGLE_TOP the old instance goes with those above it and is never resumed in between.
            if (!singleTop) existing.activity.finish()
            stack.subList(stack.indexOf(existing) + 1, stack.size).toList().asReversed().forEach {
                it.activity.finish()
                close(it)
            }
            if (singleTop) {
                bringToFront(existing)
                existing.controller.newIntent(intent)
                return
            }
            close(existing)
        }
        val previous = stack.lastOrNull { !it.activity.isFinishing && !it.activity.isDestroyed }
        if (previous != null && !previous.stopped) previous.controller.pause()
        val controller = Robolectric.buildActivity(type, intent)
        stack += Entry(controller, caller, intent)
        controller.setup()
        if (previous != null && !previous.stopped && !previous.activity.isDestroyed) {
            previous.controller.stop()
            previous.stopped = true
        }
    }

    private fun bringToFront(entry: Entry) {
        if (entry.stopped) {
            entry.controller.restart().resume()
            entry.stopped = false
        }
    }

    private fun close(entry: Entry) {
        val activity = entry.activity
        val wasTop = stack.lastOrNull() === entry
        if (!activity.isDestroyed) {
            if (!entry.stopped) entry.controller.pause().stop()
            entry.controller.destroy()
        }
        stack.remove(entry)
        val caller = entry.caller
        if (caller != null && !caller.isDestroyed) {
            shadowOf(caller).receiveResult(entry.requestIntent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        }
        if (wasTop) stack.lastOrNull { !it.activity.isFinishing }?.let { bringToFront(it) }
    }

    private fun resolve(intent: Intent): ActivityInfo? {
        val pm = application.packageManager
        intent.component?.let { component ->
            return try {
                pm.getActivityInfo(component, 0)
            } catch (e: Exception) {
                null
            }
        }
        return pm.resolveActivity(intent, 0)?.activityInfo
    }

    /** The dialogs on screen, oldest first. */
    fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /** The screen as text: the front activity's view tree and each dialog over it, with what they show. */
    fun describe(): String {
        val out = StringBuilder()
        val activity = top
        out.append("== screen: ").append(activity?.javaClass?.name ?: "(no activity)").append(" ==\n")
        activity?.window?.decorView?.let { describe(it, 0, out) }
        dialogs().forEach { dialog ->
            out.append("== dialog: ").append(dialog.javaClass.name).append(" ==\n")
            dialog.window?.decorView?.let { describe(it, 0, out) }
        }
        return out.toString()
    }

    /** All visible texts of the front activity and its dialogs. */
    fun visibleTexts(): List<String> {
        val texts = ArrayList<String>()
        fun collect(view: View) {
            if (!isOnScreen(view)) return
            if (view is TextView && !view.text.isNullOrBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        top?.window?.decorView?.let { collect(it) }
        dialogs().forEach { d -> d.window?.decorView?.let { collect(it) } }
        return texts
    }

    /**
     * Taps the button labelled [label] in the dialog on top (a view that takes taps first, where the title reads the
     * same); false when no dialog shows one.
     */
    fun clickDialogButton(label: String): Boolean {
        for (dialog in dialogs().asReversed()) {
            val decor = dialog.window?.decorView ?: continue
            val button = findText(decor, label, clickable = true) ?: findText(decor, label) ?: continue
            tap(button)
            return true
        }
        return false
    }

    /** Types [email] and [password] into the login form on the front screen and taps its login button. */
    fun logIn(email: String, password: String) {
        val screen = top ?: throw IllegalStateException("no activity on screen")
        screen.findViewById<TextView>(R.id.grl_login_edittext_mail_address).text = email
        screen.findViewById<TextView>(R.id.grl_login_edittext_password).text = password
        tap(screen.findViewById(R.id.grl_login_button_login))
    }

    /** The web views of the front activity that are on screen (a web view draws nothing here: in a shown parent). */
    fun webViews(): List<WebView> {
        val found = ArrayList<WebView>()
        fun collect(view: View) {
            if (view is WebView) {
                if (view.visibility == View.VISIBLE) found += view
                return
            }
            if (!isOnScreen(view)) return
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        top?.window?.decorView?.let { collect(it) }
        return found
    }

    /**
     * A web view loads nothing here: hands the app's WebViewClient of [webView] a navigation to [url], as a link on
     * its page would (and the load of that page when the app lets the web view go there); true when the app takes the
     * navigation over.
     */
    fun navigate(webView: WebView, url: String): Boolean {
        val request = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        }
        val client = shadowOf(webView).webViewClient ?: throw IllegalStateException("the web view has no client")
        val taken = client.shouldOverrideUrlLoading(webView, request)
        if (!taken) {
            shadowOf(webView).pushEntryToHistory(url)
            client.onLoadResource(webView, url)
        }
        settleOnce()
        return taken
    }
    /** The view showing [label] in the dialog on top or, without one, in the front activity; null when none does. */
    fun viewWithText(label: String): View? =
        (dialogs().asReversed().mapNotNull { it.window?.decorView } + listOfNotNull(top?.window?.decorView))
            .firstNotNullOfOrNull { findText(it, label) }

    /** A tap as a user makes it: not in the same instant as the last one (the app ignores taps closer than 300 ms). */
    fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        view.performClick()
        settleOnce()
    }

    /**
     * Taps what a user taps to choose the row or button showing [text] under [root]: the view itself or the nearest
     * ancestor that handles taps, or else the tap area laid over it in the same tile (a list row's "hover" overlay).
     */
    fun tapText(root: View, text: String) {
        val shown = findText(root, text) ?: throw AssertionError("nothing shows \"$text\":\n" + describe())
        fun tappableIn(v: View): View? {
            if (v.hasOnClickListeners() && v.visibility == View.VISIBLE) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) tappableIn(v.getChildAt(i))?.let { return it }
            return null
        }
        var level: View? = shown
        var target: View? = null
        while (level != null && target == null) {
            target = if (level.hasOnClickListeners()) level else tappableIn(level)
            if (level.parent is RecyclerView) break
            level = level.parent as? View
        }
        tap(target ?: throw AssertionError("nothing to tap around \"$text\""))
    }

    /** The fragment with [tag] anywhere in the front activity's fragment tree, or null. */
    fun fragment(tag: String): Fragment? {
        fun find(manager: FragmentManager): Fragment? {
            manager.findFragmentByTag(tag)?.let { return it }
            for (f in manager.fragments) find(f.childFragmentManager)?.let { return it }
            return null
        }
        return (top as? FragmentActivity)?.let { find(it.supportFragmentManager) }
    }

    private fun findText(view: View, label: String, clickable: Boolean = false): View? {
        if (view is TextView && view.text?.toString() == label && view.isShown && (!clickable || view.isClickable)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), label, clickable)?.let { return it }
        return null
    }

    private fun describe(view: View, depth: Int, out: StringBuilder) {
        if (!isOnScreen(view)) return
        val id = if (view.id != View.NO_ID && view.id ushr 24 != 0) {
            try {
                "#" + view.resources.getResourceEntryName(view.id)
            } catch (e: Exception) {
                ""
            }
        } else ""
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        val description = view.contentDescription?.toString()?.takeIf { it.isNotBlank() }
        val url = (view as? WebView)?.let { shadowOf(it).lastLoadedUrl }
        val group = view as? ViewGroup
        val shown = id.isNotEmpty() || text != null || description != null || url != null || group == null
        var childDepth = depth
        if (shown) {
            out.append("  ".repeat(depth)).append(view.javaClass.simpleName.ifEmpty { view.javaClass.name }).append(id)
            if (text != null) out.append(" \"").append(text.replace("\n", "⏎")).append('"')
            if (description != null) out.append(" [").append(description).append(']')
            if (url != null) out.append(" url=").append(url)
            out.append('\n')
            childDepth = depth + 1
        }
        if (group != null) for (i in 0 until group.childCount) describe(group.getChildAt(i), childDepth, out)
    }

    private fun isOnScreen(view: View): Boolean =
        view.visibility == View.VISIBLE && (view.rootView === view || view.getGlobalVisibleRect(Rect()))

    /** Saves the front activity with its dialogs drawn over it as a PNG. */
    fun screenshot(file: File): File {
        val root = top?.window?.decorView ?: throw IllegalStateException("no activity on screen")
        val width = root.width.coerceAtLeast(1)
        val height = root.height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        root.draw(canvas)
        dialogs().forEach { dialog ->
            val decor = dialog.window?.decorView ?: return@forEach
            if (decor.width == 0 || decor.height == 0) return@forEach
            canvas.drawColor(0x99000000.toInt())
            canvas.save()
            canvas.translate((width - decor.width) / 2f, (height - decor.height) / 2f)
            decor.draw(canvas)
            canvas.restore()
        }
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    companion object {
        /** The runner of the app's task: the one that started the app last. */
        var task: AppRunner? = null
            private set
    }
}
