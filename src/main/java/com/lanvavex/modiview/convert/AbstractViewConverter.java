package com.lanvavex.modiview.convert;

import android.content.Context;
import android.view.View;

import com.lanvavex.modiad.data.ModiAD;
import com.lanvavex.modiad.data.display.BigImageDisplay;
import com.lanvavex.modiad.data.display.DisplayGroup;
import com.lanvavex.modiad.data.display.VideoDisplay;
import com.lanvavex.modiad.data.display.WebDisplay;
import com.lanvavex.modiad.data.resource.ResourceRegistry;

/**
 * View Converter: creates the view of an AD and binds its data to it.
 *
 */
public abstract class AbstractViewConverter {

	/*
	 * Be sure all IDs you will define start from this value to avoid ID collision.
	 */
	public static int ID_BASE = 500;// Start ID
	
	/**
	 * IDs are offsets from ID_BASE and must stay distinct, since layouts share one ModiView and
	 * are found by findViewById.
	 */
	public static int ID_ROOT = ID_BASE + 1;
	
	public static int ID_ROOT_ALT = ID_BASE + 2;

	public static int ID_WEB_BANNER = ID_BASE + 3;
	public static int ID_BIG_IMAGE = ID_BASE + 4;
	public static int ID_WEB = ID_BASE + 5;
	public static int ID_VIDEO = ID_BASE + 6;
	public static int ID_IMAGE_BANNER_VIEW = ID_BASE + 7;
	public static int ID_ICON_SECOND = ID_BASE + 8;
	
	public static int ID_TITLE = ID_BASE + 9;
	public static int ID_DESCRIPTION = ID_BASE + 10;
	public static int ID_ICON = ID_BASE + 11;
	
	public static int ID_WEB_BANNER_VIEW = ID_BASE + 12;
	public static int ID_BIG_IMAGE_VIEW = ID_BASE + 13;
	public static int ID_WEB_VIEW = ID_BASE + 14;
	public static int ID_VIDEO_VIEW = ID_BASE + 15;
	
	public static int ID_TITLE_ALT = ID_BASE + 16;
	public static int ID_DESCRIPTION_ALT = ID_BASE + 17;
	public static int ID_ICON_ALT = ID_BASE + 18;

	protected Context context;

	protected String key;

	protected ModiAD ad;

	/**
	 * we request primary view when value set to true
	 */
	protected boolean fromAd;

	private void setup(Context context, String key, ModiAD ad, boolean fromAd){
		this.context = context;
		this.key = key;
		this.ad = ad;
		this.fromAd = fromAd;
	}
	
	/**
	 * release some objects to set view back to empty
	 */
	private void reset(){
		this.context = null;
		this.key = null;
		this.ad = null;
		this.fromAd = false;
	}
	
	/**
	 * get Resource From primary View or Backup
	 *
	 * @return the resource of the AD or its backup resource
	 */
	protected ResourceRegistry getResource(){
		// Uses fromAd, so it is only meaningful between setup and reset; after reset ad is null.
		return fromAd ? ad.resource : ad.backupResource;
	}
	
	/**
	 * create a new AD View
	 *
	 * @param context context used to create the views
	 * @param key key of the ModiView
	 * @param ad the AD to show
	 * @param fromAd whether the primary view is requested
	 * @return the created view
	 */
	public View createView(Context context, String key, ModiAD ad, boolean fromAd){
		// Order matters: initView must set the root before bindData, and reset runs after getView
		// so the returned view outlives the cleared fields. Not reentrant, since the fields are
		// shared instance state.
		setup(context, key, ad, fromAd);

		initView();

		bindData();

		View view = getView();

		reset();
		return view;
	}

	/**
	 * get default Display
	 *
	 * @return DisplayGroup
	 */
	protected abstract DisplayGroup getDefaultDisplay();

	/**
	 * Get the appropriate display information
	 *
	 * @return Display
	 */
	protected DisplayGroup getDisplay(){
		DisplayGroup display = null;
		// Primary display is chosen by ad.clickType as a type code (101, 103, 105); any other type
		// leaves display null, so callers reading extras will throw.
		if(fromAd){
			switch(ad.clickType){
			case 101:
				display = BigImageDisplay.getInstance();
				break;
			case 103:
				display = WebDisplay.getInstance();
				break;
			case 105:
				display = VideoDisplay.getInstance();
				break;
			default:
				break;
			}
		}else{
			display = getDefaultDisplay();
		}
		return display;
	}

	/**
	 * Create the layout stuff, or reference to it if it already exists.
	 *
	 */
	protected abstract void initView();

	/**
	 * Return the view to ModiView.
	 *
	 * @return the view
	 */
	protected abstract View getView();

	/**
	 * Bind the AD data to the view.
	 */
	protected abstract void bindData();
}
