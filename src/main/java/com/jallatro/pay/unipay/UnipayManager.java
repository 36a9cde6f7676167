/*
 * Runs Unipay offline SMS payment. The constructor sets up TencentUnipayAPI with
 * UnipayResultCallback. startPayment records the channel and texts, shows a progress dialog and
 * calls smsPayEntry. Results come back through the callback, which reads payChannel and closes
 * progressDialog, so both are set before the payment call.
 */
package com.jallatro.pay.unipay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import com.tencent.unipay.offline.TencentUnipayAPI;
import com.tencent.unipay.offline.TencentUnipayCallBack;
import com.calsalio.car3d.Car3DActivity;
import com.calsalio.car3d.R;

import java.util.Timer;

/**
 * Unipay 计费点管理器
 */
public final class UnipayManager {
   
    // 内部活动实例
    public Activity activity;
    
    // 进度对话框
    ProgressDialog progressDialog = null;
    // 最后一次点击时间
    long lastClickTime;
    // 单例实例
    public static UnipayManager instance;
    
    /**
     * payChannel is read by UnipayResultCallback when a result arrives, so it reflects the most
     * recent startPayment call.
     */
    String title,message,continueLabel,payChannel;
    
    private TencentUnipayAPI unipayApi;
    String appId = "YOUR_OFFER_ID"; //应用ID
    String remark = ""; // 备注
    String productName = "终极狂飙3D漂移";
    TencentUnipayCallBack callback = new UnipayResultCallback(this);
    
    /**
     * 构造函数
     */
    public UnipayManager(Car3DActivity instanceActivity) {
        this.activity = instanceActivity;
        instance = this;
        try {
	   		unipayApi = new TencentUnipayAPI(this.activity);
	   		unipayApi.init(0);
			unipayApi.setGameBase(1);
			unipayApi.setCallBack(callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
    }

    /**
     * Schedules a five-second task that closes the dialog and cancels its timer, then replaces
     * progressDialog with a new indeterminate one.
     */
    private void showProgress(String message){
		 Timer timer = new Timer();
		 timer.schedule(new UnipayProgressDismissTask(this, timer), 5000L, 5000L);
		 progressDialog = new ProgressDialog(activity);
		 progressDialog.setIndeterminate(true);
		 View view = activity.getLayoutInflater().inflate(R.layout.layout, null);
		 progressDialog.setView(view);
		 progressDialog.setMessage(message);
		 progressDialog.show();
    }
    
	public final void startPayment(int money) {
		if(money == 100){
			payChannel = "cash";
			title = "购买金钱";
            message = "购买金钱";
            continueLabel = "继续游戏";
		}else if(money ==  1000){
			payChannel = "game_jh";
			title = "关卡购买";
	        message = "直接激活";
	        continueLabel = "继续游戏";
		}else if(money ==  1001){
			payChannel = "game_jh";
			title = "关卡购买";
	        message = "直接激活";
	        continueLabel = "继续游戏";
		}
		
		// 防止频繁点击
		if (System.currentTimeMillis() - lastClickTime >= 2000) {
			lastClickTime = System.currentTimeMillis();			
			if(money == 100){
				showProgress("正在支付...");				
				// Amount 100 uses one SMS product with channel "cash", while 1000 and 1001 share
				// the other with "game_jh". Any other amount starts nothing.
				unipayApi.smsPayEntry(appId, "2002", appId, productName, "20001", "购买金币", 2, "2");
			}else if(money ==  1000 || money == 1001){
				showProgress("正在支付...");			
				unipayApi.smsPayEntry(appId, "2002", appId, productName, "20000", "购买关卡", 1, "4");
			}
        }
	}
}
