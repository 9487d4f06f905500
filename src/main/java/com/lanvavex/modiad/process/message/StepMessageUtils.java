/*
 * Takes StepMessageData back out of Message.obj. A null message or a null obj gives null, and an
 * obj of another type throws ClassCastException.
 */
package com.lanvavex.modiad.process.message;

import android.os.Message;

public class StepMessageUtils {
	
	public static StepMessageData getStepMessage(Message msg){
		if(msg==null||msg.obj==null)return null;
		return (StepMessageData)msg.obj;
	}

}
