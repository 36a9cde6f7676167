/*
 * Confirm button of an item purchase. It takes the total price from the saved coins and adds
 * itemCount to the saved count that itemIndex picks. It then clears the menu's shown flag,
 * confirms with a toast and runs the shared reset listener on the same dialog.
 */
package com.calsalio.car3d;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.calsalio.car3d.util.GamePrefs;

final class BuyItemClickListener implements DialogInterface.OnClickListener {
	// Item counts by index, as GameRenderer.consumeItem names them.
	private static final String[] ITEM_KEYS = { "boost_num", "miss_num", "miss2_num", "mines_num" };

	final int price;
	final int itemIndex;
	final int itemCount;
	final Context context;

	BuyItemClickListener(int price, int itemIndex, int itemCount, Context context) {
		this.price = price;
		this.itemIndex = itemIndex;
		this.itemCount = itemCount;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// price is already the total for itemCount items.
		GamePrefs.putInt("money", GamePrefs.getInt("money", 0) - price);
		// itemIndex must be 0 to 3, or the lookup throws; index 2, for example, adds to miss2_num.
		String key = ITEM_KEYS[itemIndex];
		GamePrefs.putInt(key, GamePrefs.getInt(key, 0) + itemCount);
		MainMenuView.purchaseDialogShown = false;
		Toast.makeText(context, "购买成功", Toast.LENGTH_SHORT).show();
		new ResetStateClickListener().onClick(dialog, which);
	}
}
