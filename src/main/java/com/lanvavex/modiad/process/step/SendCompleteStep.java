/*
 * Final step of a process. checkCondition sends action 0 to the process, then posts MSG_COMPLETE
 * through ProcessManager carrying process.newRequest(), and always returns true; execute is empty.
 */
package com.lanvavex.modiad.process.step;

import com.lanvavex.modiad.process.BaseProcess;
import com.lanvavex.modiad.process.ProcessManager;
import com.lanvavex.modiad.process.ProcessStep;
import com.lanvavex.modiad.process.message.StepCodeConstants;

public class SendCompleteStep extends ProcessStep {
	BaseProcess process;
	

	public SendCompleteStep(BaseProcess process) {
		super();
		this.process = process;
	}
	
	@Override
	public void execute() throws Exception{
		
	}
	
	@Override
	public boolean checkCondition() throws Exception {
		
		process.sendAction(0);
		ProcessManager.obtainMessage(StepCodeConstants.MSG_COMPLETE, process.newRequest()).sendToTarget();
		return true;
	}
	
}
