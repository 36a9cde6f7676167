/*
 * Runs a seven-page swipe tutorial in a ViewFlipper over looping background music, then starts
 * Car3DActivity and finishes. currentPage is the only page index. Left flings and the skip button
 * raise it and advance the flipper, and right flings lower it. updateDots highlights the matching
 * dot, and once the index passes 6 it stops the music and launches the game. Both inputs share
 * lastSwipeTime as a debounce: forward moves need 500 ms since the last accepted move, and
 * backward ones need 100 ms.
 */
package com.calsalio.car3d;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.calsalio.car3d.util.GamePrefs;

public class Car3DTeachActivity extends Activity implements
		GestureDetector.OnGestureListener, View.OnTouchListener {
	private GestureDetector gestureDetector;
	private ViewFlipper flipper;
	
	private ImageView dotOne, dotTwo, dotThree, dotFour, dotFive, dotSix, dotSeven;
	
	private Button skipButton;
	
	/**
	 * Time in milliseconds of the last accepted page change; flings and the skip button share it.
	 */
	long lastSwipeTime;
	
	/*音乐*/
	private MediaPlayer bgMusic;
	/**
	 * Applied to both left and right channels.
	 */
	private float volume = 0.5f;
	
	/**
	 * Zero-based page index; 0 to 6 are shown pages, and 7 or more means the tutorial is done.
	 */
	private int currentPage = 0;
	
	/**
	 * Sets the dot for currentPage to ui_dot_01 and the other six to ui_dot_02. For example, page
	 * 3 lights the fourth dot. An index above 6 matches no branch and leaves the dots unchanged.
	 */
	private void updateDots() {
        
        // finish only schedules teardown, so the rest of this method still runs; no dot branch
        // matches an index above 6.
        if (currentPage>6) {
   	      bgMusic.stop();  
          startActivity(new Intent(this, Car3DActivity.class)); 
          finish();
        }
        
        if (currentPage==0) {
        	dotOne.setBackgroundResource(R.drawable.ui_dot_01);
        	dotTwo.setBackgroundResource(R.drawable.ui_dot_02);
    		dotThree.setBackgroundResource(R.drawable.ui_dot_02);
    		dotFour.setBackgroundResource(R.drawable.ui_dot_02);
    		dotFive.setBackgroundResource(R.drawable.ui_dot_02);
    		dotSix.setBackgroundResource(R.drawable.ui_dot_02);
    		dotSeven.setBackgroundResource(R.drawable.ui_dot_02); 
		}else if (currentPage==1) {
			dotOne.setBackgroundResource(R.drawable.ui_dot_02);
			dotTwo.setBackgroundResource(R.drawable.ui_dot_01);
			dotThree.setBackgroundResource(R.drawable.ui_dot_02);
			dotFour.setBackgroundResource(R.drawable.ui_dot_02);
			dotFive.setBackgroundResource(R.drawable.ui_dot_02);
			dotSix.setBackgroundResource(R.drawable.ui_dot_02);
			dotSeven.setBackgroundResource(R.drawable.ui_dot_02); 
		}else if (currentPage==2) {
			dotOne.setBackgroundResource(R.drawable.ui_dot_02);
			dotTwo.setBackgroundResource(R.drawable.ui_dot_02);
			dotThree.setBackgroundResource(R.drawable.ui_dot_01);
			dotFour.setBackgroundResource(R.drawable.ui_dot_02);
			dotFive.setBackgroundResource(R.drawable.ui_dot_02);
			dotSix.setBackgroundResource(R.drawable.ui_dot_02);
			dotSeven.setBackgroundResource(R.drawable.ui_dot_02); 
		}else if (currentPage==3) {
			dotOne.setBackgroundResource(R.drawable.ui_dot_02);
			dotTwo.setBackgroundResource(R.drawable.ui_dot_02);
			dotThree.setBackgroundResource(R.drawable.ui_dot_02);
			dotFour.setBackgroundResource(R.drawable.ui_dot_01);
			dotFive.setBackgroundResource(R.drawable.ui_dot_02);
			dotSix.setBackgroundResource(R.drawable.ui_dot_02);
			dotSeven.setBackgroundResource(R.drawable.ui_dot_02); 
		}else if (currentPage==4) {
			dotOne.setBackgroundResource(R.drawable.ui_dot_02);
			dotTwo.setBackgroundResource(R.drawable.ui_dot_02);
			dotThree.setBackgroundResource(R.drawable.ui_dot_02);
			dotFour.setBackgroundResource(R.drawable.ui_dot_02);
			dotFive.setBackgroundResource(R.drawable.ui_dot_01);
			dotSix.setBackgroundResource(R.drawable.ui_dot_02);
			dotSeven.setBackgroundResource(R.drawable.ui_dot_02); 
		}else if (currentPage==5) {
			dotOne.setBackgroundResource(R.drawable.ui_dot_02);
			dotTwo.setBackgroundResource(R.drawable.ui_dot_02);
			dotThree.setBackgroundResource(R.drawable.ui_dot_02);
			dotFour.setBackgroundResource(R.drawable.ui_dot_02);
			dotFive.setBackgroundResource(R.drawable.ui_dot_02);
			dotSix.setBackgroundResource(R.drawable.ui_dot_01);
			dotSeven.setBackgroundResource(R.drawable.ui_dot_02); 
		}else if (currentPage==6) {
			dotOne.setBackgroundResource(R.drawable.ui_dot_02);
			dotTwo.setBackgroundResource(R.drawable.ui_dot_02);
			dotThree.setBackgroundResource(R.drawable.ui_dot_02);
			dotFour.setBackgroundResource(R.drawable.ui_dot_02);
			dotFive.setBackgroundResource(R.drawable.ui_dot_02);
			dotSix.setBackgroundResource(R.drawable.ui_dot_02);
			dotSeven.setBackgroundResource(R.drawable.ui_dot_01); 
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
		MyApplication.getInstance().registerActivity(this);
		
		GamePrefs.init(this);
		// Logs the stored techState, defaulting to 0; nothing else here reads it.
		Log.w("techState",GamePrefs.getInt("techState", 0)+"");
        setContentView(R.layout.teach_1);
        // create returns a prepared player, so start can follow at once; onPause stops it and
        // onDestroy releases it.
        bgMusic = MediaPlayer.create(this, R.raw.mp3);
        bgMusic.setVolume(volume, volume);
        bgMusic.setLooping(true);
        bgMusic.start();
      
        skipButton = (Button) findViewById(R.id.skipteach);
        dotOne = (ImageView) findViewById(R.id.teach_1);
        dotTwo = (ImageView) findViewById(R.id.teach_2);
        dotThree = (ImageView) findViewById(R.id.teach_3);
        dotFour = (ImageView) findViewById(R.id.teach_4);
        dotFive = (ImageView) findViewById(R.id.teach_5);
        dotSix = (ImageView) findViewById(R.id.teach_6);
        dotSeven = (ImageView) findViewById(R.id.teach_7);
        
        // This activity is the gesture listener; it receives events through onTouchEvent.
        gestureDetector = new GestureDetector(this);
        flipper = ((ViewFlipper) findViewById(R.id.viewflipper));
      
        // A raw touch listener rather than a click listener; onTouch reacts only to ACTION_UP.
        skipButton.setOnTouchListener(this);

        
    }
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean result = false;
		// Compares the start and end x of the fling. Starting at x=300 and ending at x=200 gives
		// 100, which is over 60, so the page advances.
		if (e1.getX() - e2.getX() > 60) {
			// A rejected attempt leaves lastSwipeTime unchanged, so only accepted moves restart
			// the 500 ms window.
			if (System.currentTimeMillis() - lastSwipeTime < 500) 
			{
				return result;
			}else {
                 lastSwipeTime=System.currentTimeMillis();
//			     当前页数加1 ，如果大于6进入下一activity
          		 currentPage++;
	           	// At page 7 updateDots starts the game.
	           	updateDots();
			    // The flipper advances only while the index is still a real page; at 7 updateDots
			    // has already started the game.
			    if (currentPage<=6) {
					flipper.setInAnimation(getApplicationContext(), R.anim.push_left_in);
					flipper.setOutAnimation(getApplicationContext(), R.anim.push_left_out);
					flipper.showNext();
	 		    }  
 		       result = true;	    
			}
		}
		
		else if (e1.getX() - e2.getX() < -60) {
			// A rightward fling of more than 60 px uses a shorter 100 ms window.
			if (System.currentTimeMillis() - lastSwipeTime < 100) 
			{
				return result;
			}else {
			  lastSwipeTime=System.currentTimeMillis();
//			  当前页数减1 ，如果1以下不管
			  if (currentPage>0) {
					// At page 0 nothing moves, but the swipe still resets the timer and counts as
					// handled.
					currentPage--;
					flipper.setInAnimation(getApplicationContext(), R.anim.push_right_in);
					flipper.setOutAnimation(getApplicationContext(), R.anim.push_right_out);
					flipper.showPrevious();
	 		   }
			  updateDots();
			 
 		       result = true;
 		     
			}

		}
		// True only when a fling was accepted in either direction.
		return result;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		bgMusic.stop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		bgMusic.release();
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// A tap redraws the dots without changing the page.
		updateDots();
		return false;
	}
//	activity收到触摸事件时交给手势检测处理
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Every touch reaching the activity goes through the detector, which calls back onFling
		// and the other methods here.
		return gestureDetector.onTouchEvent(e);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the skip button's id is handled.
		switch (v.getId()) {
		case R.id.skipteach:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// 处理抬起手
				if (System.currentTimeMillis() - lastSwipeTime < 500) 
				{
					return false;
				}else {	

					// Shares the 500 ms window with forward flings. Unlike the fling path,
					// showNext runs before the increment and is not limited by the page count.
					lastSwipeTime=System.currentTimeMillis();
					flipper.setInAnimation(getApplicationContext(), R.anim.push_left_in);
					flipper.setOutAnimation(getApplicationContext(), R.anim.push_left_out);
					flipper.showNext();
					currentPage++;
	 		        updateDots();
	 		        
	 		        
	          
				}
			}
			break;
		}
		// Returning false leaves the button's own touch handling in effect.
		return false;
	}

}
