/*
 * Keeps the application context and loads bitmap drawables packaged under /assets/ through a
 * classpath resource lookup.
 */
package com.jd.jdadsdk;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 加载广告资源
 */
public class AdResources {
	private static boolean initialized = false;
	private static Context appContext;
	
	/**
	 * 获取资源包版本
	 */
	public static int getVersion(){
	    return 3;
	}
	
	/**
	 * Only the first call stores a context; later calls are ignored even when they pass a
	 * different one.
	 */
	public static void init(Context context) {
		if (!initialized)
		{
			appContext = context;
			initialized = true;
		}
	}
	
	/**
	 * 根据资源名称加载文件
	 * @param file
	 * 			名称
	 * @return
	 * 		资源文件
	 */
	public static BitmapDrawable loadAssetDrawable(Context context, String file) {
		BitmapDrawable bd = null;
		if (null == context || TextUtils.isEmpty(file)){
			return bd;
		}
		// Resolves "/assets/" plus the file name as an absolute classpath resource rather than
		// going through AssetManager.
		InputStream is = context.getClass().getResourceAsStream("/assets/"+file);
		//assets 资源
		bd = new BitmapDrawable(is);
		try {
			if (is != null) is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bd;
	}
	
}
