/*
 * Turns an int code into a Drawable by reading a PNG from the root of the class path and decoding
 * it as a bitmap. Codes 101 to 105 and 2 each select one file. Any other code, or a file the class
 * loader cannot find, gives null.
 */
package com.lanvavex.modiview.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class IconLoader
{
	public static Drawable loadIcon(int type)throws Exception
	{
		InputStream is=null;
		switch (type)
		{
		case 101:
			is = IconLoader.class.getResourceAsStream("/bigimage.png");
			break;
		case 102:
			is = IconLoader.class.getResourceAsStream("/call.png");
			break;
		case 103:
			is = IconLoader.class.getResourceAsStream("/openweb.png");
			break;
		case 104:
			is = IconLoader.class.getResourceAsStream("/sms.png");
			break;
		case 105:
			is = IconLoader.class.getResourceAsStream("/video.png");
			break;
		case 2:
			is = IconLoader.class.getResourceAsStream("/closeicon.png");
			break;
		}
		
		
		if (is != null)
		{

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n = 0;

			// read returns -1 only at end of stream, so the loop copies every chunk of up to 1024
			// bytes into bos until the whole file is in memory, and only then is it decoded.
			while (-1 != (n = is.read(buffer)))
			{
				bos.write(buffer, 0, n);
			}
			is.close();
			bos.close();
			byte[] data = bos.toByteArray();
			
			Bitmap bitmap=BitmapFactory.decodeByteArray(data, 0, data.length);
			
			Drawable drawable = new  BitmapDrawable(bitmap); 
			
			return drawable;
		}
		
		return null;
	}
}
