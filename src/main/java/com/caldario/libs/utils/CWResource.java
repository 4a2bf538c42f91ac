/*
 * Looks up the app's resources by name instead of by generated R ids, using one static Context
 * that setContext must supply before any other call. Each lookup resolves the name with
 * Resources.getIdentifier for a fixed type in the context's package. The value getters then fetch
 * the resource itself, while the Id variants return the raw id.
 */
package com.caldario.libs.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class CWResource {
	/**
	 * Shared by every static method, so getResources throws a NullPointerException until
	 * setContext has been called.
	 */
	protected static Context mContext;
	
	public static void setContext(Context context){
		mContext = context;
	}
	
	public static Context getContext(){
		return mContext;
	}
	
	private static Resources getResources(){
		return mContext.getResources();
	}
	
	/**
	 * getIdentifier returns 0 when no drawable has that name, and getDrawable(0) then throws
	 * Resources.NotFoundException.
	 */
	public static Drawable getDrawable(String resName){
		Resources res = getResources();
		return res.getDrawable(res.getIdentifier(resName,"drawable", mContext.getPackageName()));
	}
	
	/**
	 * Returns 0 for an unknown name, with no exception; callers must check for 0 themselves.
	 */
	public static int getDrawableId(String resName){
		Resources res = getResources();
		return res.getIdentifier(resName, "drawable", mContext.getPackageName());
	}
	
	public static int getLayout(String resName){
		Resources res = getResources();
		return res.getIdentifier(resName, "layout", mContext.getPackageName());
	}
	
	public static String getString(String resName){
		Resources res = getResources();
		int strRes = res.getIdentifier(resName,"string", mContext.getPackageName());
		return res.getString(strRes);
	}
	
	public static int getStringId(String resName){
		Resources res = getResources();
		return res.getIdentifier(resName,"string", mContext.getPackageName());
	}
	
	/**
	 * For example, getColor("title") resolves "title" with type "color" in the context's package
	 * and then reads its ARGB int.
	 */
	public static int getColor(String resName){
		Resources res = getResources();
		int strRes = res.getIdentifier(resName,"color", mContext.getPackageName());
		return res.getColor(strRes);
	}
	
	public static int getColorId(String resName){
		Resources res = getResources();
		return res.getIdentifier(resName,"color", mContext.getPackageName());
	}
	
	public static float getDimension(String resName){
		Resources res = getResources();
		int strRes = res.getIdentifier(resName,"dimen", mContext.getPackageName());
		return res.getDimension(strRes);
	}
	
	public static int getDimensionId(String resName){
		Resources res = getResources();
		return res.getIdentifier(resName,"dimen", mContext.getPackageName());
	}
	
	public static int getInteger(String resName){
		Resources res = getResources();
		int strRes = res.getIdentifier(resName,"integer", mContext.getPackageName());
		return res.getInteger(strRes);
	}
	
	public static int getIntegerId(String resName){
		Resources res = getResources();
		return res.getIdentifier(resName,"integer", mContext.getPackageName());
	}
	
	public static int getStyles(String resName){
		Resources res = getResources();
		return res.getIdentifier(resName,"style", mContext.getPackageName());
	}
	
	public static int getId(String resName){
		Resources res = getResources();
		return res.getIdentifier(resName,"id", mContext.getPackageName());
	}
	
	/**
	 * A general form of the helpers above, for example getIdentifier("main", "layout") gives the
	 * same result as getLayout("main").
	 */
	public static int getIdentifier(String resName, String resType){
		Resources res = getResources();
		return res.getIdentifier(resName, resType, mContext.getPackageName());
	}
}
