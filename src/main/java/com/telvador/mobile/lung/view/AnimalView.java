/*
 * Shows a full-screen grid of twelve animal images, three per row, over a background image, and
 * maps a touch-down to the grid cell under it. The touched animal's name travels in an
 * ActivityLink, stored in the shared session context under "action", before the guide content
 * activity is started.
 */
package com.telvador.mobile.lung.view;

import android.content.Context;
import android.view.MotionEvent;

import com.telvador.mobile.lung.R;
import com.telvador.mobile.lung.activity.ActivityContext;

public class AnimalView extends BaseCommonView {
	int initX = 4, initY = 18;
	int sepX = -1, sepY = -1;
	public AnimalView(Context context, int backgroundId) {
		super(context);
		this.width = ActivityContext.screenWidth;
		this.height = ActivityContext.screenHeight;
		spirits = new Spirit[13];
		int[] animals = {
				R.drawable.s01_mouse, R.drawable.s02_cow,
				R.drawable.s03_tiger, R.drawable.s04_rabbit,
				R.drawable.s05_dragon, R.drawable.s06_snake,

				R.drawable.s07_horse, R.drawable.s08_sheep,
				R.drawable.s09_monkey, R.drawable.s10_hen,

				R.drawable.s11_dog, R.drawable.s12_pig };
		int x = initX, y = initY + 8;
		// With a width of 480, sepX is (480 - 8 - 5) / 3 = 155 and sepY is (480 - 36) / 3 = 148;
		// both spacings come from the width.
		sepX = (width - initX * 2 - 5) / 3;
		sepY = (width - initY * 2) / 3;
		// Index 0 is drawn first, so the background lies beneath the animals.
		spirits[0] = buildSpirit(0, 50, R.drawable.backgroud);
		
		for (int i = 0; i < 12; i++) {
			spirits[i + 1] = buildSpirit(x, y, animals[i]);
			if (i % 3 == 2) {
				x = initX;
				y += sepY;
			} else {
				x += sepX;
			}
		}
		super.init();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A gesture opens its animal once, on the touch down; the rest of it is consumed.
		if (event.getAction() != MotionEvent.ACTION_DOWN)
			return true;
		int x = (int) event.getX(), y = (int) event.getY();
		// Row times three plus column: a touch at (200, 200) gives 182 / 148 = 1 and 196 / 155 =
		// 1, so index 4, the dragon.
		int i = (y - initY) / sepY * 3 + (x - initX) / sepX;
		String[] animals = {"s01_mouse", "s02_cow",
				"s03_tiger", "s04_rabbit",
				"s05_dragon", "s06_snake",

				"s07_horse", "s08_sheep",
				"s09_monkey", "s10_hen",

				"s11_dog", "s12_pig"};
		boolean isRecognized = false;
		try{
			// An index past the twelve names throws; the catch below swallows it, so the touch
			// returns false.
			ActivityLink action = buildActivityLink(10, 16, 2400, "",0x2003, "", animals[i]);
			ActivityContext.sessionContext.put("action", action);
			navigateToLocalActivity("com.telvador.mobile.lung.activity.GuideMenuContent");
			isRecognized = true;
		}catch(Exception e){
		}
		return isRecognized;
	}

}
