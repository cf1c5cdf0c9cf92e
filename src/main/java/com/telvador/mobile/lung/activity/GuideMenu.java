/*
 * Builds the menu screen as twelve WelcomeSectionView rows stacked in container below
 * BaseActivity's ad banner. Ten rows share GuideMenuContent as their target, each with its own key
 * and number; the contact and animal rows name their own activity classes.
 */
package com.telvador.mobile.lung.activity;

import com.telvador.mobile.lung.view.WelcomeSectionView;

public class GuideMenu extends BaseActivity {

	@Override
	protected void init(){
		String midActivity = "com.telvador.mobile.lung.activity.GuideMenuContent";
		container.addView(new WelcomeSectionView(this, "聯絡我們", "com.telvador.mobile.lung.activity.GuideMenuContact", ""), p);
		container.addView(new WelcomeSectionView(this, "陳子明簡介", midActivity, "b01_intro", 1100), p);
		container.addView(new WelcomeSectionView(this, "蛇年生肖運程", "com.telvador.mobile.lung.activity.GuideMenuAnimal", ""), p);
		container.addView(new WelcomeSectionView(this, "蛇年風水", midActivity, "b02_fungshui", 1100), p);
		container.addView(new WelcomeSectionView(this, "特別風水佈局", midActivity, "b03_layout", 1550), p);
		container.addView(new WelcomeSectionView(this, "犯太歲生肖", midActivity, "b04_head", 2200), p);
		container.addView(new WelcomeSectionView(this, "桃花生肖", midActivity, "b05_pink", 860), p);
		container.addView(new WelcomeSectionView(this, "不宜動土位", midActivity, "b06_position", 1300), p);
		container.addView(new WelcomeSectionView(this, "香港地運", midActivity, "b07_land", 1650), p);
		container.addView(new WelcomeSectionView(this, "世界地運", midActivity, "b08_world", 3200), p);
		container.addView(new WelcomeSectionView(this, "大門地氈顏色", midActivity, "b09_door", 760), p);
		container.addView(new WelcomeSectionView(this, "年頭擇吉日", midActivity, "b10_date", 550), p);
	}
	
	@Override
	protected void onResume(){
		// Runs before super.onResume, which reassigns ActivityContext.currentActivity to this
		// screen, so the screen that was current until now is finished here.
		if(ActivityContext.currentActivity != this){
			ActivityContext.currentActivity.finish();
		}
		super.onResume();
	}

}
