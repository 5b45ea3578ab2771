/*
 * Holds app-wide helpers in one singleton: last-shown timestamps and "NEW" flags kept through
 * SharedPreferencesUtil, location-permission prompts, and opening URLs in WebViewCommonActivity.
 * Each timestamp setter formats a Date with its own pattern and time zone, and its getter must
 * read the value back with the same convention. The coupon, content and notification values carry
 * a numeric offset, while the inbox value uses a literal Z and is read back as Tokyo time. The
 * background-location dialog reads and clears a one-shot flag, so it appears only on the first
 * call while that preference stays false afterwards.
 */
package com.seldedex.ma2.custom

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.seldedex.ma2.R
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.custom.view.webview.WebViewCommonActivity
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.tools.logging.Plank
import com.lv.imanara.core.base.util.DialogUtil
import com.lv.imanara.core.base.util.SharedPreferencesUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

object CustomUtility {

    private const val PREF_KEY_LAST_DATE_SHOW_COUPON = "key_last_date_show_coupon"
    private const val PREF_KEY_LAST_DATE_SHOW_CONTENT = "key_last_date_show_content"
    private const val PREF_KEY_LAST_DATE_SHOW_NOTIFICATION = "key_last_date_show_notification"
    private const val PREF_KEY_LAST_DATE_SHOW_INBOX = "key_last_date_show_inbox"
    private const val PREF_KEY_HAS_NEW_NOTIFICATION = "key_has_new_notification"
    private const val PREF_KEY_HAS_NEW_INBOX = "key_has_new_inbox"
    private const val PREF_KEY_HAS_NEW_CONTENT = "key_has_new_content"

    /**
     * Z writes the offset without a colon, e.g. +0900, while XXX writes it as +09:00;
     * getLastDateShowNotification converts a stored value from the first form to the second.
     */
    private const val PATTERN_ISO_8601 = "yyyy-MM-dd'T'HH:mm:ssZ"
    private const val PATTERN_ISO_8601_FOR_NOTIFICATION = "yyyy-MM-dd'T'HH:mm:ssXXX"
    private const val PREF_KEY_SHOULD_SHOW_BACKGROUND_LOCATION_DIALOG =
        "key_should_show_background_location_dialog"
    /**
     * Returned to the activity's onRequestPermissionsResult, where it identifies this
     * fine-location request.
     */
    private const val ACCESS_FINE_LOCATION_PERMISSION_REQUEST_CODE = 1000


    /**
     * Opens this app's page in the system settings, where the user can change its permissions.
     */
    private fun showAppSetting(activity: AppCompatActivity) {
        val intent = Intent(
            ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:" + activity.packageName)
        )
        activity.startActivity(intent)
    }

    fun showBackgroundLocationPermissionDialogIfNeeded(activity: AppCompatActivity) {
        // This check also clears the stored flag, so later calls return here without showing
        // anything.
        if (shouldShowBackgroundPermissionDialog().not()) return
        // Only the positive button has a listener, and it opens the app settings page; the
        // negative button just carries its label.
        DialogUtil.showAlertDialog(
            activity,
            activity.getString(R.string.grl_permission_dialog_title),
            activity.getString(R.string.grl_permission_dialog_message),
            activity.getString(R.string.grl_permission_dialog_positive_button_label),
            { _, _ -> showAppSetting(activity) },
            null,
            null,
            activity.getString(R.string.grl_permission_dialog_negative_button_label),
            null,
            false
        )
    }

    /**
     * [ACCESS_FINE_LOCATION]のパーミッションをチェック
     */
    fun accessFineLocationCheck(activity: AppCompatActivity) {
        // Logs when the permission is already granted; otherwise it asks for it, and the answer
        // arrives asynchronously with request code 1000.
        when {
            ActivityCompat.checkSelfPermission(activity, ACCESS_FINE_LOCATION) == PERMISSION_GRANTED -> {
                Plank.d("accessFineLocationCheck PERMISSION_GRANTED")
            }
            else -> {
                Plank.d("accessFineLocationCheck PERMISSION_DENIED")
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(ACCESS_FINE_LOCATION),
                    ACCESS_FINE_LOCATION_PERMISSION_REQUEST_CODE
                )
            }
        }
    }

    /**
     * 取得したクーポン一覧を表示した日付を設定
     */
    fun setLastDateShowCoupon(date: Date) {
        // Uses the device's default time zone, so the stored offset follows the device, e.g. +0900
        // on a device set to Japan time.
        SharedPreferencesUtil.setString(
            PREF_KEY_LAST_DATE_SHOW_COUPON,
            SimpleDateFormat(PATTERN_ISO_8601, Locale.JAPAN).format(date)
        )
    }

    /**
     * 取得したクーポン一覧を表示した日付を取得
     */
    fun getLastDateShowCoupon(): NautilusZonedDateTime? {
        val date = SharedPreferencesUtil.getString(PREF_KEY_LAST_DATE_SHOW_COUPON)
        // A missing or empty value means the list was never shown, so null is returned instead of
        // a parsed date.
        if (date.isNullOrEmpty()) return null
        return NautilusZonedDateTime(date)
    }

    /**
     * コンテンツ一覧を表示した日付を設定
     */
    fun setLastDateShowContent(date: Date?) {
        val simpleDateFormat = SimpleDateFormat(PATTERN_ISO_8601, Locale.JAPAN)
        // format(0) treats the number as epoch milliseconds, so on a device in Japan time the
        // default becomes 1970-01-01T09:00:00+0900.
        val default = simpleDateFormat.format(0).toString()
        val timeToString = date?.let { simpleDateFormat.format(it).toString() } ?: default
        SharedPreferencesUtil.setString(PREF_KEY_LAST_DATE_SHOW_CONTENT, timeToString)
    }

    /**
     * コンテンツ一覧を表示した日付を取得
     */
    fun getLastDateShowContent(): NautilusZonedDateTime {
        val date = SharedPreferencesUtil.getString(PREF_KEY_LAST_DATE_SHOW_CONTENT)
        return NautilusZonedDateTime(date)
    }

    /**
     * 通知一覧を表示した日付を設定
     */
    fun setLastDateShowNotification(date: Date?) {
        val simpleDateFormat = SimpleDateFormat(PATTERN_ISO_8601, Locale.JAPAN).apply {
            // "Japan" is a time-zone alias for Asia/Tokyo, so the stored offset is always +0900
            // whatever the device's zone.
            timeZone = TimeZone.getTimeZone("Japan")
        }
        // A null date stores null, and the getter then falls back to the epoch.
        SharedPreferencesUtil.setString(
            PREF_KEY_LAST_DATE_SHOW_NOTIFICATION,
            date?.let { simpleDateFormat.format(it).toString() })
    }

    /**
     * 通知一覧を表示した日付を取得
     */
    fun getLastDateShowNotification(): NautilusZonedDateTime {
        var date = SharedPreferencesUtil.getString(PREF_KEY_LAST_DATE_SHOW_NOTIFICATION)
        // With nothing stored, the epoch is formatted in the device's default zone, in the same
        // offset form the setter writes.
        if (date.isNullOrEmpty()) {
            val default = Date(0)
            date = SimpleDateFormat(PATTERN_ISO_8601, Locale.JAPAN).format(default).toString()
        }
        try {
            // Rewrites the offset from the +0900 form to the +09:00 form; any failure is swallowed
            // and the value stays in its stored form.
            date = DatetimeUtil.changeFormat(date!!, PATTERN_ISO_8601, PATTERN_ISO_8601_FOR_NOTIFICATION)
        } catch (e: Throwable) {
        }
        return NautilusZonedDateTime(date!!)
    }

    /**
     * Inboxを表示した日付を設定
     */
    fun setLastDateShowInbox(date: Date?) {
        // Here 'Z' is a literal letter, not an offset. The digits are in Tokyo time, which is how
        // the getter reads them.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.JAPAN).apply {
            timeZone = TimeZone.getTimeZone("Asia/Tokyo")
        }
        // The epoch default formats as 1970-01-01T09:00:00.000Z, because the digits are in Tokyo
        // time.
        val default = simpleDateFormat.format(0).toString()
        val timeToString = date?.let { simpleDateFormat.format(it).toString() } ?: default
        SharedPreferencesUtil.setString(PREF_KEY_LAST_DATE_SHOW_INBOX, timeToString)
    }

    /**
     * Inboxを表示した日付を取得
     */
    fun getLastDateShowInbox(): DateTime? {

        // A null default means a key that was never written comes back as null, and the method
        // then returns null.
        val date = SharedPreferencesUtil.getString(PREF_KEY_LAST_DATE_SHOW_INBOX, null)

        return if (date != null) {
            // Uses the same pattern as setLastDateShowInbox so that the literal Z matches on both
            // sides.
            convertFromJSTString(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        } else null

    }

    /**
     * 日時文字列をJST(Asia/Tokyo)としてDateTime型に変換する
     */
    private fun convertFromJSTString(str: String, pattern: String): DateTime? {
        // An empty string or pattern gives null without trying to parse.
        if (TextUtils.isEmpty(str)) return null
        if (TextUtils.isEmpty(pattern)) return null
        var result: DateTime? = null
        try {
            // withZone makes Joda read the digits as Tokyo time, so 1970-01-01T09:00:00.000Z
            // parses to the epoch instant; a parse error is swallowed and leaves the result null.
            result = DateTime.parse(
                str,
                DateTimeFormat.forPattern(pattern).withZone(DateTimeZone.forID("Asia/Tokyo"))
            )
        } catch (throwable: Throwable) {
        }
        return result
    }

    /**
     * 通知ページの「NEW」アイコンを表示する場合は true を渡す
     */
    fun setHasNewNotification(isShow: Boolean) {
        SharedPreferencesUtil.setBoolean(PREF_KEY_HAS_NEW_NOTIFICATION, isShow)
    }

    /**
     * 通知ページの「NEW」アイコンを表示するかどうか
     */
    fun getHasNewNotification(): Boolean {
        // Each NEW flag defaults to false until its setter has stored true.
        return SharedPreferencesUtil.getBoolean(PREF_KEY_HAS_NEW_NOTIFICATION, false)
    }

    /**
     * inboxページの「NEW」アイコンを表示する場合は true を渡す
     */
    fun setHasNewInbox(isShow: Boolean) {
        SharedPreferencesUtil.setBoolean(PREF_KEY_HAS_NEW_INBOX, isShow)
    }

    /**
     * inboxページの「NEW」アイコンを表示するかどうか
     */
    fun getHasNewInbox(): Boolean {
        return SharedPreferencesUtil.getBoolean(PREF_KEY_HAS_NEW_INBOX, false)
    }

    /**
     * コンテンツページの「NEW」アイコンを表示する場合は true を渡す
     */
    fun setHasNewContent(isShow: Boolean) {
        SharedPreferencesUtil.setBoolean(PREF_KEY_HAS_NEW_CONTENT, isShow)
    }

    /**
     * コンテンツページの「NEW」アイコンを表示するかどうか
     */
    fun getHasNewContent(): Boolean {
        return SharedPreferencesUtil.getBoolean(PREF_KEY_HAS_NEW_CONTENT, false)
    }

    private fun shouldShowBackgroundPermissionDialog(): Boolean {
        val defaultValue = true
        val shouldShow = SharedPreferencesUtil.getBoolean(
            PREF_KEY_SHOULD_SHOW_BACKGROUND_LOCATION_DIALOG, defaultValue
        )
        // Written to false right after reading, so only the first call ever sees the default of
        // true.
        SharedPreferencesUtil.setBoolean(
            PREF_KEY_SHOULD_SHOW_BACKGROUND_LOCATION_DIALOG, false)
        return shouldShow
    }

    /**
     * WebViewCommonActivityでURLを表示する
     * URLにクエリパラメータ(AmplitudeView=App)が無ければ付けてから表示する。
     */
    fun showChromeCustomTabs(activity: Activity?, url: String) {
        activity?.let {

            // This is a plain substring test, so a URL that already holds the parameter anywhere
            // is used unchanged.
            val uri = url.takeIf {
                it.contains("AmplitudeView=App")
            }?.let {
                url
            } ?: run {
                // Otherwise the parameter is appended, e.g. a?x=1 becomes a?x=1&AmplitudeView=App.
                Uri.parse(url).buildUpon()
                    .appendQueryParameter("AmplitudeView", "App")
                    .build().toString()
            }

            // Here it is the non-null activity from the outer let, not the URL.
            activity.startActivity(WebViewCommonActivity.createIntent(it, uri))
        }
    }

    /**
     * SSO用のページを[showChromeCustomTabs]で表示する
     */
    fun showSsoWebBrowser(activity: Activity?, url: String) {
        // A null activity opens nothing, because the call only runs inside the null-safe run
        // block.
        activity?.run {
            showChromeCustomTabs(activity, url)
        }
    }

    fun pidValue(): String {
        // Gives an empty string when there is no current user or its pId is null.
        return NautilusIdentify.getCurrentUser()?.pId ?: ""
    }

    fun cidValue(): String {
        // Gives an empty string when there is no current CId.
        return NautilusIdentify.getCurrentCId() ?: ""
    }
}
