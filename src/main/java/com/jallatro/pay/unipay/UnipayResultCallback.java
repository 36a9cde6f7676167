/*
 * Reports Unipay results. State 0 toasts success and passes 1000 to PayHelper, while every other
 * state toasts failure and passes 1002, both tagged with the manager's payChannel. The progress
 * dialog is then closed if present.
 */
package com.jallatro.pay.unipay;

import android.widget.Toast;

import com.tencent.unipay.offline.TencentUnipayCallBack;
import com.calsalio.car3d.PayHelper;

/**
 * 支付结果回调 
 */
final class UnipayResultCallback implements TencentUnipayCallBack{
    
    final UnipayManager owner;

    UnipayResultCallback(UnipayManager unipayManager) {
        this.owner = unipayManager;
    }

	@Override
	public void OnResult(int state, String msg) {
		if(state == 0){
			Toast.makeText(owner.activity, "购买成功", Toast.LENGTH_SHORT).show();
			PayHelper.handlePayResult(1000, owner.payChannel);
		 }else if(state == 2){
			 Toast.makeText(owner.activity, "购买失败", Toast.LENGTH_SHORT).show();
			 PayHelper.handlePayResult(1002, owner.payChannel);
		 }else{
			 Toast.makeText(owner.activity, "购买失败", Toast.LENGTH_SHORT).show();
			 PayHelper.handlePayResult(1002, owner.payChannel);
		 }
	     if (owner.progressDialog != null) {
	    	 owner.progressDialog.dismiss();
	     }
	}
}
