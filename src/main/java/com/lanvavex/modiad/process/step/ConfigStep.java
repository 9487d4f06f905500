package com.lanvavex.modiad.process.step;

import com.lanvavex.modiad.process.BaseProcess;
import com.lanvavex.modiad.process.ProcessStep;
import com.lanvavex.modiad.process.message.StepCodeConstants;

/**
 * Builds the request description when the process runs, since the server URLs and cookies are
 * known only after registration, and keeps it for RequestStep.
 */
public class ConfigStep extends ProcessStep {
	
	BaseProcess process;
	public static final String REQUEST_KEY = "ConfigStepKey_Request";

	public ConfigStep(BaseProcess process) {
		super();
		this.process = process;
	}
	
	/**
	 * Does nothing; all the work happens in checkCondition.
	 */
	@Override
	public void execute() throws Exception{
		
	}
	
	@Override
	public boolean checkCondition() throws Exception {
		try{
			// Built here rather than in the constructor, so it reads process.ad as it is at run
			// time. Any failure reports FAIL_REQUEST and returns false.
			process.putData(REQUEST_KEY, new AdRequestStep(process, process.ad));
		}catch(Exception e){
			e.printStackTrace();
			reportFailure(process, StepCodeConstants.FAIL_REQUEST);
			return false;
		}
		return true;
	}

}
