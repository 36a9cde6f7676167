package com.calsalio.car3d;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.calsalio.car3d.level.LevelData;
import com.calsalio.car3d.util.GamePrefs;
import com.jallatro.pay.sms.SmsPayManager;
import com.jallatro.pay.unipay.UnipayManager;

/**
 * Starts a payment through the channel of the device's SIM and grants what a payment bought.
 * Codes: 100 coins, 1000/1001 activation of all levels.
 */
public final class PayHelper {
	public static PayHelper instance;

	final Car3DActivity activity;
	final SmsPayManager smsPay;
	final UnipayManager unipay;

	private PayHelper(Car3DActivity activity) {
		this.activity = activity;
		smsPay = new SmsPayManager(activity);
		unipay = new UnipayManager(activity);
	}

	public static PayHelper getInstance(Car3DActivity activity) {
		// A new game activity gets managers bound to it.
		if (instance == null || instance.activity != activity) {
			instance = new PayHelper(activity);
		}
		return instance;
	}

	public void startPayment(int code) {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		String op = tm.getSimOperator();
		// China Unicom SIMs pay through Unipay, every other device by SMS.
		if ("46001".equals(op) || "46006".equals(op) || "46009".equals(op)) {
			unipay.startPayment(code);
		} else {
			smsPay.showPayDialog(code);
		}
	}

	/**
	 * result 1000 paid, 1001 cancelled, 1002 failed; payId "cash" or "game_jh".
	 */
	public static void handlePayResult(int result, String payId) {
		if (result == 1000) {
			if ("cash".equals(payId)) {
				GamePrefs.putInt("money", GamePrefs.getInt("money", 0) + 500000);
			} else if ("game_jh".equals(payId)) {
				GamePrefs.putInt("unlockedtracks", 1000);
				GamePrefs.putInt("unlockedsolotracks", 1000);
				LevelData.unlockedLevels = 1000;
				LevelData.unlockedSoloLevels = 1000;
				GamePrefs.putInt("money", GamePrefs.getInt("money", 0) + 50000);
			}
		}
		goOn();
	}

	public void onRedeemed() {
		goOn();
	}

	// A race paused for the payment resumes on the next touch; the menu may open dialogs again.
	private static void goOn() {
		if (GameRenderer.raceState == 5) {
			GameRenderer.dialogFlag = 0;
		}
		MainMenuView.purchaseDialogBlocked = false;
	}
}
