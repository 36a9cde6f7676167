/*
 * Dialog button that clears the menu's blocked flag before running the shared reset, so the menu
 * may open dialogs again.
 */
package com.calsalio.car3d;

import android.content.DialogInterface;

final class DismissResetClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MainMenuView.purchaseDialogBlocked = false;
		// Same reset as ResetStateClickListener.
		new ResetStateClickListener().onClick(dialog, which);
	}
}
