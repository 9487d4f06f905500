/*
 * Holds three integer settings for the whole process: getInstance lazily creates a default, and
 * setInstance replaces it but ignores null.
 */
package com.lanvavex.modiview;

public class ModiViewConfig {
	private static ModiViewConfig instance;
	public int primaryValue;
	public int secondaryValue;
	public int tertiaryValue;

	public static ModiViewConfig getInstance(){
		if (instance==null){
			instance=new ModiViewConfig();
		}
		return instance;
	}

	public static void setInstance(ModiViewConfig instance) {
		if(instance!=null){
			ModiViewConfig.instance = instance;
		}
	}


}
