/*
 * Receives SMS billing results from WebNetInterface, where SmsPayManager's constructor registered
 * it, and routes them to PayHelper and the manager's dialogs.
 */
package com.jallatro.pay.sms;

import com.tencent.webnet.WebNetEvent;
import com.calsalio.car3d.PayHelper;

public final class SmsEventHandler implements WebNetEvent {
    final SmsPayManager owner;

   
    public SmsEventHandler(SmsPayManager payManager) {
        this.owner = payManager;
    }

    @Override
    public boolean SendSMSCB(int outTradeNo, String payId) {
        
    	// Despite its name, outTradeNo carries the result code. 1000 is success, 1001 to 1005 are
    	// all reported to PayHelper as 1002, and any other value is ignored.
    	switch (outTradeNo) {
	            case 1000: // 成功
	            	PayHelper.handlePayResult(1000, payId);
	            	
	            	if(owner.progressDialog!=null)
	            	   owner.progressDialog.dismiss();
	            	
		            // Only "cash" gets the money text; every other payId gets the level-activation
		            // text.
		            if(payId.equals("cash")){
		            	owner.showInfoDialog("购买金钱", "购买成功，点击确定继续游戏","确定");
		            }    
	            	else
	            	    owner.showInfoDialog("关卡购买成功", "恭喜您！您正版激活已成功，您可畅玩所有关卡了，另赠送50000金钱已到账，感谢您的支持！祝您玩的开心!" ,"继续游戏");
	             	
	            	break;
	       
	        case 1001:  // 失败
	        case 1002:
	        case 1003:
	        case 1004:
	        case 1005:
	        	PayHelper.handlePayResult(1002, payId);
	
	   		 if(owner.progressDialog!=null)
	             owner.progressDialog.dismiss();
	            	
	        	break;	
	         
	        default:
	            break;
        
        }
        
        return true;
    }
}
