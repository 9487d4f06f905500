/*
 * Reports put-in failure with a cause exception, or success, and inherits the click and conversion
 * callbacks.
 */
package com.lanvavex.modiview;

import com.lanvavex.modiad.data.ModiAD;
import com.lanvavex.modiview.click.ClickListenter;
import com.lanvavex.modiview.convert.ConverToViewListener;

/**
 * 
 * ClassName:PutInADListener 广告投放结果回调
 */
public interface PutInADListener extends ClickListenter,ConverToViewListener {
	void onPutInFial(String label,ModiAD ad, Exception e);

	void onPutInSecceed(String label,ModiAD ad);
}
