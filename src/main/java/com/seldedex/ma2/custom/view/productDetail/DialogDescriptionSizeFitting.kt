/*
 * Shows a size-fitting description popup built from a view binding. The popup has no title bar, a
 * transparent window background and a width of 93% of the screen. It cannot be cancelled, so the
 * close button is the only way to dismiss it. The companion's showDialog creates a new instance
 * each time and shows it under TAG.
 */
package com.seldedex.ma2.custom.view.productDetail

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.seldedex.ma2.R
import com.seldedex.ma2.databinding.DialogDescriptionSizeFittingBinding
import com.seldedex.ma2.extensions.setSingleItemClickListener

/**
 * Popup Description Size Fitting  */
class DialogDescriptionSizeFitting : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = Dialog(requireContext())
        val binding: DialogDescriptionSizeFittingBinding =
            DialogDescriptionSizeFittingBinding.inflate(layoutInflater)

        // No title bar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Both the Dialog and the DialogFragment are made non-cancelable, because the fragment's
        // own flag also controls back-press dismissal.
        dialog.setCancelable(false)
        isCancelable = false

        dialog.setContentView(binding.root)

        dialog.setCanceledOnTouchOutside(false)

        dialog.window?.attributes?.windowAnimations = R.style.DialogTheme
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // calculate width dialog
        val width = (resources.displayMetrics.widthPixels * 0.93).toInt()
        // Width example: on a screen 1080 pixels wide, 1080 × 0.93 = 1004.4, which toInt truncates
        // to 1004. Height wraps the content.
        dialog.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)

        // This is the only way the user can close the dialog.
        binding.btnCloseDialog.setSingleItemClickListener {
            dialog.dismiss()
        }
        return dialog
    }

    companion object {
        const val TAG = "DialogDescriptionSizeFitting"
        fun showDialog(
            fragmentManager: FragmentManager
        ) {
            // TAG identifies this dialog in the FragmentManager.
            DialogDescriptionSizeFitting().show(fragmentManager, TAG)
        }
    }
}
