/*
 * Launch splash screen. It shows the logo, caches the screen size, reads the version, sets up the
 * SDK client, then starts SplashRunnable. After the splash, SplashRunnable opens the tutorial or
 * Car3DActivity. Screen size, API key and app id are published through static fields that
 * Car3DActivity reads when it builds its own client. The "teach_log" entry in the "date1"
 * preferences chooses the route, and openTeaching writes it.
 */
package com.calsalio.car3d;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jallatro.sdk.a;

public class LogActivity extends Activity {

	public ImageView logoView;
	
	public SharedPreferences prefs;
	public SharedPreferences datePrefs;
	public int teachLogValue;	
	
	public static int screenW  = 0;
	public static int screenH = 0;	
	
	/**
	 * Public, static and mutable; appId is replaced from a string resource in onCreate.
	 */
	public static String apiKey = "YOUR_API_KEY";
	public static String appId = "YOUR_APP_ID";
	public static String gameId = "car3d";
	
	public static String versionName = "";
	public static int versionCode = 0;
	
	a sdkClient;

	/**
	 * LogHandler ignores messages; it only posts and removes the splash runnable on the main
	 * thread.
	 */
	final Handler handler = new LogHandler(this);

	/**
	 * Counts SplashRunnable runs; each value selects one stage of the splash.
	 */
	int tickCount = 0;
	
	final Runnable tickRunnable =  new SplashRunnable(this);

	// 记录已看过教学并打开教学页面
	static void openTeaching(LogActivity activity) {
		// commit writes synchronously, so the marker is saved before the tutorial starts; on later
		// launches loadTeachFlag reads it and SplashRunnable goes to the main screen instead.
		SharedPreferences.Editor editor = activity.datePrefs.edit();
		if (activity.datePrefs != null) {
			editor.putInt("teach_log", 98768);
			editor.commit();
		}
		activity.startActivity(new Intent(activity, Car3DTeachActivity.class));
	}

	public final void goToMain() {
		Intent intent = new Intent(this, Car3DActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Returns an empty string if the package lookup fails; getVersionCode returns 0 in the same
	 * case.
	 */
	private String getVersionName() {  
        // 获取packagemanager的实例  
        PackageManager packageManager = getPackageManager();  
        // getPackageName()是你当前类的包名，0代表是获取版本信息  
        PackageInfo packInfo = null;
        String version = "";
        
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
	        
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        return version;  
    }  
	
	private int getVersionCode() {  
        // 获取packagemanager的实例  
        PackageManager packageManager = getPackageManager();  
        // getPackageName()是你当前类的包名，0代表是获取版本信息  
        PackageInfo packInfo = null;
        int version = 0;
        
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionCode;
	        
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        return version;  
    }  
	
	/**
	 * A missing key reads as 0, and a null datePrefs leaves the previous value, initially 0.
	 */
	public final void loadTeachFlag(){
		if (datePrefs!=null) {
			teachLogValue = datePrefs.getInt("teach_log", 0);
		}
		
	}
 
	@Override
	public void onCreate(Bundle icicle) {
		
		super.onCreate(icicle);
	
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		MyApplication.getInstance().registerActivity(this);

		setContentView(R.layout.log);

		logoView = (ImageView) findViewById(R.id.startlogo);

		// getPreferences gives a file private to this activity, separate from "date1".
		prefs = getPreferences(MODE_PRIVATE);

		datePrefs = this.getSharedPreferences("date1",MODE_PRIVATE);		
		if (prefs !=null) {
			screenH = prefs.getInt("screenH",0);			
			screenW = prefs.getInt("screenW",0);
		}		
			// Zero for both means nothing is cached yet. The display size is then measured once
			// and saved, and later launches reuse the saved values.
			if (screenH == 0 && screenW == 0) {
				screenW = getWindowManager().getDefaultDisplay().getWidth();  
				screenH = getWindowManager().getDefaultDisplay().getHeight();
				SharedPreferences.Editor editor = prefs.edit();
				if (prefs !=null) {
					editor.putInt("screenW",screenW);
					editor.putInt("screenH",screenH);
					editor.commit();		
				}
			}
				
			// 获取版本名称和版本号
			appId = getResources().getString(R.string.appID);
			versionName = getVersionName();
			versionCode = getVersionCode();
			
			Log.v("","api."+appId);
	     sdkClient = new a(
							getApplicationContext(), 
							apiKey, 
							appId, 
							screenW,
							screenH
					);
			
			sdkClient.a();
			sdkClient.b();
			sdkClient.c();
			sdkClient.d();
			sdkClient.a("login", "login", "0");

		// The first run happens after onCreate returns, and SplashRunnable reposts itself from
		// there.
		handler.post(tickRunnable);
	}
}
