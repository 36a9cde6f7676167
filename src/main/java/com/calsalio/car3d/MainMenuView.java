/*
 * Drives every menu screen of a 3D racing game on an OpenGL renderer: the title menu, settings and
 * sound settings, help, about, the item shop, race-mode choice, the career and free-mode track
 * pickers and the car picker. A single static screenState decides what onDrawFrame paints and
 * which hit rectangles onTouchDown and onTouchUp test. onTouchDown only records the touched
 * control in selectedButton or pendingLevelJump, and onTouchUp acts on it at release, switching
 * screens through setScreenState or navigateByScreen. Choices and progress are kept in GamePrefs
 * and LevelData, while purchases, the exit prompt and redeem codes go through AlertDialogs, most
 * of them non-cancelable and guarded by static flags. loadTextures must run before the first
 * frame, because it registers every sprite name the draw code builds, creates the background and
 * preview textures, and fills the cars array that the car screen reads.
 */
package com.calsalio.car3d;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.jallatro.storage.ConfigReader;
import com.calsalio.car3d.view.GameView;
import com.calsalio.car3d.level.LevelData;
import com.calsalio.car3d.world.Car;
import com.calsalio.car3d.world.CarFactory;
import com.calsalio.car3d.engine.BaseRenderer;
import com.calsalio.car3d.util.GamePrefs;
import com.calsalio.car3d.engine.sound.MusicPlayer;
import com.calsalio.car3d.engine.sound.SoundPool;
import com.calsalio.car3d.engine.text.FontSource;
import com.calsalio.car3d.engine.text.TextRenderer;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The unqualified sprites, createTexture, applyViewport, updateCountdown, frameDelta, tickMillis,
 * glContext and lowEnd are not declared in this class and are inherited from the BaseRenderer
 * side. Nearly all menu state is static, so it outlives any one instance and can be read by the
 * static dialog helpers.
 */
final public class MainMenuView extends BaseRenderer {
	/**
	 * Set to tech just before the teaching activity is started from the help screen; no method in
	 * this class reads it back.
	 */
	public static String targetScreen = null;
	private Sprite lockTexture;
	/**
	 * Context used by the static dialogs, by navigateByScreen and by the about screen. The
	 * constructor sets it, and every onTouchUp overwrites it with the context of that touch, so it
	 * always follows the most recent caller.
	 */
	private static Context appContext;
	static float touchX = 0;
	static int touchY = 0;
	public static int touchScale = 0;
	public static int flagCounter = 0;
	static boolean initialized = false;

	private Sprite spBackground;
	/**
	 * Horizontal position of the large car picture on the car screen, with -10 as its resting
	 * place. Changing car sets it to 800 or -800, and each frame moves it 100 toward -10 and
	 * clamps there: from 800 it goes 700, 600 and so on down to 0, then -100 is clamped to -10, so
	 * it comes to rest after nine updates.
	 */
	public static int carSlideOffset = -10;
	private static int lastHit = 0;
	private static int lastHitY = 0;
	static float spinAngle = 0f;
	static int frameCounter = 0;
	/**
	 * Filled from GameView.raceScene on the first touch release and kept from then on.
	 */
	private static GameRenderer raceRenderer = null;
	static int loadIndex = 0;
	static int touchCount = 0;
	/**
	 * Best-record line on both track pickers, rebuilt by selectLevel: a not-finished label when no
	 * record is stored, the raw value in survival mode, and mm:ss otherwise.
	 */
	private static String bestTimeText = null;// 最佳时间

	int statE;
	int statF;
	int statG;
	int statH;

	public static int soundLevel = 1;

	/**
	 * Seven Car objects made in loadTextures and indexed by GameRenderer.carIndex; the car screen
	 * reads their stats arrays to size its bars, so it cannot be drawn before loadTextures has
	 * run.
	 */
	private static Car[] cars;
	static int maxCars = 20;
	static int[] carCounts = new int[maxCars];
	static float[] carSpeedValues = new float[maxCars];
	private static Sprite[] textures = new Sprite[maxCars];
	private Sprite menuTextureFront;
	private Sprite menuTextureMall;
	private Sprite menuTextureSet;
	private Sprite menuTextureHelp;
	private Sprite levelPreview;

	/**
	 * Wall-clock start of the current redeem request; redeemCode compares the elapsed time with
	 * timeoutMs to choose between the connection-failure toast and the timeout toast.
	 */
	long requestStartTime;
	HttpClient httpClient;
	HttpGet httpGet;
	/**
	 * Used both as the HTTP connection and socket timeout of the redeem request and as the
	 * elapsed-time threshold for the timeout message, in milliseconds.
	 */
	int timeoutMs = 8000;
	/**
	 * Redeem endpoint, read from GamePrefs under payCodeUrl when the object is built and falling
	 * back to the given default; redeemCode appends its query string to it.
	 */
	String payCodeUrl = GamePrefs.getString("payCodeUrl", "http://pay.example/androidpay/payCode.jsp");
	private ProgressDialog progressDialog = null;
	Handler handler = new MenuHandler(this);
	private String modeLabel = "";
	/**
	 * Quantity shown in the shop's purchase box. It is reset to 10 when an item row is tapped and
	 * to 0 for the coin row, moves by one per arrow tap and is kept within 0 to 50; the confirm
	 * button multiplies it by the unit price.
	 */
	int buyQuantity = 10;
	boolean confirmShown = false;
	/**
	 * Holds the unit price of the highlighted shop item. onDrawFrame copies boostCost, missCost,
	 * miss2Cost or mineCost into it while painting the shop, and onTouchUp multiplies it by
	 * buyQuantity, so it reflects the item drawn in the last frame.
	 */
	int selectItemIndex = 0;
	/**
	 * Name of the highlighted shop item, also refreshed while drawing the shop, and passed to
	 * confirmPurchase for its dialog text.
	 */
	String selectedItemName = "";
	int reservedCount = 0;
	int reservedIndex = 0;
	private int reservedState = 0;
	private String turnState = "";

	public static int[] touchPos = new int[2];
	/**
	 * Control hit by the last touch-down, or -1 for none. onTouchDown sets it, onDrawFrame uses it
	 * to pick the highlighted style, and onTouchUp acts on it. Its meaning depends on screenState:
	 * 7 is the back button on every screen that has one, while 3 is about on the title screen but
	 * the select button on the pickers.
	 */
	static int selectedButton = 0;
	/**
	 * Index of the title-screen or mode-screen button drawn with its _01 highlight sprite;
	 * setScreenState does not clear it, so the highlight stays after leaving and returning.
	 */
	static int selectedIndex = 0;
	static int viewOffset = 64;
	/**
	 * Shop selection: -1 for none, 0 to 3 for the four items in row order, 100 for the coin
	 * purchase; only 0 to 3 open the quantity box.
	 */
	public static int selectedShopItem = -1;

	/**
	 * Display name of the last tapped shop row; the coin row stores its own label rather than
	 * moneyName.
	 */
	public static String chosenItemName = "";
	/**
	 * Active screen: 1 title, 2 free-mode track picker, 4 car picker, 5 about, 6 settings, 7 mode
	 * choice, 10 career level picker, 14 sound settings, 55 help, 88 shop. It also indexes
	 * menuButtonIds, whose 15 rows end at 14, so 55 and 88 have no button row.
	 */
	private static int screenState = 1;// 当前界面状态
	/**
	 * Thumbnail slot 1 to 5, left to right, hit during touch-down on a track picker; onTouchUp
	 * turns it into a level index and then clears it to 0.
	 */
	public int pendingLevelJump;// 跳转到指定关卡
	/**
	 * When positive, the next release on the car screen selects car pendingCarJump - 1, starts the
	 * picture sliding in from the side the new car lies on, and clears it.
	 */
	public int pendingCarJump;// 跳转到指定赛车
	/**
	 * Read by buyOrShowItem: zero or positive lets a payment start, a negative value shows a wait
	 * message instead.
	 */
	public static int pendingPurchase = 0;
	public static String statusText = "";

	/**
	 * Button ids per screen, indexed by screenState. onDrawFrame walks at most the first seven
	 * entries of the active row and skips null or empty ones; an id is a sprite name on some
	 * screens and text for TextRenderer on others. Rows 6 and 14 are rewritten by
	 * refreshOptionLabels to match the current settings.
	 */
	private static String[][] menuButtonIds = { {}, { "start", "free", "ui_set", "ui_quit", "ui_about", "ui_help", "ui_mall" },
			{ "", "", "", "free", "back" }, {}, { "", "", "", "", "back" },
			{ "", "", "", "" }, { "", "", "", "" }, { "ui_standard_mode", "ui_after_the_model",
					"ui_survival_mode", "", "back" }, { "", "", "", "" }, 
			{ "", "", "", "" }, { "", "", "", "free", "back" },
			{ "", "", "", "" }, { "", "", "", "" }, { "", "", "", "" }, { "", "", "", "" }, };

	/**
	 * Shop item names, shown in the shop list and copied into selectedItemName and chosenItemName
	 * for the purchase dialogs.
	 */
	public static String boostName = "极速飞驰";
	public static String missName = "烈火飞弹";
	public static String miss2Name = "双雷飞弹";
	public static String mineName = "暗影地雷";
	public static String moneyName = "购买金币";
	static String boostDesc = "瞬间提速.";
	static String missDesc = "发射一枚飞弹,使对手减速.";
	static String miss2Desc = "发射两枚飞弹,使对手减速.";
	static String mineDesc = "向后释放地雷,使对手停滞.";
	static String moneyDesc = "2元钱可购得50万金币.";
	/**
	 * Unit prices in coins of the four shop items in row order; onDrawFrame copies the highlighted
	 * one into selectItemIndex for the purchase total.
	 */
	static int boostCost = 50000;
	static int missCost = 60000;
	static int miss2Cost = 60000;
	static int mineCost = 20000;
	static Boolean adEnabled = true;
	/**
	 * Set just before the insufficient-funds or car-purchase dialog is shown; while it is true,
	 * further requests return without opening another dialog, so repeated taps cannot stack them.
	 */
	public static boolean purchaseDialogBlocked = false;

	/**
	 * Time of the last exit prompt; another prompt opens only 2000 ms or more later, so a quick
	 * double tap cannot open two.
	 */
	static long lastBackPressTime;

	private static int maxStars = 5;

	/**
	 * Guard for confirmPurchase's confirmation dialog, playing the same role as
	 * purchaseDialogBlocked does for the other purchase dialogs.
	 */
	static boolean purchaseDialogShown;

	/**
	 * Keeps the context in the static appContext so the static helpers can build dialogs, and
	 * reads carId through ConfigReader; no GL work happens here, that is left to loadTextures.
	 */
	public MainMenuView(Context ctx) {
		appContext = ctx;

		carId=ConfigReader.readInt(appContext);
	}

	/*
	 * 计算星级
	 */
	private static int starRating(int index, int score) {
		// Maps a stored result to 0 to 3 stars for mode index 0, 1 or 2: 3 at or above the top
		// mark (65000, 60000, 11000), 2 in the band just below it (from 60000, 55000, 8000), 0 for
		// zero or negative, 1 for anything else. For example index 1 with 57000 gives 2, index 2
		// with 9000 gives 2, and any index outside 0 to 2 gives 0.
		int stars = 0;
		if ((index == 0) && (score >= 65000)) {
			stars = 3;
		} else if ((index == 0) && (score >= 60000 && score < 65000)) {
			stars = 2;
		} else if ((index == 0) && (score <= 0)) {
			stars = 0;
		} else if (index == 0) {
			stars = 1;
		}
		if (index == 1 && score >= 60000) {
			stars = 3;
		} else if (index == 1 && (score >= 55000 && score < 60000)) {
			stars = 2;
		} else if (index == 1 && (score <= 0)) {
			stars = 0;
		} else if (index == 1) {
			stars = 1;
		}
		if (index == 2 && score >= 11000) {
			stars = 3;
		} else if (index == 2 && (score >= 8000 && score < 11000)) {
			stars = 2;
		} else if ((index == 2) && (score <= 0)) {
			stars = 0;
		} else if (index == 2) {
			stars = 1;
		}
		return stars;
	}

	/*
	 * 返回上一级界面
	 */
	public static void navigateByScreen() {
		
		// Back navigation. Leaving settings with control mode 2 first shows the keyboard key help.
		// On the title screen back does not move and re-runs GamePrefs.init; the free-mode picker
		// (2) goes to the car picker, the car picker goes to mode choice in free mode
		// (LevelData.mode 1) or to the career picker in mode 0, sound settings return to settings,
		// and mode choice, about and every other screen return to the title.
		if (screenState == 6) {
			if (GameRenderer.controlMode == 2) {
				new AlertDialog.Builder(appContext)
						.setMessage(
								"控制模式更改为键盘:\n\n" + "左: Q, A, 或 <-\n"
										+ "右: P, W, Z 或 ->\n"
										+ "释放道具: 回车 或 空格").setTitle("提示")
						.show();
			}
		}
		if (screenState == 1) {
			GamePrefs.init();
		}
		 else if (screenState == 2) {
			setScreenState(4);
		} else if (screenState == 4) {
			Log.w("Car3dSd.mode", ""+LevelData.mode);
			if (LevelData.mode == 1) {
				setScreenState(7);
			} else if (LevelData.mode == 0) {
				setScreenState(10);
			}

		} else if ((screenState == 2)) {
			setScreenState(4);
		} else if ((screenState == 7) || (screenState == 5)) {
			setScreenState(1);
		} else if (screenState == 14) {
			setScreenState(6);
		} else {
			setScreenState(1);
		}

	}

	/*
	 * 开始比赛
	 */
	public static void startRaceLevel(int index) {
		// Hands control to the race: stops the menu music, sets GameRenderer.raceState to 4 and
		// raceMode to the given mode, and switches GameView to its screen 2. The career and
		// free-mode start paths in onTouchUp repeat these same four steps inline.
		MusicPlayer.stop();
		GameRenderer.raceState = 4;
		GameRenderer.raceMode = index;
		GameView.screenState=2;
	}

	/*
	 * 绘制关卡缩略图及星级
	 */
	private static void drawLevelSlots(int selectedIndex, int unlockedLevelCount, int gameMode, int unlockCur) {
		// Draws the five-slot strip of a track picker: the selected level as a large _a image,
		// four neighbours as _b thumbnails with a lock and no stars when their index is at or past
		// unlockCur, and a star row at x = slot * 117 + 115. The selected level sits first for
		// index 0, second for 1, fourth for 20 or unlockedLevelCount - 1, fifth for 21 or
		// unlockedLevelCount, and in the middle otherwise. It reads LevelData.trackIds up to four
		// places from selectedIndex, so those neighbours must exist.
		int running;
		Log.v("", "");
		int i;
		int[] stars = new int[] {0,0,0,0,0};
		// running is 0 in career mode and 1 in free mode; together with LevelData.mode and the
		// result mode it forms the score key that mScore reads.
		if (LevelData.mode == 0) {
			running = 0;
		} else {
			running = 1;
		}
		int currentMode = LevelData.mode;

		int bestResult;

		// Every slot below repeats the same steps: choose the mode whose score applies, read the
		// score, rate it, and lock the thumbnail if needed. The mode is gameMode when it is
		// non-zero or in free mode, and otherwise that level's own entry in LevelData.levelModes,
		// so career thumbnails are rated in each level's own mode.
		if (selectedIndex == 0) {
			String nameB1 = "sd" + LevelData.trackIds[selectedIndex + 1] + "_b";
			sprites.draw(nameB1, 235, 295);
			int i2 = selectedIndex + 1;
			if ((gameMode != 0) || (LevelData.mode == 1)) {
				bestResult = gameMode;
			} else {
				bestResult = LevelData.levelModes[i2];
			}
			i = mScore(i2, running, currentMode, bestResult);
			stars[1] = starRating(bestResult, i);
			if (i2 >= unlockCur) {
				sprites.draw("lock_small", 270, 329);
				stars[1] = -1;
			}

			String nameB2 = "sd" + LevelData.trackIds[selectedIndex + 2]+ "_b";
			sprites.draw(nameB2, 350, 295);
			int i3 = (selectedIndex + 2);
			if ((gameMode != 0) || (LevelData.mode == 1)) {
				bestResult = gameMode;
			} else {
				bestResult = LevelData.levelModes[i3];
			}
			i = mScore(i3, running, currentMode, bestResult);
			stars[2] = starRating(bestResult, i);
			if (i3 >= unlockCur) {
				sprites.draw("lock_small", 385, 329);
				stars[2] = -1;
			}

			String nameB3 = "sd" + LevelData.trackIds[(selectedIndex + 3)]+ "_b";
			sprites.draw(nameB3, 465, 295);
			int i4 = (selectedIndex + 3);
			if ((gameMode != 0) || (LevelData.mode == 1)) {
				bestResult = gameMode;
			} else {
				bestResult = LevelData.levelModes[i4];
			}
			i = mScore(i4, running, currentMode, bestResult);
			stars[3] = starRating(bestResult, i);
			if (i4 >= unlockCur) {
				sprites.draw("lock_small", 500, 329);
				stars[3] = -1;
			}

			String nameB4 = "sd" + LevelData.trackIds[(selectedIndex + 4)]+ "_b";
			sprites.draw(nameB4, 580, 295);
			int i5 = (selectedIndex + 4);
			if ((gameMode != 0) || (LevelData.mode == 1)) {
				bestResult = gameMode;
			} else {
				bestResult = LevelData.levelModes[i5];
			}
			i = mScore(i5, running, currentMode, bestResult);
			stars[4] = starRating(bestResult, i);
			if (i5 >= unlockCur) {
				sprites.draw("lock_small", 615, 329);
				stars[4] = -1;
			}
			
			sprites.draw("xian", -112, 210);
			String nameA = "sd" + LevelData.trackIds[(selectedIndex)] + "_a";
			sprites.draw(nameA, 50, 295);
			
			int i1 = selectedIndex;
			if ((gameMode != 0) || (LevelData.mode == 1)) {
				bestResult = gameMode;
			} else {
				bestResult = LevelData.levelModes[i1];
			}
			i = mScore(i1, running, currentMode, bestResult);
			stars[0] = starRating(bestResult, i);
			// Slots marked -1 by a lock get no stars; the rest draw star_0 to star_3, for example
			// slot 2 at x = 2 * 117 + 115 = 349.
			for (i = 0; i < stars.length; i++) {
				if (stars[i] >= 0) {
					sprites.draw(("star_" + stars[i]), (i * 117 + 115), 370);
				}
			}
		} else if (selectedIndex == 1) {
			// Index 1 keeps one thumbnail on its left, so the large image moves to x 168 and takes
			// star slot 1, with three thumbnails on its right.
			String nameB1 = "sd" + LevelData.trackIds[selectedIndex - 1] + "_b";
			sprites.draw(nameB1, 120, 295);
			int i2 = selectedIndex - 1;
			if ((gameMode != 0) || (LevelData.mode == 1)) {
				bestResult = gameMode;
			} else {
				bestResult = LevelData.levelModes[i2];
			}
			i = mScore(i2, running, currentMode, bestResult);
			stars[0] = starRating(bestResult, i);
			if (i2 >= unlockCur) {
				sprites.draw("lock_small", 155, 329);
				stars[0] = -1;
			}

			String nameB2 = "sd" + LevelData.trackIds[selectedIndex + 1] + "_b";
			sprites.draw(nameB2, 350, 295);
			int i3 = (selectedIndex + 1);
			if ((gameMode != 0) || (LevelData.mode == 1)) {
				bestResult = gameMode;
			} else {
				bestResult = LevelData.levelModes[i3];
			}
			i = mScore(i3, running, currentMode, bestResult);
			stars[2] = starRating(bestResult, i);
			if (i3 >= unlockCur) {
				sprites.draw("lock_small", 385, 329);
				stars[2] = -1;
			}

			String nameB3 = "sd" + LevelData.trackIds[(selectedIndex + 2)] + "_b";
			sprites.draw(nameB3, 465, 295);
			int i4 = (selectedIndex + 2);
			if ((gameMode != 0) || (LevelData.mode == 1)) {
				bestResult = gameMode;
			} else {
				bestResult = LevelData.levelModes[i4];
			}
			i = mScore(i4, running, currentMode, bestResult);
			stars[3] = starRating(bestResult, i);
			if (i4 >= unlockCur) {
				sprites.draw("lock_small", 500, 329);
				stars[3] = -1;
			}

			String nameB4 = "sd" + LevelData.trackIds[(selectedIndex + 3)] + "_b";
			sprites.draw(nameB4, 580, 295);
			int i5 = (selectedIndex + 3);
			if ((gameMode != 0) || (LevelData.mode == 1)) {
				bestResult = gameMode;
			} else {
				bestResult = LevelData.levelModes[i5];
			}
			i = mScore(i5, running, currentMode, bestResult);
			stars[4] = starRating(bestResult, i);
			if (i5 >= unlockCur) {
				sprites.draw("lock_small", 615, 329);
				stars[4] = -1;
			}
			sprites.draw("xian", -112, 210);
			String nameA = "sd" + LevelData.trackIds[(selectedIndex)] + "_a";
			sprites.draw(nameA, 168, 295);
			
			int i1 = selectedIndex;
			if ((gameMode != 0) || (LevelData.mode == 1)) {
				bestResult = gameMode;
			} else {
				bestResult = LevelData.levelModes[i1];
			}
			i = mScore(i1, running, currentMode, bestResult);
			stars[1] = starRating(bestResult, i);
			if (i1 >= unlockCur) {
				sprites.draw("lock_small", 270, 329);
				stars[1] = -1;
			}
			for (i = 0; i < stars.length; i++) {
				if (stars[i] >= 0) {
					sprites.draw(("star_" + stars[i]), (i * 117 + 115), 370);
				}
			}
		} else if ((selectedIndex == 20) || (selectedIndex == unlockedLevelCount - 1)) {
			String nameB1 = "sd" + LevelData.trackIds[selectedIndex - 3] + "_b";
			sprites.draw(nameB1, 120, 295);
			int i2 = selectedIndex - 3;
			if ((gameMode != 0) || (LevelData.mode == 1)) {
				bestResult = gameMode;
			} else {
				bestResult = LevelData.levelModes[i2];
			}
			i = mScore(i2, running, currentMode, bestResult);
			stars[0] = starRating(bestResult, i);
			if (i2 >= unlockCur) {
				sprites.draw("lock_small", 155, 329);
				stars[0] = -1;
			}

			String nameB2 = "sd" + LevelData.trackIds[(selectedIndex - 2)]+ "_b";
			sprites.draw(nameB2, 235, 295);
			int i3 = (selectedIndex - 2);
			if ((gameMode != 0) || (LevelData.mode == 1)) {
				bestResult = gameMode;
			} else {
				bestResult = LevelData.levelModes[i3];
			}
			i = mScore(i3, running, currentMode, bestResult);
			stars[1] = starRating(bestResult, i);
			if (i3 >= unlockCur) {
				sprites.draw("lock_small", 270, 329);
				stars[1] = -1;
			}

			String nameB3 = "sd" + LevelData.trackIds[(selectedIndex - 1)]+ "_b";
			sprites.draw(nameB3, 350, 295);
			int i4 = (selectedIndex - 1);
			if ((gameMode != 0) || (LevelData.mode == 1)) {
				bestResult = gameMode;
			} else {
				bestResult = LevelData.levelModes[i4];
			}
			i = mScore(i4, running, currentMode, bestResult);
			stars[2] = starRating(bestResult, i);
			if (i4 >= unlockCur) {
				sprites.draw("lock_small", 385, 329);
				stars[2] = -1;
			}

			String nameB4 = "sd" + LevelData.trackIds[(selectedIndex + 1)]+ "_b";
			sprites.draw(nameB4, 580, 295);
			int i5 = (selectedIndex + 1);
			if ((gameMode != 0) || (LevelData.mode == 1)) {
				bestResult = gameMode;
			} else {
				bestResult = LevelData.levelModes[i5];
			}
			i = mScore(i5, running, currentMode, bestResult);
			stars[4] = starRating(bestResult, i);
			if (i5 >= unlockCur) {
				sprites.draw("lock_small", 615, 329);
				stars[4] = -1;
			}
			sprites.draw("xian", -112, 210);
			String nameA = "sd" + LevelData.trackIds[(selectedIndex)] + "_a";
			sprites.draw(nameA, 398, 295);
			
			int i1 = selectedIndex;
			if ((gameMode != 0) || (LevelData.mode == 1)) {
				bestResult = gameMode;
			} else {
				bestResult = LevelData.levelModes[i1];
			}
			i = mScore(i1, running, currentMode, bestResult);
			stars[3] = starRating(bestResult, i);
			if (i1 >= unlockCur) {
				sprites.draw("lock_small", 500, 329);
				stars[3] = -1;
			}
			for (i = 0; i < stars.length; i++) {
				if (stars[i] >= 0) {
					sprites.draw(("star_" + stars[i]), (i * 117 + 115), 370);
				}
			}
		} else if ((selectedIndex == 21) || (selectedIndex == unlockedLevelCount)) {
			// Last-level layout: four thumbnails on the left and the large image at x 513 taking
			// star slot 4.
			String nameB1 = "sd" + LevelData.trackIds[selectedIndex - 4] + "_b";
			sprites.draw(nameB1, 120, 295);
			int i2 = selectedIndex - 4;
			if ((gameMode != 0) || (LevelData.mode == 1)) {
				bestResult = gameMode;
			} else {
				bestResult = LevelData.levelModes[i2];
			}
			i = mScore(i2, running, currentMode, bestResult);
			stars[0] = starRating(bestResult, i);
			if (i2 >= unlockCur) {
				sprites.draw("lock_small", 155, 329);
				stars[0] = -1;
			}

			String nameB2 = "sd" + LevelData.trackIds[(selectedIndex - 3)]+ "_b";
			sprites.draw(nameB2, 235, 295);
			int i3 = (selectedIndex - 3);
			if ((gameMode != 0) || (LevelData.mode == 1)) {
				bestResult = gameMode;
			} else {
				bestResult = LevelData.levelModes[i3];
			}
			i = mScore(i3, running, currentMode, bestResult);
			stars[1] = starRating(bestResult, i);
			if (i3 >= unlockCur) {
				sprites.draw("lock_small", 270, 329);
				stars[1] = -1;
			}

			String nameB3 = "sd" + LevelData.trackIds[(selectedIndex - 2)]+ "_b";
			sprites.draw(nameB3, 350, 295);
			int i4 = (selectedIndex - 2);
			if ((gameMode != 0) || (LevelData.mode == 1)) {
				bestResult = gameMode;
			} else {
				bestResult = LevelData.levelModes[i4];
			}
			i = mScore(i4, running, currentMode, bestResult);
			stars[2] = starRating(bestResult, i);
			if (i4 >= unlockCur) {
				sprites.draw("lock_small", 385, 329);
				stars[2] = -1;
			}

			String nameB4 = "sd" + LevelData.trackIds[(selectedIndex - 1)]+ "_b";
			sprites.draw(nameB4, 465, 295);
			int i5 = (selectedIndex - 1);
			if ((gameMode != 0) || (LevelData.mode == 1)) {
				bestResult = gameMode;
			} else {
				bestResult = LevelData.levelModes[i5];
			}
			i = mScore(i5, running, currentMode, bestResult);
			stars[3] = starRating(bestResult, i);
			if (i5 >= unlockCur) {
				sprites.draw("lock_small", 500, 329);
				stars[3] = -1;
			}
			sprites.draw("xian", -112, 210);
			String nameA = "sd" + LevelData.trackIds[(selectedIndex)] + "_a";
			sprites.draw(nameA, 513, 295);
			
			int i1 = selectedIndex;
			if ((gameMode != 0) || (LevelData.mode == 1)) {
				bestResult = gameMode;
			} else {
				bestResult = LevelData.levelModes[i1];
			}
			i = mScore(i1, running, currentMode, bestResult);
			stars[4] = starRating(bestResult, i);
			if (i1 >= unlockCur) {
				sprites.draw("lock_small", 615, 329);
				stars[4] = -1;
			}
			for (i = 0; i < stars.length; i++) {
				if (stars[i] >= 0) {
					sprites.draw(("star_" + stars[i]), (i * 117 + 115), 370);
				}
			}
		} else {

			
			// General layout: two thumbnails on each side and the large image in the middle at x
			// 283, taking star slot 2.
			String nameB1 = "sd" + LevelData.trackIds[selectedIndex - 2] + "_b";
			sprites.draw(nameB1, 120, 295);
			int i2 = selectedIndex - 2;
			if ((gameMode != 0) || (LevelData.mode == 1)) {
				bestResult = gameMode;
			} else {
				bestResult = LevelData.levelModes[i2];
			}
			i = mScore(i2, running, currentMode, bestResult);
			stars[0] = starRating(bestResult, i);
			if (i2 >= unlockCur) {
				sprites.draw("lock_small", 155, 329);
				stars[0] = -1;
			}

			String nameB2 = "sd" + LevelData.trackIds[selectedIndex - 1] + "_b";
			sprites.draw(nameB2, 235, 295);
			int i3 = selectedIndex - 1;
			if ((gameMode != 0) || (LevelData.mode == 1)) {
				bestResult = gameMode;
			} else {
				bestResult = LevelData.levelModes[i3];
			}
			i = mScore(i3, running, currentMode, bestResult);
			stars[1] = starRating(bestResult, i);
			if (i3 >= unlockCur) {
				sprites.draw("lock_small", 270, 329);
				stars[1] = -1;
			}

			String nameB3 = "sd" + LevelData.trackIds[(selectedIndex + 1)]+ "_b";
			sprites.draw(nameB3, 465, 295);
			int i4 = (selectedIndex + 1);
			if ((gameMode != 0) || (LevelData.mode == 1)) {
				bestResult = gameMode;
			} else {
				bestResult = LevelData.levelModes[i4];
			}
			i = mScore(i4, running, currentMode, bestResult);
			stars[3] = starRating(bestResult, i);
			if (i4 >= unlockCur) {
				sprites.draw("lock_small", 500, 329);
				stars[3] = -1;
			}

			String nameB4 = "sd" + LevelData.trackIds[(selectedIndex + 2)]+ "_b";
			sprites.draw(nameB4, 580, 295);
			int i5 = (selectedIndex + 2);
			if ((gameMode != 0) || (LevelData.mode == 1)) {
				bestResult = gameMode;
			} else {
				bestResult = LevelData.levelModes[i5];
			}
			i = mScore(i5, running, currentMode, bestResult);
			stars[4] = starRating(bestResult, i);
			if (i5 >= unlockCur) {
				sprites.draw("lock_small", 615, 329);
				stars[4] = -1;
			}
			sprites.draw("xian", -112, 210);
			String nameA = "sd" + LevelData.trackIds[(selectedIndex)] + "_a";
			sprites.draw(nameA, 283, 295);
			
			int i1 = selectedIndex;
			if ((gameMode != 0) || (LevelData.mode == 1)) {
				bestResult = gameMode;
			} else {
				bestResult = LevelData.levelModes[i1];
			}
			i = mScore(i1, running, currentMode, bestResult);
			stars[2] = starRating(bestResult, i);
			if (i1 >= unlockCur) {
				sprites.draw("lock_small", 385, 329);
				stars[2] = -1;
			}
			for (i = 0; i < stars.length; i++) {
				if (stars[i] >= 0) {
					sprites.draw(("star_" + stars[i]), (i * 117 + 115), 370);
				}
			}
		}
	}

	/*
	 * 读取关卡成绩
	 */
	private static int mScore(int index, int currentIndex, int currentMode, int gameMode) {
		// Reads a stored score, 0 when absent, under a key built from the four arguments in order:
		// level 3, running 0, mode 0 and result mode 2 read score3_0_0_2. Whatever writes these
		// scores must build the key in the same order or the stars stay at 0.
		return GamePrefs.getInt(("score" + index + "_" + currentIndex
				+ "_" + currentMode + "_" + gameMode), 0);
	}

	/*
	 * 绘制数字
	 */
	static void drawNumber(int number, int x, int y, String spriteName) {
		// Draws a non-negative integer as one sprite per decimal digit, named spriteName plus the
		// digit, 14 pixels apart; negatives, including the -1 default for missing money, are drawn
		// as 0. For example 1205 with prefix m draws m1, m2, m0 and m5 at x, x + 14, x + 28 and x
		// + 42. An empty prefix uses the plain 0 to 9 sprites.
		if (number < 0) {
			number = 0;
		}
		char[] chars = (number + "").toCharArray();
		for (int i = 0; i < chars.length; i++) {
			sprites.draw((spriteName + chars[i]), (x + 14 * i), y);
		}
	}

	/**
	 * Draws each character as the sprite named prefix plus that character, 12 pixels apart; every
	 * character needs a registered sprite, which is why loadTextures adds . next to the digits for
	 * acceleration times such as 8.1.
	 */
	static void drawText(String text, int x, int y, String prefix) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			sprites.draw(prefix + chars[i], (x + 12 * i) , y);
		}
	}

	/**
	 * Starts a PayHelper payment with the given amount whenever pendingPurchase is zero or
	 * positive, and otherwise only tells the player to wait for the earlier purchase; context is
	 * used just for that message.
	 */
	public static void buyOrShowItem(Context context, int time) {
		
		if (pendingPurchase == 0) {
			PayHelper.instance.startPayment(time);
		} else if (pendingPurchase > 0) {
			PayHelper.instance.startPayment(time);
		} else {
			showMessage(context, "请等待购买成功." );
		}
		
	}

	/**
	 * 金币不足，充值
	 */
	private static void showInsufficientFunds(Context context, int currentMoney, int price, String name, String action) {
		// Tells the player the price is out of reach and offers to buy coins. The guard keeps a
		// second dialog from opening while one is pending; the dialog cannot be closed with back,
		// also gets a DialogMenuKeyBlocker key listener, and its buy button hands the item name,
		// the action tag (shop or startgame), the price and the current money to
		// ConfirmClickListener.
		String msg = "抱歉，您目前的金钱不足，\n此道具需要"+price+"金钱，暂时无法使用该道具，充值2元即可获得500000金钱！";
		if (purchaseDialogBlocked) {
			return;
		}
		purchaseDialogBlocked = true;
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(context)
		.setTitle("金币不足")
		.setMessage(msg)
		.setNegativeButton("继续游戏", new DismissResetClickListener());
		localBuilder.setPositiveButton("购买金币",
				new ConfirmClickListener(context, name, action, price, currentMoney));
		localBuilder.setOnKeyListener(new DialogMenuKeyBlocker());
		localBuilder.setCancelable(false).show();
	}

	/**
	 * 购买道具
	 */
	public static void confirmPurchase(final Context context, final int price, final String itemName, final int itemIndex, final int itemCount, final String actionContext) {
		
		// price is the total for itemCount units, since the shop passes unit price times quantity:
		// ten missiles cost 10 * 60000 = 600000. A missing money value reads as -1, so any
		// positive price then leads to the insufficient-funds dialog. Otherwise one confirmation
		// dialog opens, guarded by purchaseDialogShown, and its confirm button passes price, item
		// index, count and context to BuyItemClickListener; this method itself changes neither
		// money nor stock.
		int currentMoney = GamePrefs.getInt("money", -1);
		if (currentMoney < price) {
			showInsufficientFunds(context, currentMoney, price, itemName, actionContext);
		}
		else {
			if (purchaseDialogShown) {
				return;
			}
			purchaseDialogShown = true;
			String msg = "购买" + itemCount + "个" + itemName + "需要" + price + "金币";
			new AlertDialog.Builder(context)
					.setTitle("购买道具")
					.setMessage(msg)
					.setNegativeButton("返回", new DismissPurchaseListener())
					.setPositiveButton("确定购买", new BuyItemClickListener(
									price, itemIndex, itemCount, context)).setCancelable(false).show();
		}
	}


	/**
	 * 提示对话框
	 */
	public static void showMessage(final Context context, String msg) {
		// Non-cancelable notice with a single OK button handled by ResetStateClickListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("提示")
				.setMessage(msg)
				.setPositiveButton("确定", new ResetStateClickListener());
		builder.setCancelable(false).show();
	}

	/**
	 * Uses reflection to set the private mShowing field, looked up on the dialog's direct
	 * superclass, to true; for an android.app.AlertDialog that superclass is the framework Dialog,
	 * which records its on-screen state in that field. If the field is not found there, the
	 * exception is only printed and the dialog is left as it was.
	 */
	static void forceDialogShowing(DialogInterface dialog) {
		try {
			Field dialogField = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			dialogField.setAccessible(true);
			dialogField.set(dialog, Boolean.valueOf(true));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 向服务器提交兑换码并发放奖励
	 */
	static void redeemCode(MainMenuView menu, String code, Context context, DialogInterface dialog) {
		// Sends a redeem code to the server and applies the reward. The request blocks the calling
		// thread for up to timeoutMs per phase; the code is URL-encoded as UTF-8 and sent with
		// appid, gameid and gamename. The reply must be a JSON object whose paycode array holds
		// the item name, the amount as a string, a third value that is read but not used, and a
		// type.
		menu.httpClient = new DefaultHttpClient();
		menu.httpClient.getParams().setParameter("http.connection.timeout", menu.timeoutMs);
		menu.httpClient.getParams().setParameter("http.socket.timeout", menu.timeoutMs);
		menu.requestStartTime = System.currentTimeMillis();
		try {
			menu.httpGet = new HttpGet(menu.payCodeUrl + "?appid=" + LogActivity.appId + "&gameid="
					+ LogActivity.gameId + "&paycode=" + URLEncoder.encode(code, "UTF-8") + "&gamename=car3d");
			HttpEntity entity = menu.httpClient.execute(menu.httpGet).getEntity();
			if (entity != null) {
				String response = EntityUtils.toString(entity);
				try {
					// Only the first four elements of paycode are read; a shorter array or a
					// non-numeric amount throws here, before anything is changed, and the inner
					// catch turns that into the error toast. An empty array does nothing.
					JSONArray jsonArray = new JSONObject(response).getJSONArray("paycode");
					if (jsonArray.length() > 0) {
						String itemName = jsonArray.getString(0);
						int amount = Integer.parseInt(jsonArray.getString(1));
						jsonArray.getString(2);
						String type = jsonArray.getString(3);
						// cash only adds amount to money; any type other than the three handled
						// here reports an invalid code.
						if (type.equals("cash")) {
							GamePrefs.putInt("money", GamePrefs.getInt("money", -1) + amount);
							forceDialogShowing(dialog);
							Toast.makeText(context, "恭喜您,您已成功兑换" + amount + "金币",
									Toast.LENGTH_SHORT).show();
						} else if (type.equals("game_jh")) {
							GamePrefs.putInt("unlockedtracks", 1000);
							GamePrefs.putInt("unlockedsolotracks", 1000);
							LevelData.unlockedLevels = 1000;
							LevelData.unlockedSoloLevels = 1000;
							GamePrefs.putInt("money", GamePrefs.getInt("money", -1) + amount);
							forceDialogShowing(dialog);
							PayHelper.instance.onRedeemed();
							Toast.makeText(context, "恭喜您,您已成功兑换" + itemName,
									Toast.LENGTH_SHORT).show();
						} else if (type.equals("game_jh_cash")) {
							GamePrefs.putInt("unlockedtracks", 1000);
							GamePrefs.putInt("unlockedsolotracks", 1000);
							LevelData.unlockedLevels = 1000;
							LevelData.unlockedSoloLevels = 1000;
							GamePrefs.putInt("money", GamePrefs.getInt("money", -1) + amount);
							PayHelper.instance.onRedeemed();
							Toast.makeText(context, "恭喜您,您已成功兑换全部赛道解锁道具.",
									Toast.LENGTH_SHORT).show();
							forceDialogShowing(dialog);
						} else {
							Toast.makeText(context, "兑换码无效,请重新输入兑换码.",
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					Toast.makeText(context, "兑换访问出错,请稍候再试或与客服联系.",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			// Only failures that return before the timeout get the connection-failure toast;
			// slower ones are left to the finally block. For example an exception 8200 ms after
			// the start skips this toast, since 8200 is not below 8000, and the finally block
			// shows the timeout toast instead.
			if (System.currentTimeMillis() - menu.requestStartTime < menu.timeoutMs) {
				Toast.makeText(context, "连接兑换服务器失败,请检查您的网络或稍候再试.",
						Toast.LENGTH_SHORT).show();
			}
			e.printStackTrace();
			return;
		} finally {
			// Runs after success, failure or the early return: it shows the timeout toast whenever
			// the whole call took timeoutMs or more and always shuts down the client's connection
			// manager.
			if (System.currentTimeMillis() - menu.requestStartTime >= menu.timeoutMs) {
				Toast.makeText(context, " 连接服务器超时,请检查您的网络或稍候再试.",
						Toast.LENGTH_SHORT).show();
			}
			menu.httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * True only when the connectivity service reports an active network that is connected; no
	 * active network gives false, and any exception while asking is treated as no network too.
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		boolean netState = false;
		try {
			ConnectivityManager manager = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			if ((info != null) && (info.isConnected())) {
				netState = true;
			}
		} catch (Exception e) {
			netState = false;
		}
		return netState;
	}

	public static int getScreenState() {
		return screenState;
	}

	/**
	 * Stops the current music and starts car3d_music.mp3 again when Car3DActivity.resumed is set,
	 * then clears GameRenderer.frozen and resets the race time scaler if one exists.
	 */
	public static void stopAllMusic() {
		MusicPlayer.stop();
		if (Car3DActivity.resumed) {
			MusicPlayer.play("car3d_music.mp3");
		}
		GameRenderer.frozen = false;
		if (GameRenderer.timeScaler != null) {
			GameRenderer.timeScaler.reset();
		}
	}

	/**
	 * Every switch clears selectedButton to -1, so a highlight or pending press from the old
	 * screen cannot act on the new one. Settings (6) and sound settings (14) get their labels
	 * rebuilt first, because their ids depend on the current setting values.
	 */
	public static void setScreenState(int screen) {
		selectedButton = -1;
		Log.w("k", ""+screen);
		if (screen == 6 || screen == 14) {
			refreshOptionLabels();
		}
		if (screen != screenState) {
			screenState = screen;
		}

	}

	/*
	 * 更改选项标签
	 */
	private static void refreshOptionLabels() {
		// Rewrites rows 6 and 14 of menuButtonIds: control mode 0, 1 or anything else picks the
		// tilt, touch or keyboard label, cameraFlip picks front or behind view, and the sound,
		// music, vibration and lowEnd flags pick their open, close or quality sprite. onDrawFrame
		// looks each chosen id up in its description map, so every id used here needs an entry
		// there.
		menuButtonIds[6][0] = "ui_sound";

		if (GameRenderer.controlMode == 0) {
			menuButtonIds[6][2] = "ui_gravity_induction";
		} else if (GameRenderer.controlMode == 1) {
			menuButtonIds[6][2] = "ui_touch";
		} else {
			menuButtonIds[6][2] = "ui_keyboard";
		}
		if (GameRenderer.cameraFlip) {
			menuButtonIds[6][1] = "ui_view_front";
		} else {
			menuButtonIds[6][1] = "ui_view_behind";
		}
		if (SoundPool.isSoundOn()) {
			menuButtonIds[14][0] = "ui_sound_close";
		} else {
			menuButtonIds[14][0] = "ui_sound_open";
		}
		if (MusicPlayer.enabled) {
			menuButtonIds[14][1] = "ui_music_open";
		} else {
			menuButtonIds[14][1] = "ui_music_close";
		}
		if (GamePrefs.vibrateEnabled) {
			menuButtonIds[14][2] = "ui_vibration_open";
		} else {
			menuButtonIds[14][2] = "ui_vibration_close";
		}
		if (lowEnd) {
			menuButtonIds[6][3] = "ui_display_general";
		} else {
			menuButtonIds[6][3] = "ui_display_best";
		}

	}

	/*
	 * 玩家金币总额
	 */
	private static void drawMoney() {
		// Draws the coin icon and the stored money with the m digit sprites; a missing money value
		// reads as -1 and drawNumber shows it as 0.
		sprites.draw("money02", 300, 415);
		drawNumber(GamePrefs.getInt("money", -1), 430, 433, "m");
	}

	/**
	 * 按钮触摸事件
	 */
	public final void onTouchDown(float x, float y, Context context) {
		// Hit-tests the touch against the active screen's controls and only records what was hit;
		// the action waits for onTouchUp. Tests run in order and a later match overwrites an
		// earlier one: the shop area (x below 160, y between 320 and 450) matches on every screen,
		// so a touch at x 100, y 420 on the career picker sets 8 and is then overwritten with 3 by
		// the select-button test.
		selectedButton = -1;
		if ((screenState == 1) && (x < 800.0f) && (x > 570.0f)
				&& (y > 110.0f) && (y < 160.0f)) {
			// 开始游戏按钮
			selectedButton = 0;
			selectedIndex = 0;
		}
		if ((screenState == 1) && (x < 800.0f) && (x > 570.0f)
				&& (y > 180.0f) && (y < 250.0f)) {
			// 自由模式按钮
			selectedButton = 1;
			selectedIndex = 1;
		}
		if ((screenState == 1) && (x < 800.0f) && (x > 570.0f)
				&& (y > 260.0f) && (y < 330.0f)) {
			// 设置按钮
			selectedButton = 2;
			selectedIndex = 2;
		}
		if ((screenState == 1) && (x < 800.0f) && (x > 570.0f)
				&& (y > 350.0f) && (y < 420.0f)) {
			// 退出按钮
			selectedButton = 5;
			selectedIndex = 3;
		}
		// Unlike the four main buttons, about and help leave selectedIndex alone, so the
		// highlighted main button does not change.
		if ((screenState == 1) && (x < 340.0f) && (x > 220.0f) && (y > 410f)) {
			// 关于按钮
			selectedButton = 3;
		}
		if ((screenState == 1) && (x < 480.0f) && (x > 370.0f) && (y > 410f)) {
			// 帮助按钮
			selectedButton = 4;
		}
		
		// Not limited to the title screen, but onTouchUp acts on 8 only in its title-screen
		// branch.
		if ((x < 160.0f) && (y > 320.0f) && (y < 450.0f)) {
			// 商城按钮
			selectedButton = 8;
		}
		if (((screenState == 10) || (screenState == 4) || (screenState == 2))
				&& (x < 210.0f) && (x > 10.0f) && (y > 400.0f)) {
			// 选择按钮
			selectedButton = 3;
		}
		
		if ((screenState == 10) || (screenState == 4) || (screenState == 5)
				|| (screenState == 6) || (screenState == 7)
				|| (screenState == 14)
				|| (screenState == 2) || (screenState == 55) || (screenState == 88)) {
			// 返回键
			if ((x < 790.0f) && (x > 640.0f) && (y > 420.0f)) {
				selectedButton = 7;
			}
		}
		// The three mode panels split the width at x 290, 295 to 520, and beyond 525; modeLabel
		// keeps the chosen mode's display name.
		if ((screenState == 7) && (x < 290.0f) && (y > 0.0f) && (y < 390.0f)) {
			//标准模式
			selectedButton = 0;
			selectedIndex = 0;
			modeLabel = "标准模式";
		}
		if ((screenState == 7) && (x < 520.0f) && (x > 295.0f) && (y > 0.0f)
				&& (y < 390.0f)) {
			//追赶模式
			selectedButton = 1;
			selectedIndex = 1;
			modeLabel = "追赶模式";
		}
		if ((screenState == 7) && (x > 525.0f) 
				&& (y > 0.0f)
				&& (y < 390.0f)) {
			//生存模式
			selectedButton = 2;
			selectedIndex = 2;
			modeLabel = "生存模式";
		}
		if ((screenState == 6) && (x < 360.0f) && (x > 70.0f) && (y > 110.0f)
				&& (y < 180.0f)) {
			//音效
			selectedButton = 0;
		}
		if ((screenState == 6) && (x < 360.0f) && (x > 70.0f) && (y > 200.0f)
				&& (y < 260.0f)) {
			//视角模式
			selectedButton = 1;
		}
		if ((screenState == 6) && (x < 360.0f) && (x > 70.0f) && (y > 270.0f)
				&& (y < 320.0f)) {
			//控制模式
			selectedButton = 2;
		}
		if ((screenState == 6) && (x < 360.0f) && (x > 70.0f) && (y > 350.0f)
				&& (y < 410.0f)) {
			//画质设置
			selectedButton = 3;
		}
		if ((screenState == 14) && (x < 360.0f) && (x > 70.0f) && (y > 110.0f)
				&& (y < 180.0f)) {
			selectedButton = 0;
		}
		if ((screenState == 14) && (x < 360.0f) && (x > 70.0f) && (y > 200.0f)
				&& (y < 260.0f)) {
			selectedButton = 1;
		}
		if ((screenState == 14) && (x < 360.0f) && (x > 70.0f) && (y > 270.0f)
				&& (y < 320.0f)) {
			selectedButton = 2;
		}
		// On the help screen the teaching button acts at touch-down: it stores tech in
		// targetScreen and starts Car3DTeachActivity at once, without waiting for the release.
		if ((screenState == 55) && (x < 290.0f) && (x > 100.0f) && (y > 420.0f)) {
			//教学模式
			Intent intent = new Intent();
			intent.setClass(context, Car3DTeachActivity.class);
			targetScreen="tech";
			context.startActivity(intent);				
		}
		//关卡选择
		if (((screenState == 10) || (screenState == 2)) && (x < 228.0f) && (x > 128.0f)
				&& (y > 300.0f) && (y < 400.0f)) {
			pendingLevelJump = 1;
		}
		if (((screenState == 10) || (screenState == 2)) && (x < 329.0f) && (x > 260.0f)
				&& (y > 300.0f) && (y < 400.0f)) {
			pendingLevelJump = 2;
		}
		if (((screenState == 10) || (screenState == 2)) && (x < 470.0f) && (x > 380.0f)
				&& (y > 300.0f) && (y < 400.0f)) {
			pendingLevelJump = 3;
		}
		if (((screenState == 10) || (screenState == 2)) && (x < 580.0f) && (x > 480.0f)
				&& (y > 300.0f) && (y < 400.0f)) {
			pendingLevelJump = 4;
		}
		if (((screenState == 10) || (screenState == 2)) && (x < 690.0f) && (x > 610.0f)
				&& (y > 300.0f) && (y < 400.0f)) {
			pendingLevelJump = 5;
		}
		
	}

	/**
	 * Paints one frame of the active screen: background, the screen's button row, then
	 * screen-specific content. It needs loadTextures to have created the backgrounds and
	 * levelPreview. Some state is written while drawing: carSlideOffset advances, and on the shop
	 * screen the highlighted item's price and name are copied into selectItemIndex and
	 * selectedItemName for onTouchUp.
	 */
	@Override
	public final void onDrawFrame(GL10 gl) {
		// loadTextures marks the preview texture id -1; the first frame then builds the texture
		// for the current career level's track with createTexture, and later frames reuse it while
		// the id stays set.
		if (levelPreview.textureIds[0] == -1) {
			int textureId = createTexture(LevelData.levelPreviewRes[LevelData.trackIds[LevelData.levelIndex]]);
			levelPreview.textureIds[0] = textureId;
		}
		glContext = gl;
		viewOffset = 320;
		updateCountdown();
		// The angle grows by twice the frame time and is wrapped at 65536, which keeps the float
		// small enough to stay precise.
		spinAngle += 2 * frameDelta;
		spinAngle = spinAngle % 65536.0f;
		gl.glClearColor(0, 0, 0, 1);
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glClear(GL10.GL_DEPTH_BUFFER_BIT | GL10.GL_COLOR_BUFFER_BIT);
		applyViewport(gl);

		//画背景
		if (screenState == 1) {
			menuTextureFront.drawAt(gl, 0, 0);
		} else if (screenState == 55 || screenState ==88 || screenState ==6 || screenState == 7 || screenState == 5 || screenState == 14) {	
			menuTextureMall.drawAt(gl, 0, 0);
		} else if (screenState == 4) {
			menuTextureHelp.drawAt(gl, 0, 0);
		} else {
			menuTextureSet.drawAt(gl, 0, 0);
		}
				
		// Draws up to seven entries of the active row at y = 160 + 80 * i, so entry 2 sits at 320,
		// with style 1 for the entry matching selectedButton. Screens 55 and 88 lie past the last
		// row and skip this loop through the length check.
		for (int i = 0; i < 7; i++) {
			
			if ((screenState < menuButtonIds.length)
					&& (i < menuButtonIds[screenState].length)
					&& (menuButtonIds[screenState][i] != null)
					&& (!menuButtonIds[screenState][i].equals(""))) {
				String mIdStr = menuButtonIds[screenState][i];
				int ypos = 160 + 80 * i;
			
				int style = selectedButton == i ? 1 : 0;
		
	
				if (screenState == 1) {
		
					// On the title screen entries 4 to 6 are fixed-position sprites, while entries
					// 0 to 3 are stacked buttons drawn 90 pixels above ypos and swapped for their
					// _01 version when selectedIndex matches.
					if (i == 6) {
						//商城
						sprites.draw("ui_mall", 2, 320);
					} else if (i == 4) {
						//关于
						sprites.draw("ui_about", 150, 388);
					} else if (i == 5) {
						//帮助
						sprites.draw("ui_help", 300, 388);
					} else {
						//开始游戏，自由模式，设置，退出
						if (selectedIndex == i) {
							mIdStr = mIdStr + "_01";
							//选中状态
						}
						sprites.draw(mIdStr, 420, ypos - 90);
					}
				} else if (screenState == 6 || screenState == 14) {	
					
					// The description map is rebuilt for every entry on every frame; each id in
					// rows 6 and 14 must have an entry, because description[0] is read without a
					// null check.
					Map mButtonIdMap = new HashMap<String, String[]>();
					mButtonIdMap.put("ui_sound", new String[] {"声音与振动的相关设置" });
					mButtonIdMap.put("ui_view_front",
							new String[] {"调整游戏中的的视角在前方" });
					mButtonIdMap.put("ui_view_behind",
							new String[] {"调整游戏中的的视角在后方" });
					mButtonIdMap.put("ui_gravity_induction",
							new String[] {"通过左右晃动手机来控制赛车方向" });
					mButtonIdMap.put("ui_keyboard",
							new String[] {"通过键盘按键来控制赛车方向 " });
					mButtonIdMap.put("ui_touch",
							new String[] {"通过点击左右屏幕位置 来控制赛车方向" });
					
					mButtonIdMap.put("ui_display_general",
							new String[] { "设置图像质量为低，提高游戏运行性能" });
					mButtonIdMap.put("ui_display_best",
							new String[] { "设置图像质量为高，达到最佳体验效果" });
					mButtonIdMap.put("ui_sound_close", 
							new String[]{"设置游戏声音[关]"});
					mButtonIdMap.put("ui_sound_open", 
							new String[]{"设置游戏声音[开]"});
					mButtonIdMap.put("ui_music_close", 
							new String[]{"设置游戏背景音乐[关]"});
					mButtonIdMap.put("ui_music_open", 
							new String[]{"设置游戏背景音乐[开]"});
					mButtonIdMap.put("ui_vibration_close", 
							new String[]{"设置游戏振动[关]"});
					mButtonIdMap.put("ui_vibration_open", 
							new String[]{"设置游戏振动[开]"});
					sprites.draw(mIdStr, -19, ypos - 80);
					sprites.draw("ui_set_logo", 350, 20);
					String[] description = (String[]) mButtonIdMap
							.get(mIdStr);

					TextRenderer.draw(gl, description[0], 370,
							-40 + ypos, 22, style);
					if (i == 0) {
						//返回设置按钮
						sprites.draw("back", 580, 410);
					}

				} else if (screenState == 7) {
					if (i == 4) {
						sprites.draw("back", 580, 410);
					} else {
						if (selectedIndex == i) {
							mIdStr = mIdStr + "_01";
						}
						// The three mode panels sit 266 pixels apart, at x -123, 143 and 409 for
						// entries 0, 1 and 2.
						sprites.draw(mIdStr, -123 + i * 266, -20);
					}
				} else if (screenState == 10 || screenState == 2) {
					// Rows 2 and 10 hold ids only at entries 3 and 4, so these two sprites are all
					// this loop draws on the track pickers.
					if (i == 3) {
						//去选择赛车
						sprites.draw("ui_choose", -10, 410);
					} else if (i == 4) {
						sprites.draw("back", 580, 410);
					} else {
						TextRenderer.draw(gl, mIdStr, 570, ypos, 32,
								style);
					}
				} else {
					
					// Any other screen with a row, such as the car picker's back entry, draws its
					// ids as 32-pixel text at x 570.
					TextRenderer.draw(gl, mIdStr, 570, ypos, 32,
							style);
				}
			}
		}
		if (screenState == 1) {
			// 游戏兑换按钮
			sprites.draw("button_duihuan");
		} else if (screenState == 55) {
			if (levelPreview.textureIds[0] == -1) {
				int textureId = createTexture(LevelData.levelPreviewRes[LevelData.trackIds[LevelData.levelIndex]]);
				levelPreview.textureIds[0] = textureId;
			}
			int style = 1;
			TextRenderer.draw(gl, "游戏帮助", 320, 20, 40, style);

			TextRenderer.draw(gl, "这是一款操作简单易上手,而又竞技性极强的3D竞技类游戏.",
					20, 90, 29, 3);

			TextRenderer.draw(gl,
					"1.游戏中通过左右摆动的重力感应来改变行进的方向.", 20,
					150, 22, 3);
			TextRenderer
					.draw(gl,
							"2.赛道中如果踩到加速标志就会使车加速;如果踩到O形标志就会随机获得一件道具.",
							20, 190, 22, 3);

			TextRenderer.draw(gl, "3.拾取道具后右侧会有道具图标,点击使用,可以进行加速,火箭,布雷等各项有趣的体验.",
					20, 230, 22, 3);

			TextRenderer.draw(gl,
					"4.游戏讲求运用操作技巧,道具使用策略,运气,占道等多种途径来获取最终胜利.",
					20, 270, 22, 3);
			TextRenderer.draw(gl, "5.游戏模式生动,有竞速,有追赶,有生存等多种模式供玩家体验.",
					20, 310, 22, 3);
			sprites.draw("back", 580, 410);
			sprites.draw("ui_teach", 40, 410);
		} else if (screenState == 88) {
			// Each shop row is drawn highlighted when selected, and the highlighted row's unit
			// price and name are stored for onTouchUp; the coin row (100) stores only the name,
			// leaving the last price in place.
			if (selectedShopItem == 0) {
				sprites.draw("ui_boostico_01", -140, 90);
				
				selectItemIndex = boostCost;
				selectedItemName = boostName;
			} else {
				sprites.draw("ui_boostico", -140, 90);
			}
			
			if (selectedShopItem == 1) {
				sprites.draw("ui_missico_01", -140, 150);
				
				selectItemIndex = missCost;
				selectedItemName = missName;
			} else {
				sprites.draw("ui_missico", -140, 150);
			}
			if (selectedShopItem == 2) {
				sprites.draw("ui_miss2ico_01", -140, 210);
				
				selectItemIndex = miss2Cost;
				selectedItemName = miss2Name;
			} else {
				sprites.draw("ui_miss2ico", -140, 210);
			}
			if (selectedShopItem == 3) {
				sprites.draw("ui_minesico_01", -140, 270);
				
				selectItemIndex = mineCost;
				selectedItemName = mineName;
			} else {
				sprites.draw("ui_minesico", -140, 270);
			}
			if (selectedShopItem == 100) {
				sprites.draw("ui_money_01", -140, 330);
				
				selectedItemName = moneyName;
			} else {
				sprites.draw("ui_money", -140, 330);
			}
			
			TextRenderer.draw(gl, boostName, 100, 110, 29, 1);
			TextRenderer.draw(gl, missName, 100, 170, 29, 1);
			TextRenderer.draw(gl, miss2Name, 100, 230, 29, 1);
			TextRenderer.draw(gl, mineName, 100, 290, 29, 1);
			TextRenderer.draw(gl, moneyName, 100, 350, 29, 1);
			// Owned counts come from boost_num, miss_num, miss2_num and mines_num in GamePrefs,
			// shown as 0 when absent.
			TextRenderer.draw(gl, "("+GamePrefs.getInt("boost_num", 0)+")", 225, 118, 20, 7 );
			TextRenderer.draw(gl, "("+GamePrefs.getInt("miss_num", 0)+")", 225, 178, 20, 7 );
			TextRenderer.draw(gl, "("+GamePrefs.getInt("miss2_num", 0)+")", 225, 238, 20, 7 );
			TextRenderer.draw(gl, "("+GamePrefs.getInt("mines_num", 0)+")", 225, 298, 20, 7 );
			TextRenderer.draw(gl, "瞬间提升自己车速，使之追赶前车。", 280, 110, 22, 0);
			
			TextRenderer.draw(gl, "迅速发射飞弹，击中后使前车受伤", 280, 165, 22, 0);
			TextRenderer.draw(gl, "并停滞一段时间。", 280, 185, 22, 0);
			
			TextRenderer.draw(gl, "向前方发射一对飞弹，击中对手后", 280, 225, 22, 0);
			TextRenderer.draw(gl, "停滞并带有减速效果。", 280, 245, 22, 0);
			
			TextRenderer.draw(gl, "向身后投掷一颗威力强劲的地雷", 280, 285, 22, 0);
			TextRenderer.draw(gl, "以使身后的玩家受伤减速。", 280, 305, 22, 0);
			
			TextRenderer.draw(gl, "2元钱可购得50万金币。", 280, 350, 22, 0);
			
			// These price labels are fixed text; changing boostCost and the other cost fields
			// changes what is charged but not what is shown here.
			TextRenderer.draw(gl,"5万金币/个", 620, 110, 29, 7 );
			TextRenderer.draw(gl, "6万金币/个", 620, 170, 29, 7 );
			TextRenderer.draw(gl, "6万金币/个", 620, 230, 29, 7 );
			TextRenderer.draw(gl, "2万金币/个", 620, 290, 29, 7 );	
			sprites.draw("ui_mall_01", 350, 10);
						
			
			// The quantity box appears only for items 0 to 3; its total is buyQuantity times the
			// unit price, for example 10 * 60000 = 600000 drawn with the m digits.
			if (selectedShopItem >= 0 && selectedShopItem < 4) {
				int itemId = selectedShopItem;
				int price = selectItemIndex;
				sprites.draw("s_buy", 180, 100);// 购买框
				sprites.draw("item" + itemId, 320, 120);
				sprites.draw("ui_shuliang", 290, 185);// 数量
				sprites.draw("s_left", 400, 185);
				drawNumber(buyQuantity, 440, 185, "sm");
				sprites.draw("s_right", 500, 185);
				sprites.draw("ui_zongjia", 290, 235);// 总价
				drawNumber(buyQuantity * price, 400, 240, "m");
				sprites.draw("ui_sure", 280, 280);
				sprites.draw("ui_return", 480, 280);
			}
			sprites.draw("back", 580, 410);
			drawMoney();// 显示金币
		} else if (screenState == 5) {
			PackageManager packageManager = appContext.getPackageManager();
			PackageInfo packageInfo = null;
			String versionName = "";
			try {
				packageInfo = packageManager.getPackageInfo(
						appContext.getPackageName(), 0);
				versionName = packageInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String sb = appContext.getString(R.string.app_name);
			String string0 = appContext.getString(R.string.about_title);
			String string1 = appContext.getString(R.string.about_company);
			String string4 = appContext.getString(R.string.about_version);
			String string5 = appContext.getString(R.string.moregameurl);
			String gamename = appContext.getString(R.string.Gamename);
			String gametype = appContext.getString(R.string.GameType);
			String guestPhone = appContext.getString(R.string.phone);
			String define = appContext.getString(R.string.define);
			String define1 = appContext.getString(R.string.define1);
			
			TextRenderer.draw(gl, string0, 40, 40, 40, 1);// 关于标题
			TextRenderer.draw(gl, gamename+sb, 40, 100, 22, 3);
			TextRenderer.draw(gl, "发行商：云帆", 40, 140, 22, 3);
			TextRenderer.draw(gl, string1, 40, 180, 22, 3);// 开发商
			TextRenderer.draw(gl, "客服邮箱：support@mail.example", 40, 220, 22, 3);
			TextRenderer.draw(gl, guestPhone, 40, 260, 22, 3);
			sprites.draw("back", 580, 410);

		} else if (screenState == 10) {
			//标准模式
			BonusTable bonusTable = new BonusTable();
			// Career picker: rewards come from a fresh BonusTable, row levelIndex + 1. The right
			// arrow shows while tickMillis is above 500 or once the level is at or past the last
			// unlocked one, but never on the last level.
			drawMoney();
			if (levelPreview.textureIds[0] == -1) {
				int textureId0 = createTexture(LevelData.levelPreviewRes[LevelData.trackIds[LevelData.levelIndex]]);
				levelPreview.textureIds[0] = textureId0;
			}
			
			int levelIndex = LevelData.levelIndex;
			int unlockedLevelCount = LevelData.unlockedLevels;
			
			// Passes 21 as the count so the strip's end layouts apply at indices 20 and 21, and
			// the unlocked count as the lock boundary for thumbnails.
			drawLevelSlots(levelIndex, 21, 0, unlockedLevelCount);
			int trackId = LevelData.trackIds[levelIndex];
			sprites.draw("sd" + trackId, -210, -110);
			sprites.draw(("sd_name" + (levelIndex + 1)), 550, 10);

			if (LevelData.levelIndex > 0) {
				sprites.draw("left1", 15, 310);// 左侧按钮
			}
			
			if ((tickMillis > 500
					|| LevelData.levelIndex >= LevelData.unlockedLevels - 1)
					&& LevelData.levelIndex < LevelData.levelCount - 1) {
				sprites.draw("right1", 700, 310);// 右侧按钮
			}
			// The large lock for a locked level appears only while tickMillis is above 500.
			if (LevelData.levelIndex >= LevelData.unlockedLevels
					&& tickMillis > 500) {
				sprites.draw("lock");// 解锁
			}
			sprites.draw("best", 500, 180);
			TextRenderer.draw(gl, bestTimeText, 560, 240, 29, 3);
			
			// What is drawn depends on this level's own mode: placings 1 to 3 from columns 1 to 3
			// in standard mode, column 10 plus lvlScore * 10 metres in chase mode (30 becomes
			// 300M), and column 0 plus lvlScore metres in survival.
			if (LevelData.levelModes[LevelData.levelIndex] == 0) {
				sprites.draw("standard_mode", 500, 80);
				sprites.draw("sdm_no1", 20, 170);
				drawNumber(bonusTable.ranks[levelIndex + 1][1], 120, 170, "sdm_");
				sprites.draw("sdm_no2", 20, 200);
				drawNumber(bonusTable.ranks[levelIndex + 1][2], 120, 200, "sdm_");
				sprites.draw("sdm_no3", 20, 230);
				drawNumber(bonusTable.ranks[levelIndex + 1][3], 120, 230, "sdm_");
				TextRenderer.draw(gl, "获得前 "+ LevelData.lvlScore[LevelData.levelIndex], 560, 140, 29, 3);
			} else if (LevelData.levelModes[LevelData.levelIndex] == 1) {
				//追赶模式
				sprites.draw("afte_the_model", 500, 80);
				sprites.draw("sdm_jl", 0, 200);// 记录
				drawNumber(bonusTable.ranks[levelIndex + 1][10], 100,
						200, "sdm_");
				
				TextRenderer.draw(gl, "超过对手"
						+ (LevelData.lvlScore[LevelData.levelIndex] * 10) + "M", 560,
						140, 29, 3);
				 
			} else if (LevelData.levelModes[LevelData.levelIndex] == 2) {
				//生存模式
				sprites.draw("survival_mode", 500, 80);
				sprites.draw("sdm_jl", 0, 200);// 记录
				drawNumber(bonusTable.ranks[levelIndex + 1][0], 100, 200, "sdm_");
				
				String distance = "" + LevelData.lvlScore[LevelData.levelIndex] + "M";
				TextRenderer.draw(gl, "无损行驶", 560, 140, 29, 3);
				TextRenderer.draw(gl, distance, 560, 170, 29, 3);
			}
		} else if (screenState == 2) {
			drawMoney();
			if (levelPreview.textureIds[0] == -1) {
				int textureId0 = createTexture(LevelData.levelPreviewRes[LevelData.trackIndex]);
				levelPreview.textureIds[0] = textureId0;
			}
			int trackIndex = LevelData.trackIndex;
			int soloLevels = LevelData.unlockedSoloLevels;

			// Free mode passes 7 as the count, so the end layouts apply at indices 6 and 7, and
			// passes the chosen mode so every thumbnail is rated in that mode.
			drawLevelSlots(trackIndex, 7 , LevelData.gameMode, soloLevels);
			int trackId = LevelData.trackIds[trackIndex];
			sprites.draw(("sd" + trackId), -210, -110);
			sprites.draw("sd_name" + (trackIndex + 1), 550, 10);
			
			if (LevelData.trackIndex > 0) {
				sprites.draw("left1", 15, 310);// 左侧按钮
			}
			if ((tickMillis > 500
					|| LevelData.trackIndex >= LevelData.unlockedSoloLevels - 1)
					&& LevelData.trackIndex < LevelData.soloLevelCount - 1) {
				sprites.draw("right1", 700, 310);// 右侧按钮
			}
			if (LevelData.trackIndex >= LevelData.unlockedSoloLevels
					&& tickMillis > 500) {
				sprites.draw("lock");// 解锁
			}
			sprites.draw("best", 500, 180);
			TextRenderer.draw(gl, bestTimeText, 560, 240, 29, 3);
			//设置不同的模式
			if (LevelData.gameMode == 0) {
				
				sprites.draw("standard_mode", 500, 100);
				TextRenderer.draw(gl, "获得前 "+3, 560, 160, 29, 3);
				
			} else if (LevelData.gameMode == 1) {
				sprites.draw("afte_the_model", 500, 80);
				TextRenderer.draw(gl, "超过对手 "+300+"M", 560, 140, 29, 3);
			} else if (LevelData.gameMode == 2) {
				sprites.draw("survival_mode", 500, 80);
				TextRenderer.draw(gl, "保持不损毁", 560, 140, 29, 3);
			}		

		} else if (screenState == 4) {
			drawMoney();

			if (LevelData.gameMode == 0) {
				modeLabel = "标准模式";
			}
			if (LevelData.gameMode == 1) {
				modeLabel = "追赶模式";
			}
			if (LevelData.gameMode == 2) {
				modeLabel = "生存模式";
			}
			applyViewport(gl);

			int firstCar ;

			int carIndex = GameRenderer.carIndex;
			String carName = ("car0" + carIndex);
			sprites.draw(carName, carSlideOffset, 87);// 赛车图片
			// Moves the large picture 100 pixels per frame toward -10 from either side and clamps
			// so it never overshoots; onTouchUp starts the slide at 800 or -800.
			if (carSlideOffset < -10) {
				carSlideOffset += 100;
				if (carSlideOffset > -10) {
					carSlideOffset = -10;
				}
			}
			if (carSlideOffset > -10) {
				carSlideOffset -= 100;
				if (carSlideOffset < -10) {
					carSlideOffset = -10;
				}
			}
			int startIndex;
			int x;
			int endIndex;
			// Picks a window of five cars for the thumbnail row: cars 0 to 4 while car 0, 1 or 2
			// is chosen, 1 to 5 for car 3, and 2 to 6 for cars 4 to 6; any other index shows 0 to
			// 2. x counts slots from 0, placing thumbnails at 100, 220 and on to 580.
			if (GameRenderer.carIndex == 1 || GameRenderer.carIndex == 0 || GameRenderer.carIndex == 2) {
				firstCar = 0;
				startIndex = 0;
				endIndex = 5;
			} else if (GameRenderer.carIndex == 3) {
				firstCar = 1;
				startIndex = 0;
				endIndex = 6;
			} else if (GameRenderer.carIndex == 4 || GameRenderer.carIndex == 5 || GameRenderer.carIndex == 6) {
				firstCar = 2;
				startIndex = 0;
				endIndex = 7;
			}
			else {
				firstCar = 0;
				startIndex = 0;
				endIndex = 3;
			}

			x = startIndex;
			for (int i = firstCar; i < endIndex; i++, x++) {
					String s;
					if (carIndex == i) {
						s = ("car_a_0" + i);
					} else {
						s = ("car_b_0" + i);
					}

					if (x > 5) {
						x = 0;
					}

					
					sprites.draw(s, (x * 120) + 100, 20);
					//解锁按钮
					int unlockIndex = GamePrefs.getInt(("car" + i), -1);
					int selectedCarUnlock = GamePrefs.getInt(("car" + carIndex), -1);
					if (unlockIndex < 0) {
						sprites.draw("lock_small", ((x * 120) + 129), 50);
						if (selectedCarUnlock < 0 && tickMillis > 500) {
							sprites.draw("lock", 400, 290);
						}
					}
					if (selectedCarUnlock < 0) {
						sprites.draw("ui_shop", -10, 410);
					}else{
						sprites.draw("ui_choose", -10, 410);
					}
				
			}			
			if (GameRenderer.carIndex > 0) {
				sprites.draw("left", 0, 20);// 左侧按钮
			}
			// The right arrow is hidden at car 6, the last car index.
			if ((tickMillis > 500 || GameRenderer.carIndex >= LevelData.carCount - 1)
					&& GameRenderer.carIndex < 6) {
				sprites.draw("right", 680, 20);// 右侧按钮
			}
			
			//更改赛车
			String carKey = "car" + GameRenderer.carIndex;
			Car car = cars[GameRenderer.carIndex];
			// maxSpeedKmh = 15 * stats[3] * 14 - 20 sizes the speed bar: with stats[3] = 2 it is
			// 400, and 400 / 50 = 8, so bars 0 to 8 are lit and bar 9 is dim. The number beside it
			// comes from the fixed topSpeeds table by car index, not from this value.
			int maxSpeedKmh = (int) (15.0f * car.stats[3] * 14.0f - 20.0f);

			int statValue = maxSpeedKmh;
			sprites.draw("maximum_speed", 40, 180);
			// 最大速度
			int[] topSpeeds = new int[] {220, 280, 320, 367, 412, 427, 466};
			drawNumber(topSpeeds[GameRenderer.carIndex], 158, 182, "");
			sprites.draw("km", 210, 182);

			int num = statValue / 50;
			for (int j = 0; j < 10; j++) {
				int leftx = -10 + (j * 20) + 60;

				String image0 = "acceleration_1";
				if (j > num) {
					image0 = "acceleration_2";
				}
				sprites.draw(image0, leftx, 205);
			}
			// 加速值
			String[] accelTimes = new String[] {"8.1", "6.9", "6.1", "4.9", "2.9", "2.0", "1.0" };
			// The acceleration bar lights (int)(160 * stats[4]) * 8 / 50 bars plus one: stats[4] =
			// 0.3 gives 384, then 7, so bars 0 to 7 are lit. The time shown comes from accelTimes
			// by car index.
			statValue = (int) (160.0f * car.stats[4]) * 8;
			String accelTime = accelTimes[GameRenderer.carIndex];

			sprites.draw("acceleration", 40, 235);

			drawText(accelTime, 170, 237, "");
			sprites.draw("s", 215, 238);

			spBackground.drawAt(gl, -10, -10);

			num = statValue / 50;
			for (int j = 0; j < 10; j++) {
				int leftx = -10 + (j * 20) + 60;

				String image0 = "acceleration_1";
				if (j > num) {
					image0 = "acceleration_2";
				}
				sprites.draw(image0, leftx, 260);
			}
			// 操控
			statValue = (int) (100.0f * car.stats[1]);
			sprites.draw("control", 40, 290);
			drawNumber(statValue, 135, 291, "");
			spBackground.drawAt(gl, -10, -10);

			
			// Handling uses 100 * stats[1] for both the number and the bar, at one bar per 3
			// points: 0.15 gives 15 and lights bars 0 to 5.
			num = statValue / 3;
			for (int j = 0; j < 10; j++) {
				int leftx = -10 + (j * 20) + 60;
				String image0 = "acceleration_1";
				if (j > num) {
					image0 = "acceleration_2";
				}
				sprites.draw(image0, leftx, 315);
			}
			
			sprites.draw("back", 580, 410);

		}
	}

	/**
	 * 按钮响应事件
	 */
	public final void onTouchUp(float x, float y, Context context) {
		// Acts on what onTouchDown recorded, or directly on the release position for the shop
		// rows, the arrows and the redeem button. The release context replaces appContext first.
		// Shop rows, back, the exit prompt and the settings toggles are handled before the
		// per-screen blocks, each of which runs only for its own screenState.
		Log.w("x=", x +"-----y="+y);
		appContext = context;
		if (screenState == 88) {
			// Shop rows: a release between x 25 and 250 selects the row under it and resets the
			// quantity to 10, or to 0 for the coin row.
			if (x >= 25 && x <= 250) {
				if (y >= 95 && y <= 160) {
					selectedShopItem = 0;
					chosenItemName = boostName;
					buyQuantity = 10;
					Log.w("s", "加速");
				}
				if (y >= 165 && y <= 225) {
					selectedShopItem = 1;
					chosenItemName = missName;
					buyQuantity = 10;
					Log.w("s", "单导弹");
				}
				if (y >= 230 && y <= 290) {
					selectedShopItem = 2;
					chosenItemName = miss2Name;
					buyQuantity = 10;
					Log.w("s", "双导弹");
				}
				if (y >= 295 && y <= 360) {
					selectedShopItem = 3;
					chosenItemName = mineName;
					buyQuantity = 10;
					Log.w("s", "地雷");
				}
				if (y >= 365 && y <= 425) {
					selectedShopItem = 100;
					chosenItemName = "金币";
					buyQuantity = 0;
					Log.w("s", "金币");
				}
			}
		}

		if (raceRenderer == null) {
			raceRenderer = GameView.raceScene;
		}
		// navigateByScreen goes through setScreenState, which clears selectedButton, so the
		// per-screen blocks below see the new screen with no button pressed and do nothing further
		// for this release.
		if (selectedButton == 7) {
			navigateByScreen();
		}
		

		// The exit prompt opens at most once per 2000 ms; both its buttons and its key handling
		// are separate listener classes.
		if (selectedButton == 5 && screenState == 1) {
			if (System.currentTimeMillis() - lastBackPressTime >= 2000L) {
				lastBackPressTime = System.currentTimeMillis();
				new AlertDialog.Builder(context).setTitle("退出游戏？")
						.setMessage("确认要立即退出游戏吗?")
						.setPositiveButton("确定", new ExitAppClickListener(context))
						.setNegativeButton("取消", new NoopClickListener())
						.setOnKeyListener(new DialogMenuKeyBlocker())
						.setCancelable(false).create().show();
			}
		}

	
		if (screenState == 6) {
			//设置界面
			if (selectedButton == 2) {
				// Steps the control mode and stores it: (0 + 1) % 3 = 1 is kept, (1 + 1) % 3 = 2
				// is folded back to 0, so taps alternate between 0 and 1.
				GameRenderer.controlMode = (GameRenderer.controlMode + 1) % 3;
				if (GameRenderer.controlMode > 1) {
					GameRenderer.controlMode = 0;
				}
				GamePrefs.putInt("controlMode", GameRenderer.controlMode);
			} else if (selectedButton == 0) {
				setScreenState(14);
			} else if (selectedButton == 1) {
				GameRenderer.cameraFlip = !GameRenderer.cameraFlip;
				GamePrefs.putBoolean("cockpitView",
						GameRenderer.cameraFlip);
			} else if (selectedButton == 3) {
				// Flips lowEnd, which also decides the quality label shown, and stores it under
				// lowEnd.
				if (lowEnd) {
					lowEnd = false;
				} else {
					lowEnd = true;
				}
				GamePrefs.putBoolean("lowEnd", lowEnd);
			}
			// Labels are rebuilt after any change so the next frame shows the new setting.
			refreshOptionLabels();
		}
		// Sound settings: each button flips one setting, applies it at once (music stops or starts
		// playing car3d_music.mp3) and saves it under vibrate, soundOn or musicOn.
		if (screenState == 14) {
			if (selectedButton == 2) {
				GamePrefs.vibrateEnabled = !GamePrefs.vibrateEnabled;
				GamePrefs.putBoolean("vibrate",
						GamePrefs.vibrateEnabled);
			} else if (selectedButton == 0) {
				if (SoundPool.isSoundOn()) {
					SoundPool.setSoundOff();
				} else {
					SoundPool.setSoundOn();
				}
				GamePrefs.putBoolean("soundOn",
						SoundPool.isSoundOn());
			} else if (selectedButton == 1) {
				if (MusicPlayer.enabled) {
					MusicPlayer.enabled = false;
					MusicPlayer.stop();
				} else {
					MusicPlayer.enabled = true;
					MusicPlayer.play("car3d_music.mp3");
				}
				GamePrefs.putBoolean("musicOn",
						MusicPlayer.enabled);
			}
			refreshOptionLabels();
		} else if (screenState == 1
				|| (screenState == 6) && (x > 670.0f) && (y < 150.0f)) {

			// Since && binds tighter than ||, this branch runs on the title screen or for a
			// release in the top-right corner of settings. On the title screen the redeem button
			// is tested by position first; otherwise selectedButton picks the next screen.
			if ((x > 525.0f) && (x < 640.0f) && (y > 410f)
					&& (screenState == 1)) {
				// 游戏兑换按钮
				String numArd="";
					showRedeemDialog(context, numArd);
				
			} else if (selectedButton == 3) {
				setScreenState(5);//关于
			} else if (selectedButton == 2) {
				setScreenState(6);
			} else if (selectedButton == 4) {
				setScreenState(55);//游戏帮助 
			} else if (selectedButton == 8) {
				setScreenState(88);
			} else if (selectedButton == 1) {
				LevelData.mode = 1;
				setScreenState(7);//自由
			} else if (selectedButton == 0) {
				// Starting the career resets it to level 0 and runs selectLevel so the best-record
				// text matches before the picker appears.
				LevelData.mode = 0;
				LevelData.levelIndex=0;
				selectLevel(LevelData.levelIndex);
				setScreenState(10);//开始游戏
			}
		} else if (screenState == 88) {
			// Quantity arrows at y 165 to 225: the left one (x 365 to 435) subtracts one, the
			// right one (x 490 to 565) adds one, and the result is kept within 0 to 50.
			if (y >= 165 && y <= 225) {
				if (x >= 365 && x <= 435) {
					buyQuantity--;// 减少数量
				}
				if (x >= 490 && x <= 565) {
					buyQuantity++;// 增加数量
				}
				if (buyQuantity < 0) {
					buyQuantity = 0;
				}
				if (buyQuantity > 50) {
					buyQuantity = 50;
				}
			}
			// Confirm (x 300 to 410) passes the total, unit price times quantity, to
			// confirmPurchase, while a quantity of 0 only shows a message; return (x 500 to 600)
			// closes the box by clearing the selection.
			if (selectedShopItem >= 0 && selectedShopItem < 4) {
				if (y >= 280.0f && y <= 350.0f) {
				if (x >= 300.0f && x <= 410.0f) {
					if (buyQuantity > 0) {
						confirmPurchase(appContext, selectItemIndex * buyQuantity, selectedItemName,
								selectedShopItem, buyQuantity, "shop");
					} else {
						showMessage(context, "请输入购买数量.");
					}
				}
				if (x >= 500.0f && x <= 600.0f) {
					selectedShopItem = -1;
				}
				}
			}

			// With the coin row selected, every release on the shop screen starts a PayHelper
			// payment with argument 100.
			if (selectedShopItem == 100) {// 金币充值
				PayHelper.instance.startPayment(selectedShopItem);
			}
		} else if ((screenState == 7)) {
			
			Log.w("selectedButon7", ""+selectedButton);
			
			// Mode buttons 0 to 2 become LevelData.gameMode directly before the car picker opens.
			if ((selectedButton >= 0) && (selectedButton < 3)) {
			
				LevelData.gameMode = selectedButton;
				setScreenState(4);
			}
		} else if (screenState == 4) {
			// The top-left and top-right corners step to the previous or next car within 0 to 6,
			// and the picture starts 800 pixels off on that arrow's side.
			if ((((x < 90.0f) && (y < 150.0f)) || (turnState == "sc_right"))
					&& GameRenderer.carIndex > 0) {
				GameRenderer.carIndex--;// 上一辆车
				turnState = "";
				carSlideOffset = -800;
			} else if ((((x > 710.0f) && (y < 150.0f))
					|| (turnState == "sc_left")) && GameRenderer.carIndex < 6) {
				GameRenderer.carIndex++;// 下一辆车
				turnState = "";
				carSlideOffset = 800;
			}

			if (pendingCarJump > 0) {
				if (GameRenderer.carIndex > pendingCarJump - 1) {
					carSlideOffset = -800;
				}
				if (GameRenderer.carIndex < pendingCarJump - 1) {
					carSlideOffset = 800;
				}
				GameRenderer.carIndex = pendingCarJump - 1;
				pendingCarJump = 0;
			} else if (selectedButton == 3) {
				// Price and name by car index 0 to 6; a stored carN of 0 or below means not
				// bought. Buying goes through the insufficient-funds dialog or a purchase dialog
				// whose PurchaseClickListener receives the price and the carN key.
				int carIndex = GameRenderer.carIndex;
				String s1 = "car" + carIndex;
				int mSystemTime = GamePrefs.getInt(s1, -1);// 赛车是否已购买
				String carName="";
				int mSystemTime3=0;
				if(carIndex==0){
					carName="大众CC";
					mSystemTime3=260000;
				}
				if(carIndex==1){
					carName="宝马跑车";
					mSystemTime3=680000;
					}
				if(carIndex==2){
					carName="保时捷";
					mSystemTime3=1680000;
					}
				if(carIndex==3){
					carName="阿斯顿马丁";
					mSystemTime3=3880000;
					}
				if(carIndex==4){
					carName="兰博基尼";
					mSystemTime3=8680000;
					}
				if(carIndex==5){
					carName="法拉利";
					mSystemTime3=12880000;
					}
				if(carIndex==6){
					carName="布加迪";
					mSystemTime3=18880000;
					}
				
				if (mSystemTime <= 0) {
					int money = GamePrefs.getInt("money", -1);// 金钱
					if (money < mSystemTime3) {
						showInsufficientFunds(context, money, mSystemTime3, carName, "startgame");
					}else{
					String msg = "购买" + carName + "需要" + mSystemTime3 + "金币";
					// purchaseDialogBlocked keeps repeated taps from stacking purchase dialogs.
					if (!purchaseDialogBlocked) {
					purchaseDialogBlocked = true;
					AlertDialog.Builder localBuilder = new AlertDialog.Builder(context)
							.setTitle("购买赛车")
							.setMessage(msg)
							.setNegativeButton("返回",new ResetFlagClickListener());
					localBuilder.setPositiveButton("确定购买",
							new PurchaseClickListener(mSystemTime3, s1, context));
					localBuilder.setOnKeyListener(new DialogMenuKeyBlocker());
					localBuilder.setCancelable(false).show();
					}
					}
				}  else if (LevelData.mode == 1) {
					// An owned car in free mode moves on to the track picker, refreshing the
					// best-record text for the current track.
					selectLevel(LevelData.trackIndex);
					setScreenState(2);
				} else if (LevelData.mode == 0) {
					// An owned car in career mode starts the race at once with the level's own
					// mode, track, listed car and speed factor, and GameRenderer.trackIndex gets
					// the texture for the level's track.
					LevelData.gameMode = LevelData.levelModes[LevelData.levelIndex];
					LevelData.trackIndex = LevelData.trackIds[LevelData.levelIndex];
					LevelData.selectedCar = LevelData.carIndexes[LevelData.levelIndex];
					LevelData.speedFactor = LevelData.speedFactors[LevelData.levelIndex];
					GameRenderer.trackIndex = LevelData.trackTextures[LevelData.trackIds[LevelData.levelIndex]];

					int selectedMode = LevelData.gameMode;
					MusicPlayer.stop();
					GameRenderer.raceState = 4;
					GameRenderer.raceMode = selectedMode;
					GameView.screenState=2;
				}
			}
			if (selectedButton == 7) {
				navigateByScreen();
			}
		} else if (screenState == 10) {// 选择关卡
			
			Log.w("selectedButon", ""+selectedButton);
			Log.w("turnState", ""+turnState);
			int levelIndex = LevelData.levelIndex;
			// The arrows beside the strip (x below 110 or above 720, y 300 to 400) step one level
			// within 0 and levelCount - 1; stepping past the unlocked count is allowed and shows
			// the lock.
			if ((x < 110.0f) && (y > 300.0f) && (y < 400.0f)
					&& (levelIndex > 0)) {
				selectLevel(levelIndex - 1);
				turnState = "";
			} else if ((x > 720.0f) && (y > 300.0f) && (y < 400.0f)
					&& (levelIndex < (LevelData.levelCount - 1))) {
				selectLevel(levelIndex + 1);
				turnState = "";
			}
			//游戏中的关卡
			if (pendingLevelJump > 0) {
				int i = levelIndex + 1;
				Log.w("ttsd", ""+i);
				if (i < pendingLevelJump) {
					selectLevel(pendingLevelJump - i + levelIndex);
				}
				if (i >= pendingLevelJump) {
					
					if (levelIndex == 21) {

						selectLevel(levelIndex + (pendingLevelJump - 5));
					} else if (levelIndex == 20) {
						selectLevel(levelIndex + (pendingLevelJump - 4));
					} else {
						int targetIndex = levelIndex + (pendingLevelJump - 3);
						if (pendingLevelJump > 3) {
							if (targetIndex > 21) {
								targetIndex = 21;
							}
							selectLevel(targetIndex);
						}
						if (pendingLevelJump < 3) {
							if (targetIndex < 0) {
								targetIndex = 0;
							}
							selectLevel(targetIndex);
						}
					}
				}
				pendingLevelJump = 0;
			}
			// Select on a locked level starts a PayHelper payment with argument 1000; an unlocked
			// one preselects the level's car and opens the car picker.
			if (selectedButton == 3) {
				if (levelIndex >= LevelData.unlockedLevels) {
					PayHelper.instance.startPayment(1000);
				} else {
					GameRenderer.carIndex = LevelData.carIndexes[LevelData.levelIndex];
					setScreenState(4);
				}
			}
			if (selectedButton == 7) {
				navigateByScreen();
			}
		} else if (screenState == 2) {// 选择关卡
		
			Log.w("gameover","Car3dSd.currentMode =" + LevelData.gameMode+"--tsd="+LevelData.trackIndex+"--Car3dSd.mode ="+LevelData.mode+"--state="+screenState);	
			// Same handling as the career picker, but with soloLevelCount and unlockedSoloLevels,
			// and with 7 and 6 as the end indices that drawLevelSlots uses in free mode.
			int levelIndex = LevelData.trackIndex;
			if ((x < 110.0f) && (y > 300.0f) && (y < 400.0f)
					&& (levelIndex > 0)) {
				selectLevel(levelIndex - 1);
				turnState = "";
			} else if ((x > 720.0f) && (y > 300.0f) && (y < 400.0f)
					&& (levelIndex < (LevelData.soloLevelCount - 1))) {
				selectLevel(levelIndex + 1);
				turnState = "";
			}
			if (pendingLevelJump > 0) {
				int i = levelIndex + 1;
				if (i < pendingLevelJump) {
					selectLevel(pendingLevelJump - i + levelIndex);
				}
				if (i >= pendingLevelJump) {
					if (levelIndex == 7) {
						selectLevel(levelIndex + (pendingLevelJump - 5));
					} else if (levelIndex == 6) {
						selectLevel(levelIndex + (pendingLevelJump - 4));
					} else {
						levelIndex = levelIndex + (pendingLevelJump - 3);
						if (pendingLevelJump > 3) {
							if (levelIndex > 21) {
								levelIndex = 21;
							}
							selectLevel(levelIndex);
						}
						if (pendingLevelJump < 3) {
							if (levelIndex < 0) {
								levelIndex = 0;
							}
							selectLevel(levelIndex);
						}
					}
				}
				pendingLevelJump = 0;
			}
			// Starting a free race keeps the player's chosen car, uses a fixed speed factor of
			// 1.05 and the texture of the chosen track, then hands over the same way as
			// startRaceLevel.
			if (selectedButton == 3) {
				if (LevelData.trackIndex >= LevelData.unlockedSoloLevels) {
					PayHelper.instance.startPayment(1000);
				} else {
					LevelData.selectedCar = GameRenderer.carIndex;
					LevelData.speedFactor = 1.05;
					GameRenderer.trackIndex = LevelData.trackTextures[LevelData.trackIndex];
					
					
					int selectedMode = LevelData.gameMode;
					MusicPlayer.stop();
					GameRenderer.raceState = 4;
					GameRenderer.raceMode = selectedMode;
					GameView.screenState=2;
				}
			}
			
			
			if (selectedButton == 7) {
				navigateByScreen();
			}
		}
	}

	/**
	 * Makes index the current level and rebuilds bestTimeText. Career mode (LevelData.mode 0) sets
	 * levelIndex and copies that level's mode into LevelData.gameMode; free mode sets trackIndex
	 * and keeps the chosen mode. The record key is mBest_ index _ 1 for career or 0 for free _
	 * mode _ gameMode, so career level 4 in survival reads mBest_4_1_0_2.
	 */
	public final void selectLevel(int index) {
		int gameMode;
		if (LevelData.mode == 0) {
			LevelData.levelIndex = index;
			LevelData.gameMode = LevelData.levelModes[LevelData.levelIndex];
			gameMode = 1;
		} else {
			LevelData.trackIndex = index;
			gameMode = 0;
		}

		bestKey = ("mBest_" + index + "_" + gameMode + "_" + LevelData.mode + "_" + LevelData.gameMode);
		Log.v("", "src==" + bestKey);
		
		int bestRecord = GamePrefs.getInt(bestKey, -1);// 最佳记录
		int seconds = 0;
		bestTimeText = "";
		if (bestRecord == -1) {
			bestTimeText = bestTimeText + "未完成";
		} else {
			// Survival records are shown as the raw number; other modes hold seconds shown as
			// mm:ss with minutes not capped at 59, so 125 becomes 02:05 and 3725 becomes 62:05.
			if (LevelData.gameMode == 2) {
				bestTimeText += bestRecord;
			} else {
				seconds = bestRecord;

				if ((seconds / 60) < 10) {
					bestTimeText += "0";
				}
				bestTimeText += (seconds / 60);
				bestTimeText = bestTimeText + ":";
				if ((seconds % 60) < 10) {
					bestTimeText += "0";
				}
				bestTimeText += (seconds % 60);
			}
		}
	}

	/**
	 * Key of the last record looked up by selectLevel.
	 */
	String bestKey = null;

	/**
	 * 礼品兑换码
	 */
	public final void showRedeemDialog(Context context, String numArd) {
		// Opens a dialog with a text field prefilled with numArd; the redeem button hands this
		// menu, the field and the context to RedeemClickListener, and cancel goes to
		// ShowDialogClickListener.
		final EditText inputServer = new EditText(context);
		inputServer.setText(numArd);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("金币或激活码兑换")
				.setMessage("请输入您获得的正确星河游戏兑换码并点击兑换即可获得相应的道具功能.\n(温馨提示:参加渠道活动、为游戏评5星、提出改进建议等都有可能获得星河游戏兑换码，客服:010-00000000)")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setView(inputServer)
				.setNegativeButton("取消", new ShowDialogClickListener(this));
		builder.setPositiveButton("兑换", new RedeemClickListener(this, inputServer, context));
		builder.show();
	}

	@Override
	public final void applyCamera(GL10 gl) {
		// Adds the menu camera on top of the base camera. glTranslatex takes 16.16 fixed-point
		// values, so the first move is (0, -2.5, -2.0) units, followed by a -170 degree tilt about
		// the X axis and a move of about (-1.55, -1.70, 1.10).
		super.applyCamera(gl);
		// 菜单场景摄像机位置
		gl.glTranslatex(0, -163840, -131072);
		gl.glRotatef(-170, 1, 0, 0);

		gl.glTranslatex(-101580, -111411, 72089);
	}

	/**
	 * Value read through ConfigReader in the constructor.
	 */
	int carId;
	@Override
	public final void loadTextures(GL10 gl) {
		// Creates every GL resource the menu draws. Fonts load only while TextRenderer.fontsLoaded
		// is false; everything else is created on each call, and Car3DActivity.loadProgress is
		// raised in steps, ending at 58. The sprite names registered here are the ones the draw
		// code builds from strings, such as sd plus track plus _a, car_a_0 plus index, star_ plus
		// count and the digit prefixes, so renaming one means changing both places.
		if (!TextRenderer.fontsLoaded) {
			TextRenderer.loadFonts(new FontSource("car3d_ziti0.ttf"),
					new FontSource("car3d_ziti.ttf"));
		}
		spBackground = new Sprite(gl, 8, 16, appContext.getResources().
				openRawResource(R.drawable.car3d_spbg), (byte) 0);
		
		// Four 800 by 800 backgrounds: one for the title, one for the help, shop, settings, mode,
		// about and sound screens, one for the car picker and one for the remaining screens,
		// stored in the fields onDrawFrame picks from by screenState.
		Sprite menuTextureFront = new Sprite(gl, 800, 800, appContext
				.getResources().openRawResource(R.drawable.logo));
		Sprite menuTextureMall = new Sprite(gl, 800, 800, appContext
				.getResources().openRawResource(R.drawable.logo_4));
		Sprite menuTextureSet = new Sprite(gl, 800, 800, appContext
				.getResources().openRawResource(R.drawable.logo_3));
		Sprite menuTextureHelp = new Sprite(gl, 800, 800, appContext
				.getResources().openRawResource(R.drawable.logo_2));
		Car3DActivity.loadProgress = 1;
		this.menuTextureFront = menuTextureFront;
		this.menuTextureMall = menuTextureMall;
		this.menuTextureSet = menuTextureSet;
		this.menuTextureHelp = menuTextureHelp;
		sprites.putTexture("fond", menuTextureFront);
		Car3DActivity.loadProgress = 2;
		sprites.putSprite("right", R.drawable.car3d_you, 690, 60, 128, 128);
		sprites.putSprite("left", R.drawable.car3d_zuo, 15, 60, 128, 128);
		sprites.putSprite("right1", R.drawable.right_01, 690, 60, 100, 100);
		sprites.putSprite("left1", R.drawable.left_01, 15, 60, 100, 100);
		sprites.putSprite("lock", R.drawable.err, 250, 120, 96, 96);
		Car3DActivity.loadProgress = 3;
		sprites.putSprite("back", R.drawable.back, 700, 210, 256, 64);
		sprites.putSprite("ui_choose", R.drawable.ui_choose, 100, 100, 256, 64);
		sprites.putSprite("lock_small", R.drawable.err, 250, 120, 64, 64);

		sprites.putSprite("star_0", R.drawable.star_0, 0, 0, 128, 32);
		sprites.putSprite("star_1", R.drawable.star_1, 0, 0, 128, 32);
		Car3DActivity.loadProgress = 4;
		sprites.putSprite("star_2", R.drawable.star_2, 0, 0, 128, 32);
		sprites.putSprite("star_3", R.drawable.star_3, 0, 0, 128, 32);

		// Track ids 0 to 7 each get a large preview plus an _a version (256 by 128) and a _b
		// version (128 by 128) for the level strip.
		sprites.putSprite("sd0", R.drawable.sd_l41, 100, 100, 1024, 512);
		sprites.putSprite("sd1", R.drawable.sd_l31, 100, 100, 1024, 512);
		sprites.putSprite("sd2", R.drawable.sd_l21, 100, 100, 1024, 512);
		Car3DActivity.loadProgress = 5;
		sprites.putSprite("sd3", R.drawable.sd_l01, 100, 100, 1024, 512);
		sprites.putSprite("sd4", R.drawable.sd_l42, 100, 100, 1024, 512);
		sprites.putSprite("sd5", R.drawable.sd_l32, 100, 100, 1024, 512);
		sprites.putSprite("sd6", R.drawable.sd_l11, 100, 100, 1024, 512);
		sprites.putSprite("sd7", R.drawable.sd_l32, 100, 100, 1024, 512);
		Car3DActivity.loadProgress = 6;
		sprites.putSprite("sd0_a", R.drawable.sd_l41_a, 100, 100, 256, 128);
		sprites.putSprite("sd1_a", R.drawable.sd_l31_a, 100, 100, 256, 128);
		sprites.putSprite("sd2_a", R.drawable.sd_l21_a, 100, 100, 256, 128);
		sprites.putSprite("sd3_a", R.drawable.sd_l01_a, 100, 100, 256, 128);
		Car3DActivity.loadProgress = 7;
		sprites.putSprite("sd4_a", R.drawable.sd_l42_a, 100, 100, 256, 128);
		sprites.putSprite("sd5_a", R.drawable.sd_l32_a, 100, 100, 256, 128);
		sprites.putSprite("sd6_a", R.drawable.sd_l11_a, 100, 100, 256, 128);
		sprites.putSprite("sd7_a", R.drawable.sd_l32_a, 100, 100, 256, 128);
		Car3DActivity.loadProgress = 8;
		sprites.putSprite("sd0_b", R.drawable.sd_l41_b, 100, 100, 128, 128);
		sprites.putSprite("sd1_b", R.drawable.sd_l31_b, 100, 100, 128, 128);
		sprites.putSprite("sd2_b", R.drawable.sd_l21_b, 100, 100, 128, 128);
		sprites.putSprite("sd3_b", R.drawable.sd_l01_b, 100, 100, 128, 128);
		sprites.putSprite("sd4_b", R.drawable.sd_l42_b, 100, 100, 128, 128);
		sprites.putSprite("sd5_b", R.drawable.sd_l32_b, 100, 100, 128, 128);
		sprites.putSprite("sd6_b", R.drawable.sd_l11_b, 100, 100, 128, 128);
		sprites.putSprite("sd7_b", R.drawable.sd_l32_b, 100, 100, 128, 128);
		Car3DActivity.loadProgress = 9;
		// Car pictures are named car00 to car06 while the resources run from car01 to car07, so
		// car index i shows image i + 1.
		sprites.putSprite("car00", R.drawable.car01, 100, 100, 1024, 512);
		sprites.putSprite("car01", R.drawable.car02, 100, 100, 1024, 512);
		sprites.putSprite("car02", R.drawable.car03, 100, 100, 1024, 512);
		sprites.putSprite("car03", R.drawable.car04, 100, 100, 1024, 512);
		sprites.putSprite("car04", R.drawable.car05, 100, 100, 1024, 512);
		sprites.putSprite("car05", R.drawable.car06, 100, 100, 1024, 512);
		sprites.putSprite("car06", R.drawable.car07, 100, 100, 1024, 512);
		Car3DActivity.loadProgress = 10;
		sprites.putSprite("car_a_00", R.drawable.car_a_01, 100, 100, 128, 128);
		sprites.putSprite("car_a_01", R.drawable.car_a_02, 100, 100, 128, 128);
		sprites.putSprite("car_a_02", R.drawable.car_a_03, 100, 100, 128, 128);
		sprites.putSprite("car_a_03", R.drawable.car_a_04, 100, 100, 128, 128);
		sprites.putSprite("car_a_04", R.drawable.car_a_05, 100, 100, 128, 128);
		sprites.putSprite("car_a_05", R.drawable.car_a_06, 100, 100, 128, 128);
		sprites.putSprite("car_a_06", R.drawable.car_a_07, 100, 100, 128, 128);
		Car3DActivity.loadProgress = 11;
		sprites.putSprite("car_b_00", R.drawable.car_b_01, 100, 100, 128, 128);
		sprites.putSprite("car_b_01", R.drawable.car_b_02, 100, 100, 128, 128);
		sprites.putSprite("car_b_02", R.drawable.car_b_03, 100, 100, 128, 128);
		sprites.putSprite("car_b_03", R.drawable.car_b_04, 100, 100, 128, 128);
		sprites.putSprite("car_b_04", R.drawable.car_b_05, 100, 100, 128, 128);
		sprites.putSprite("car_b_05", R.drawable.car_b_06, 100, 100, 128, 128);
		sprites.putSprite("car_b_06", R.drawable.car_b_07, 100, 100, 128, 128);
		Car3DActivity.loadProgress = 12;
		sprites.putSprite("vcap_l", R.drawable.car3d_spbg_l, 100, 100, 16, 16);
		sprites.putSprite("vcap_2", R.drawable.car3d_spbg_2, 100, 100, 16, 16);

		sprites.putSprite("acceleration_2", R.drawable.acceleration_2, 100,
				100, 300, 16);

		sprites.putSprite("speed_2", R.drawable.car3d_speed_2, 100, 100, 168,
				32);
		Car3DActivity.loadProgress = 13;
		// button/input
		sprites.putSprite("start", R.drawable.ui_start, 100, 100, 512, 128);
		sprites.putSprite("start_01", R.drawable.ui_start_01, 100, 100, 512,
				128);
		sprites.putSprite("free", R.drawable.ui_free_mode, 100, 100, 512, 128);
		sprites.putSprite("free_01", R.drawable.ui_free_mode_01, 100, 100,
				512, 128);
		sprites.putSprite("ui_set", R.drawable.ui_set, 100, 100, 512, 128);
		sprites.putSprite("ui_set_01", R.drawable.ui_set_01, 100, 100, 512,
				128);
		sprites.putSprite("ui_quit", R.drawable.ui_quit, 100, 100, 512, 128);
		sprites.putSprite("ui_quit_01", R.drawable.ui_quit_01, 100, 100, 512,
				128);
		Car3DActivity.loadProgress = 14;
		sprites.putSprite("ui_mall", R.drawable.ui_mall, 100, 100, 150, 150);
		sprites.putSprite("ui_help", R.drawable.ui_help, 100, 100, 256, 128);
		sprites.putSprite("ui_about", R.drawable.ui_about, 100, 100, 256, 128);
		sprites.putSprite("button_duihuan", R.drawable.button_duihuan, 450,
				388, 256, 128);
		sprites.putSprite("ui_teach", R.drawable.ui_teach, 450,
				388, 256, 64);
		Car3DActivity.loadProgress = 15;
		sprites.putSprite("ui_after_the_model",
				R.drawable.ui_after_the_model, 100, 100, 512, 512);
		sprites.putSprite("ui_after_the_model_01",
				R.drawable.ui_after_the_model_01, 100, 100, 512, 512);
		sprites.putSprite("ui_standard_mode",
				R.drawable.ui_standard_mode, 100, 100, 512, 512);
		sprites.putSprite("ui_standard_mode_01",
				R.drawable.ui_standard_mode_01, 100, 100, 512, 512);
		sprites.putSprite("ui_survival_mode",
				R.drawable.ui_survival_mode, 100, 100, 512, 512);
		sprites.putSprite("ui_survival_mode_01",
				R.drawable.ui_survival_mode_01, 100, 100, 512, 512);
		Car3DActivity.loadProgress = 16;
		sprites.putSprite("ui_sound", R.drawable.ui_sound, 100, 100, 400, 100);
		sprites.putSprite("ui_view_front",
				R.drawable.ui_view_front, 100, 100, 400, 100);
		sprites.putSprite("ui_view_behind",
				R.drawable.ui_view_behind, 100, 100, 400, 100);
		sprites.putSprite("ui_gravity_induction",
				R.drawable.ui_gravity_induction, 100, 100, 400, 100);
		sprites.putSprite("ui_keyboard",
				R.drawable.ui_keyboard, 100, 100, 400, 100);
		sprites.putSprite("ui_touch",
				R.drawable.ui_touch, 100, 100, 400, 100);
		Car3DActivity.loadProgress = 17;
		sprites.putSprite("ui_display_general",
				R.drawable.ui_display_general, 100, 100, 400, 100);
		sprites.putSprite("ui_display_best",
				R.drawable.ui_display_best, 100, 100, 400, 100);
		sprites.putSprite("ui_sound_close",
				R.drawable.ui_sound_close, 100, 100, 400, 100);
		sprites.putSprite("ui_sound_open",
				R.drawable.ui_sound_open, 100, 100, 400, 100);
		sprites.putSprite("ui_music_close",
				R.drawable.ui_music_close, 100, 100, 400, 100);
		sprites.putSprite("ui_music_open",
				R.drawable.ui_music_open, 100, 100, 400, 100);
		sprites.putSprite("ui_vibration_close",
				R.drawable.ui_vibration_close, 100, 100, 400, 100);
		sprites.putSprite("ui_vibration_open",
				R.drawable.ui_vibration_open, 100, 100, 400, 100);
		Car3DActivity.loadProgress = 18;
		sprites.putSprite("maximum_speed",
				R.drawable.maximum_speed, 100, 100, 128, 32);
		sprites.putSprite("acceleration",
				R.drawable.acceleration, 100, 100, 128, 32);
		sprites.putSprite("control", R.drawable.control, 100, 100, 128, 32);
		sprites.putSprite("acceleration_1",
				R.drawable.acceleration_1, 100, 100, 32, 32);
		sprites.putSprite("acceleration_2",
				R.drawable.acceleration_2, 100, 100, 32, 32);
		Car3DActivity.loadProgress = 19;
		// Digit sets: plain 0 to 9 for car stats, m for money, s, sm for the shop quantity and
		// sdm_ for rewards, each read by drawNumber as prefix plus digit.
		sprites.putSprite("0", R.drawable.c0, 100, 100, 32, 32);
		sprites.putSprite("1", R.drawable.c1, 100, 100, 32, 32);
		sprites.putSprite("2", R.drawable.c2, 100, 100, 32, 32);
		sprites.putSprite("3", R.drawable.c3, 100, 100, 32, 32);
		sprites.putSprite("4", R.drawable.c4, 100, 100, 32, 32);
		sprites.putSprite("5", R.drawable.c5, 100, 100, 32, 32);
		Car3DActivity.loadProgress = 20;
		sprites.putSprite("6", R.drawable.c6, 100, 100, 32, 32);
		sprites.putSprite("7", R.drawable.c7, 100, 100, 32, 32);
		sprites.putSprite("8", R.drawable.c8, 100, 100, 32, 32);
		sprites.putSprite("9", R.drawable.c9, 100, 100, 32, 32);
		sprites.putSprite(".", R.drawable.dot_03, 100, 100, 32, 32);
		sprites.putSprite("s", R.drawable.s, 100, 100, 32, 32);
		sprites.putSprite("km", R.drawable.km, 100, 100, 32, 32);
		Car3DActivity.loadProgress = 21;
		sprites.putSprite("m0", R.drawable.m0, 100, 100, 32, 32);
		sprites.putSprite("m1", R.drawable.m1, 100, 100, 32, 32);
		sprites.putSprite("m2", R.drawable.m2, 100, 100, 32, 32);
		sprites.putSprite("m3", R.drawable.m3, 100, 100, 32, 32);
		Car3DActivity.loadProgress = 22;
		sprites.putSprite("m4", R.drawable.m4, 100, 100, 32, 32);
		sprites.putSprite("m5", R.drawable.m5, 100, 100, 32, 32);
		sprites.putSprite("m6", R.drawable.m6, 100, 100, 32, 32);
		sprites.putSprite("m7", R.drawable.m7, 100, 100, 32, 32);
		Car3DActivity.loadProgress = 23;
		sprites.putSprite("m8", R.drawable.m8, 100, 100, 32, 32);
		sprites.putSprite("m9", R.drawable.m9, 100, 100, 32, 32);
		sprites.putSprite("s0", R.drawable.s0, 100, 100, 32, 32);
		sprites.putSprite("s1", R.drawable.s1, 100, 100, 32, 32);
		sprites.putSprite("s2", R.drawable.s2, 100, 100, 32, 32);
		sprites.putSprite("s3", R.drawable.s3, 100, 100, 32, 32);
		Car3DActivity.loadProgress = 24;
		sprites.putSprite("s4", R.drawable.s4, 100, 100, 32, 32);
		sprites.putSprite("s5", R.drawable.s5, 100, 100, 32, 32);
		sprites.putSprite("s6", R.drawable.s6, 100, 100, 32, 32);
		sprites.putSprite("s7", R.drawable.s7, 100, 100, 32, 32);
		sprites.putSprite("s8", R.drawable.s8, 100, 100, 32, 32);
		sprites.putSprite("s9", R.drawable.s9, 100, 100, 32, 32);
		Car3DActivity.loadProgress = 25;
		sprites.putSprite("sm0", R.drawable.sm0, 100, 100, 32, 32);
		sprites.putSprite("sm1", R.drawable.sm1, 100, 100, 32, 32);
		sprites.putSprite("sm2", R.drawable.sm2, 100, 100, 32, 32);
		sprites.putSprite("sm3", R.drawable.sm3, 100, 100, 32, 32);
		sprites.putSprite("sm4", R.drawable.sm4, 100, 100, 32, 32);
		Car3DActivity.loadProgress = 26;
		sprites.putSprite("sm5", R.drawable.sm5, 100, 100, 32, 32);
		sprites.putSprite("sm6", R.drawable.sm6, 100, 100, 32, 32);
		sprites.putSprite("sm7", R.drawable.sm7, 100, 100, 32, 32);
		sprites.putSprite("sm8", R.drawable.sm8, 100, 100, 32, 32);
		sprites.putSprite("sm9", R.drawable.sm9, 100, 100, 32, 32);
		Car3DActivity.loadProgress = 27;
		sprites.putSprite("sdm_0", R.drawable.sdm_0, 100, 100, 32, 32);
		sprites.putSprite("sdm_1", R.drawable.sdm_1, 100, 100, 32, 32);
		sprites.putSprite("sdm_2", R.drawable.sdm_2, 100, 100, 32, 32);
		sprites.putSprite("sdm_3", R.drawable.sdm_3, 100, 100, 32, 32);
		sprites.putSprite("sdm_4", R.drawable.sdm_4, 100, 100, 32, 32);
		Car3DActivity.loadProgress = 28;
		sprites.putSprite("sdm_5", R.drawable.sdm_5, 100, 100, 32, 32);
		sprites.putSprite("sdm_6", R.drawable.sdm_6, 100, 100, 32, 32);
		sprites.putSprite("sdm_7", R.drawable.sdm_7, 100, 100, 32, 32);
		sprites.putSprite("sdm_8", R.drawable.sdm_8, 100, 100, 32, 32);
		sprites.putSprite("sdm_9", R.drawable.sdm_9, 100, 100, 32, 32);
		Car3DActivity.loadProgress = 29;
		sprites.putSprite("sdm_jl", R.drawable.sdm_jl, 100, 100, 128, 32);
		sprites.putSprite("sdm_no1", R.drawable.sdm_no1, 100, 100, 128, 32);
		sprites.putSprite("sdm_no2", R.drawable.sdm_no2, 100, 100, 128, 32);
		sprites.putSprite("sdm_no3", R.drawable.sdm_no3, 100, 100, 128, 32);
		Car3DActivity.loadProgress = 30;
		sprites.putSprite("s_jia", R.drawable.s_jia, 100, 100, 32, 32);
		sprites.putSprite("s_jian", R.drawable.s_jian, 100, 100, 32, 32);
		Car3DActivity.loadProgress = 31;
		sprites.putSprite("s_buy", R.drawable.goumai_ui, 100, 100, 512, 256);
		sprites.putSprite("s_left", R.drawable.left_02, 100, 100, 32, 32);
		sprites.putSprite("s_right", R.drawable.right_02, 100, 100, 32, 32);
		sprites.putSprite("item0", R.drawable.ui_jisu, 100, 100, 256, 64);
		Car3DActivity.loadProgress = 32;
		sprites.putSprite("item1", R.drawable.ui_liehuo, 100, 100, 256, 64);
		sprites.putSprite("item2", R.drawable.ui_shuanglei, 100, 100, 256,
				64);
		sprites.putSprite("item3", R.drawable.ui_anying, 100, 100, 256, 64);
		sprites.putSprite("buyMoney", R.drawable.ui_goumai, 100, 100, 256, 64);
		sprites.putSprite("ui_return", R.drawable.ui_return, 100, 100, 128, 64);
		Car3DActivity.loadProgress = 33;
		sprites.putSprite("ui_shuliang", R.drawable.ui_shuliang, 100, 100,
				128, 32);
		sprites.putSprite("ui_zongjia", R.drawable.ui_zongjia, 100, 100, 128,
				32);
		sprites.putSprite("ui_sure", R.drawable.ui_sure, 100, 100, 128, 64);
		sprites.putSprite("wan", R.drawable.wan, 100, 100, 32, 32);
		Car3DActivity.loadProgress = 34;
		sprites.putSprite("reward01", R.drawable.reward01, 100, 100, 256, 128);
		sprites.putSprite("reward02", R.drawable.reward02, 100, 100, 256, 128);
		sprites.putSprite("reward03", R.drawable.reward03, 100, 100, 256, 128);
		Car3DActivity.loadProgress = 35;
		// Level names sd_name1 to sd_name22 are looked up as sd_name plus index + 1, which covers
		// career indices 0 to 21.
		sprites.putSprite("sd_name1", R.drawable.sd_name01, 100, 100, 256, 64);
		sprites.putSprite("sd_name2", R.drawable.sd_name02, 100, 100, 256, 64);
		sprites.putSprite("sd_name3", R.drawable.sd_name03, 100, 100, 256, 64);
		sprites.putSprite("sd_name4", R.drawable.sd_name04, 100, 100, 256, 64);
		sprites.putSprite("sd_name5", R.drawable.sd_name05, 100, 100, 256, 64);
		Car3DActivity.loadProgress = 36;
		sprites.putSprite("sd_name6", R.drawable.sd_name06, 100, 100, 256, 64);
		sprites.putSprite("sd_name7", R.drawable.sd_name07, 100, 100, 256, 64);
		sprites.putSprite("sd_name8", R.drawable.sd_name08, 100, 100, 256, 64);
		sprites.putSprite("sd_name9", R.drawable.sd_name09, 100, 100, 256, 64);
		sprites.putSprite("sd_name10", R.drawable.sd_name10, 100, 100, 256, 64);
		sprites.putSprite("sd_name11", R.drawable.sd_name11, 100, 100, 256, 64);
		Car3DActivity.loadProgress = 37;
		sprites.putSprite("sd_name12", R.drawable.sd_name12, 100, 100, 256, 64);
		sprites.putSprite("sd_name13", R.drawable.sd_name13, 100, 100, 256, 64);
		sprites.putSprite("sd_name14", R.drawable.sd_name14, 100, 100, 256, 64);
		sprites.putSprite("sd_name15", R.drawable.sd_name15, 100, 100, 256, 64);
		sprites.putSprite("sd_name16", R.drawable.sd_name16, 100, 100, 256, 64);
		Car3DActivity.loadProgress = 38;
		sprites.putSprite("sd_name17", R.drawable.sd_name17, 100, 100, 256, 64);
		sprites.putSprite("sd_name18", R.drawable.sd_name18, 100, 100, 256, 64);
		sprites.putSprite("sd_name19", R.drawable.sd_name19, 100, 100, 256, 64);
		sprites.putSprite("sd_name20", R.drawable.sd_name20, 100, 100, 256, 64);
		sprites.putSprite("sd_name21", R.drawable.sd_name21, 100, 100, 256, 64);
		Car3DActivity.loadProgress = 39;
		sprites.putSprite("sd_name22", R.drawable.sd_name22, 100, 100, 256, 64);
		sprites.putSprite("money01", R.drawable.money01, 100, 100, 256, 64);
		sprites.putSprite("money02", R.drawable.money02, 100, 100, 256, 64);
		sprites.putSprite("s_money04", R.drawable.s_money04, 100, 100, 256, 64);
		sprites.putSprite("xian", R.drawable.xian, 100, 100, 1024, 256);
		Car3DActivity.loadProgress = 40;
		sprites.putSprite("best", R.drawable.best, 100, 100, 256, 64);//最佳
		sprites.putSprite("afte_the_model", R.drawable.afte_the_model, 100, 100, 256, 64);//追赶模式
		sprites.putSprite("standard_mode", R.drawable.standard_mode, 100, 100, 256, 64);//标准模式
		sprites.putSprite("survival_mode", R.drawable.survival_mode, 100, 100, 256, 64);//生存模式
		Car3DActivity.loadProgress = 41;
		sprites.putSprite("ui_shop", R.drawable.ui_shop, 100, 100, 256, 64);
		sprites.putSprite("ui_boostico", R.drawable.ui_boostico, 100, 100,
				512, 64);
		sprites.putSprite("ui_minesico", R.drawable.ui_minesico, 100, 100,
				512, 64);
		sprites.putSprite("ui_missico", R.drawable.ui_missico, 100, 100, 512,
				64);
		Car3DActivity.loadProgress = 42;
		sprites.putSprite("ui_miss2ico", R.drawable.ui_miss2ico, 100, 100,
				512, 64);
		sprites.putSprite("ui_money", R.drawable.ui_money, 100, 100, 512, 64);
		sprites.putSprite("ui_money_01", R.drawable.ui_money_01, 100, 100, 512,
				64);
		sprites.putSprite("ui_boostico_01", R.drawable.ui_boostico_01, 100,
				100, 512, 64);
		sprites.putSprite("ui_minesico_01", R.drawable.ui_minesico_01, 100,
				100, 512, 64);
		sprites.putSprite("ui_missico_01", R.drawable.ui_missico_01, 100, 100,
				512, 64);
		Car3DActivity.loadProgress = 43;
		sprites.putSprite("ui_miss2ico_01", R.drawable.ui_miss2ico_01, 100,
				100, 512, 64);
		sprites.putSprite("ui_mall_01", R.drawable.ui_mall_01, 100, 100, 128,
				64);
		sprites.putSprite("ui_set_logo", R.drawable.ui_set_02, 100, 100, 128,
				64);
		Car3DActivity.loadProgress = 44;

		lockTexture = sprites.get("lock");
		
		// The preview is built from the first track's image and then marked -1, so onDrawFrame
		// replaces it with a texture for the current level on the first frame.
		levelPreview = new Sprite(gl, 220, 140, appContext
				.getResources().openRawResource(LevelData.levelPreviewRes[LevelData.trackIds[0]]), (byte) 0);
		levelPreview.textureIds[0] = -1;
		
		Car3DActivity.loadProgress = 45;
		
		// Forces 1 and then re-enters the saved screen through setScreenState, so selectedButton
		// is cleared and the settings labels are rebuilt if the saved screen is 6 or 14.
		int oldScreenState = screenState;
		screenState = 1;
		setScreenState(oldScreenState);
		
		// One Car per car index 0 to 6: indices 0 to 4 use CarFactory types 0 to 4, and indices 5
		// and 6 use types 7 and 8. loadIndex is a static counter, so it is left at 7 after the
		// loop.
		cars = new Car[7];
		Car3DActivity.loadProgress = 46;
		CarFactory.init(gl, appContext);
		loadIndex = 0;
		while (loadIndex < 7) {
			if (loadIndex >= 5) {
				cars[loadIndex] = CarFactory.create(loadIndex + 2);
			} else {
				cars[loadIndex] = CarFactory.create(loadIndex);
			}
			loadIndex++;
		}
		Car3DActivity.loadProgress = 58;
		
	}
}
