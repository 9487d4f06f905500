/*
 * Payload carried in Message.obj between process steps. It names the owning process by name, type
 * and tag, and holds per-message state: status, retry counters, a result key, reply and source
 * messages, a label and the ad entity.
 */
package com.lanvavex.modiad.process.message;

import android.os.Message;

import com.lanvavex.modiad.data.ModiAD;
import com.lanvavex.modiad.process.BaseProcess;

/**
 * 
 * 步骤消息携带的数据，作为 Message.obj 传递
 *
 */
public class StepMessageData {
	
	public String processName;
	
	public int processType;
	public String adId;
	public boolean finished;
	/**
	 * A value of -1 marks status and retry count as unset, and reset() restores it.
	 */
	public int status=-1;
	public int retryCount=-1;
	public int maxRetries=9;
	public String resultKey;
	public Message replyMessage;
	public Message sourceMessage;
	public String label;
	
	/**
	 * 广告信息实体
	 */
	public ModiAD ad;
	
	public StepMessageData(){
		
	}
	
	public StepMessageData(BaseProcess process){
		this.processName=process.processName;
		this.processType=process.processType;
		// The adId field receives the process tag, not an ad identifier from a ModiAD.
		this.adId=process.getTag();
	}
	public StepMessageData(String processName,int processType,String adId){
		this.processName=processName;
		this.processType=processType;
		this.adId=adId;
	}
	/**
	 * Clears per-attempt state so the object can be reused. Process identity, finished,
	 * maxRetries, label and ad are kept.
	 */
	public void reset(){
		status=-1;
		retryCount=-1;
		replyMessage=null;
		sourceMessage=null;
		resultKey=null;
	}

}
