/*
 * Handles the positive button of the pay confirmation dialog. Once past a two-second click
 * throttle kept in owner.lastClickTime, it starts a five-second auto-dismiss timer and shows a
 * progress dialog stored in owner.progressDialog. It then asks WebNetInterface to bill the point
 * chosen by code. The progress dialog is closed later by SmsProgressDismissTask, or by
 * SmsEventHandler when a result arrives.
 */
package com.jallatro.pay.sms;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

import com.tencent.webnet.WebNetInterface;
import com.calsalio.car3d.R;

import java.util.Timer;

/**
 * 支付确认按钮点击监听器
 */
final class SmsConfirmClickListener implements DialogInterface.OnClickListener {
    
    final SmsPayManager owner;
    final int code;

    SmsConfirmClickListener(SmsPayManager owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 防止频繁点击
        if (System.currentTimeMillis() - owner.lastClickTime >= 2000) {
            owner.lastClickTime = System.currentTimeMillis();
            
            if (code == 100) {
            	Timer timer = new Timer();
           	    timer.schedule(new SmsProgressDismissTask(owner,timer), 5000, 5000); 	 
                owner.progressDialog = new ProgressDialog(owner.activity);
                owner.progressDialog.setIndeterminate(true);
                View view = owner.activity.getLayoutInflater().inflate(R.layout.layout, null);
                owner.progressDialog.setView(view);
                owner.progressDialog.setMessage("正在支付...");
                owner.progressDialog.show();
            	// Code 100 bills point 2 under "cash", while 1000 and 1001 bill point 1 under
            	// "game_jh". Any other code bills nothing but still closes the dialog.
            	WebNetInterface.SMSBillingPoint(2, "cash");
            }else if (code == 1000 || code == 1001) {
            	Timer timer = new Timer();
           	    timer.schedule(new SmsProgressDismissTask(owner,timer), 5000, 5000); 	 
                owner.progressDialog = new ProgressDialog(owner.activity);
                owner.progressDialog.setIndeterminate(true);
                View view = owner.activity.getLayoutInflater().inflate(R.layout.layout, null);
                owner.progressDialog.setView(view);
                owner.progressDialog.setMessage("正在支付...");
                owner.progressDialog.show();
            	WebNetInterface.SMSBillingPoint(1, "game_jh");
		
            } 
            
            dialog.dismiss();
            
        }
    }
}
