/*
 * Points the welcome screen at the activity class named by the welcomePage string resource.
 */
package com.telvador.mobile.lung.activity;

import com.telvador.mobile.lung.R;

public class GuideWelcomeActivity extends WelcomeActivity {
	
	@Override
	protected int getNavigateId(){
		return R.string.welcomePage;
	}
}
