package com.seldedex.ma2.app

import android.content.Intent
import android.net.Uri
import bz.grail.api.AuthTokenResult
import bz.grail.logic.GrlLoginLogic
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/** The stub server the app's tests talk to, and the app's start as its host does it (see [AppLauncher]). */
object AppTestSupport {
    private var server: StubServer? = null
    private var runner: AppRunner? = null

    /** The port the app's resources point at (app/pom.xml stub.port, handed on as a system property). */
    val port: Int = Integer.getInteger("stub.port", StubServer.DEFAULT_PORT)

    /** Starts the stub server once for the test class (the app's resources point at its port). */
    fun startServer() {
        if (server == null) server = StubServer.start(AppTestSupport.port, LinkedHashMap())
    }

    /** The running stub server (its state can be read with stubserver.ShopState). */
    val stubServer: StubServer
        get() = server ?: throw IllegalStateException("the stub server is not started")

    fun stopServer() {
        server?.stop()
        server = null
    }

    /**
     * Back to the data file's state with only these start options set (e.g. "update" to "required"). The test classes
     * create the application lazily, so options set before [start] are what the app's own start sees.
     */
    fun serverOptions(vararg options: Pair<String, String>) {
        val s = server ?: throw IllegalStateException("the stub server is not started")
        listOf("appStatus", "update", "versionCheck", "maintenance").forEach { s.setOption(it, null) }
        options.forEach { (k, v) -> s.setOption(k, v) }
        s.reset()
    }

    /** The intent the system sends for a tap on the app icon. */
    fun launcherIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        return app.packageManager.getLaunchIntentForPackage(app.packageName)!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    /** The intent the system sends when a link is opened with the app. */
    fun linkIntent(link: String): Intent {
        val app = RuntimeEnvironment.getApplication()
        return Intent(Intent.ACTION_VIEW, Uri.parse(link))
            .addCategory(Intent.CATEGORY_BROWSABLE)
            .setPackage(app.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    /** Starts the app from [intent] as its host does. */
    fun start(intent: Intent = launcherIntent()): AppRunner {
        if (System.getProperty("host.log") != null) org.robolectric.shadows.ShadowLog.stream = System.out
        return AppRunner().start(intent).also { runner = it }
    }

    /**
     * Lets the app finish what it still has under way (answers of the stub server, posted work), so none of it lands
     * in the next test: the platform's and the app's singletons outlive a test in the same JVM. Call after each test.
     */
    fun settle() {
        runner?.runUntilQuiet(1500, 15000)
        runner?.closeAll()
        runner = null
    }

    /**
     * Logs the stub member [email] in through the app's own login logic (GrlLoginLogic, as the login screen calls it):
     * the token and cookies are stored as after a login. For tests whose job is not the login itself.
     */
    fun logIn(email: String, password: String) {
        var failure: String? = null
        var done = false
        GrlLoginLogic(RuntimeEnvironment.getApplication()).executeGettingAuthToken(email, password,
            object : GrlLoginLogic.GetAuthTokenCallback {
                override fun onStatusSuccess(result: AuthTokenResult) {
                    done = true
                }

                override fun onFailure(statusMessage: String) {
                    failure = statusMessage
                    done = true
                }
            })
        check(AppRunner().runUntil(15000) { done } && failure == null) { "login of $email failed: $failure" }
    }

    /** Starts the app from [intent] and runs it until MainActivity is in front (at most [timeoutMs]). */
    fun startToMain(intent: Intent = launcherIntent(), timeoutMs: Long = 30000): AppRunner {
        val runner = start(intent)
        check(runner.runUntil(timeoutMs) { runner.top is MainActivity }) {
            "MainActivity not reached; the app shows:\n" + runner.describe()
        }
        return runner
    }
}
