// Stand-in for the in-house platform SDK's location-aware screens (stamp card, stamp rally): plain screens.
package com.seldedex.ma2.core.view

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.widget.TextView
import com.seldedex.ma2.code_reader.NautilusCodeReaderActivity
import com.seldedex.ma2.code_reader.NautilusCodeReaderNavParams
import com.seldedex.ma2.code_reader.NautilusCodeReaderSetting
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.location.NautilusLocationProvider

/**
 * A plain screen that shows where the user is when the app's subclass is a [NautilusLocationProvider], and can open
 * a code reader whose result it shows.
 */
open class NautilusLocatingScreenActivity : NautilusScreenActivity() {
    private var locationView: TextView? = null
    private var resultView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val provider = this as? NautilusLocationProvider ?: return
        val view = addText("現在地を取得中…")
        locationView = view
        provider.requestUpdateUserLocation(object : NautilusLocationProvider.Callback {
            override fun onSuccessUpdateLocation(location: Location) {
                NautilusApp.updateLatestLocation(location)
                view.text = "現在地: %.5f, %.5f".format(location.latitude, location.longitude)
            }

            override fun onFailureUpdateLocation() {
                view.text = "現在地を取得できませんでした"
            }
        })
    }

    protected fun addCodeReaderButton(reader: Class<out Activity>, label: String) {
        addButton(label) {
            val intent = Intent(this, reader)
                .putExtras(NautilusCodeReaderNavParams.createBundle(NautilusCodeReaderSetting(label)))
            @Suppress("DEPRECATION")
            startActivityForResult(intent, REQUEST_CODE_READER)
        }
        resultView = addText("")
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_READER) {
            val code = data?.getStringExtra(NautilusCodeReaderActivity.EXTRA_CODE)
            resultView?.text = if (resultCode == RESULT_OK && code != null) "読み取り結果: $code" else "読み取りを中止しました"
        }
    }

    private companion object {
        const val REQUEST_CODE_READER = 0x5a1
    }
}
