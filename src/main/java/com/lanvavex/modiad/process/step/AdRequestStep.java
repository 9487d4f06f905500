/*
 * Builds the endpoint URL, the signed query string and the Cookie header for one server call,
 * chosen by the type of the owning process. All work happens in the constructor, which first reads
 * the app label and hash from the process context. For registration, ad fetch, display report and
 * click report it appends parameters to fullUrl and signs them with an MD5 hex checksum over
 * comma-joined fields plus a fixed type tag. requestUrl is built separately by AdRequestBuilder.
 * Field initialisers read ProcessConfig and the clock once, when the object is created.
 */
package com.lanvavex.modiad.process.step;

import android.content.Context;
import android.net.Uri;

import com.lanvavex.modiad.data.ModiAD;
import com.lanvavex.modiad.process.AdRequestProcess;
import com.lanvavex.modiad.process.BaseProcess;
import com.lanvavex.modiad.process.ManualDefaultDisplayProcess;
import com.lanvavex.modiad.process.ProcessCodes;
import com.lanvavex.modiad.process.ProcessConfig;
import com.lanvavex.modiad.process.ProcessManager;
import com.lanvavex.modiad.process.ProcessSlot;
import com.lanvavex.modiad.process.ServerUrls;
import com.lanvavex.modiad.tool.AdRequestBuilder;
import com.lanvavex.modiad.tool.DeviceInfo;
import com.lanvavex.modiview.ModiView;
import com.lanvavex.modiview.ModiViewManage;

import java.security.MessageDigest;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class AdRequestStep {
	public Context context = null;
	public String requestUrl = null;
	public Header[] headers = null;
	public String fullUrl;
	
	/**
	 * These tags are appended as the last field of each checksum input: ams for registration, ass
	 * for display report, acs for click report and ads for ad fetch.
	 */
	public static String amsType = "ams";
	public static String assType = "ass";
	public static String acsType = "acs";
	public static String adsType = "ads";
	
	String baseUrl = null;
	
	String publisherId = ProcessConfig.publisherId;
	String operationId = "1";
	String appName;
	String appCode;
	/**
	 * Captured once per instance. The same value is sent as localtime and folded into the
	 * checksum, so the two match within one request.
	 */
	String localTime = DeviceInfo.formatTime(System.currentTimeMillis());
	String checksum = null;
	boolean testMode = ProcessConfig.testmode;
	
	/**
	 * Read at construction, so a pid or sid that SaveResourceStep stores in ProcessConfig later
	 * only affects instances created afterwards.
	 */
	String pid = ProcessConfig.pid;
	String sid = ProcessConfig.sid;
	
	String screenWidth = null;
	String screenHeight = null;
	
	String adId = null;
	String adDisplayNo = null;
	
	BaseProcess process;
	
	/**
	 * The ad argument is read only for the display report, click report and check types, which
	 * take adId from it (and adDisplayNo for the reports). A process type with no case leaves
	 * fullUrl, requestUrl and headers null.
	 */
	public AdRequestStep(BaseProcess process,ModiAD ad) {
		super();
		
		this.context = process.getContext();
		this.appName = DeviceInfo.getAppLabel(context);
		this.appCode = DeviceInfo.getAppHash(context);
	
		switch(process.processType)
		{
		case ProcessCodes.TYPE_QUEUE:
			baseUrl = ServerUrls.registerUrl;
			// Example: publisherId P and local time T give md5Hex("P,T,ams"). The operationid
			// parameter is always 1.
			checksum = md5Hex(publisherId + "," + localTime + "," + amsType);
			fullUrl = baseUrl;
			fullUrl += "?publisherid=" + publisherId;
			fullUrl += "&operationid=" + operationId;
			fullUrl += "&appname=" + Uri.encode(appName);
			fullUrl += "&appcode=" + appCode;
			fullUrl += "&localtime=" + localTime;
			fullUrl += "&checksum=" + checksum;
			fullUrl += "&testmode=" + testMode;
			// requestUrl comes from AdRequestBuilder, not from the fullUrl string assembled above.
			requestUrl = new AdRequestBuilder(context).buildRegister();
			headers = new Header[1];
			// The registration cookie carries PID only. The other types that set headers also send
			// SID.
			headers[0] = new BasicHeader("Cookie", "PID=" + pid + ";");
			break;
		case ProcessCodes.TYPE_VIEW:
			// The ad-fetch type requires the process to be an AdRequestProcess; any other class
			// throws ClassCastException here.
			AdRequestProcess arp = (AdRequestProcess) process;
			baseUrl = ServerUrls.adsUrl;
			checksum = md5Hex(arp.resolveKey() + "," + localTime + "," + adsType);
			// With a tag, the width and height come from the on-screen view of the slot registered
			// under that tag. Without a tag, the sizes stored on the request process are used.
			if(process.getTag() != null) {
				ProcessSlot slot = ProcessManager.getInstance().slots.get(process.getTag());
				ModiView adView = ModiViewManage.getInstans().getModiView(slot.getAdKey());
				screenWidth = String.valueOf(adView.getWidth());
				screenHeight = String.valueOf(adView.getHeight());
			} else {
				screenWidth = String.valueOf(arp.adWidth);
				screenHeight = String.valueOf(arp.adHeight);
			}
			
			fullUrl = baseUrl;
			// publisherid here is resolveKey(), the same value that is signed in the checksum,
			// rather than ProcessConfig.publisherId.
			fullUrl += "?publisherid=" + arp.resolveKey();
			fullUrl += "&screenX=" + screenWidth;
			fullUrl += "&screenY=" + screenHeight;
			fullUrl += "&testmode=" + testMode;
			fullUrl += "&localtime=" + localTime;
			fullUrl += "&checksum=" + checksum;
			requestUrl = new AdRequestBuilder(context).buildAdRequest(arp.adSlotId, arp.adType, arp.resolveKey());
			headers = new Header[1];
			headers[0] = new BasicHeader("Cookie", "PID=" + pid + ";SID=" + sid + ";");
			break;
		case ProcessCodes.TYPE_DISPLAY_REPORT:
			baseUrl = ServerUrls.assUrl;
			// Both report types dereference ad, so they need a non-null ad.
			adId = ad.adId;
			adDisplayNo = ad.adDisplayNo;
			fullUrl = baseUrl;
			fullUrl += "?publisherid=" + process.processKey;
			fullUrl += "&adid=" + adId;
			fullUrl += "&addisplayno=" + adDisplayNo;
			fullUrl += "&localtime=" + localTime;
			fullUrl += "&testmode=" + testMode;
			// The checksum covers key, ad id, display number and time. Example: key K, adId 7,
			// display number 3 and time T give md5Hex("K,7,3,T,ass").
			checksum = md5Hex(process.processKey + "," + adId + "," + adDisplayNo +"," +localTime+ "," + assType);
			fullUrl += "&checksum=" + checksum;
			requestUrl = new AdRequestBuilder(context).buildAdDownload();
			headers = new Header[1];
			headers[0] = new BasicHeader("Cookie", "PID=" + pid + ";SID=" + sid + ";");
			break;
		case ProcessCodes.TYPE_CLICK_REPORT:
			baseUrl = ServerUrls.acsUrl;
			adId = ad.adId;
			adDisplayNo = ad.adDisplayNo;
			fullUrl = baseUrl;
			fullUrl += "?publisherid=" + process.processKey;
			fullUrl += "&adid=" + adId;
			fullUrl += "&addisplayno=" + adDisplayNo;
			fullUrl += "&localtime=" + localTime;
			fullUrl += "&testmode=" + testMode;
			// Same layout as the display report. Only the endpoint, the builder call and the acs
			// tag differ.
			checksum = md5Hex(process.processKey + "," + adId + "," + adDisplayNo +"," +localTime+ "," + acsType);
			fullUrl += "&checksum=" + checksum;
			requestUrl = new AdRequestBuilder(context).buildAdReport();
			headers = new Header[1];
			headers[0] = new BasicHeader("Cookie", "PID=" + pid + ";SID=" + sid + ";");
			break;
		case ProcessCodes.TYPE_DDS:
			// The DDS type requires a ManualDefaultDisplayProcess. Its displayId feeds the request
			// builder, and no timestamp or checksum is added.
			ManualDefaultDisplayProcess mddpProcess = (ManualDefaultDisplayProcess)process;
			baseUrl = ServerUrls.ddsUrl;
			fullUrl = baseUrl;
			fullUrl += "?publisherid=" + process.processKey;
			requestUrl = new AdRequestBuilder(context).buildAdCheck(mddpProcess.displayId);
			headers = new Header[1];
			headers[0] = new BasicHeader("Cookie", "PID=" + pid + ";SID=" + sid + ";");
			break;
		// The check type adds the device identifier but sets no requestUrl and no checksum, so
		// requestUrl stays null.
		case ProcessCodes.TYPE_CHECK:
			baseUrl = ServerUrls.casUrl;
			adId = ad.adId;
			fullUrl = baseUrl;
			fullUrl += "?publisherid=" + process.processKey;
			fullUrl += "&adid=" + adId;
			fullUrl += "&imei=" + DeviceInfo.getDeviceId(context);
			headers = new Header[1];
			headers[0] = new BasicHeader("Cookie", "PID=" + pid + ";SID=" + sid + ";");
			break;
		}
	}
	
	/**
	 * Returns the lowercase 32-character hex MD5 of the string's bytes in the platform default
	 * charset. It returns null for null input or when the digest throws.
	 */
	private static String md5Hex(String inputStr) { 
        if (null == inputStr) {
            return null; 
        } else { 
            byte[] bs = null; 
            MessageDigest md5 = null;
            try {
                md5 = MessageDigest.getInstance("MD5");
                md5.update(inputStr.getBytes());
                bs = md5.digest();
         		StringBuffer hexString = new StringBuffer();
    			for (int i = 0; i < bs.length; i++) {
    				// Maps the signed byte to the range 0 to 255, so -1 becomes 255 and prints as
    				// "ff". Values below 16 get a leading zero, so 10 prints as "0a" and every
    				// byte yields two digits.
    				int c = bs[i] < 0 ? bs[i] + 256 : bs[i];
    				if (c < 16) {
    					hexString.append("0");
    					hexString.append(Integer.toHexString(c));
    				} else {
    					hexString.append(Integer.toHexString(c));
    				}
    			}
    			return hexString.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return null; 
            } 
        } 
    }
}
