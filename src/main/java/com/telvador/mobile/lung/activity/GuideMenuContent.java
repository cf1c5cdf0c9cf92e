/*
 * Shows one SectionContentView whose content comes from the ActivityLink stored under "action" in
 * ActivityContext.sessionContext. The link's height sizes the view once at creation. Its action is
 * reapplied through changeDrawer on every start and resume, so a newer link stored since creation
 * is drawn without rebuilding the view.
 */
package com.telvador.mobile.lung.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.telvador.mobile.lung.R;
import com.telvador.mobile.lung.view.BaseCommonView;
import com.telvador.mobile.lung.view.SectionContentView;

public class GuideMenuContent extends BaseActivity{
	protected boolean bInit = false;
	public LinearLayout container = null;
	public LinearLayout.LayoutParams p = null;
	public SectionContentView sectionView = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.template_base);

		container = findViewById(R.id.mainPanel);
		p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		container.setBackgroundColor(Color.WHITE);

		try {
			this.init();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e);
			System.err.println(e);
		}
	}
	@Override
	protected void init(){
		// Expects an ActivityLink under "action" before this screen is created; if none is there,
		// context.height throws and the exception is caught in onCreate, leaving the panel empty.
		BaseCommonView.ActivityLink context = (BaseCommonView.ActivityLink)ActivityContext.sessionContext.get("action");
		sectionView = new SectionContentView(this, "...", context.height);
		container.addView(sectionView, p);		
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		Log.e("GuideMenuContent", ""+ActivityContext.currentActivity);
		BaseCommonView.ActivityLink context = (BaseCommonView.ActivityLink)ActivityContext.sessionContext.get("action");
		// A missing link or a view not yet built leaves the current drawing unchanged.
		if(context != null){
			if(sectionView != null){
				sectionView.changeDrawer(context.action);
				sectionView.invalidate();
			}
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
		BaseCommonView.ActivityLink context = (BaseCommonView.ActivityLink)ActivityContext.sessionContext.get("action");
		if(context != null){
			if(sectionView != null){
				sectionView.changeDrawer(context.action);
				sectionView.invalidate();
			}
		}
	}
}
