package com.calsalio.car3d.engine.text;

import android.graphics.Typeface;

import com.calsalio.car3d.engine.BaseRenderer;

/**
 * A font file among the game's assets, named by its asset path.
 */
public final class FontSource {
	final String assetName;

	public FontSource(String assetName) {
		this.assetName = assetName;
	}

	Typeface load() {
		return Typeface.createFromAsset(BaseRenderer.context.getAssets(), assetName);
	}
}
