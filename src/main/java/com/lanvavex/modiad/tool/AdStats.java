package com.lanvavex.modiad.tool;

/**
 * Fullscreen styles of an AdData: the big image, video and web settings that AdXmlParser reads
 * from a fullScreen block, with the video's x, y, w and h in left, top, right and bottom.
 */
public class AdStats {
	/**
	 * The owning AdData. Every int stays 0 until AdXmlParser sets it.
	 */
	final AdData adData;

	public int bigImagePadding;
	public int bigImageScaleType;
	public int bigImageLocation;
	public int videoPadding;
	public int videoScaleType;
	public int videoLocation;
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int padding;

	public AdStats(AdData adData) {
		this.adData = adData;
	}
}
