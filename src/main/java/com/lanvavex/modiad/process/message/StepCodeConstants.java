package com.lanvavex.modiad.process.message;

/**
 * 步骤消息与失败上报使用的编号
 */
public interface StepCodeConstants {
	
	public static final int value31 = 31;
	public static final int value30 = 30;
	public static final int value29 = 29;
	public static final int value28 = 28;
	public static final int value27 = 27;
	public static final int value26 = 26;
	public static final int value25 = 25;
	public static final int value24 = 24;
	public static final int value23 = 23;
	public static final int value22 = 22;
	public static final int value21 = 21;
	public static final int value20 = 20;
	public static final int value19 = 19;
	public static final int value18 = 18;
	public static final int value17 = 17;
	public static final int value16 = 16;
	public static final int value15 = 15;
	public static final int value14 = 14;
	public static final int value13 = 13;
	public static final int value12 = 12;
	public static final int value11 = 11;
	public static final int value10 = 10;
}
