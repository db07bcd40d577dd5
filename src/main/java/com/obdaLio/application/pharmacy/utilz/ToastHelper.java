/*
 * Displays a message as a short-duration toast through one static call that takes the caller's
 * context.
 */
package com.obdaLio.application.pharmacy.utilz;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {


    public static void showToast(Context context, String message){
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
