/*
 * Holds shared type and code constants and turns server type strings into integer codes, plus a
 * helper that inflates a layout resource. getTopTypeCode and getTypeCode compare the input against
 * fixed strings in order and fall back to a default when nothing matches.
 */
package com.brimelor.community.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/** 
 * @Description 配置文件
 */
public class ConfigUtils {

	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4 = 4;
	public static final int TYPE_5 = 5;

	public static final String TEXT = "text";
	public static final String IMAGE = "image";
	public static final String FEED_SOURCE = "feed";
	public static final String RESPONSE_SOURCE = "response";
	public static final String CODE_1 = "1";
	public static final String CODE_2 = "2";
	public static final String CODE_3 = "3";
	public static final String CODE_4 = "4";
	public static final String CODE_5 = "5";
	public static final String CODE_6 = "6";
	public static final String CODE_7 = "7";
	public static final String CODE_8 = "8";
	public static final String CODE_9 = "9";
	public static final String CODE_10 = "10";
	public static final String CODE_11 = "11";
	public static final String CODE_12 = "12";
	public static final String DYNAMIC_ARTICLE_TAG = "DYNAMIC_ARTICLE";
	public static final String DYNAMIC_IMAGE_TAG = "DYNAMIC_IMAGE";
	public static final String DYNAMIC_VIDEO_TAG = "DYNAMIC_VIDEO";
	public static final String WENZHANG_TAG = "WENZHANG";
 

	/**
	 * 获取顶部消息的类型代码: 1:其他 2:show_img_top 3:show_img_top_intro 5:shouye
	 *
	 * @param type 类型
	 * @return 类型代码
	 */
	public static int getTopTypeCode(final String type) {
		 // Comparing from the literal side makes a null type fall through to TYPE_1 instead of
		 // throwing. TYPE_4 is never returned here.
		 if ("show_img_top_intro".equals(type)) {
			return TYPE_3;
		}  else if ("show_img_top".equals(type)) {
			return TYPE_2;
		} else if ("shouye".equals(type)) {
			return TYPE_5;
		} else {
			return TYPE_1;
		}
	}

	/**
	 * Returns codes from 4 to 21 that do not follow the CODE_n numbering: "2" through "7" map to 6
	 * through 11, "1" maps to 12, and "8" through "12" map to 17 through 21. Null or any other
	 * string gives -1.
	 */
	public static int getTypeCode(String type) {
		if (FEED_SOURCE.equals(type)) {
			return 4;
		} else if (RESPONSE_SOURCE.equals(type)) {
			return 5;
		} else if(CODE_2.equals(type)){
			return 6;
		} else if(CODE_3.equals(type)){
			return 7;
		} else if(CODE_4.equals(type)){
			return 8;
		} else if(CODE_5.equals(type)){
			return 9;
		} else if(CODE_6.equals(type)){
			return 10;
		} else if(CODE_7.equals(type)){
			return 11;
		} else if(CODE_1.equals(type)){
			return 12;
		} else if(DYNAMIC_ARTICLE_TAG.equals(type)){
			return 13;
		} else if(DYNAMIC_IMAGE_TAG.equals(type)){
			return 14;
		} else if(DYNAMIC_VIDEO_TAG.equals(type)){
			return 15;
		} else if(WENZHANG_TAG.equals(type)){
			return 16;
		} else if(CODE_8.equals(type)){
			return 17;
		} else if(CODE_9.equals(type)){
			return 18;
		} else if(CODE_10.equals(type)){
			return 19;
		} else if(CODE_11.equals(type)){
			return 20;
		} else if(CODE_12.equals(type)){
			return 21;
		} else {
			return -1;
		}
	}

	/**
	 * 加载布局为View
	 *
	 * @param context 上下文
	 * @param layout  布局文件
	 * @return 加载后的View
	 */
	public static View inflateView(final Context context,final int layout) {
		// With a null parent, the root element's layout_ attributes are not turned into layout
		// params, and the view is not attached to any parent.
		return LayoutInflater.from(context).inflate(layout, null);
	}



	public ConfigUtils(){}

}
