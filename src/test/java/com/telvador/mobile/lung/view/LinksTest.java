/*
 * Tests how touches on drawn texts become intents or alerts. Contact texts open a browser, a mail
 * chooser and a dialer; a mail link with no mail app, or a link naming no class, alerts instead.
 * It also checks how navigateToLocalActivity picks a target by its form, how drawable ids are
 * read, and that a view's alert closes by itself.
 */
package com.telvador.mobile.lung.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.telvador.mobile.lung.Launcher;
import com.telvador.mobile.lung.R;
import com.telvador.mobile.lung.SectionTextTest;
import com.telvador.mobile.lung.activity.GuideMenu;
import com.telvador.mobile.lung.activity.GuideMenuContact;
import com.telvador.mobile.lung.activity.GuideMenuContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LinksTest {
	static String message(AlertDialog dialog) {
		// Reads the message that Robolectric's shadow recorded for the dialog.
		return shadowOf(dialog).getMessage().toString();
	}

	/** Touches a drawn text of a view, a little above its baseline. */
	static Intent touch(Launcher launcher, BaseCommonView view, BaseCommonView.Text text) {
		launcher.tap(view, text.x + 2, text.y - 3);
		// Returns the newest outside intent, or null if none was ever sent; if this touch sent
		// nothing, an earlier intent still comes back, so the count is checked separately.
		return launcher.outside.isEmpty() ? null : launcher.outside.get(launcher.outside.size() - 1);
	}

	@Test
	public void contactLinksOpenBrowserMailAndCall() throws Exception {
		Launcher launcher = SectionTextTest.menuEntry(0);
		ContactView contact = (ContactView) ((GuideMenuContact) launcher.top()).container.getChildAt(0);
		// The view is drawn before the text positions used by touch are read.
		launcher.draw();
		Intent web = touch(launcher, contact, contact.texts[1]);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(Uri.parse("http://www.clinic.example"), web.getData());
		// The mail link goes out as a chooser whose EXTRA_INTENT is the SEND intent carrying the
		// address.
		Intent chooser = touch(launcher, contact, contact.texts[5]);
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"info@clinic.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		Intent call = touch(launcher, contact, contact.texts[9]);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:55500100"), call.getData());
		// Three touches give three outside intents, and the contact screen stays on top because
		// none of the app's own screens were started.
		assertEquals(3, launcher.outside.size());
		assertEquals(GuideMenuContact.class, launcher.top().getClass());
	}

	@Test
	public void withNoMailAppTheMailLinkAlerts() throws Exception {
		Launcher launcher = SectionTextTest.menuEntry(0);
		ContactView contact = (ContactView) ((GuideMenuContact) launcher.top()).container.getChildAt(0);
		launcher.draw();
		// With checkActivities on, Robolectric rejects a start that no installed activity can
		// handle, so no chooser is recorded, touch returns null and the alert checked below
		// appears.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertNull(touch(launcher, contact, contact.texts[5]));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("There are no email clients installed.", message(alert));
		assertEquals("OK", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void linkNamingNoClassAlertsCantFindLink() throws Exception {
		Launcher launcher = SectionTextTest.menu();
		GuideMenu menu = (GuideMenu) launcher.top();
		// Both views name a class that does not exist and are each inserted at index 0, so the
		// entry ends up first and the section second.
		SectionView section = new SectionView(menu, "標題", "no.such.Activity", "b01_intro");
		WelcomeSectionView entry = new WelcomeSectionView(menu, "標題", "no.such.Activity", "");
		menu.container.addView(section, 0);
		menu.container.addView(entry, 0);
		launcher.draw();
		touch(launcher, section, section.texts[0]);
		assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("Can't find link: "));
		// Clears the recorded dialogs, so the next check sees only the entry's alert.
		ShadowAlertDialog.reset();
		touch(launcher, entry, entry.txt);
		// The entry's message shows its text first, then its class name.
		assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("Can't find link: [標題,no.such.Activity"));
		assertEquals(GuideMenu.class, launcher.top().getClass());
	}

	@Test
	public void navigateDispatchesWebThenMailThenCallThenClass() throws Exception {
		// A bare BaseCommonView on the menu screen is enough to call navigateToLocalActivity
		// directly and read the starts from the application's shadow.
		BaseCommonView view = new BaseCommonView(SectionTextTest.menu().top());
		ShadowApplication started = shadowOf(RuntimeEnvironment.getApplication());
		// An http target goes to the browser even with an @ in it, while a tel: target with an @
		// goes to the mail chooser, so the web check comes before the mail check, which comes
		// before the call check.
		view.navigateToLocalActivity("http://a@b.example");
		assertEquals(Intent.ACTION_VIEW, started.getNextStartedActivity().getAction());
		view.navigateToLocalActivity("tel:555@1");
		assertEquals(Intent.ACTION_CHOOSER, started.getNextStartedActivity().getAction());
		view.navigateToLocalActivity(GuideMenuContent.class.getName());
		Intent local = started.getNextStartedActivity();
		assertEquals(GuideMenuContent.class.getName(), local.getComponent().getClassName());
		int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP;
		// Only these three flags are masked, so extra flags do not fail the test; CLEAR_TOP is
		// what makes Launcher.settle reuse a screen that is already open.
		assertEquals(flags, local.getFlags() & flags);
	}

	@Test
	public void drawableIdsReadInDecimalAndLowercaseHex() throws Exception {
		BaseCommonView view = new BaseCommonView(SectionTextTest.menu().top());
		// The same id is read here from a lowercase hex string and below from a decimal one.
		assertEquals(280, view.getDrawable("0x7f020003").getIntrinsicWidth());
		assertEquals(180, view.getDrawable("0x7f020003").getIntrinsicHeight());
		assertEquals(400, view.getDrawable(String.valueOf(R.drawable.photo)).getIntrinsicHeight());
	}

	@Test
	public void viewAlertClosesItselfAfterFiveSeconds() throws Exception {
		BaseCommonView view = new BaseCommonView(SectionTextTest.menu().top());
		view.alert("稍後關閉");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("稍後關閉", message(alert));
		ShadowLooper.idleMainLooper();
		assertTrue(alert.isShowing());
		// Waits 5.5 s, just past five seconds, before running the looper again, so the delayed
		// close is due.
		Thread.sleep(5500);
		ShadowLooper.idleMainLooper();
		assertFalse(alert.isShowing());
	}
}
