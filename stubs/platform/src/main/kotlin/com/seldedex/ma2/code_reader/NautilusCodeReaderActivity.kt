// Stand-in for the in-house platform SDK (code reader module): a plain screen written from the app's calls.
package com.seldedex.ma2.code_reader

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.seldedex.ma2.core.NautilusCameraPermissionProvider
import com.seldedex.ma2.core.view.NautilusScreenActivity

/**
 * The code reader (plain: no camera preview). On start it asks the subclass for the camera permission; once granted
 * the code can be typed in, and it is returned as the result (extra [EXTRA_CODE]).
 */
abstract class NautilusCodeReaderActivity : NautilusScreenActivity(), NautilusCameraPermissionProvider {
    private lateinit var status: TextView
    private var permissionAsked = false

    override val screenTitle: String
        get() = NautilusCodeReaderNavParams.parse(intent.extras).title

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissionAsked = savedInstanceState?.getBoolean(STATE_ASKED) ?: false
        status = addText("対応コード: " + NautilusCodeReaderNavParams.parse(intent.extras).formats.joinToString())
    }

    override fun onStart() {
        super.onStart()
        if (permissionAsked) return
        permissionAsked = true
        requestCameraPermission(object : NautilusCameraPermissionProvider.Callback {
            override fun onGrantCameraPermission() {
                status.text = "カメラの準備ができました。コードを入力してください。"
                val input = EditText(this@NautilusCodeReaderActivity)
                rows.addView(input)
                addButton("決定") {
                    setResult(RESULT_OK, Intent().putExtra(EXTRA_CODE, input.text.toString()))
                    finish()
                }
            }

            override fun onDeniedCameraPermission(shouldCloseScreen: Boolean) {
                status.text = "カメラを利用できません"
                if (shouldCloseScreen) finish()
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_ASKED, permissionAsked)
    }

    companion object {
        const val EXTRA_CODE = "nautilus_code_reader_code"
        private const val STATE_ASKED = "camera_permission_asked"
    }
}
