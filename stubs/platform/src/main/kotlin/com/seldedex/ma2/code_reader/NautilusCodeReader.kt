// Stand-in for the in-house platform SDK (code reader module): a plain screen written from the app's calls.
package com.seldedex.ma2.code_reader

import android.os.Bundle
import java.io.Serializable

/** What a code reader is opened for: its title and the code formats it accepts. */
data class NautilusCodeReaderSetting(
    val title: String = "コード読み取り",
    val formats: List<String> = listOf("QR_CODE")
) : Serializable

object NautilusCodeReaderNavParams {
    private const val KEY_SETTING = "nautilus_code_reader_setting"

    fun createBundle(setting: NautilusCodeReaderSetting): Bundle = Bundle().apply { putSerializable(KEY_SETTING, setting) }

    fun parse(bundle: Bundle?): NautilusCodeReaderSetting =
        @Suppress("DEPRECATION")
        (bundle?.getSerializable(KEY_SETTING) as? NautilusCodeReaderSetting) ?: NautilusCodeReaderSetting()
}
