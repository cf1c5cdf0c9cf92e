/*
 * Tests moving between screens. It covers the menu's ad banner and entries, and what an entry
 * leaves in ActivityContext.sessionContext for the section screen. It also covers entry highlights
 * and hit areas, back and resume closing screens, and zodiac cells opening their animal's section.
 */
package com.telvador.mobile.lung.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.ads.AdView;
import com.telvador.mobile.lung.activity.ActivityContext;
import com.telvador.mobile.lung.activity.GuideMenu;
import com.telvador.mobile.lung.activity.GuideMenuAnimal;
import com.telvador.mobile.lung.activity.GuideMenuContent;
import com.telvador.mobile.lung.Launcher;
import com.telvador.mobile.lung.SectionTextTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
	@Test
	public void menuHasAnAdBannerThatAskedForAnAd() throws Exception {
		GuideMenu menu = (GuideMenu) SectionTextTest.menu().top();
		assertTrue(menu.container.getChildAt(0) instanceof AdView);
		// Child 0 is the banner, followed by 12 entries.
		assertEquals(13, menu.container.getChildCount());
		// The stub AdView reports no ad on every load, and this log line under the AdView tag
		// shows that an ad was requested.
		assertTrue(ShadowLog.getLogsForTag("AdView").stream().anyMatch(log -> log.msg.equals("onFailedToReciveAd")));
	}

	@Test
	public void contentEntryPutsItsLinkAndOpensItsSection() throws Exception {
		Launcher launcher = SectionTextTest.menuEntry(4);
		// The entry hands its link to the next screen through the shared sessionContext under the
		// key action.
		BaseCommonView.ActivityLink link = (BaseCommonView.ActivityLink) ActivityContext.sessionContext.get("action");
		assertEquals("特別風水佈局", link.text);
		assertEquals("b03_layout", link.action);
		// Entry height is the screen height less 50, split over 12 entries; a 530 px screen gives
		// (530 - 50) / 12 = 40.
		assertEquals((ActivityContext.screenHeight - 50) / 12, link.height);
		GuideMenuContent content = (GuideMenuContent) launcher.top();
		assertTrue(content.sectionView.drawer.textStr.startsWith("[B]特別風水佈局\n"));
	}

	@Test
	public void onlyTheTouchedEntryKeepsAHighlight() throws Exception {
		Launcher launcher = SectionTextTest.menuEntry(3);
		launcher.back();
		GuideMenu menu = (GuideMenu) launcher.top();
		// After going back, touching another entry must move the highlight to that entry alone; it
		// is child 2 because child 0 is the banner.
		launcher.tap(menu.container.getChildAt(2), 20, 10);
		for (int i = 1; i < menu.container.getChildCount(); i++) {
			WelcomeSectionView entry = (WelcomeSectionView) menu.container.getChildAt(i);
			// i starts at 1 to skip the banner, and only index 2 may keep a highlightRect.
			assertEquals(i == 2, entry.highlightRect != null);
		}
	}

	@Test
	public void touchRightOfTheEntryTextOpensNothing() throws Exception {
		Launcher launcher = SectionTextTest.menu();
		WelcomeSectionView entry = (WelcomeSectionView) ((GuideMenu) launcher.top()).container.getChildAt(2);
		launcher.draw();
		// Touches the entry's row 20 px to the right of where its text ends.
		launcher.tap(entry, entry.txt.x + entry.txt.w + 20, 10);
		assertEquals(GuideMenu.class, launcher.top().getClass());
		assertEquals(1, launcher.open.size());
	}

	@Test
	public void onResumeTheMenuClosesTheScreenCurrentBeforeIt() throws Exception {
		Launcher launcher = SectionTextTest.menuEntry(1);
		Activity content = launcher.top();
		// Brings the menu back to the front by hand without closing the section, so the menu's
		// onResume must finish the section itself.
		launcher.open.get(0).restart().start().resume();
		assertTrue(content.isFinishing());
	}

	@Test
	public void backClosesTheCurrentScreen() throws Exception {
		Launcher launcher = SectionTextTest.menuEntry(2);
		Activity grid = launcher.top();
		assertEquals(GuideMenuAnimal.class, grid.getClass());
		launcher.back();
		assertTrue(grid.isFinishing());
		Activity menu = launcher.top();
		assertEquals(GuideMenu.class, menu.getClass());
		// a closed menu leaves none of its entries in the shared list
		launcher.back();
		// WelcomeSectionView.list is shared between menus, so a destroyed menu must leave none of
		// its entries in it.
		for (WelcomeSectionView entry : WelcomeSectionView.list) {
			assertNotSame(menu, entry.getContext());
		}
	}

	@Test
	public void zodiacCellOpensItsAnimalAndATouchBelowTheGridNothing() throws Exception {
		Launcher launcher = SectionTextTest.menuEntry(2);
		// one touch, down, move and up, asks once for the menu and once for the grid
		assertEquals(2, launcher.started);
		BaseCommonView grid = (BaseCommonView) ((GuideMenuAnimal) launcher.top()).container.getChildAt(0);
		// y 440 lies below the grid's cells, so nothing starts and the grid stays on top.
		launcher.tap(grid, 150, 440);
		assertEquals(GuideMenuAnimal.class, launcher.top().getClass());
		launcher.tap(grid, 150, 150);
		// Only the touch at (150, 150) adds a start, making three in all.
		assertEquals(3, launcher.started);
		// The touched cell leaves its action in sessionContext, and the section screen loads the
		// text that this action names.
		assertEquals("s05_dragon", ((BaseCommonView.ActivityLink) ActivityContext.sessionContext.get("action")).action);
		assertTrue(((GuideMenuContent) launcher.top()).sectionView.drawer.textStr.startsWith("[B]生肖龍\n"));
	}
}
