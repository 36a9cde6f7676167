/*
 * Static tables of colours and per-car data. carSpecs and carImages each have nine rows, so a car
 * index from 0 to 8 picks a matching row in both. Each carImages row holds three drawable ids. The
 * colour arrays are RGBA in the 0 to 1 range, and colorBlue and colorSteel hold identical values.
 */
package com.calsalio.car3d;

public final class CarConstants {
	/**
	 * final fixes only the array reference; any caller can overwrite elements, which changes them
	 * for every reader.
	 */
	public static final float[] coords = new float[] { 0.0F, 0.0F, 5.0F, 5.0F, -5.0F, 0.0F, 0.0F, 0.0F, 0.0F};

	public static final float[] colorBlue = new float[] { 0.4235294F, 0.4784314F, 0.6078432F, 1.0F }; // RGBA颜色，取值0-1F
	public static final float[] colorGray = new float[] { 0.5F, 0.5F, 0.5F, 1.0F }; // RGBA颜色，取值0-1F
	public static final float[] colorSteel = new float[] { 0.4235294F, 0.4784314F, 0.6078432F, 1.0F }; // RGBA颜色，取值0-1F
	public static final float[] colorLightGray = new float[] { 0.5843138F, 0.5843138F, 0.6980392F, 1.0F }; // RGBA颜色，取值0-1F
	/*每辆车的参数*/
	public static final float[][] carSpecs =
	new float[][] { { 6.5F, 0.17F, 0.0F, 1.4F, 0.12F }, { 6.5F, 0.18F, 0.0F, 1.5F, 0.15F }, { 6.4F, 0.19F, 0.0F, 1.65F, 0.13F }, { 6.0F, 0.18F, 0.0F, 1.75F, 0.16F }, { 6.0F, 0.19F, 0.0F, 1.85F, 0.18F }, { 6.0F, 100.22F, 0.0F, 3.5F, 0.3F }, { 6.0F, 0.0F, 0.0F, 3.5F, 0.3F }, { 6.0F, 0.19F, 0.0F, 2.15F, 0.18F }, { 6.0F, 0.19F, 0.0F, 2.35F, 0.18F } };
	/*每辆车的贴图资源*/

	public static final int[][] carImages = { { R.drawable.car3d_lansh, R.drawable.car3d_lan, R.drawable.eau2 }, { R.drawable.car3d_huangsh, R.drawable.car3d_huang, R.drawable.eau2 }, { R.drawable.car3d_car3sh, R.drawable.car3d_hong, R.drawable.eau2 }, { R.drawable.car3d_car4sh, R.drawable.car3d_hei, R.drawable.eau2 }, { R.drawable.car3d_huangsh, R.drawable.car3d_bai, R.drawable.eau2 }, { R.drawable.car3d_huangsh, R.drawable.duo, R.drawable.shan2 }, { R.drawable.car3d_car4sh, R.drawable.duo, R.drawable.car3d_red }, { R.drawable.car3d_car3sh, R.drawable.car3d_fll, R.drawable.eau2 }, { R.drawable.car3d_huangsh, R.drawable.car3d_bad, R.drawable.eau2 } };
}
