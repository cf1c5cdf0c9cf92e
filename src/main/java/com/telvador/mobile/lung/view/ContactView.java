/*
 * Contact screen with two background images and five label-and-link rows, for web page, blog,
 * email, social page and booking phone, spaced evenly down the screen. Touching a link goes
 * through the base class, which opens a viewer, email chooser or call according to the target
 * string.
 */
package com.telvador.mobile.lung.view;

import android.content.Context;

import com.telvador.mobile.lung.R;
import com.telvador.mobile.lung.activity.ActivityContext;

public class ContactView extends BaseCommonView {
	int initX = 4, initY = 10;
	public ContactView(Context context) {
		super(context);
		this.width = ActivityContext.screenWidth;
		this.height = ActivityContext.screenHeight;
		this.spirits = new Spirit[2];
		spirits[0] = buildSpirit(0, 50, R.drawable.backgroud);
		spirits[1] = buildSpirit(0, (int)(ActivityContext.screenHeight * 0.75), R.drawable.backgroud);
		// Font 0x2003 must already be in the shared font table, or this throws; with size 20, rows
		// start at 36 and each link sits 30 lower.
		int initY = (int)(fonts.get(0x2003).size * 1.8);
		int tinitY = (int)(fonts.get(0x2003).size * 1.5);
		// The five rows share the rest of the screen: a height of 800 gives (800 - 36) / 5 = 152.
		int sep = (ActivityContext.screenHeight - initY) / 5;
		// Each link shows one string and navigates to another; the 16 goes to the link's height
		// field, while the hit box is measured on first draw.
		texts = new Text[]{
				buildText(0, initY, "陳大文網址：", 0x2003),
				buildActivityLink(15, initY + tinitY, 16, "http://www.clinic.example", 0x2003, "http://www.clinic.example", null),
				buildText(0, initY + sep, "Blog：", 0x2003),
				buildActivityLink(15, initY + tinitY + sep, 16, "blog.clinic.example/profile", 0x2003, "http://blog.clinic.example/profile", null),
				buildText(0, initY + sep * 2, "電郵：", 0x2003),
				buildActivityLink(15, initY + tinitY + sep * 2, 16, "info@clinic.example", 0x2003, "info@clinic.example", null)
				,
				buildText(0, initY + sep * 3, "Facebook：", 0x2003),
				buildActivityLink(15, initY + tinitY + sep * 3, 16, "https://social.clinic.example/profile", 0x2003, "http://social.clinic.example/profile", null)
				,
				buildText(0, initY + sep * 4, "預約電話：", 0x2003),
				buildActivityLink(15, initY + tinitY + sep * 4, 16, "55500100", 0x2003, "tel:55500100", null)
				};
		super.init();
	}

}
