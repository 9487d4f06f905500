/*
 * Sends one ad to the matching view converter and reports the outcome. convert picks a converter
 * from a numeric type code and asks it to createView. It then calls the listener's success
 * callback for a non-null view, or its failure callback otherwise. Each converter is created once
 * in the constructor and reused for every call, so conversions for different keys share them. The
 * listener may be null, and then no report is made.
 */
package com.lanvavex.modiview.convert;

import android.content.Context;
import android.view.View;

import com.lanvavex.modiad.data.ModiAD;

import java.util.HashMap;

/**
 * 广告转换
 * */
public class ModiViewConverter {

	/** 转换成Image的转换器 */
	private ViewImageConverter imageConverter;
	/** 转换成菜单类型2的转换器 */
	private BaseLayoutConverter typeTwoConverter;
	/** 转换成菜单类型3的转换器 */
	private TextIconConverter typeThreeConverter;
	/** 转换大图广告的转换器 */
	private BigImageConverter bigImageConverter;
	/** 转换网页广告的转换器 */
	private FullWebConverter webConverter;
	/** 转换条幅网页广告的转换器 */
	private BannerWebConverter bannerWebConverter;
	/** 转换视频广告的转换器 */
	private VideoConverter videoConverter;

	public ModiViewConverter(){
		imageConverter = new ViewImageConverter();
		typeTwoConverter = new BaseLayoutConverter();
		typeThreeConverter = new TextIconConverter();
		bigImageConverter = new BigImageConverter();
		webConverter = new FullWebConverter();
		bannerWebConverter = new BannerWebConverter();
		videoConverter = new VideoConverter();
	}

	public ConverToViewListener listener;

	/**
	 * Always null; used as the result for unsupported type codes.
	 */
	protected static View emptyView(){
		View view = null;
		return view;
	}

	/**
	 * Synchronized because the converters are shared fields and hold per-call state. The
	 * start-function path selects by ad.clickType, the normal path by ad.layoutType. Codes 101, 103
	 * and 105 reuse the converters for 5, 7 and 6.
	 */
	public synchronized View convert(Context context, String key, ModiAD ad, boolean isStartFunction){

		HashMap map = new HashMap();
		map.put("modiViewId",key);

		View view = null;
		AbstractViewConverter converter = null;

		// Example: with isStartFunction true and clickType 101, bigImageConverter is chosen even
		// if layoutType is 1.
		int type = isStartFunction ? ad.clickType : ad.layoutType;
		switch (type) {
			case 1:
				converter = imageConverter;
				break;
			case 2:
				converter = typeTwoConverter;
				break;
			case 3:
				converter = typeThreeConverter;
				break;
			case 4:
				converter = bannerWebConverter;
				break;
			case 5:
				converter = bigImageConverter;
				break;
			case 6:
				converter = videoConverter;
				break;
			case 7:
				converter = webConverter;
				break;
			case 101:
				converter = bigImageConverter;
				break;
			case 105:
				converter = videoConverter;
				break;
			case 103:
				converter = webConverter;
				break;
		}

		// Any code outside 1 to 7, 101, 103 and 105 leaves converter null and is reported as
		// FialType_ADTypeSupport.
		if (converter == null) {
			if(listener != null) listener.OnConverToViewFial(ConverToViewListener.FialType_ADTypeSupport, ad, isStartFunction, null);
			// emptyView always returns null; the null check below does not report this type again.
			view = ModiViewConverter.emptyView();
		} else {
			view = converter.createView(context,key,ad,isStartFunction);
		}

		if(view == null){
			// A null result from VideoConverter is not reported as FialType_Error, so the caller
			// gets no failure callback for it.
			if(converter != null && (converter instanceof VideoConverter) == false){
				if(listener != null) listener.OnConverToViewFial(ConverToViewListener.FialType_Error, ad, isStartFunction, null);
			}

		}else{
			if(listener != null) listener.OnConverToViewSecceed(view, ad, isStartFunction);
		}

		return view;
	}

	public void setListener(ConverToViewListener listener) {
		this.listener = listener;
	}

}
