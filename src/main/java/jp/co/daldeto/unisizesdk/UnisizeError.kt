/*
 * Describes one SDK error as a mutable record of caller-set context fields plus an ErrorCode, and
 * turns it into JSON for logging. ErrorCode maps each numeric code to a fixed English message.
 * getJson combines the fields, that message and the device details read from Build. getJsonString
 * pretty-prints that object, and sendErrorLogging posts the text to
 * UnisizeSDKConst.errorLoggingApiUrl on a new background thread. errMessage and errCode expose the
 * message and the code as strings.
 */
package jp.co.daldeto.unisizesdk

import android.os.Build
import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

data class UnisizeError(
    var errorCode: ErrorCode,
    var clientId: String = "",
    var itemId: String = "",
    var purchaseId: String = "",
    var other: String = "",
    var cuid: String = "",
    var lang: String = "",
    var viewType: String = ""
) {
    /**
     * Declared in the body, so these three values are read once per instance and are left out of
     * the data class's equals, hashCode, toString and copy.
     */
    private val device = Build.MODEL
    private val system = "Android"
    private val systemVer = Build.VERSION.RELEASE

    /**
     * Codes are grouped by hundreds along the name prefixes: 100–108 for BANNER and shared errors,
     * 200–204 for ENQUETE, 400–401 for CVTAG.
     */
    enum class ErrorCode(val code: Int) {
        UNISIZE_BANNER_WEB_VIEW_JAVASCRIPT_ERROR(100),
        UNISIZE_BANNER_WEB_VIEW_RECEIVED_ERROR(101),
        UNISIZE_BANNER_WEB_VIEW_SSL_ERROR(102),
        UNISIZE_BANNER_PARAM_INSUFFICIENCY_ERROR(103),
        UNISIZE_BANNER_JSON_ENCODE_ERROR(104),
        UNISIZE_EMPTY_EXECJSFUNC_ERROR(105),
        UNISIZE_RETURNED_JAVASCRIPT_ERROR(106),
        UNISIZE_EXCEPTION_ERROR(107),
        UNISIZE_ERROR_HANDLER_JAVASCRIPT_ERROR(108),
        UNISIZE_ENQUETE_WEB_VIEW_JAVASCRIPT_ERROR(200),
        UNISIZE_ENQUETE_WEB_VIEW_RECEIVED_ERROR(201),
        UNISIZE_ENQUETE_WEB_VIEW_SSL_ERROR(202),
        UNISIZE_ENQUETE_SNS_LOGIN_ERROR(203),
        UNISIZE_ENQUETE_SNS_LOGIN_SSL_ERROR(204),
        UNISIZE_CVTAG_WEB_VIEW_JAVASCRIPT_ERROR(400),
        UNISIZE_CVTAG_WEB_VIEW_RECEIVED_ERROR(401);

        /**
         * The when has no else branch, so each new constant needs a branch here. Several constants
         * share one message, for example all three SSL codes.
         */
        fun getMessage(): String {
            return when (this) {
                UNISIZE_BANNER_WEB_VIEW_JAVASCRIPT_ERROR,
                UNISIZE_ERROR_HANDLER_JAVASCRIPT_ERROR,
                UNISIZE_ENQUETE_WEB_VIEW_JAVASCRIPT_ERROR,
                UNISIZE_CVTAG_WEB_VIEW_JAVASCRIPT_ERROR -> {
                    "Error: A Javascript error has occurred."
                }

                UNISIZE_BANNER_WEB_VIEW_RECEIVED_ERROR,
                UNISIZE_ENQUETE_WEB_VIEW_RECEIVED_ERROR,
                UNISIZE_CVTAG_WEB_VIEW_RECEIVED_ERROR -> {
                    "Error: An error occurred while loading web resources, such as an access error."
                }

                UNISIZE_BANNER_PARAM_INSUFFICIENCY_ERROR -> {
                    "Error: An error occurred because a required parameter was not set."
                }

                UNISIZE_BANNER_JSON_ENCODE_ERROR -> {
                    "Error: A JSON encode error occurred."
                }

                UNISIZE_EMPTY_EXECJSFUNC_ERROR -> {
                    "Error: The code for execJsFunc is empty."
                }

                UNISIZE_RETURNED_JAVASCRIPT_ERROR -> {
                    "An error was returned during the execution of JavaScript."
                }

                UNISIZE_EXCEPTION_ERROR -> {
                    "Error: An exception error occurred during JSON decoding."
                }

                UNISIZE_ENQUETE_SNS_LOGIN_ERROR -> {
                    "Error: An unexpected error occurred during social login."
                }

                UNISIZE_BANNER_WEB_VIEW_SSL_ERROR,
                UNISIZE_ENQUETE_WEB_VIEW_SSL_ERROR,
                UNISIZE_ENQUETE_SNS_LOGIN_SSL_ERROR -> {
                    "Error: An SSL-related error has occurred. There might be an issue with the SSL certificate of the page you are accessing."
                }
            }
        }

        fun debugPrint() {
            // For example, logs "Error: A JSON encode error occurred. Error code: 104" under the
            // tag unisizeSDKError.
            Log.d("unisizeSDKError", this.getMessage() + " Error code: " + this.code)
        }

    }

    /**
     * Builds a new object on each call, so later changes to the var fields show up. The message is
     * derived from errorCode rather than stored.
     */
    fun getJson(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("errorCode", errorCode.code)
        jsonObject.put("message", errorCode.getMessage())
        jsonObject.put("clientId", clientId)
        jsonObject.put("itemId", itemId)
        jsonObject.put("purchaseId", purchaseId)
        jsonObject.put("cuid", cuid)
        jsonObject.put("lang", lang)
        jsonObject.put("viewType", viewType)
        jsonObject.put("device", device)
        jsonObject.put("system", system)
        jsonObject.put("systemVer", systemVer)
        jsonObject.put("other", other)
        return jsonObject
    }

    fun getJsonString(): String {
        return try {
            // Indents nested values by four spaces.
            getJson().toString(4)
        } catch (e: Exception) {
            // Falls back to a small hand-built JSON object carrying the exception text. A null
            // message is interpolated as the word null.
            e.localizedMessage.let {
                "{\"error\": \"Error serializing JSON: $it\"}"
            }
        }
    }

    fun sendErrorLogging() {
        val url: String = UnisizeSDKConst.errorLoggingApiUrl
        // The body is built on the calling thread before the thread starts, so field changes made
        // after this call are not sent.
        val json: String = getJsonString().trimIndent()

        // Fire-and-forget: no result or error reaches the caller. Running off the calling thread
        // keeps network I/O off Android's main thread, where it is not allowed.
        Thread {
            var connection: HttpURLConnection? = null
            try {
                val url = URL(url)
                connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8")

                // doOutput must be true before writing the request body.
                connection.doOutput = true
                connection.doInput = true

                // use closes the stream once the body is written, even if write throws.
                connection.outputStream.use { os ->
                    os.write(json.toByteArray(Charsets.UTF_8))
                }

                // Only 200 counts as success. A 201 or 204 takes the else branch and is printed as
                // not worked.
                val responseCode = connection.responseCode
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    val response = connection.inputStream.bufferedReader().use { it.readText() }
                    println("Response: $response")
                } else {
                    println("POST request not worked. Response code: $responseCode")
                }
            } catch (e: Exception) {
                // Any failure, from URL parsing to I/O, is printed here and not rethrown.
                e.printStackTrace()
            } finally {
                // connection stays null if openConnection threw, hence the safe call.
                connection?.disconnect()
            }
        }.start()
    }

    fun errMessage(): String {
        return errorCode.getMessage()
    }

    /**
     * Returns the decimal code, for example "203".
     */
    fun errCode(): String {
        return errorCode.code.toString()
    }


}
