/*
 * Redeem button of the code dialog. It reads the typed code and passes it, with the dialog, to
 * MainMenuView.redeemCode. Before that, a toast reports an empty code or a missing network
 * instead.
 */
package com.calsalio.car3d;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.lang.reflect.Field;

final class RedeemClickListener implements DialogInterface.OnClickListener {
	final MainMenuView menu;
	final EditText input;
	final Context context;

	RedeemClickListener(MainMenuView menu, EditText input, Context context) {
		this.menu = menu;
		this.input = input;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Marked not shown, the dialog stays open after the click; redeemCode lets it close on
		// success (forceDialogShowing).
		try {
			// If the private field cannot be reached, the exception is only printed and the checks
			// below still run.
			Field showing = Dialog.class.getDeclaredField("mShowing");
			showing.setAccessible(true);
			showing.set(dialog, Boolean.FALSE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The trim makes a code of only spaces count as empty.
		String code = input.getText().toString().trim();
		if (code.length() == 0) {
			Toast.makeText(context, "请输入兑换码.", Toast.LENGTH_SHORT).show();
		} else if (!MainMenuView.isNetworkAvailable(context)) {
			Toast.makeText(context, "网络不可用,请检查您的网络设置.", Toast.LENGTH_SHORT).show();
		} else {
			MainMenuView.redeemCode(menu, code, context, dialog);
		}
	}
}
