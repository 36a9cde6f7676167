/*
 * Dialog key listener that returns true for the Search key so the dialog ignores it, and false for
 * every other key so normal handling continues.
 */
package com.calsalio.car3d;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchKeyListener implements DialogInterface.OnKeyListener {
	private final Car3DActivity activity;

	SearchKeyListener(Car3DActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH)
			return true;
		return false;
	}
}
