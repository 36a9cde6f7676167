/*
 * Turns tilt, touch and key input into actions on two static scenes, the main menu and the race
 * renderer, picked by the static screenState. Touch down and move steer or press through
 * dispatchTouch, and release handles buttons, including the result-screen buttons that start the
 * next or same level from LevelData tables. Keys steer, fire items, pause or open quit dialogs
 * whose listeners change that same static state. finishRace scores the run, stores unlock and
 * record values in GamePrefs and builds the result texts.
 */
package com.calsalio.car3d.view;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.calsalio.car3d.GameRenderer;
import com.calsalio.car3d.MainMenuView;
import com.calsalio.car3d.level.LevelData;
import com.calsalio.car3d.util.GamePrefs;
import com.calsalio.car3d.util.ScreenMetrics;

public final class GameView extends GLSurfaceView implements SensorEventListener, SurfaceHolder.Callback{
	public static String bestKey;//最佳成绩的存储键
	public static int result;//由成绩算出的校验值
	public static String str;//结算标题
	public static String resultText;//结算信息
	
	public static GameRenderer raceScene=null;//游戏主类
	public static MainMenuView menuScene=null;//主菜单场景
	public static Context appContext;//应用程序的上下文
	public static int elapsedMinutes;//用时
	public static int elapsedSeconds;//用时
	public static int screenState=1;//当前的界面场景
	public static int raceRunning=1;
	public static String unlockText="";
	
	/**
	 * Touches are divided by the stored screen size, so a zero width or height would make every
	 * scaled touch infinite or NaN.
	 */
	public GameView(Context context,int screenWidth,int screenHeight) {//屏幕宽 屏幕高
		super(context);//调它父类的
		appContext=context;
		ScreenMetrics.screenWidth=screenWidth;
		ScreenMetrics.screenHeight=screenHeight;
		setKeepScreenOn(true);//保持屏幕亮
	}
	private float accY;//当前的倾斜值
	private float accX;//上一次的倾斜值
	@Override
	public final void onSensorChanged(SensorEvent event){
		synchronized(this){//只能被一个线程访问
			float sensorY=event.values[1];//传感器Y值
			float value=-sensorY*10;//乘以10
			// Readings past ±90 are folded back; for example, values[1] = -10 gives 100, which
			// becomes 180-100 = 80, and -100 folds to -80.
			if(value>90){//大于90度
				value=180-value;
			}
			if(value<-90){//小于-90度
				value=-180-value;
			}
			accX=accY;//之前的值
			accY=value;//现在的值
			// accX now holds the previous folded value; for example, 79 then 80 differ by 1, so
			// the mean 79.5 is used and prevSteerAngle becomes -79.5*1.5 = -119.25. Jumps of 1.5
			// or more pass through unsmoothed.
			if(Math.abs(accY-accX)<1.5){//变化较小时平滑处理
				value=(accX+accY)*0.5f;//取平均值
			}
			GameRenderer.prevSteerAngle=-value*1.5f;//倾斜角
		}
	}
	@Override
	public final boolean onTouchEvent(MotionEvent event){
		int eventType = event.getAction();//得到触摸类型
        if(eventType==MotionEvent.ACTION_DOWN){
            float touchX = event.getX();//得到触摸X坐标
            float touchY = event.getY();//得到触摸Y坐标
            dispatchTouch(touchX, touchY);//调用发送触摸方法
            
        }else if (eventType==MotionEvent.ACTION_MOVE){// 触摸屏幕时并划动
        	float touchX = event.getX();
            float touchY = event.getY();
            dispatchTouch(touchX, touchY);//调用发送触摸方法
            
        }else if(eventType==MotionEvent.ACTION_UP){
            float touchX=event.getX();//得到X
            float touchY=event.getY();//得到Y
            //换算到800x480的游戏坐标
            float fingerX=touchX*800.0f/ScreenMetrics.screenWidth;
            float fingerY=touchY*480.0f/ScreenMetrics.screenHeight;
            // In game coordinates, a release at (500,700) on a 1600x960 screen becomes (250,350),
            // which falls inside the 320..400 button row and the 220..320 menu button.
            if (screenState==3){//主菜单
            	menuScene.onTouchUp(fingerX,fingerY,appContext);
            	
            }else if(screenState==2){//比赛场景
        		// Modes 2 and 3 are the result screen, whose three buttons share that row and
        		// differ only by x; in any other mode the release goes to the race scene.
        		if(raceScene.getMode()==2 || 
        				raceScene.getMode()==3){//比赛结束后的结算界面
        			if(fingerY>=320 && fingerY<=400){
                		if(fingerX>=220 && fingerX<=320){
                			screenState=3;//主菜单
                			menuScene.stopAllMusic();
                    	}
                		if(fingerX>=360 && fingerX<=460){
                			// screenState is already the menu when a locked level is hit, so the
                			// player stays on the menu while buyOrShowItem(appContext, 1000) is
                			// called.
                			if(GameRenderer.hasNextLevel){
                				screenState=3;//主菜单
                    			if(LevelData.mode==0){//闯关模式
                        			// Campaign indexes go up to 21. At level 4 with unlockedLevels
                        			// 5, index 5 is not below 5, so buyOrShowItem runs and the
                        			// touch ends; with unlockedLevels 7, level 5's settings come
                        			// from the LevelData tables, the race starts and then
                        			// levelIndex becomes 5.
                        			if(LevelData.levelIndex+1<=21){
                        				int unlockedID=LevelData.unlockedLevels;//解锁的ID
                        				int checkID=LevelData.levelIndex+1;
                        				if(checkID>=unlockedID){
                        					menuScene.buyOrShowItem(appContext, 1000);
                        					return true;
                        				}else{
                        					LevelData.selectedCar =GameRenderer.carIndex;
                            				GameRenderer.playerPosition=7;
                    						GameRenderer.raceState=1;
                    						GameRenderer.score=0;
                    						LevelData.gameMode=LevelData.levelModes[checkID];
                        					LevelData.trackIndex=LevelData.trackIds[checkID];
                        					LevelData.selectedCar =LevelData.carIndexes[checkID];
                        					LevelData.speedFactor=LevelData.speedFactors[checkID];
                        					GameRenderer.trackIndex=LevelData.trackTextures[LevelData.trackIds[checkID]];
                        					menuScene.startRaceLevel(LevelData.gameMode);
                            				LevelData.levelIndex++;
                        				}
                        			} 
                				} 
                    			if(LevelData.mode==1){//自由模式
                        			// Free mode allows track indexes up to 7 and checks
                        			// unlockedSoloLevels the same way; the speed is fixed at 1.05
                        			// and the game mode stays that of the last race.
                        			if(LevelData.trackIndex+1<=7){
                        				int currentTracks=LevelData.unlockedSoloLevels;
                        				int checkID=LevelData.trackIndex+1;
                        				if(checkID>=currentTracks){
                        					menuScene.buyOrShowItem(appContext, 1000);
                        					return true;
                        				}else{
                        					LevelData.selectedCar =GameRenderer.carIndex;
                            				GameRenderer.playerPosition=7;
                    						GameRenderer.raceState=1;
                    						GameRenderer.score=0;
                    						LevelData.speedFactor=1.05;
                    						GameRenderer.trackIndex=LevelData.trackTextures[checkID];
                    						menuScene.startRaceLevel(LevelData.gameMode);
                            				LevelData.trackIndex++;
                        				}
                        			} 
                				} 
                			}
                    	}
                		if(fingerX>=490 && fingerX<=600){//重新开始
                			LevelData.selectedCar =GameRenderer.carIndex;
                			LevelData.speedFactor=1.05;
                			GameRenderer.trackIndex=LevelData.trackTextures[LevelData.trackIndex];
                			menuScene.startRaceLevel(LevelData.gameMode);
                    	}
                	}
        		}else{
        			raceScene.onTouchEvent(fingerX, fingerY, appContext);
        		}
            }else if(screenState==5){
            	raceScene.onTouchEvent(fingerX, fingerY, appContext);
        	}
            
        }
        
        return true;
    }    
	/**
	 * Runs for both down and move, so dragging keeps the steering updated; states other than 2 and
	 * 3 drop the touch.
	 */
	private static void dispatchTouch(float touchX,float touchY){
    	final float fingerX=800.0f*touchX/ScreenMetrics.screenWidth;
    	final float fingerY=480.0f*touchY/ScreenMetrics.screenHeight;
        if (screenState==3){//主菜单
        	menuScene.onTouchDown(fingerX,fingerY,appContext);
        	
        }else if(screenState==2){//比赛场景
        	raceScene.handleSteer(fingerX,fingerY);
        }
    }
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event){
		if((screenState==2)//比赛中
				&& (GameRenderer.raceState==1)){
			if(keyCode==android.view.KeyEvent.KEYCODE_DPAD_LEFT 
					|| keyCode==android.view.KeyEvent.KEYCODE_A 
					|| keyCode==android.view.KeyEvent.KEYCODE_Q){ 
				// Steering keys hold a fixed ±30 angle until onKeyUp sets it back to 0.
				GameRenderer.steerAngle=-30;
				return true;
			}
			if(keyCode==android.view.KeyEvent.KEYCODE_DPAD_RIGHT 
					|| keyCode==android.view.KeyEvent.KEYCODE_P
					|| keyCode==android.view.KeyEvent.KEYCODE_Z
					|| keyCode==android.view.KeyEvent.KEYCODE_W)
			{ 
				GameRenderer.steerAngle=30;
				return true;
			}
			// Because && binds tighter than ||, this matches Back with scan code 305, Space or
			// Enter; a Back with another scan code in a running race skips this chain and reaches
			// the pause handling below.
			if (keyCode==android.view.KeyEvent.KEYCODE_BACK 
					        && event.getScanCode()==305||//305
					keyCode== android.view.KeyEvent.KEYCODE_SPACE
					|| keyCode==android.view.KeyEvent.KEYCODE_ENTER){
				GameRenderer.player.fireItem("",100);
				return true;
			}
			
		}else 
		 if(keyCode==android.view.KeyEvent.KEYCODE_MENU && screenState==3){
			new AlertDialog.Builder(appContext)
			.setTitle("退出游戏？")
			.setMessage("确认要立即退出游戏吗?")
			.setPositiveButton("退出", new ExitDialogListener(this))
			.setNegativeButton("取消", null)
			.show();
			return false;
		
		}else if(keyCode==android.view.KeyEvent.KEYCODE_BACK && MainMenuView.getScreenState()==1){
			new AlertDialog.Builder(appContext)
			.setTitle("退出游戏？")
			.setMessage("确认要立即退出游戏吗?")
			.setPositiveButton("退出", new ExitDialogListener(this))
			.setNegativeButton("取消", null)
			.show();
			return false;
		}
		if(keyCode==android.view.KeyEvent.KEYCODE_HOME
				|| keyCode==android.view.KeyEvent.KEYCODE_BACK
				||(keyCode==android.view.KeyEvent.KEYCODE_MENU 
				&& screenState==2)){
			// On the result screen the race is finished and raceRunning is cleared. Elsewhere
			// outside the menu, a mode-1 race gets raceState 5, and a dialog offering resume or
			// return to the menu is shown. On the menu, MainMenuView navigates by its own state.
			if(screenState==2
					&& (raceScene.getMode()==2
					|| raceScene.getMode()==3)){
				finishRace();
				raceRunning=0;
			}else if(screenState!=3){
				if(screenState==2
						&& raceScene.getMode()==1){
					GameRenderer.raceState=5;
				}
				new AlertDialog.Builder(appContext)
				.setTitle("退出游戏?")
				.setMessage("游戏暂停中,是否退出游戏?")
				.setNegativeButton("继续游戏", new ContinueGameListener(this))
				.setPositiveButton("确定退出", new ConfirmExitListener(this))
				.show();
			}else{
				MainMenuView.navigateByScreen();
			}
		}
		if(keyCode ==android.view.KeyEvent.KEYCODE_HOME){
			new AlertDialog.Builder(appContext)
    		.setTitle("退出游戏？")
    		.setMessage("确认要立即退出游戏吗?")
    		.setPositiveButton("退出", new ExitDialogAltListener(this))
    		.setNegativeButton("取消", null)
    		.show();
		}
		return false;
    }
	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event){
		// A steer key resets the angle only while the angle still matches that key's direction, so
		// releasing Left while Right holds +30 keeps +30.
		if(screenState==2
				&& GameRenderer.raceState==1){
			if((keyCode==android.view.KeyEvent.KEYCODE_DPAD_LEFT 
					|| keyCode==android.view.KeyEvent.KEYCODE_A 
					|| keyCode==android.view.KeyEvent.KEYCODE_Q)
					&& (GameRenderer.steerAngle==-30)){ 
				GameRenderer.steerAngle=0f;
				return true;
			}else 
				if(((keyCode==android.view.KeyEvent.KEYCODE_DPAD_RIGHT 
					|| keyCode==android.view.KeyEvent.KEYCODE_P
					|| keyCode==android.view.KeyEvent.KEYCODE_Z
					|| keyCode==android.view.KeyEvent.KEYCODE_W)
					&& (GameRenderer.steerAngle==30))){ 
				GameRenderer.steerAngle=0;
				return true;
				}
		}
		// Releasing Back on the result screen returns to the menu; pressing the same key has
		// already run finishRace in onKeyDown.
		if(keyCode==android.view.KeyEvent.KEYCODE_BACK
				&& (raceScene.getMode()==2
				|| raceScene.getMode()==3)){
			if(screenState==2){
				screenState=3;//菜单界面
				menuScene.stopAllMusic();
			}
		}
		return false;
	}
	public static void finishRace(){
		int timeScore=0;
        elapsedMinutes=GameRenderer.minutes;
        elapsedSeconds=GameRenderer.seconds;
        // The index is the campaign level in mode 0 and the track in mode 1.
        int levelIndex= (LevelData.mode==0)?LevelData.levelIndex:LevelData.trackIndex;
        int mode=LevelData.mode;
        int gameMode=LevelData.gameMode;
        int unlockFlag=0;//闯关模式达成目标时为1
        
        final int trackId= (LevelData.mode==0)?
        		LevelData.trackIds[LevelData.levelIndex]:LevelData.trackIndex;

        // The target is the level's lvlScore in campaign; in free mode it is 3 for game mode 0, 30
        // for game mode 1 and 0 otherwise.
        final int target= (LevelData.mode==0)?
        	LevelData.lvlScore[LevelData.levelIndex]
        	:(LevelData.gameMode==0?3:LevelData.gameMode==1?30:0);
        if(LevelData.mode==0){
        	menuScene.setScreenState(10);
        }else{
		  menuScene.setScreenState(2);
		}
			// A pass means a position at most the target in game mode 0, raceState 3 in mode 1, or
			// a score above the target in mode 2.
			if((LevelData.gameMode==0
				&& GameRenderer.playerPosition<=target)
				||(LevelData.gameMode==1
				&& GameRenderer.raceState==3)
				||(LevelData.gameMode==2
				&& GameRenderer.score>target)
			   )
			{
				unlockText="新解锁!";
				
				if(LevelData.mode==0){
					// Campaign unlocks are stored only for levels 0 to 2, at or past the persisted
					// sdunlock (default -1), while unlockedtracks is at most 22 and the rank meets
					// unlockRank. For example, with sdunlock 1, passing level 1 stores sdunlock 2
					// and unlockedtracks from unlockTracks[1].
					int cap=GamePrefs.getInt("sdunlock",-1);
					if(GamePrefs.getInt("unlockedtracks",-1)<=22
						&& LevelData.levelIndex>=cap && LevelData.levelIndex<3
						&& GameRenderer.playerPosition<=LevelData.unlockRank[LevelData.levelIndex])
					{
						// The ranking message is sent at most once per 5000 ms, timed by
						// lastPlayMs.
						if (System.currentTimeMillis()-GameRenderer.lastPlayMs>=5000L) {
							GameRenderer.lastPlayMs=System.currentTimeMillis();
							GameRenderer.rankingHandler.sendEmptyMessage(0);
						}
						int next=cap+1;
						GamePrefs.putInt("sdunlock", next);
						GamePrefs.putInt("unlockedtracks", LevelData.unlockTracks[LevelData.levelIndex]);
						LevelData.unlockedLevels=LevelData.unlockTracks[LevelData.levelIndex];
					}
					// Set for every campaign pass, even when nothing new is stored, and it becomes
					// part of the per-result key.
					unlockFlag=1;
				}
				if(LevelData.mode==1){
					// Free mode keeps one counter per game mode, for example sdunlock2, raised by
					// one when the track index is at or past it.
					String unlockKey="sdunlock"+LevelData.gameMode;
					int cap=GamePrefs.getInt(unlockKey,-1);
					if(LevelData.trackIndex>=cap){
						int next=cap+1;
						GamePrefs.putInt(unlockKey, next);
					}
				} 
			}
        // e.g. campaign level 4, passed, difficulty 1 gives "mBest_4_1_0_1". bestKey is keyed by
        // track and difficulty instead, and keeps the best of its own.
        String key= "mBest_"+levelIndex+"_"+unlockFlag+"_"+mode+"_"+gameMode;
        Log.w("src==","src=1="+key);
		bestKey="best"+trackId+"m"+LevelData.gameMode;
		int old=GamePrefs.getInt(key,-1);
        str="恭喜过关!";
        Log.w("s1",bestKey);
        // Game mode 2 keeps the higher score whether or not the target was beaten: a score is new
        // when old is -1 or lower, and bestKey takes the max with its own value.
        if(LevelData.gameMode==2)
		{
        	if(old==-1 || old<GameRenderer.score)
        	{
        		str="新纪录!";
        		GamePrefs.putInt(bestKey, Math.max(GamePrefs.getInt(bestKey,-1), GameRenderer.score));
        		GamePrefs.putInt(key, GameRenderer.score);
        	}
		}else
        if(((LevelData.gameMode==0
        	&& GameRenderer.playerPosition<=target)
        ||(LevelData.gameMode==1
        	&& GameRenderer.raceState==3))
        ){
        	// Time modes keep the lower total in seconds: with old 95, a 1:30 finish gives 90, so
        	// key stores 90 and bestKey stores the smaller of its value (default
        	// Integer.MAX_VALUE) and 90.
        	if(old==-1 || old>GameRenderer.minutes*60+GameRenderer.seconds){
        		str="新纪录!";
        		GamePrefs.putInt(bestKey, Math.min(GamePrefs.getInt(bestKey,Integer.MAX_VALUE), GameRenderer.minutes*60+GameRenderer.seconds));
        		GamePrefs.putInt(key, GameRenderer.minutes*60+GameRenderer.seconds);
        	}
        }
        
        // First place in game mode 0 and a finished mode-1 race show zero-padded minutes:seconds,
        // so 1 min 5 s gives 01:05 and timeScore 65. A lower qualifying rank shows the position
        // and leaves timeScore at 0, a mode-2 pass uses the score, and anything else gets the
        // failure title.
        if(LevelData.gameMode==0 
        	&& GameRenderer.playerPosition==1)
		{
			resultText="用时: ";
			resultText+=GameRenderer.minutes<10?"0":"";
			resultText+=GameRenderer.minutes;
			resultText+=":";
			resultText+=GameRenderer.seconds<10?"0":"";
			resultText+=GameRenderer.seconds;
			timeScore=GameRenderer.minutes*60+GameRenderer.seconds;
        }else if(LevelData.gameMode==0 
        	&& GameRenderer.playerPosition<=target)
		{
        	resultText="排名: ";
        	resultText+=GameRenderer.playerPosition;
        }else if(LevelData.gameMode==1 
            	&& GameRenderer.raceState==3){
        	resultText="用时: ";
			resultText+=GameRenderer.minutes<10?"0":"";
			resultText+=GameRenderer.minutes;
			resultText+=":";
			resultText+=GameRenderer.seconds<10?"0":"";
			resultText+=GameRenderer.seconds;
			timeScore=GameRenderer.minutes*60+GameRenderer.seconds;
        }else if(LevelData.gameMode==2 
        	&& GameRenderer.score>target)
		{
            resultText="得分: ";
            resultText+=GameRenderer.score;
            timeScore=GameRenderer.score;
        }else{
        	str="你失败了... 再来一次!";
        	resultText="得分: ";
			resultText+=GameRenderer.score;
        }
        if(LevelData.mode==0){
        	menuScene.selectLevel(LevelData.levelIndex);
        }else{
        	menuScene.selectLevel(LevelData.trackIndex);
        }
        // With timeScore 100, base is 1859*29 = 53911 and 53911/17 = 3171, so digit is 1 and
        // result is 10053911; with timeScore 0, base is 51011 and 51011/17 = 3000, so digit is 0
        // and result is 51011.
        int base=(timeScore+1759)*29;
        int truncated=base%10000000;
        int divided=truncated/17;
        int digit=divided%10;
        int offset=10000000*digit;
        int hashed=base+offset;
        result=hashed;
        // The random id is only the default passed to getInt; whatever comes back is written under
        // userid.
        int userID=GamePrefs.getInt("userid",(int)(10000000*Math.random()));
        GamePrefs.putInt("userid", userID);
    }
}
