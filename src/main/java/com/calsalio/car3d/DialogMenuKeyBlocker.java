package com.calsalio.car3d;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogMenuKeyBlocker implements DialogInterface.OnKeyListener {
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Swallows the menu and search keys so they cannot act behind the dialog.
		return keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH;
	}
}
