/*
 * Key filter for the pay confirmation dialog. It returns true for the search key so it is
 * consumed, and false for every other key.
 */
package com.jallatro.pay.sms;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 屏蔽搜索键
 */
final class SmsSearchKeyFilter implements DialogInterface.OnKeyListener {
    
    final SmsPayManager owner;

    SmsSearchKeyFilter(SmsPayManager owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 屏蔽搜索键
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
