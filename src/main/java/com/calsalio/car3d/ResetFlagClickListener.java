/*
 * Dialog button that only releases the menu's dialog block, so dialogs may open again.
 */
package com.calsalio.car3d;

import android.content.DialogInterface;

final class ResetFlagClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MainMenuView.purchaseDialogBlocked = false;
	}
}
