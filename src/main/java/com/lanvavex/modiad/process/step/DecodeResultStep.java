package com.lanvavex.modiad.process.step;

import com.lanvavex.modiad.process.BaseProcess;
import com.lanvavex.modiad.process.ProcessConfig;
import com.lanvavex.modiad.process.ProcessStep;
import com.lanvavex.modiad.tool.AdData;
import com.lanvavex.modiad.tool.AdResponseParser;
import com.lanvavex.modiad.tool.AdResponseParser2;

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
		
		case 1000:{
			String content = (String) process.extras.get("NetStepKey_Result");//解码
			data = AdResponseParser2.parse3(content);
			mustneed=true;
		}break;
		case 1001:{
			String content = (String) process.extras.get("NetStepKey_Result");
			data = AdResponseParser2.parse3(content);
			mustneed=true;
		}break;
		case 1006:{
			result_simple = process.extras.getBoolean("NetStepKey_Result");
		}break;
		case 1005:{
			String content = (String) process.extras.get("NetStepKey_Result");
			data = AdResponseParser.parseResponse(content);
			mustneed=true;
		}break;
		case 1002:{
			result_simple = process.extras.getBoolean("NetStepKey_Result");
		}break;
		case 1003:
		case 1004:{
			result_simple = process.extras.getBoolean("NetStepKey_Result");
		}break;
		}
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("decode "+process.processType+"exception");
			reportFailure(process, 21);
			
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
				ProcessConfig.setRunning(false);
				reportFailure(process, 21);
			}
		}
		else
		{
			reportFailure(process, 21);
		}
		}else{
			if(result_simple){
				result=true;
			}else{
				reportFailure(process, 21);
			}
		}
		return result;
	}

}
