/*
 * A RelativeLayout subclass with no added behavior; its constructors only forward to
 * RelativeLayout, so it can be built in code or inflated from XML.
 */
package com.brimelor.community.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class VideoItemView extends RelativeLayout{


	public VideoItemView(Context context) {
		super(context);
	}

	public VideoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
