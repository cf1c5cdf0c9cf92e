/*
 * Shows a ContactView in a white panel; extending Activity rather than BaseActivity, it gets no ad
 * banner, no font setup and no updates to ActivityContext.
 */
package com.telvador.mobile.lung.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.telvador.mobile.lung.R;
import com.telvador.mobile.lung.view.ContactView;

public class GuideMenuContact extends Activity{
	protected boolean bInit = false;
	public LinearLayout container = null;
	public LinearLayout.LayoutParams p = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.template_base);

		container = findViewById(R.id.mainPanel);
		p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		container.setBackgroundColor(Color.WHITE);

		try {
			// Any failure while adding the view is printed to the log, stdout and stderr, and the
			// screen still opens with an empty panel.
			this.init();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e);
			System.err.println(e);
		}
	}
	protected void init(){
		container.addView(new ContactView(this), p);
	}
}
