/*
 * Keeps one shared loading dialog in a static field: the show methods create it on first use and
 * show it, while dismissProgress dismisses it and clears the field so the next show builds a new
 * one.
 */
package com.velsabex.mifisetting.util;

import android.content.Context;

import com.velsabex.mifisetting.view.LoadingProgress;

public class ProgerssUtil {
	private static LoadingProgress progressDialog;

	public static void showProgress(Context context) {
		try {
			// If a dialog already exists, the passed context is ignored and the existing dialog is
			// shown again.
			if (progressDialog == null) {
				progressDialog = new LoadingProgress(context);
				progressDialog.setIndeterminate(false);
			}

			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(true);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showProgress(Context context, String message) {
		showProgress(context, message, true);
	}

	public static LoadingProgress showProgress(Context context, String message, boolean cancelable) {
		try {
			if (progressDialog == null) {
				// The message is only used when the dialog is built, so a later call with a
				// different message keeps the old text.
				progressDialog = new LoadingProgress(context, message);
				progressDialog.setIndeterminate(false);
			}

			progressDialog.setCancelable(cancelable);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns the shared dialog, or null if building it threw before the field was set.
		return progressDialog;
	}

	public static void dismissProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
