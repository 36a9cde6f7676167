package com.calsalio.car3d;

import android.content.Context;
import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final Context context;
	final String name;
	final String action;
	final int price;
	final int currentMoney;

	ConfirmClickListener(Context context, String name, String action, int price, int currentMoney) {
		this.context = context;
		this.name = name;
		this.action = action;
		this.price = price;
		this.currentMoney = currentMoney;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MainMenuView.purchaseDialogBlocked = false;
		// The coins item; a race paused for this dialog goes on once the payment reports back.
		PayHelper.instance.startPayment(100);
	}
}
