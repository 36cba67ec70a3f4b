/*
 * Shows SweetAlert error dialogs titled "Error" with the caller's message. One overload also runs
 * a listener when confirm is pressed, after starting the dismiss animation.
 */
package com.example.care4sign.Utilitites;

import android.content.Context;
import android.content.DialogInterface;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class DialogUtil {

    public static void showErrorDialog(Context ctx, String message, DialogInterface.OnClickListener listener) {
        new SweetAlertDialog(ctx, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Error")
                .setContentText(message)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        // The listener receives null as the dialog and 0 as which, so it must not
                        // rely on either; a null listener throws here when confirm is pressed.
                        listener.onClick(null, 0);
                    }
                })
                .show();
    }

    public static void showErrorDialog(Context ctx, String message) {
        new SweetAlertDialog(ctx, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Error")
                .setContentText(message)
                .show();
    }
}
