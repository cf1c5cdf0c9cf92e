package com.telvador.mobile.lung.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a message in a dialog with an OK button and returns the dialog.
 */
public class DialogUtil {
	/**
	 * The OK button has no listener, so pressing it only dismisses the dialog.
	 */
	public static AlertDialog alert(Context context, String message) {
		return new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
	}
}
