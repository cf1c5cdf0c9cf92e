/*
 * Base screen for the app. onCreate inflates template_base, binds mainPanel as container and
 * records screen metrics into ActivityContext. It then runs _init, which calls prev_init, the
 * subclass's init and post_init in that order. prev_init registers four fonts sized from the
 * screen width and puts an ad banner at the top of container, so anything init adds appears below
 * it. Lifecycle callbacks keep ActivityContext.currentActivity and BaseActivity.currentActivity
 * pointing at the latest screen, and onStop halts ad loading.
 */
package com.telvador.mobile.lung.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.telvador.mobile.lung.R;
import com.telvador.mobile.lung.util.AdMobUtil;
import com.telvador.mobile.lung.view.BaseCommonView;

public abstract class  BaseActivity extends Activity{
	public LinearLayout container = null;
	public AdView adView;
	public LinearLayout.LayoutParams p = null;
	public static BaseActivity currentActivity = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		android.util.Log.e("Base", "onCreate:"+this.getClass().getName());
		// template_base must contain mainPanel, or the lookup below yields null and every addView
		// fails.
		super.setContentView(com.telvador.mobile.lung.R.layout.template_base);

		try{
			ActivityContext.publisherId = "YOUR_ADMOB_PUBLISHER_ID";
		}catch(Exception e){
			e.printStackTrace();
		}
		
		container = findViewById(com.telvador.mobile.lung.R.id.mainPanel);
		p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		container.setBackgroundColor(Color.WHITE);

		//add common functional component
		try{
			// Screen size must be recorded before _init, because prev_init derives font sizes from
			// ActivityContext.screenWidth; exceptions from either are only printed, so onCreate
			// still finishes and sets currentActivity.
			this.initScreenSize();
			this._init();
		}catch(Exception e){
			e.printStackTrace();
		}
		ActivityContext.currentActivity = this;
	}
	
	protected void initScreenSize(){
		DisplayMetrics dm = new DisplayMetrics();
		super.getWindowManager().getDefaultDisplay().getMetrics(dm);
		ActivityContext.screenWidth = dm.widthPixels;
		ActivityContext.screenHeight = dm.heightPixels;
		ActivityContext.xdpi = dm.xdpi;
		ActivityContext.ydpi = dm.ydpi;
	}
	@Override
	protected  void onResume(){
		ActivityContext.currentActivity = this;
		android.util.Log.e("BaseACtivity", "onResume:"+this.getClass().getName());
		super.onResume();
	}
	
	
	@Override
	public void onContentChanged(){
		super.onContentChanged();
		android.util.Log.d("BaseACtivity", "onContentChange:"+this.getClass().getName());
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		super.finish();
		android.util.Log.e("BaseACtivity", "onDestroy:"+this.getClass().getName());
	}
	@Override
	protected void onPause(){
		super.onPause();
		android.util.Log.e("BaseACtivity", "onPause:"+this.getClass().getName());
	}
	@Override
	public void onBackPressed(){
		android.util.Log.e("BaseACtivity", "onBackPressed:"+this.getClass().getName());
		super.finish();
		super.onBackPressed();
	}
	@Override
	protected void onRestart(){
		super.onRestart();
		android.util.Log.e("BaseACtivity", "onRestart:"+this.getClass().getName());
	}
	@Override
	protected void onStart(){
		android.util.Log.e("BaseACtivity", "onStart:"+this.getClass().getName());
		// Every start pushes again, so a screen that stops and restarts appears on the stack more
		// than once; nothing in these files pops it.
		ActivityContext.activityClasses.push(this.getClass());
		BaseActivity.currentActivity = this;
		super.onStart();
	}
	
	protected abstract void init();
	protected void _init(){
		this.prev_init();
		this.init();
		this.post_init();
	}
	
	protected void prev_init(){
		// Text size is (screenWidth - 20) / 15 in integer math; with a 480-pixel width that is 30,
		// giving sizes 30, 24, 26 and 24 for the four ids.
		BaseCommonView.buildFont(8193, (ActivityContext.screenWidth - 20)/15, 2, Color.WHITE, null);
		BaseCommonView.buildFont(8194, (ActivityContext.screenWidth - 20)/15 - 6, 2, Color.BLACK, null);
		BaseCommonView.buildFont(8195, (ActivityContext.screenWidth - 20)/15 - 4, 2, Color.BLACK, null);
		BaseCommonView.buildFont(8196, (ActivityContext.screenWidth - 20)/15 - 6, 2, Color.RED, null);

		adView = AdMobUtil.getAdView(this, ActivityContext.getPublisherId());
		container.addView(adView, p);

		AdRequest req = new AdRequest();
		adView.loadAd(req);
	}
	
	/**
	 * Empty hook run after init, so subclasses can add work that needs the views init built.
	 */
	protected void post_init(){
		
	}
	
	
	@Override
	protected void onStop(){
		super.onStop();
		if(this.adView != null){
			adView.stopLoading();
		}
	}
}
