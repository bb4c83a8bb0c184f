package com.melvovex.android.app;

import android.app.Activity;
import android.app.AlertDialog;

public class Helper {

	/**
	 * Shows a plain alert with an OK button; callable from any thread.
	 */
	public static void showAlert(final Activity activity, final String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Needs a live activity when it runs. The button has no listener, so it only
				// dismisses the dialog.
				new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
			}
		});
	}
}
