/*
 * Key filter for the result dialog. It returns true only for the search key, consuming it and
 * letting every other key reach the dialog.
 */
package com.jallatro.pay.sms;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 结果对话框键监听器
 */
final class SmsResumeKeyFilter implements DialogInterface.OnKeyListener {
    
    final SmsPayManager owner;

    SmsResumeKeyFilter(SmsPayManager owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 屏蔽搜索键
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
