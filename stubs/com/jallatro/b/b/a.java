// A stand-in for the analytics SDK's pay agent holder, not the real one: it keeps the activity
// now in front, for the billing SDK.
package com.jallatro.b.b;

import android.app.Activity;

public class a {
	public static a b = new a();

	public Activity a;
}
