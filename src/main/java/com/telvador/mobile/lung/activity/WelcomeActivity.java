/*
 * Welcome screen that shows an ad banner above a photo. A touch on the photo, or anywhere else the
 * activity receives it, finishes this screen and starts the activity whose class name is stored in
 * the string resource returned by getNavigateId. Subclasses supply only that resource id.
 */
package com.telvador.mobile.lung.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.telvador.mobile.lung.R;
import com.telvador.mobile.lung.util.AdMobUtil;

public abstract class WelcomeActivity extends BaseActivity {
	public ImageView view ;
	public LinearLayout container = null;
	public LinearLayout.LayoutParams p = null;
	/**
	 * Shadows BaseActivity.adView, so onStop here stops only the banner built by this class's
	 * init, while super.onStop stops the base one.
	 */
	public AdView adView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.template_base);
		
		container = findViewById(R.id.mainPanel);
		p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		container.setBackgroundColor(Color.WHITE);

		//add common functional component
		try{
			this.init();
		}catch(Exception e){
			e.printStackTrace();
		}
		ActivityContext.currentActivity = this;
	}

	
	@Override
	protected  void onResume(){
		ActivityContext.currentActivity = this;
		super.onResume();
	}
	
	protected abstract int getNavigateId();
	
	/**
	 * Class.forName throws ClassNotFoundException when the resource holds a name not on the
	 * classpath; CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target in the task
	 * and closes the screens above it.
	 */
	public void navigateToLocalActivity(String activityClassName) throws ClassNotFoundException {
        Intent intent = new Intent();
        intent.setClass(this, Class.forName(activityClassName));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	startActivity(intent);
	}

	@Override
	protected void init() {
		// touching the welcome image moves on to the next page
		view = new ImageView(this){
			@Override
			public boolean onTouchEvent(MotionEvent event){
				try {
					toWelcomePage();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				return super.onTouchEvent(event);
			}
		};
		view.setImageDrawable(super.getResources().getDrawable(R.drawable.photo));

		adView = AdMobUtil.getAdView(this, ActivityContext.getPublisherId());
		container.addView(adView, p);

		AdRequest req = new AdRequest();
		adView.loadAd(req);
		container.addView(view, p);
	}
	public void toWelcomePage() throws ClassNotFoundException {
		// finish is called first, so this screen leaves the back stack and pressing back on the
		// next page does not return here.
		finish();
		navigateToLocalActivity(getResources().getString(this.getNavigateId()));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		try {
			toWelcomePage();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return super.onTouchEvent(event);
	} 

	@Override
	protected void onStop(){
		super.onStop();
		if(this.adView != null){
			adView.stopLoading();
		}
	}
	
	@Override
	protected void onStart(){
		super.onStart();
	}
}
