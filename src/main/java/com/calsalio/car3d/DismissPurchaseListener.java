/*
 * Cancel button of the item purchase dialog: it clears the menu's shown flag, then runs the shared
 * reset.
 */
package com.calsalio.car3d;

import android.content.DialogInterface;

final class DismissPurchaseListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MainMenuView.purchaseDialogShown = false;
		new ResetStateClickListener().onClick(dialog, which);
	}
}
