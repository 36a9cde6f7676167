/*
 * Drives SMS billing. The constructor registers an SmsEventHandler with WebNetInterface and
 * publishes itself in the static instance. showPayDialog runs a pre-billing check and shows a
 * confirm dialog; SmsConfirmClickListener then bills, and on success SmsEventHandler calls
 * showInfoDialog. The listeners, the timer task and the result handler share progressDialog and
 * lastClickTime through package-private fields.
 */
package com.jallatro.pay.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.tencent.webnet.PreSMSReturn;
import com.tencent.webnet.WebNetInterface;
import com.calsalio.car3d.Car3DActivity;

/**
 * 短信计费点管理器
 */
public final class SmsPayManager {
   
    // 内部活动实例
    public Activity activity;
    // 进度对话框
    ProgressDialog progressDialog = null;
    // 最后一次点击时间
    long lastClickTime;
    // 最后一次显示对话框时间
    long lastShowTime;
    // 单例实例
    public static SmsPayManager instance;
    
    /**
     * Texts for the confirm dialog, assigned by showPayDialog and kept between calls.
     */
    String title,message,positiveLabel,negativeLabel;
    
    /**
     * 构造函数
     */
    public SmsPayManager(Car3DActivity instanceActivity) {
        this.activity = instanceActivity;
        // Each construction overwrites the static instance, so the last manager built is the one
        // it holds.
        instance = this;
        // Init failures are only printed; the manager is still built and keeps its activity.
        try {
            WebNetInterface.Init(this.activity, new SmsEventHandler(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示支付确认对话框
     * @param payType 支付类型：100=购买金钱, 1000/1001=关卡购买
     */
    public final void showPayDialog(final int payType) {
        
        
        if (payType == 100) {
            // The pre-billing check decides whether to go on. On failure, m_contents is shown as a
            // toast and no dialog appears; on success, m_contents is appended to the message.
            PreSMSReturn psmsr=WebNetInterface.PreSMSBillingPoint(2);// 预计费接口返回
    		if (!psmsr.m_bSuccess) {
    			Toast.makeText(this.activity, psmsr.m_contents, Toast.LENGTH_SHORT)
    					.show();
    			return;
    		} 
    		
    		title="购买金钱";
    		message="购买50万金钱，购买金钱"+psmsr.m_contents;
    		positiveLabel="购买金钱";
    		negativeLabel   ="继续游戏";
    		
        }
        else if (payType == 1000) {
           PreSMSReturn psmsr=WebNetInterface.PreSMSBillingPoint(1);// 预计费接口返回
   		if (!psmsr.m_bSuccess) {
   			Toast.makeText(this.activity, psmsr.m_contents, Toast.LENGTH_SHORT)
   					.show();
   			return;
   		} 
   	        
        title="关卡购买";
        positiveLabel="直接激活";
        negativeLabel   ="继续游戏";
        message="此关卡暂未开启，请在上一关卡取得第一名成绩后方可免费开启。" +
        		"也可选择直接进行全部关卡激活，"+psmsr.m_contents;
        }
        else if (payType == 1001) {
		       PreSMSReturn psmsr=WebNetInterface.PreSMSBillingPoint(1);// 预计费接口返回
		   		if (!psmsr.m_bSuccess) {
		   			Toast.makeText(this.activity, psmsr.m_contents, Toast.LENGTH_SHORT)
		   					.show();
		   			return;
		   		} 
		   	        
		        title="关卡购买";
		        positiveLabel="直接激活";
		        negativeLabel   ="继续游戏";
		        message="恭喜您成功升级，请进行正版激活，一次激活可开通所有关卡，现在激活还可额外赠送50000金钱，"+psmsr.m_contents+"，感谢支持正版！有您的支持我们将开发更优秀的游戏！";
        }
        
        final String titleText =title,  mssageText=message,posText=positiveLabel,
        negText=negativeLabel;

        // 防止频繁显示
        if (System.currentTimeMillis() - lastShowTime >= 2000) {
            lastShowTime = System.currentTimeMillis();

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            
            builder.setTitle(titleText);
            builder.setMessage(mssageText);

            // 确认支付按钮
            builder.setPositiveButton(posText, new SmsConfirmClickListener(this, payType));
            // 取消按钮
            builder.setNegativeButton(negText, new SmsCancelClickListener(this, payType));
            builder.setOnKeyListener(new SmsSearchKeyFilter(this));
            // Not cancelable, with search consumed by SmsSearchKeyFilter, so back and search
            // cannot close it; the two buttons can.
            builder.setCancelable(false);

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }
    
    /**
     * 显示支付结果对话框
     * @param dialogTitle 对话框标题
     * @param dialogMessage 对话框消息
     * @param buttonText 按钮文本
     */
    public final void showInfoDialog(String dialogTitle, String dialogMessage, String buttonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(dialogTitle);
        builder.setMessage(dialogMessage);
        // The single button resumes play through SmsContinueClickListener, and keys are filtered
        // as in the confirm dialog.
        builder.setPositiveButton(buttonText, new SmsContinueClickListener(this));
        builder.setOnKeyListener(new SmsResumeKeyFilter(this));
        builder.setCancelable(false);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
