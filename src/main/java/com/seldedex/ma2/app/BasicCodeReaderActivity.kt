/*
 * Code reader screen that pins the font scale to 1.0 and handles the camera permission requests
 * made by the parent NautilusCodeReaderActivity. onCreate registers a permission launcher.
 * requestCameraPermission stores the caller's callback and launches the system dialog through that
 * launcher. The result is routed back to the stored callback, with a toast shown on denial. Since
 * permissionLauncher is lateinit, requestCameraPermission must not run before onCreate.
 */
package com.seldedex.ma2.app

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.seldedex.ma2.code_reader.NautilusCodeReaderActivity
import com.seldedex.ma2.code_reader.NautilusCodeReaderNavParams
import com.seldedex.ma2.code_reader.NautilusCodeReaderSetting
import com.seldedex.ma2.core.NautilusCameraPermissionProvider
import java.lang.ref.WeakReference

class BasicCodeReaderActivity : NautilusCodeReaderActivity() {

    companion object {
        fun createIntent(context: Context, setting: NautilusCodeReaderSetting): Intent {
            // Create an intent to launch BasicCodeReaderActivity with the code reader settings
            return Intent(context, BasicCodeReaderActivity::class.java).also {
                it.putExtras(NautilusCodeReaderNavParams.createBundle(setting))
            }
        }
    }

    /**
     * Held weakly so this activity does not keep the callback alive. If the callback is collected
     * before the result arrives, the result is dropped without notice.
     */
    private var callbackAccessor: WeakReference<NautilusCameraPermissionProvider.Callback>? = null
    private lateinit var permissionLauncher: ActivityResultLauncher<String>
    /**
     * Passed to onDeniedCameraPermission on denial; it starts as false.
     */
    private var shouldCloseScreenWhenDenied: Boolean = false

    override fun attachBaseContext(newBase: Context?) {
        val configuration = Configuration(newBase?.resources?.configuration).also {
            // Ignore the system font size setting
            it.fontScale = 1.0f
        }
        // Applied before super.attachBaseContext so the override is in place before any resources
        // are created from the base context.
        applyOverrideConfiguration(configuration)
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity result API requires registration before the activity is started, which is
        // why this happens in onCreate rather than at request time.
        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { result ->
                callbackAccessor?.get()?.also { callback ->
                    if (result) {
                        callback.onGrantCameraPermission()
                    } else {
                        // The toast asks the user to allow the camera permission.
                        Toast.makeText(this, "カメラの権限を許可してください", Toast.LENGTH_LONG)
                            .show()
                        callback.onDeniedCameraPermission(shouldCloseScreenWhenDenied)
                    }
                }
            }
    }

    override fun requestCameraPermission(callback: NautilusCameraPermissionProvider.Callback) {
        // Each request replaces the previous callback, so only the latest caller receives the
        // result.
        callbackAccessor = WeakReference(callback)
        permissionLauncher.launch(Manifest.permission.CAMERA)
    }
}
