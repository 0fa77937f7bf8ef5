package com.norretia.gem.controller;

import android.app.AlertDialog;
import android.content.Context;

public class AlertUtil {
    public static void showAlert(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
