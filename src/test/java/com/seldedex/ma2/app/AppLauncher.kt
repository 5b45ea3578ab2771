package com.seldedex.ma2.app

import android.content.Intent
import android.net.Uri
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File
import kotlin.system.exitProcess

/**
 * Starts the app as its host does (README "Start the app"): the stub server runs in this process, Robolectric
 * creates MAApplication and starts the manifest's launcher activity (or the activity that takes the given link), the
 * app goes its own way from there, and the screen it reaches is printed and saved as a PNG.
 *
 * System properties (or the arguments of [main]): launch.link (a URL-scheme or https link to open the app with),
 * launch.options (stub server options, "key=value,key=value"), launch.screenshot (the PNG, default
 * target/launch.png), launch.quiet (ms without a new screen that ends the run, default 4000), launch.timeout (ms,
 * default 60000).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {

    @Test
    fun launch() {
        val application = RuntimeEnvironment.getApplication()
        val link = System.getProperty("launch.link").orEmpty().trim()
        val intent = if (link.isEmpty()) {
            application.packageManager.getLaunchIntentForPackage(application.packageName)
                ?: throw IllegalStateException("the manifest names no launcher activity")
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setPackage(application.packageName)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        println("[launch] ${if (link.isEmpty()) "launcher" else "link $link"}: $intent")

        val runner = AppRunner().start(intent)
        runner.runUntilQuiet(
            System.getProperty("launch.quiet", "4000").toLong(),
            System.getProperty("launch.timeout", "60000").toLong()
        )
        println("[launch] activities: " + runner.activities.joinToString(" > ") { it.javaClass.simpleName })
        println(runner.describe())
        val file = runner.screenshot(File(System.getProperty("launch.screenshot", "target/launch.png")))
        println("[launch] screenshot: ${file.absolutePath}")
    }

    companion object {
        private var server: StubServer? = null

        @JvmStatic
        @BeforeClass
        fun startServer() {
            val options = LinkedHashMap<String, String>()
            System.getProperty("launch.options").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.forEach {
                val kv = it.split('=', limit = 2)
                options[kv[0]] = if (kv.size > 1) kv[1] else "true"
            }
            server = StubServer.start(AppTestSupport.port, options)
            println("[launch] stub server on http://localhost:${AppTestSupport.port}/ options $options")
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server?.stop()
            server = null
        }

        /** java … com.seldedex.ma2.app.AppLauncher [link] [--option key=value]… */
        @JvmStatic
        fun main(args: Array<String>) {
            val options = ArrayList<String>()
            var i = 0
            while (i < args.size) {
                when (val arg = args[i]) {
                    "--option" -> options += args[++i]
                    else -> if (arg.isNotBlank()) System.setProperty("launch.link", arg)
                }
                i++
            }
            if (options.isNotEmpty()) {
                System.setProperty("launch.options",
                    (listOfNotNull(System.getProperty("launch.options")?.takeIf { it.isNotBlank() }) + options).joinToString(","))
            }
            val result = JUnitCore.runClasses(AppLauncher::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
