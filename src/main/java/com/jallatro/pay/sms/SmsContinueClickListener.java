/*
 * Handles the result dialog's button by writing game-wide statics. Unless GameRenderer.raceState
 * is 2 or 3, it clears dialogFlag and sets raceState to 1. In every case it resets
 * MainMenuView.selectedShopItem to -1 before closing.
 */
package com.jallatro.pay.sms;

import android.content.DialogInterface;

import com.calsalio.car3d.GameRenderer;
import com.calsalio.car3d.MainMenuView;

/**
 * 继续游戏按钮点击监听器
 */
final class SmsContinueClickListener implements DialogInterface.OnClickListener {
    
    final SmsPayManager owner;

    SmsContinueClickListener(SmsPayManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 状态不为 2 或 3 时切回状态 1
        if (GameRenderer.raceState != 2 && GameRenderer.raceState != 3) {
            GameRenderer.dialogFlag = 0;
            GameRenderer.raceState = 1;
        }
        
        // 重置主菜单选择状态
        MainMenuView.selectedShopItem = -1;
        dialog.dismiss();
    }
}
