package com.lanvavex.modiad.process.step;

import com.lanvavex.modiad.process.BaseProcess;
import com.lanvavex.modiad.process.ProcessStep;
import com.lanvavex.modiad.process.message.StepCodeConstants;
import com.lanvavex.modiad.tool.AdCacheManager;
import com.lanvavex.modiview.ModiViewManage;

/**
 * Checks that the SDK can work: the application context is set and the cache folders exist.
 * Without a process (the manager's start-up) a failure is thrown to the caller.
 */
public class InitStep extends ProcessStep {
	
	BaseProcess process;

	/**
	 * With no process, a failed check is thrown to the caller instead of being reported.
	 */
	public InitStep() {
		super();
	}

	public InitStep(BaseProcess process) {
		super();
		this.process = process;
	}
	
	@Override
	public void execute() throws Exception{
		
	}
	
	@Override
	public boolean checkCondition() throws Exception {
		try{
			if(ModiViewManage.applicationContext == null){
				throw new Exception("ModiViewManage.applicationContext is not set");
			}
			AdCacheManager.getInstance();
			if(!AdCacheManager.getAdConfigDir().isDirectory()){
				throw new Exception("cache folders are missing");
			}
		}catch(Exception e){
			// There is no process to report to, so the original exception goes to the caller
			// unchanged.
			if(process == null){
				throw e;
			}
			e.printStackTrace();
			reportFailure(process, StepCodeConstants.FAIL_INIT);
			return false;
		}
		return true;
	}

}
