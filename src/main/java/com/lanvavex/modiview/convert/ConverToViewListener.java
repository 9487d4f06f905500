/*
 * Callback contract for ModiViewConverter.convert. It has one success callback with the built
 * view, and one failure callback carrying a FialType code, the ad and any exception.
 */
package com.lanvavex.modiview.convert;

import android.view.View;

import com.lanvavex.modiad.data.ModiAD;

public interface ConverToViewListener {

    /**
     * ad.type不支持
     */
    int FialType_ADTypeSupport = 1;
    /**
     * 转换过程出现异常
     */
    int FialType_Error = 2;

    /**
     * 转换成功
     */
    void OnConverToViewSecceed(View view, ModiAD ad, boolean isShowFullView);

    /**
     * 转换失败
     */
    void OnConverToViewFial(int failType,ModiAD ad, boolean isShowFullView, Exception exception);

}
