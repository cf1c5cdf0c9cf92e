/*
 * Builds a fixed 300 by 63 row holding one sheep sprite at its origin and one title text. The
 * title becomes an activity link when a link is passed. All parts are set before super.init()
 * runs.
 */
package com.telvador.mobile.lung.view;

import android.content.Context;

import com.telvador.mobile.lung.R;

public class SectionView extends BaseCommonView {
	public String title;
	
	public SectionView(Context context, String title) {
		super(context);
		init(context, title, null, null);
	}
	
	public SectionView(Context context, String title, String link, String activity) {
		super(context);
		init(context, title, link, activity);
	}
	
	
	public void init(Context context, String title, String link, String activity){
		
		width = 300;
		height = 63;
		
		
		spirits = new Spirit[]{ buildSpirit(0, 0, R.drawable.s08_sheep) };
		texts = new Text[]{  
				link == null ?
				buildText(-1001, 35, title, 8193 ) 
				: buildActivityLink(-1001, 35, 20, title, 8193, link, activity) };
		
		super.init();
	}
	
}
