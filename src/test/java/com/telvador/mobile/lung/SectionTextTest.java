/*
 * Helpers that walk the app from its splash to a menu entry through Launcher, which the other
 * tests reuse, and tests that a section draws its heading and body and that touching a zodiac
 * caption sends its link to a browser.
 */
package com.telvador.mobile.lung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.telvador.mobile.lung.activity.ActivityContext;
import com.telvador.mobile.lung.activity.GuideMenu;
import com.telvador.mobile.lung.activity.GuideMenuAnimal;
import com.telvador.mobile.lung.activity.GuideMenuContent;
import com.telvador.mobile.lung.activity.WelcomeActivity;
import com.telvador.mobile.lung.util.TextDrawerLink;
import com.telvador.mobile.lung.view.SectionContentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SectionTextTest {
	/** Starts the app and touches the splash. */
	public static Launcher menu() throws Exception {
		Launcher launcher = new Launcher();
		// Launcher.tap settles after the touch, so the menu that the splash asks for is already on
		// top when this returns.
		launcher.tap(((WelcomeActivity) launcher.start()).view, 20, 20);
		return launcher;
	}

	/** Opens the menu and touches the text of its entry at index. */
	public static Launcher menuEntry(int index) throws Exception {
		Launcher launcher = menu();
		// the menu's first child is the ad banner
		launcher.tap(((GuideMenu) launcher.top()).container.getChildAt(index + 1), 20, 10);
		return launcher;
	}

	@Test
	public void menuSectionShowsItsTextAtLeastAScreenTall() throws Exception {
		Launcher launcher = menuEntry(1);
		SectionContentView section = ((GuideMenuContent) launcher.top()).sectionView;
		// A Recorder keeps each drawn text in order, so index 0 is the heading and index 1 is the
		// first body line.
		TextDrawerTest.Recorder canvas = new TextDrawerTest.Recorder();
		section.draw(canvas);
		assertEquals("陳子明簡介", canvas.texts.get(0));
		assertTrue(canvas.texts.size() > 2);
		assertTrue(canvas.texts.get(1).startsWith("這一頁是「陳子明簡介」"));
		// Even a short section is as tall as the screen height stored in ActivityContext.
		assertEquals(ActivityContext.screenHeight, section.getHeight());
	}

	@Test
	public void touchOnZodiacCaptionOpensItsUrl() throws Exception {
		Launcher launcher = menuEntry(2);
		GuideMenuAnimal grid = (GuideMenuAnimal) launcher.top();
		launcher.tap(grid.container.getChildAt(0), 150, 40);
		SectionContentView section = ((GuideMenuContent) launcher.top()).sectionView;
		// The section is drawn once here so that its drawer's links list is filled before the test
		// reads it.
		launcher.draw();
		TextDrawerLink link = section.drawer.links.get(0);
		// link.y is a baseline, so y - 5 lands inside the box just above it; x and y are in the
		// section's own pixels.
		launcher.tap(section, link.x + 10, link.y - 5);
		Intent browser = launcher.outside.get(0);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.clinic.example/s02", browser.getDataString());
	}
}
