/*
 * Handles the pay dialog's negative button. Code 100 passes 1001 with "cash" to PayHelper, code
 * 1000 passes 1001 with "game_jh", and any other code reports nothing, then the dialog closes.
 */
package com.jallatro.pay.sms;

import android.content.DialogInterface;

import com.calsalio.car3d.PayHelper;

/**
 * 取消按钮点击监听器
 */
final class SmsCancelClickListener implements DialogInterface.OnClickListener {
    
    final SmsPayManager owner;
    final int code;

    SmsCancelClickListener(SmsPayManager owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 通知支付辅助类用户取消支付
    	if(code == 100){
    		PayHelper.handlePayResult(1001, "cash");
    	}else if(code == 1000){
    		PayHelper.handlePayResult(1001, "game_jh");
    	}
        dialog.dismiss();
    }
}
