/*
 * Builds and shows alert dialogs for an activity: plain message, OK and OK/cancel dialogs, an HTTP
 * authentication prompt for a WebView, API error dialogs and a logout confirmation. Most public
 * methods are thin overloads that fill in defaults and delegate to the ten-argument
 * showAlertDialog. That method adds only the title, message and buttons whose values are non-null.
 * The auth and logout dialogs use their own builders, and the logout dialog uses the AndroidX
 * AlertDialog so it can style its cancel button after showing.
 */
package com.lv.imanara.core.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldedex.ma2.R;

public class DialogUtil {

    /**
     * Only a cancelable, untitled message dialog with an OK button that just dismisses it; it is
     * the same as showAlertDialog(activity, message, true).
     */
    public static void showWidgetAlertDlg(final Activity activity, String message) {
        showAlertDialog(activity, message, true);
    }

    public static void showAlertDialog(Activity activity, String title, String message) {
        showAlertDialog(activity, title, message, "OK", null, null, null, null, null, true);
    }

    public static void showAlertDialog(Activity activity, String message, boolean cancelFlg) {
        showAlertDialog(activity, null, message, "OK", null, null, null, null, null, cancelFlg);
    }

    public static void showAlertDialog(Activity activity, String message) {
        showAlertDialog(activity, null, message, "OK", null, null, null, null, null, true);
    }

    public static void showOKDialog(Activity activity, String message, DialogInterface.OnClickListener onClicOKkListener) {
        showAlertDialog(activity, null, message, "OK", onClicOKkListener, null, null, null, null, true);
    }

    public static void showOKDialog(Activity activity, String message, DialogInterface.OnClickListener onClicOKkListener, boolean cancelFlg) {
        // Passes "" rather than null as the title, so setTitle is called with an empty string,
        // unlike the three-argument overload, which leaves the title unset.
        showAlertDialog(activity, "", message, "OK", onClicOKkListener, null, null, null, null, cancelFlg);
    }


    public static void showOKCancelAndMessageDialog(Activity activity, String message,
                                                    DialogInterface.OnClickListener onClicOKkListener,
                                                    DialogInterface.OnClickListener onClickCancelListener) {
        // Button labels are fixed English text, and the dialog is cancelable, so a back press can
        // close it without either listener running.
        showAlertDialog(activity, "", message, "OK", onClicOKkListener, "CANCEL", onClickCancelListener, null, null, true);
    }

    /**
     * A null label skips its button, and its listener is dropped with it. A non-null label with a
     * null listener gives a button that only dismisses the dialog. A null title or message is
     * skipped, but an empty string is still set.
     */
    public static void showAlertDialog(Activity activity, String title, String message,
                                       String positiveBtnLbl, DialogInterface.OnClickListener onClicOKkListener,
                                       String negativeBtnLbl, DialogInterface.OnClickListener onClickCancelListener,
                                       String neutralBtnLbl, DialogInterface.OnClickListener onClickNeutralListener,
                                       boolean cancelFlg) {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(activity);
        if (title != null) {
            dlgAlert.setTitle(title);
        }
        if (message != null) {
            dlgAlert.setMessage(message);
        }
        if (positiveBtnLbl != null) {
            dlgAlert.setPositiveButton(positiveBtnLbl, onClicOKkListener);
        }
        if (negativeBtnLbl != null) {
            dlgAlert.setNegativeButton(negativeBtnLbl, onClickCancelListener);
        }
        if (neutralBtnLbl != null) {
            dlgAlert.setNeutralButton(neutralBtnLbl, onClickNeutralListener);
        }
        // With cancelFlg false, neither the back key nor a touch outside the dialog dismisses it,
        // so a button must be pressed.
        dlgAlert.setCancelable(cancelFlg);
        dlgAlert.create().show();
    }

    public static void showHttpAuthDialog(final Activity activity, final WebView view,
                                          final HttpAuthHandler handler, final String host,
                                          final String realm, String title, String name, String passw) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);

        final TextView userLbl = new TextView(activity);
        userLbl.setText("username");
        final EditText user = new EditText(activity);
        user.setText(name);
        final TextView passLbl = new TextView(activity);
        passLbl.setText("password");
        final EditText pass = new EditText(activity);
        // The password variation combined with text class hides the typed characters.
        pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pass.setText(passw);

        layout.addView(userLbl);
        layout.addView(user);
        layout.addView(passLbl);
        layout.addView(pass);

        // On OK, stores the typed credentials in the WebView for this host and realm, then lets
        // the pending request proceed with them.
        DialogInterface.OnClickListener authListener = (final DialogInterface dialog, final int which) -> {
            String username = user.getText().toString();
            String password = pass.getText().toString();
            view.setHttpAuthUsernamePassword(host, realm, username, password);
            handler.proceed(username, password);
        };
        // Cancel tells the handler to abandon the authenticated request.
        DialogInterface.OnClickListener cancelListener = (final DialogInterface dialog, final int which) -> handler.cancel();
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(activity);
        dlgAlert.setTitle(title != null ? title : "Basic Authentication");
        dlgAlert.setView(layout);
        // Not cancelable, so a back press or outside touch cannot close the prompt without calling
        // either proceed or cancel on the handler.
        dlgAlert.setCancelable(false);
        dlgAlert.setPositiveButton("OK", authListener);
        dlgAlert.setNegativeButton("Cancel", cancelListener);
        dlgAlert.create().show();
    }

    /**
     * The title comes from a string resource, and the dialog is not cancelable, so OK is the only
     * way to close it.
     */
    public static void showApiCommonErrorDialog(Activity activity, String message) {
        DialogUtil.showAlertDialog(activity, activity.getString(R.string.grl_api_common_error_dialog_title),
                message, "OK", null, null, null, null, null, false);
    }

    /**
     * Same as the dialog above, but the listener runs when OK is pressed.
     */
    public static void showApiCommonErrorOkDialog(Activity activity, String message, DialogInterface.OnClickListener onClickPositiveListener) {
        DialogUtil.showAlertDialog(activity, activity.getString(R.string.grl_api_common_error_dialog_title),
                message, "OK", onClickPositiveListener, null, null, null, null, false);
    }

    /**
     * The negative button uses cancelTitle as its label and has no listener, so pressing it only
     * closes the dialog.
     */
    public static void showLogoutDialog(final Activity activity, final String message,
                                        final DialogInterface.OnClickListener onAppLogoutOk,
                                        final String cancelTitle) {
        final androidx.appcompat.app.AlertDialog.Builder builder =
                new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.grl_logout_dialog_title))
                .setMessage(message)
                .setPositiveButton("OK", onAppLogoutOk)
                .setNegativeButton(cancelTitle, null)
                .setCancelable(false);
        final androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
        // getButton is called after show(), because before then the dialog's buttons do not exist
        // yet.
        Button button2 = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        // Keeps cancelTitle in the case it was given instead of the theme's all-caps button style.
        button2.setAllCaps(false);
    }
}
