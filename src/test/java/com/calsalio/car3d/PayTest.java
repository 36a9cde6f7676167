/*
 * Runs the game's paid features: purchases through WebNetInterface, a carrier purchase through
 * TencentUnipayAPI and code redemption against a local PayCodeServer. Each scenario lets one
 * attempt fail and checks with assertLocked() that coins and unlocks are unchanged, then calls
 * payNextRequest() or uses a valid code before an attempt that must add coins or unlock every
 * level. start() builds a harness and then clears the menu, race and dialog statics it needs, and
 * scenarios wait just over two seconds of real time between attempts.
 */
package com.calsalio.car3d;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.calsalio.car3d.level.LevelData;
import com.calsalio.car3d.stub.PayCodeServer;
import com.calsalio.car3d.util.GamePrefs;
import com.calsalio.car3d.view.GameView;
import com.tencent.unipay.offline.TencentUnipayAPI;
import com.tencent.webnet.WebNetInterface;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	GameHarness game;

	GameHarness start() throws Exception {
		game = new GameHarness().start();
		MainMenuView.setScreenState(1);
		GameRenderer.raceState = 0;
		GameRenderer.dialogFlag = 0;
		MainMenuView.purchaseDialogBlocked = false;
		return game;
	}

	AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	String message(AlertDialog d) {
		return shadowOf(d).getMessage().toString();
	}

	AlertDialog payDialog(String price) {
		assertTrue(message(dialog()).contains(price));
		return dialog();
	}

	/**
	 * Two idle passes after the click give work posted during the first pass a chance to run
	 * before the caller checks dialogs and balances.
	 */
	void click(AlertDialog d, int button) {
		d.getButton(button).performClick();
		game.idle();
		game.idle();
	}

	int money() {
		return GamePrefs.getInt("money", -1);
	}

	/**
	 * The values a fresh start has in these tests, which a failed payment must leave unchanged:
	 * one unlocked level, three solo levels, no unlockedtracks entry and 50,000 coins.
	 */
	void assertLocked() {
		assertEquals(1, LevelData.unlockedLevels);
		assertEquals(3, LevelData.unlockedSoloLevels);
		assertEquals(-1, GamePrefs.getInt("unlockedtracks", -1));
		assertEquals(50000, money());
	}

	void assertUnlocked(int coins) {
		assertEquals(1000, LevelData.unlockedLevels);
		assertEquals(1000, LevelData.unlockedSoloLevels);
		assertEquals(1000, GamePrefs.getInt("unlockedtracks", -1));
		assertEquals(1000, GamePrefs.getInt("unlockedsolotracks", -1));
		assertEquals(coins, money());
	}

	@Test
	public void smsCoinsFromShop() throws Exception {
		start();
		game.tap(80, 400);
		assertEquals(88, MainMenuView.getScreenState());
		game.tap(100, 395);
		// This first attempt has no payNextRequest() before it, so the coins stay at 50,000 and
		// the dialog closes.
		click(payDialog("购买金钱需花费2元"), AlertDialog.BUTTON_POSITIVE);
		assertEquals(50000, money());
		assertFalse(dialog().isShowing());

		Thread.sleep(2100);
		game.tap(100, 395);
		WebNetInterface.payNextRequest();
		click(payDialog("购买金钱需花费2元"), AlertDialog.BUTTON_POSITIVE);
		// The successful purchase adds 500,000 to the starting 50,000.
		assertEquals(550000, money());
		assertEquals("购买成功，点击确定继续游戏", message(dialog()));
		assertTrue(dialog().isShowing());
	}

	@Test
	public void smsUnlock() throws Exception {
		start();
		game.tap(680, 135);
		game.tap(760, 350);
		assertEquals(1, LevelData.levelIndex);
		game.tap(100, 440);
		click(payDialog("全部关卡激活，需花费4元"), AlertDialog.BUTTON_POSITIVE);
		assertLocked();

		Thread.sleep(2100);
		// A finished race with a next level is set up by hand, so the tap at (410, 360) asks for
		// payment and returns the view to screen state 3.
		MainMenuView.setScreenState(1);
		GameView.screenState = 2;
		GameRenderer.raceState = 2;
		GameRenderer.hasNextLevel = true;
		LevelData.levelIndex = 0;
		game.tap(410, 360);
		assertEquals(3, GameView.screenState);
		WebNetInterface.payNextRequest();
		click(payDialog("全部关卡激活，需花费4元"), AlertDialog.BUTTON_POSITIVE);
		// Unlocking everything also adds 50,000 coins: 50,000 + 50,000 = 100,000.
		assertUnlocked(100000);
		assertTrue(message(dialog()).contains("激活已成功"));
	}

	@Test
	public void unipay() throws Exception {
		start();
		TelephonyManager tm = (TelephonyManager) game.activity.getSystemService(Context.TELEPHONY_SERVICE);
		// The SIM operator is set before confirmPurchase; the attempt then shows a progress
		// message and reports its outcome by toast.
		shadowOf(tm).setSimOperator("46001");
		GameRenderer.raceState = 5;
		GameRenderer.dialogFlag = 1;
		MainMenuView.confirmPurchase(game.activity, 900000, "x", 0, 10, "startgame");
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("正在支付...", message(dialog()));
		game.idle();
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		// With raceState 5 and dialogFlag 1 set beforehand, a touch on the race scene after the
		// failed payment puts the race back in state 1.
		GameView.raceScene.onTouchEvent(400, 300, game.activity);
		assertEquals(1, GameRenderer.raceState);
		assertLocked();

		Thread.sleep(2100);
		GameRenderer.raceState = 0;
		GameRenderer.carIndex = 0;
		LevelData.trackIndex = 0;
		// Free mode, first mode, then track selection; three right taps pick a track whose start
		// button asks for payment.
		game.tap(680, 215);
		game.tap(150, 200);
		game.tap(100, 440);
		assertEquals(2, MainMenuView.getScreenState());
		for (int i = 0; i < 3; i++) {
			game.tap(760, 350);
		}
		TencentUnipayAPI.payNextRequest();
		game.tap(100, 440);
		game.idle();
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		assertUnlocked(100000);
	}

	@Test
	public void redeem() throws Exception {
		// Redeeming C1 adds 30,000 coins, and J1 unlocks everything and adds 20,000, as checked
		// below.
		PayCodeServer server = new PayCodeServer(Map.of("C1", new String[] { "金币", "30000", "1", "cash" },
				"J1", new String[] { "激活", "20000", "2", "game_jh" }));
		RuntimeEnvironment.getApplication().getSharedPreferences("car3d", 0).edit()
				.putString("payCodeUrl", server.url()).commit();
		start();
		// true means the dialog stayed open: a blank or unknown code is rejected with a toast,
		// while an accepted code closes it.
		assertTrue(redeem(" "));
		assertEquals("请输入兑换码.", ShadowToast.getTextOfLatestToast());
		assertTrue(redeem("X"));
		assertEquals("兑换码无效,请重新输入兑换码.", ShadowToast.getTextOfLatestToast());
		assertLocked();
		assertFalse(redeem("C1"));
		assertEquals(80000, money());
		assertFalse(redeem("J1"));
		assertUnlocked(100000);
		// With the server stopped, and then with no active network, the dialog stays open with a
		// different toast and the balance stays 100,000.
		server.stop();
		assertTrue(redeem("C1"));
		assertEquals("连接兑换服务器失败,请检查您的网络或稍候再试.", ShadowToast.getTextOfLatestToast());
		shadowOf((ConnectivityManager) game.activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		assertTrue(redeem("C1"));
		assertEquals("网络不可用,请检查您的网络设置.", ShadowToast.getTextOfLatestToast());
		assertEquals(100000, money());
	}

	boolean redeem(String code) {
		game.tap(580, 440);
		AlertDialog d = dialog();
		((EditText) shadowOf(d).getView()).setText(code);
		click(d, AlertDialog.BUTTON_POSITIVE);
		return d.isShowing();
	}
}
