/*
 * Confirm button of a car purchase. It subtracts the car's price from the saved coins and stores 1
 * under carKey as the owned mark. It then releases the menu's dialog block so new dialogs may
 * open, and shows a toast confirming the purchase.
 */
package com.calsalio.car3d;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.calsalio.car3d.util.GamePrefs;

final class PurchaseClickListener implements DialogInterface.OnClickListener {
	final int price;
	final String carKey;
	final Context context;

	PurchaseClickListener(int price, String carKey, Context context) {
		this.price = price;
		this.carKey = carKey;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Buys the car: coins down by its price, its "car<n>" flag set.
		GamePrefs.putInt("money", GamePrefs.getInt("money", 0) - price);
		GamePrefs.putInt(carKey, 1);
		MainMenuView.purchaseDialogBlocked = false;
		Toast.makeText(context, "购买成功", Toast.LENGTH_SHORT).show();
	}
}
