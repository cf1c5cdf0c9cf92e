/*
 * Shows one AnimalView, built from the s01_mouse drawable, in a white panel.
 */
package com.telvador.mobile.lung.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.telvador.mobile.lung.R;
import com.telvador.mobile.lung.view.AnimalView;

public class GuideMenuAnimal extends BaseActivity {
	protected boolean bInit = false;
	/**
	 * Shadows BaseActivity.container; init uses this field, which is set only after setContentView
	 * below, so init has to run after it is bound.
	 */
	public LinearLayout container = null;
	public LinearLayout.LayoutParams p = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates a fresh template_base, replacing the layout BaseActivity.onCreate set up.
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
		container.addView(new AnimalView(this, R.drawable.s01_mouse), p);
	}
	@Override
	protected void onPause(){
		super.onPause();
	}
}
