package com.seldedex.ma2.app

import android.content.Intent
import android.net.Uri
import android.view.View
import com.seldedex.ma2.R
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import bz.grail.api.AuthTokenResult
import bz.grail.logic.GrlLoginLogic
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.File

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

    /** The running stub server, for tests that read or set up its state (its data, a member's cart). */
    val stubServer: StubServer
        get() = checkNotNull(server) { "the stub server is not started" }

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
        listOf("appStatus", "update", "versionCheck", "maintenance", "data").forEach { s.setOption(it, null) }
        options.forEach { (k, v) -> s.setOption(k, v) }
        s.reset()
    }

    /** An answer of the stub server to a call a test makes itself. */
    class ServerAnswer(val code: Int, val location: String?, val body: String)

    /**
     * Calls the stub server as a browser or another device would ([path] from its root, e.g. "shop.example/ae/"),
     * without following redirects.
     */
    fun serverCall(method: String, path: String, body: String? = null, headers: Map<String, String> = emptyMap()): ServerAnswer {
        val connection = java.net.URL("http://localhost:$port/$path").openConnection() as java.net.HttpURLConnection
        connection.requestMethod = method
        connection.instanceFollowRedirects = false
        headers.forEach { (k, v) -> connection.setRequestProperty(k, v) }
        if (body != null) {
            connection.doOutput = true
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        val code = connection.responseCode
        val text = (if (code < 400) connection.inputStream else connection.errorStream)?.use { String(it.readBytes()) } ?: ""
        return ServerAnswer(code, connection.getHeaderField("Location"), text)
    }

    /** What the shop API's auth_confirm says of [token] when another device asks (the member's JSON on 200). */
    fun confirmToken(token: String): ServerAnswer {
        val app = RuntimeEnvironment.getApplication()
        val user = app.getString(R.string.grl_api_basic_auth_username)
        val password = app.getString(R.string.grl_api_basic_auth_password)
        val basic = "Basic " + java.util.Base64.getEncoder().encodeToString("$user:$password".toByteArray())
        return serverCall("POST", "shop-api/auth_confirm", "{\"pid\":\"\"}",
            mapOf("Authorization" to basic, "Cookie" to "V3_MEM_002=$token", "Content-Type" to "application/json"))
    }

    /**
     * Puts the server on the data file's data as [edit] changes it (e.g. an empty inbox, one more notification), from
     * its start state. The next [serverOptions] goes back to the data file.
     */
    fun serverData(edit: (JsonObject) -> Unit) {
        val data = StubServer::class.java.getResourceAsStream("/stub-data.json")!!.reader(Charsets.UTF_8).use {
            JsonParser.parseReader(it).asJsonObject
        }
        edit(data)
        val file = File.createTempFile("stub-data", ".json").apply { deleteOnExit() }
        file.writeText(data.toString(), Charsets.UTF_8)
        stubServer.setOption("data", file.path)
        stubServer.reset()
    }
    /** The requests the stub server has served since the last [serverOptions], each as "METHOD /path". */
    fun requests(): List<String> = server?.requests().orEmpty()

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

    /** Starts the app to MainActivity and logs in on the my-page tab as a member does, until my page shows. */
    fun startLoggedIn(email: String, password: String): AppRunner {
        val runner = startToMain()
        val main = runner.top as MainActivity
        main.chooseTabBottomNavigation(MainActivity.TAB_MY_PAGE)
        runner.await(10000, "the login form") { main.findViewById<View>(R.id.grl_login_button_login)?.isShown == true }
        runner.logIn(email, password)
        val myPage = main.getString(R.string.grl_my_page)
        runner.await(15000, "my page") { runner.webViews().any { shadowOf(it).lastLoadedUrl == myPage } }
        return runner
    }
}
