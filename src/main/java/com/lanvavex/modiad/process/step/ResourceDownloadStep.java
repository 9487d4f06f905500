/*
 * Fetches the media file and, for some click types, the click-target file an ad needs, unless the
 * matching cache already holds them. checkCondition reads the AdData stored by DecodeResultStep,
 * picks a URL by layout type, checks the cache that fits the process, and downloads on a miss.
 * Downloaded bytes go into the process data keyed by the layout or click type number, with their
 * URLs under resourceUrlKey and clickResourceUrlKey, for SaveResourceStep to write out. execute
 * cancels the downloader.
 */
package com.lanvavex.modiad.process.step;

import com.lanvavex.modiad.data.ModiAD;
import com.lanvavex.modiad.process.BaseProcess;
import com.lanvavex.modiad.process.ProcessCodes;
import com.lanvavex.modiad.process.ProcessStep;
import com.lanvavex.modiad.process.message.StepCodeConstants;
import com.lanvavex.modiad.tool.AdCacheManager;
import com.lanvavex.modiad.tool.AdData;
import com.lanvavex.modiad.tool.AdUtil;

public class ResourceDownloadStep extends ProcessStep {
	
	BaseProcess process;
	AdUtil downloader = new AdUtil();
	public static String resourceUrlKey = "ResourceUrl";
	public static String clickResourceUrlKey = "ClickResourceUrl";

	public ResourceDownloadStep(BaseProcess process) {
		super();
		this.process = process;
	}
	
	@Override
	public void execute() throws Exception{
		if(downloader!=null)downloader.cancel();
		
	}
	
	@Override
	public boolean checkCondition() {
		boolean result = false;
		try
		{
			AdData data = (AdData) process.getData(DecodeResultStep.RESOLVE_RESULT_KEY);
			String resUrl = null;
			
			// Layouts 1, 6, 5 and 2 map to banner image, video, big image and logo. Any other
			// layout leaves resUrl null, so no media is fetched.
			switch(data.layoutType)
			{
			case 0x01:resUrl = data.bannerImageUrl;break;
			case 0x06:resUrl = data.videoUrl;break;
			case 0x05:resUrl = data.bigImageUrl;break;
			case 0x02:resUrl = data.adLogoUrl;break;
			}
			if(resUrl != null)
			{
				boolean has_res = false;
				// Menu processes consult the manual cache only for big-image and video layouts.
				// For other layouts, and for process types with no branch, has_res stays false and
				// the file is downloaded every time.
				if(process.processName.equals(ProcessCodes.ADS_MENU_KEY))
				{
					if(data.layoutType==0x05 || data.layoutType==0x06)
					{
						has_res = AdCacheManager.getInstance().hasManualResource(resUrl);
					}
				}
				else if(process.processType == ProcessCodes.TYPE_QUEUE)
				{
					has_res = AdCacheManager.getInstance().hasDefaultAdResource(resUrl);
				}
				else if(process.processType == ProcessCodes.TYPE_VIEW)
				{
					has_res = AdCacheManager.getInstance().hasAdResource(resUrl);
				}
				
				if(!has_res)
				{
					byte[] res = downloader.downloadFile(process.getContext(), resUrl);
					// The URL and bytes are stored before the null check, so a failed download
					// still leaves a null entry under the layout key.
					process.putData(resourceUrlKey, resUrl);
					process.putData(String.valueOf(data.layoutType), res);
					if(res == null)
					{
						reportFailure(process, StepCodeConstants.FAIL_DOWNLOAD);
						return false;
					}
				}
			}
			
			// Click types 0x65 and 0x69 need a target file only when the ad is not full-screen.
			// The bytes are keyed by the decimal click type, for example "101" for 0x65.
			if(data.adSpace != ModiAD.FULLSCREEN_SPACE && (data.clickType == 0x65 || data.clickType == 0x69))
			{
				resUrl = data.adTargetUrl;
				if(resUrl != null)
				{	
					boolean has_res = false;
					if(process.processType == ProcessCodes.TYPE_QUEUE)
					{
						has_res = AdCacheManager.getInstance().hasDefaultAdResource(resUrl);
					}
					else if(process.processType == ProcessCodes.TYPE_VIEW)
					{
						has_res = AdCacheManager.getInstance().hasAdResource(resUrl);
					}
					
					if(!has_res)
					{
						byte[] res = downloader.downloadFile(process.getContext(), resUrl);
						process.putData(clickResourceUrlKey, resUrl);
						process.putData(String.valueOf(data.clickType), res);
						if(res == null)
						{
							reportFailure(process, StepCodeConstants.FAIL_DOWNLOAD);
							// Removes the media bytes stored earlier, so the process data does not
							// hold media without its click file.
							process.removeData(String.valueOf(data.layoutType));
							return false;
						}
					}
					
				}
			}
			
			result = true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.out.println("download resource exception");
			reportFailure(process, StepCodeConstants.FAIL_DOWNLOAD);
		}
		return result;
	}

}
