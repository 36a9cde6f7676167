package com.calsalio.car3d;

import android.content.DialogInterface;

final class ShowDialogClickListener implements DialogInterface.OnClickListener {
	final MainMenuView menu;

	ShowDialogClickListener(MainMenuView menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// A failed redeem may have kept the dialog open; marking it shown again lets it close.
		MainMenuView.forceDialogShowing(dialog);
	}
}
