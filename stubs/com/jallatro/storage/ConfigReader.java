// A stand-in for the publisher's config storage, not the real one: reads the stored car from the
// app's own "config" preferences.
package com.jallatro.storage;

import android.content.Context;

public class ConfigReader {
	public static int readInt(Context context) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("car", 0);
	}
}
