/*
 * An empty spacer whose size the caller fixes before the base init runs.
 */
package com.telvador.mobile.lung.view;

import android.content.Context;

public class WelcomePaddingView extends BaseCommonView{
	public String title;
	
	public WelcomePaddingView(Context context,  int width, int height) {
		super(context);
		this.width = width;
		this.height = height;
		super.init();
	}
	
	
}
