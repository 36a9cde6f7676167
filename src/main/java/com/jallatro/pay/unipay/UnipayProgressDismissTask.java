/*
 * Runs five seconds after showProgress on the Timer's thread. It closes the manager's progress
 * dialog if set and cancels the timer so it fires once.
 */
package com.jallatro.pay.unipay;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 进度对话框自动关闭任务
 */
final class UnipayProgressDismissTask extends TimerTask {
    
    final UnipayManager owner;
    final Timer timer;
    
    UnipayProgressDismissTask(UnipayManager owner, Timer timer) {
        this.owner = owner;
        this.timer = timer;
    }

    @Override
    public void run() {
    	if(owner.progressDialog!=null)
    	     owner.progressDialog.dismiss();
    	timer.cancel();
    }
}
