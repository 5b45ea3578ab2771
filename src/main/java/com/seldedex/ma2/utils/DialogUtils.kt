/*
 * Builds and shows the app's modal dialogs: a logout confirmation built with AlertDialog, and
 * three custom-layout dialogs for errors and login confirmation. The three custom dialogs share
 * one process-wide flag, isShowDialog, kept in the companion object, so while one of them is on
 * screen any further call to those three returns without showing anything. Each sets up its window
 * the same way, binds message, title and buttons, then passes the dialog to showGuarded, which
 * shows it, raises the flag and ties its dismissal to the owner's destroy. Button handlers lower
 * the flag before running the caller's listener and dismissing. When the context is not a
 * LifecycleOwner, only the buttons can lower the flag.
 */
package com.seldedex.ma2.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.seldedex.ma2.R
import com.seldedex.ma2.databinding.DialogExeptionNoTitleBinding
import com.seldedex.ma2.extensions.setSingleItemClickListener

class DialogUtils {
    fun showDialogLogout(
        activity: Activity,
        onClickOk: () -> Unit = {},
        onCancel: () -> Unit = {},
    ) {
        // The logout dialog never checks or sets isShowDialog, so it can appear over a guarded
        // dialog or beside another logout dialog.
        val dialog = AlertDialog.Builder(activity)
            .setNegativeButton(
                activity.getString(R.string.grl_logout_dialog_cancel),
            ) { dialog, _ ->
                onCancel()
                dialog.dismiss()
            }
            .setPositiveButton(
                activity.getString(R.string.grl_logout_dialog_ok),
            ) { dialog, _ ->
                dialog.dismiss()
                onClickOk()
            }
            .setCancelable(false)
            .setTitle(
                activity.getString(R.string.grl_logout_dialog_title),
            )
            .setMessage(
                activity.getString(R.string.grl_logout_dialog_loggedin_message),
            )
        val alertDialog = dialog.create()
        alertDialog.show()
    }

    companion object {
        private var instance: DialogUtils? = null
        /**
         * Shared by all instances and every context because it lives in the companion. It is true
         * from showGuarded until a button handler or the owner's destroy observer clears it.
         */
        private var isShowDialog = false

        /**
         * Creates the instance on the first call and returns that same object on every later call.
         */
        fun getInstance(): DialogUtils {
            if (instance == null) {
                instance = DialogUtils()
            }
            return instance!!
        }
    }

    fun showExceptionDialog(
        context: Context,
        title: String? = null,
        message: String,
        isShowTitle: Boolean = true,
        onOkClick: View.OnClickListener? = null,
    ) {
        if (isShowDialog) return
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back press and outside taps cannot close the dialog. Only the button handlers and the
        // owner's destroy dismiss it, and they are the only code that resets isShowDialog.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_api_exception)
        dialog.let {
            it.window?.attributes?.windowAnimations = R.style.CustomDialog
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Width is 80% of the screen width in pixels, truncated, so a 1080-pixel-wide screen
            // gives 864. Height follows the content.
            val width = (context.resources.displayMetrics.widthPixels * 0.80).toInt()
            it.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        val errMsg = dialog.findViewById<AppCompatTextView>(R.id.txt_error_message)
        errMsg.text = message
        val txtTitle = dialog.findViewById<AppCompatTextView>(R.id.txt_title)
        // A null title leaves whatever text the layout defines, and isShowTitle alone decides
        // whether the title view is shown.
        if (title != null) txtTitle.text = title
        txtTitle.visibility = if (isShowTitle) View.VISIBLE else View.GONE

        val ok = dialog.findViewById<View>(R.id.txt_ok)
        ok.setSingleItemClickListener {
            // The flag is cleared before the listener runs, so a listener that opens another
            // guarded dialog is not blocked by this one.
            isShowDialog = false
            onOkClick?.onClick(it)
            dialog.dismiss()
        }
        // The flag is set only after all views are bound, just after show().
        showGuarded(context, dialog)
    }

    /**
     * Shows one of the three guarded dialogs and sets isShowDialog. The owner's destroy dismisses
     * a dialog still showing and resets the flag.
     */
    private fun showGuarded(context: Context, dialog: Dialog) {
        (context as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && dialog.isShowing) {
                // Clearing the flag here lets the next screen show a guarded dialog even though no
                // button was pressed.
                isShowDialog = false
                dialog.dismiss()
            }
        })
        dialog.show()
        isShowDialog = true
    }

    fun showExceptionNoTitleDialog(
        context: Context,
        message: String,
        onOkClick: View.OnClickListener? = null,
    ) {
        if (isShowDialog) return
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        // The no-title layout is inflated through view binding with the dialog's own inflater, so
        // its views are reached as binding fields instead of by id.
        val dialogBinding = DialogExeptionNoTitleBinding.inflate(dialog.layoutInflater)
        dialog.setContentView(dialogBinding.root)
        dialog.let {
            it.window?.attributes?.windowAnimations = R.style.CustomDialog
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val width = (context.resources.displayMetrics.widthPixels * 0.80).toInt()
            it.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        dialogBinding.txtErrorMessage.text = message
        dialogBinding.txtOk.setSingleItemClickListener {
            isShowDialog = false
            onOkClick?.onClick(it)
            dialog.dismiss()
        }
        showGuarded(context, dialog)
    }

    fun showDialogConfirmLogin(
        context: Context,
        title: String? = null,
        message: String,
        onOkClick: View.OnClickListener? = null,
        onCancelClick: View.OnClickListener? = null,
    ) {
        if (isShowDialog) return
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_confirm_login)
        dialog.let {
            it.window?.attributes?.windowAnimations = R.style.CustomDialog
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val width = (context.resources.displayMetrics.widthPixels * 0.80).toInt()
            it.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        // Unlike in showExceptionDialog, the title view's visibility is never changed here, and a
        // null title keeps the layout's text.
        dialog.findViewById<AppCompatTextView>(R.id.txt_error_message).text = message
        if (title != null) {
            dialog.findViewById<AppCompatTextView>(R.id.txt_title).text = title
        }
        val ok = dialog.findViewById<View>(R.id.btn_ok)
        ok.setSingleItemClickListener {
            isShowDialog = false
            onOkClick?.onClick(it)
            dialog.dismiss()
        }
        val cancel = dialog.findViewById<View>(R.id.btn_cancel)
        // Both buttons clear the flag and dismiss the dialog. They differ only in which listener
        // they call.
        cancel.setSingleItemClickListener {
            isShowDialog = false
            onCancelClick?.onClick(it)
            dialog.dismiss()
        }
        showGuarded(context, dialog)
    }

}
