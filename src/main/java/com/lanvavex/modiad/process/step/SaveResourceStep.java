/*
 * Persists what the earlier steps produced and applies it. For registration it installs the server
 * endpoint URLs and the refresh interval into global config, saves the config and identifiers,
 * caches the raw response and downloaded files, then builds a loaded ModiAD and publishes it as
 * the pending ad. For an ad fetch it caches the files and the raw XML per ad id and returns an
 * unloaded ModiAD. For DDS it only passes the parsed data to buildAll. Save failures delete what
 * was partly written and report FAIL_SAVE; a null ModiAD just returns false.
 */
package com.lanvavex.modiad.process.step;

import com.lanvavex.modiad.data.ModiAD;
import com.lanvavex.modiad.process.BaseProcess;
import com.lanvavex.modiad.process.ProcessCodes;
import com.lanvavex.modiad.process.ProcessConfig;
import com.lanvavex.modiad.process.ProcessStep;
import com.lanvavex.modiad.process.message.StepCodeConstants;
import com.lanvavex.modiad.process.ServerUrls;
import com.lanvavex.modiad.tool.AdCacheManager;
import com.lanvavex.modiad.tool.AdData;
import com.lanvavex.modiad.tool.AdItemParser;

public class SaveResourceStep extends ProcessStep {
	BaseProcess process;
	
	
	public SaveResourceStep(BaseProcess process) {
		super();
		this.process = process;
	}
	
	/**
	 * Writes the media and click-target bytes left by ResourceDownloadStep into the cache that
	 * fits the process: manual for menu processes, default for registration, general otherwise.
	 * Absent or null bytes are skipped, and false is returned only when an exception is thrown.
	 */
	private boolean saveResources(AdData data)
	{
		boolean result = false;
		try
		{
			// Keys are the decimal layout and click types, for example "5" for a big image.
			if(process.getData(String.valueOf(data.layoutType)) != null)
			{
				byte[] res = (byte[]) process.getData(String.valueOf(data.layoutType));
				if(res != null)
				{
					String resurl = (String) process.getData(ResourceDownloadStep.resourceUrlKey);
					if(process.processName.equals(ProcessCodes.ADS_MENU_KEY))
					{
						AdCacheManager.getInstance().saveManualResource(resurl, res);
					}
					else if(process.processType == ProcessCodes.TYPE_QUEUE)
					{
						AdCacheManager.getInstance().saveDefaultAdResource(resurl, res);
					}
					else
					{
						AdCacheManager.getInstance().saveAdResource(resurl, res);
					}
				}
			}
			
			if(process.getData(String.valueOf(data.clickType)) != null)
			{
				byte[] res = (byte[]) process.getData(String.valueOf(data.clickType));
				if(res != null)
				{
					String resurl = (String) process.getData(ResourceDownloadStep.clickResourceUrlKey);
					if(process.processName.equals(ProcessCodes.ADS_MENU_KEY))
					{
						AdCacheManager.getInstance().saveManualResource(resurl, res);
					}
					else if(process.processType == ProcessCodes.TYPE_QUEUE)
					{
						AdCacheManager.getInstance().saveDefaultAdResource(resurl, res);
					}
					else
					{
						AdCacheManager.getInstance().saveAdResource(resurl, res);
					}
				}
			}
			
			result = true;
		}
		catch(Exception e)
		{
			System.out.println("save reources exception");
		}
		
		return result;
	}

	
	/**
	 * Deletes the files for both recorded URLs through AdCacheManager.deleteAdResource. Either URL
	 * is absent when that file was never downloaded.
	 */
	private void deleteResources(AdData data)
	{
		String resurl = (String) process.getData(ResourceDownloadStep.resourceUrlKey);
		String clickurl = (String) process.getData(ResourceDownloadStep.clickResourceUrlKey);
		AdCacheManager.deleteAdResource(resurl);
		AdCacheManager.deleteAdResource(clickurl);
	}
	
	@Override
	public void execute() throws Exception{
		
	}
	
	@Override
	public boolean checkCondition() throws Exception {
		// Every handled type reads data. Types with no case return true without touching it.
		AdData data = (AdData) process.getData(DecodeResultStep.RESOLVE_RESULT_KEY);

		switch(process.processType)
		{
		
		case ProcessCodes.TYPE_QUEUE:
		{
			// Endpoints received at registration replace the static URLs that AdRequestStep reads
			// for all later request types.
			ServerUrls.adsUrl = data.adsUrl;
			ServerUrls.casUrl = data.casUrl;
			ServerUrls.assUrl = data.assUrl;
			ServerUrls.acsUrl = data.acsUrl;
			ServerUrls.ddsUrl = data.ddsUrl;
			ServerUrls.arsUrl = data.arsUrl;
			// A non-numeric interval makes Integer.valueOf throw, and the exception leaves this
			// method after the endpoints above are already replaced.
			ProcessConfig.refreshInterval = Integer.valueOf(data.refreshInterval);

			AdCacheManager.getInstance().saveAmsConfig(process.getContext(), data);
			// pid and sid are static on AdData. Both must be non-null before they replace the
			// cookie values, and only pid is persisted.
			if(AdData.pid != null && AdData.sid != null)
			{
				ProcessConfig.pid = AdData.pid;
				ProcessConfig.sid = AdData.sid;
				ProcessConfig.auth = data.auth;
				AdCacheManager.getInstance().savePid(process.getContext(), AdData.pid);
			}
			String xml = (String) process.extras.get(RequestStep.RESULT_KEY);
			try
			{
				AdCacheManager.getInstance().saveDefaultConfig(xml);
			}
			catch(Exception e)
			{
				// Both the default config and the default display are removed, so no half-saved
				// default state remains.
				AdCacheManager.getInstance().deleteDefaultAdConfig();
				AdCacheManager.getInstance().deleteDefaultDisplay();
				reportFailure(process, StepCodeConstants.FAIL_SAVE);
				return false;
			}
			
			if(!saveResources(data))
			{
				System.out.println("save resource erro");
				deleteResources(data);
				reportFailure(process, StepCodeConstants.FAIL_SAVE);
				return false;
			}
			
			ModiAD ad = AdItemParser.toModiAd(data);
			if(ad == null)
			{
				System.out.println("aditem to admodi failed");
				return false;
			}
			
			// The registration ad is marked loaded and published as ProcessConfig.pendingAd before
			// buildAll processes the rest of the parsed data.
			ad.loaded = true;
			process.setResult(ad);
			
			ProcessConfig.pendingAd = ad;
			AdItemParser.buildAll(data);
		}
		break;
		
		case ProcessCodes.TYPE_VIEW:
		{
			if(!saveResources(data))
			{
				System.out.println("save resource erro");
				// Menu resources are kept when a save fails. All other ad-fetch failures delete
				// both recorded files.
				if(!process.processName.equals(ProcessCodes.ADS_MENU_KEY))
				{
					deleteResources(data);
				}
				reportFailure(process, StepCodeConstants.FAIL_SAVE);
				return false;
			}
			
			String xml = (String) process.extras.get(RequestStep.RESULT_KEY);
			try
			{
				if(process.processName.equals(ProcessCodes.ADS_MENU_KEY))
				{
					// Raw XML is stored under the ad id, in the manual store for menu processes.
					AdCacheManager.getInstance().saveManualConfig(String.valueOf(data.adId), xml);
				}
				else
				{
					AdCacheManager.getInstance().saveAdConfig(String.valueOf(data.adId), xml);
				}
			}
			catch(Exception e)
			{
				System.out.println("save asds xml erro ");
				if(process.processName.equals(ProcessCodes.ADS_MENU_KEY))
				{
					AdCacheManager.getInstance().deleteManualConfig(String.valueOf(data.adId));
				}
				else
				{
					AdCacheManager.getInstance().deleteAdConfig(String.valueOf(data.adId));
				}
				reportFailure(process, StepCodeConstants.FAIL_SAVE);
				return false;
			}
			
			ModiAD ad = AdItemParser.toModiAd(data);
			if(ad == null)
			{
				return false;
			}
			// Ad-fetch results are returned unloaded, unlike the registration ad.
			ad.loaded = false;
			process.setResult(ad);
			
		}
		break;
		
		case ProcessCodes.TYPE_DDS:
		{
			// DDS writes nothing to the cache here.
			AdItemParser.buildAll(data);
		}
		break;
		}
		
		// Types without a case, such as reports and checks, succeed without doing anything.
		return true;
	}

}
