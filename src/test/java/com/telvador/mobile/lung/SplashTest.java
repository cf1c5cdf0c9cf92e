/*
 * Checks that touching the splash photo finishes the splash and leaves the menu as the only open
 * screen.
 */
package com.telvador.mobile.lung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvador.mobile.lung.activity.GuideMenu;
import com.telvador.mobile.lung.activity.GuideWelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	@Test
	public void touchOnPhotoClosesSplashAndOpensMenu() throws Exception {
		Launcher launcher = new Launcher();
		GuideWelcomeActivity splash = (GuideWelcomeActivity) launcher.start();
		launcher.tap(splash.view, 20, 20);
		assertTrue(splash.isFinishing());
		assertEquals(GuideMenu.class, launcher.top().getClass());
		// One screen left means Launcher.settle closed the finishing splash after it launched the
		// menu.
		assertEquals(1, launcher.open.size());
	}
}
