package com.calsalio.car3d;

import android.os.Handler;

/**
 * The menu's handler. Nothing sends it messages; it only keeps the menu.
 */
final class MenuHandler extends Handler {
	final MainMenuView menu;

	MenuHandler(MainMenuView menu) {
		this.menu = menu;
	}
}
