package com.lanvavex.modiad.tool;

/**
 * Banner styles of an AdData: the image, web and text settings that AdXmlParser reads from a
 * rangeScreen block.
 */
public class ImageStyle {
	/**
	 * The owning AdData. String colours stay null and ints 0 until AdXmlParser sets them.
	 */
	final AdData adData;

	public int imageLeftPadding;
	public int imageLeftScaleType;
	public int imageLeftLocation;
	public int imageRightPadding;
	public int imageRightScaleType;
	public int imageRightLocation;
	public int bannerImagePadding;
	public int bannerImageScaleType;
	public int bannerImageLocation;
	public int webPadding;
	public String textFirstBackColor;
	public String textFirstForeColor;
	public int textFirstSize;
	public String textSecondBackColor;
	public String textSecondForeColor;
	public int textSecondSize;

	public ImageStyle(AdData adData) {
		this.adData = adData;
	}
}
