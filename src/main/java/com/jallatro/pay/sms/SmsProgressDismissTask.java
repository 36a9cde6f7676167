/*
 * Runs on the Timer's thread five seconds after billing starts. It closes the owner's current
 * progress dialog if one is set, then cancels its own timer so it fires once.
 */
package com.jallatro.pay.sms;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 进度对话框自动关闭定时任务
 * 用于在指定时间后自动关闭进度对话框
 */
final class SmsProgressDismissTask extends TimerTask {
    
    final SmsPayManager owner;
    final Timer timer;
    
    SmsProgressDismissTask(SmsPayManager owner, Timer timer) {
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
