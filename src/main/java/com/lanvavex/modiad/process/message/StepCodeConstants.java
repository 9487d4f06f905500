/*
 * Integer codes from 10 to 31, with no gaps, used as step message kinds and failure reasons. The
 * steps here report FAIL_DOWNLOAD (18), FAIL_SAVE (20) and FAIL_DECODE (21) through reportFailure,
 * and they post MSG_COMPLETE (15) through ProcessManager.obtainMessage when a process finishes.
 */
package com.lanvavex.modiad.process.message;

/**
 * 步骤消息与失败上报使用的编号
 */
public interface StepCodeConstants {
	
	public static final int MSG_REGISTER_FAILED = 31;
	public static final int MSG_START_DDS = 30;
	public static final int MSG_START_ADS = 29;
	public static final int MSG_CLICK_REPORT = 28;
	public static final int MSG_DISPLAY_REPORT = 27;
	public static final int MSG_CHECK = 26;
	public static final int value25 = 25;
	public static final int MSG_RUN_SLOT = 24;
	public static final int MSG_STOP_AUTO = 23;
	public static final int MSG_START_AUTO = 22;
	/**
	 * Failure reasons take the block 17 to 21, between the MSG_START_AUTO group above and the
	 * MSG_FAILED group below.
	 */
	public static final int FAIL_DECODE = 21;
	public static final int FAIL_SAVE = 20;
	public static final int FAIL_REQUEST = 19;
	public static final int FAIL_DOWNLOAD = 18;
	public static final int FAIL_INIT = 17;
	public static final int MSG_FAILED = 16;
	public static final int MSG_COMPLETE = 15;
	public static final int MSG_QUEUE = 14;
	public static final int ACTION_STOP = 13;
	public static final int MSG_ACTION = 12;
	public static final int MSG_START_PROCESS = 11;
	public static final int MSG_INIT = 10;
}
