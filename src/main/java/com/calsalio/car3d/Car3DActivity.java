/*
 * Hosts the game screen. onCreate shows a full-screen loading dialog, builds the GameView with its
 * renderer and its race and menu scenes, and seeds first-run preferences. Lifecycle callbacks
 * drive shared static state: onPause stops the time scaler, the music and the accelerometer feed,
 * and onResume registers the GameView as the sensor listener again. Focus changes pause or resume
 * music on their own. All key events go to the GameView, and touches reaching the activity itself
 * are left unconsumed.
 */
package com.calsalio.car3d;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.tencent.webnet.WebNetInterface;
import com.jallatro.sdk.a;
import com.calsalio.car3d.view.GameView;
import com.calsalio.car3d.util.GamePrefs;
import com.calsalio.car3d.engine.sound.MusicPlayer;

public class Car3DActivity extends Activity {
	
	public static Car3DActivity current;
	
	public Car3DActivity()
	{
		// Each new instance overwrites this static field, so it points at the most recently
		// constructed activity.
		current = this;
	}
	
	private GameView gameView;
	
	/**
	 * Set true in onResume and on gaining focus, and false in onPause and on losing focus, so a
	 * dialog taking focus clears it while the activity is still resumed.
	 */
	public static boolean resumed;
	public static boolean focused;

	public static int sessionCounter;

	/** How far the scenes' textures have loaded, 0 to 100. */
	public static int loadProgress;
	
	public Dialog loadingDialog;
	public LinearLayout loadingBg;

	final Handler uiHandler = new Handler();
	final Runnable hideLoadingTask = new ProgressUpdater(this);
	public a sdkHelper;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	
	//升级对话框
	public final void showUpgradeDialog() 
	{
		// Uses the "upmemo" preference when it is stored and the built-in text otherwise.
		String message = GamePrefs.getString("upmemo", "您好,由于您当前版本较低,请进行版本升级.");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("升级提醒");
		builder.setMessage(message);
		builder.setPositiveButton("立即升级", new UpdateClickListener(this));
		builder.setNegativeButton("退出游戏", new ExitClickListener(this));
		
		// setCancelable(false) stops Back from dismissing the dialog, so it stays until one of the
		// two buttons is pressed.
		AlertDialog dlg = builder.setOnKeyListener(new ActivityKeyBlocker(this)).setCancelable(false).create();
		dlg.show();
	}
	
	@Override
	public void finish() // 重写销毁前的finish()方法
	{
		// onPause dereferences sensorManager and gameView, so finish must not run before onCreate
		// has assigned them.
		onPause();
		
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{	
		// Only result code 10 is handled; it reruns the resume steps, including sensor
		// registration, and every other code is ignored.
		switch (resultCode)
		{
			case 10:
				onResume();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which comes later in this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		GamePrefs.init(this);
		// The field is static and outlives the instance, so it is reset on every creation.
		loadProgress = 0;

		// Any exception while building the loading dialog is swallowed, and creation continues
		// without it.
		try {
			int w = dm.widthPixels;
			int h = dm.heightPixels;

			if (loadingDialog == null) {
				loadingDialog = new Dialog(this, R.style.FullScreenDialog);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.loading, null);
				// Sized to the full pixel width and height from dm, so the loading layout covers
				// the whole display.
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w, h);
				loadingDialog.addContentView(view, lp);
				// SearchKeyListener consumes only the Search key, and setCancelable(false) blocks
				// Back, so only code can close this dialog.
				loadingDialog.setOnKeyListener(new SearchKeyListener(this));
				loadingDialog.setCancelable(false);
				loadingDialog.show();
			}

			if (!loadingDialog.isShowing()) {
				loadingDialog.show();

			}
			loadingBg = (LinearLayout) loadingDialog.findViewById(R.id.loading_bg);
			loadingBg.setBackgroundResource(R.drawable.load_load);
			// Posted to the main-thread queue, so hideLoadingTask runs after onCreate has
			// returned.
			uiHandler.post(hideLoadingTask);

		} catch (Exception e) {
		}
		// Reads the screen size that LogActivity stored statically; those values are 0 unless
		// LogActivity's onCreate has already run in this process.
		sdkHelper = new a(getApplicationContext(), LogActivity.apiKey, LogActivity.appId, LogActivity.screenW, LogActivity.screenH);
		
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// Kept for registration in onResume and removal in onPause.
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		int w = dm.widthPixels;
		int h = dm.heightPixels;
		gameView = new GameView(this, w, h);
		gameView.setRenderer(new GlRenderer(this.getBaseContext(), gameView));

		// The scenes are static on GameView and are replaced on every creation, so a recreated
		// activity gets fresh ones.
		GameView.raceScene	= new GameRenderer(getBaseContext());
		GameView.menuScene	= new MainMenuView(getBaseContext());

		setContentView(gameView);
		GameView.screenState = 1;
		
		MyApplication.getInstance().registerActivity(this);

		// 首次运行时初始化金币和解锁状态
		if (GamePrefs.getInt("money", -1) < 0) {
			// Reached only when "money" has never been stored, since the default is -1; any saved
			// value of 0 or more skips this seeding.
			GamePrefs.putInt("money", 50000);
			GamePrefs.putInt("sdunlock", 0);
			GamePrefs.putInt("sdunlock0", 0);
			GamePrefs.putInt("sdunlock1", 0);
			GamePrefs.putInt("sdunlock2", 0);
			GamePrefs.putInt("car0", 1);
		}
		PayHelper.getInstance(this);
	}
	
	@Override
	protected void onDestroy() {
		// The pause steps run before super.onDestroy, and WebNetInterface.Destroy runs last.
		onPause();
		
		super.onDestroy();
		WebNetInterface.Destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The GameView's return value decides whether the system also handles the key.
		return gameView.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return gameView.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		
		// Static and null until something creates it, so it is checked before it is stopped.
		if(GameRenderer.timeScaler !=null)
		{
			GameRenderer.timeScaler.stop();
		}
		
		MusicPlayer.stop();
		// Guarded because sdkHelper is assigned only partway through onCreate.
		if (sdkHelper != null) {
			sdkHelper.b(this);
		}
		resumed = false;
		super.onPause();
		// Pairs with registerListener in onResume, so no readings reach the GameView while paused.
		sensorManager.unregisterListener(gameView);
		gameView.onPause();
		
	}

	@Override
	protected void onResume() {
		
		GamePrefs.init(this);

		if (sdkHelper != null) {
			sdkHelper.a(this);
		}

		WebNetInterface.SetCurActivity(com.jallatro.b.b.a.b.a);

		resumed = true;
		super.onResume();
		gameView.onResume();
		// Registered after the GameView resumes, at the SENSOR_DELAY_GAME rate.
		sensorManager.registerListener(gameView, accelerometer, SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {	
		super.onSaveInstanceState(outState);
		Log.w(getClass().getName(), "SIS called");
		Log.w(getClass().getName(), "SIS onSaveInstanceState");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Music follows window focus on its own, so a dialog over the game pauses it even without
		// onPause.
		if (hasFocus) {
			resumed = true;
			focused = true;
			MusicPlayer.resumeMusic();
		} else {
			resumed = false;
			focused = false;
			MusicPlayer.pauseMusic();
		}
	}
}
