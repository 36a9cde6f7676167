/*
 * Keeps a dialog from closing by key. onKey returns true, marking the event handled, for back and
 * search. Every other key gets false and is handled as usual.
 */
package com.calsalio.car3d;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ActivityKeyBlocker implements DialogInterface.OnKeyListener {
	final Car3DActivity activity;

	ActivityKeyBlocker(Car3DActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// The upgrade dialog stays: back and search are swallowed.
		return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH;
	}
}
