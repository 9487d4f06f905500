/*
 * Parses the raw server response that RequestStep left in the process extras and decides whether
 * the process may go on. All work is in checkCondition; execute does nothing. Registration,
 * ad-fetch and DDS responses are parsed into AdData, and when responseCode is 0 the data is stored
 * under RESOLVE_RESULT_KEY for the download and save steps. Report and check types only read a
 * boolean success flag. Every failing path reports FAIL_DECODE and returns false.
 */
package com.lanvavex.modiad.process.step;

import com.lanvavex.modiad.process.BaseProcess;
import com.lanvavex.modiad.process.ProcessCodes;
import com.lanvavex.modiad.process.ProcessConfig;
import com.lanvavex.modiad.process.ProcessStep;
import com.lanvavex.modiad.process.message.StepCodeConstants;
import com.lanvavex.modiad.tool.AdData;
import com.lanvavex.modiad.tool.AdResponseParser;
import com.lanvavex.modiad.tool.AdConfigParser;

public class DecodeResultStep extends ProcessStep {
	
	BaseProcess process;
	public static final String RESOLVE_RESULT_KEY = "ResolveStepKey_Result";

	public DecodeResultStep(BaseProcess process) {
		super();
		this.process = process;
	}
	
	@Override
	public void execute() throws Exception{
		
	}
	
	@Override
	public boolean checkCondition() throws Exception {
		boolean result = false;
		boolean result_simple=false;
		boolean mustneed=false;
		AdData data = null;
		try{
		switch(process.processType)
		{
		
		// Registration and ad fetch share AdConfigParser. DDS uses AdResponseParser instead.
		case ProcessCodes.TYPE_QUEUE:{
			String content = (String) process.extras.get(RequestStep.RESULT_KEY);//解码
			data = AdConfigParser.parse(content);
			mustneed=true;
		}break;
		case ProcessCodes.TYPE_VIEW:{
			String content = (String) process.extras.get(RequestStep.RESULT_KEY);
			data = AdConfigParser.parse(content);
			mustneed=true;
		}break;
		case ProcessCodes.TYPE_CHECK:{
			// For these types the request step's result is read as a boolean rather than as
			// response text.
			result_simple = process.extras.getBoolean(RequestStep.RESULT_KEY);
		}break;
		case ProcessCodes.TYPE_DDS:{
			String content = (String) process.extras.get(RequestStep.RESULT_KEY);
			data = AdResponseParser.parseResponse(content);
			mustneed=true;
		}break;
		case ProcessCodes.TYPE_DISPLAY_REPORT:{
			result_simple = process.extras.getBoolean(RequestStep.RESULT_KEY);
		}break;
		case ProcessCodes.TYPE_CLICK_REPORT:
		case ProcessCodes.TYPE_BANNER:{
			result_simple = process.extras.getBoolean(RequestStep.RESULT_KEY);
		}break;
		}
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("decode "+process.processType+"exception");
			reportFailure(process, StepCodeConstants.FAIL_DECODE);
			
			return false;
		}
		if(mustneed){
		if(data != null)
		{
			if(data.responseCode == 0)
			{
				process.putData(RESOLVE_RESULT_KEY, data);
				result = true;
			}
			else
			{
				// A non-zero response code also clears the global running flag in ProcessConfig,
				// which no other failure path here does.
				ProcessConfig.setRunning(false);
				reportFailure(process, StepCodeConstants.FAIL_DECODE);
			}
		}
		else
		{
			reportFailure(process, StepCodeConstants.FAIL_DECODE);
		}
		}else{
			// A process type that matches no case leaves result_simple false, so it is reported as
			// a decode failure.
			if(result_simple){
				result=true;
			}else{
				reportFailure(process, StepCodeConstants.FAIL_DECODE);
			}
		}
		return result;
	}

}
