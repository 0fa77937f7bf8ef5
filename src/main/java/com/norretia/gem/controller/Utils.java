/*
 * Returns true only for non-null text that fully matches Android's email-address pattern.
 */
package com.norretia.gem.controller;

import android.util.Patterns;

public class Utils {
    public static final boolean isValidateEmail(CharSequence target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
