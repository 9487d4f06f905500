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
	
	public String publisherId;
	
	public int stepCode;
	public String adId;
	public boolean finished;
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
		this.publisherId=process.processName;
		this.stepCode=process.processType;
		this.adId=process.getTag();
	}
	public StepMessageData(String publisherId,int stepCode,String adId){
		this.publisherId=publisherId;
		this.stepCode=stepCode;
		this.adId=adId;
	}
	public void reset(){
		status=-1;
		retryCount=-1;
		replyMessage=null;
		sourceMessage=null;
		resultKey=null;
	}

}
