/*
 * Holds the values read from one ad response: its status, ad words, media and target URLs, layout
 * and click types, and screen colours and alphas. The constructor starts both flags false and
 * creates an ImageStyle and an AdStats built with this object, which AdXmlParser then fills with
 * style values.
 */
package com.lanvavex.modiad.tool;

public class AdData {
	public int responseCode;
	public String responseMessage;
	public String adWords;
	public String adWords2;
	public String adLogoUrl;
	public String adIdText;
	public String adDisplayNo;
	public int adSpace;
	public int adId;
	public int clickType;
	public String adTargetUrl;
	public int layoutType;
	public String bannerImageUrl;
	public String bigImageUrl;
	public String videoUrl;
	public String webUrl;
	public int defaultDisplayId;
	public String rangeScreenBackColor;
	public int rangeScreenAlpha;
	public String fullScreenBackColor;
	public int fullScreenAlpha;
	public ImageStyle imageStyle;
	public AdStats videoStyle;
	public boolean hasBackColor;
	public boolean hasVideoSize;
	
	/**
	 * Static, so a single value is shared by every AdData instead of being kept per response.
	 */
	public static String sid;
	public static String pid;
	public int auth;
	public String extraText1;
	public String nextAdId;
	public String ddsUrl;
	public String casUrl;
	public String arsUrl;
	public String acsUrl;
	public String assUrl;
	public String adsUrl;
	public String refreshInterval;
	
	public AdData(){
		hasBackColor = false;
		hasVideoSize = false;
		imageStyle = new ImageStyle(this);
		videoStyle = new AdStats(this);
	}
}
