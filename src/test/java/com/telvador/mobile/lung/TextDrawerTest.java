/*
 * Tests TextDrawer, which lays out tagged text for a view and draws it on a canvas, or only
 * measures it when given null. Recorder catches each drawText call, so a test can compare the
 * drawn segments and their sizes. The link boxes found while drawing are then hit-tested through
 * click.
 */
package com.telvador.mobile.lung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.telvador.mobile.lung.activity.GuideMenu;
import com.telvador.mobile.lung.util.TextDrawer;
import com.telvador.mobile.lung.util.TextDrawerLink;
import com.telvador.mobile.lung.view.BaseCommonView;
import com.telvador.mobile.lung.view.SectionContentView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextDrawerTest {
	/** A canvas that keeps each text drawn on it, with the text size it was drawn at. */
	public static class Recorder extends Canvas {
		public final List<String> texts = new ArrayList<>();
		public final List<Float> sizes = new ArrayList<>();

		public Recorder() {
			// The 320 by 2000 bitmap gives the base Canvas a real surface, so the super call in
			// drawText still draws.
			super(Bitmap.createBitmap(320, 2000, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
			sizes.add(paint.getTextSize());
			super.drawText(text, x, y, paint);
		}
	}

	SectionContentView view;

	@Before
	public void setUp() {
		// a screen built on BaseActivity sets the screen size and the fonts, as the app does
		view = new SectionContentView(Robolectric.buildActivity(GuideMenu.class).setup().get(), "", 0);
	}

	TextDrawer drawn(String text, Recorder canvas) {
		// The tests read width, fontH and viewH back from the drawer instead of working them out
		// from these arguments.
		TextDrawer drawer = new TextDrawer(view, text, 10, 10000);
		drawer.drawText(canvas);
		return drawer;
	}

	@Test
	public void longLinesWrapWithinTheWidthAndKeepEveryCharacter() {
		String line = "這一行文字很長，一定要分成好幾行才能放進窄小的手機螢幕裏面，不會有字被切走。";
		Recorder canvas = new Recorder();
		TextDrawer drawer = drawn(line + "\n", canvas);
		assertTrue(canvas.texts.size() > 1);
		// Joining the segments gives back the exact line, so wrapping drops or repeats no
		// character; the trailing newline is never drawn.
		assertEquals(line, String.join("", canvas.texts));
		for (String segment : canvas.texts) {
			assertTrue(view.getTextWidth(segment) <= drawer.width);
		}
		// Each wrapped line takes one fontH and three more follow the text, so with 4 segments
		// viewH is 7 * fontH.
		assertEquals((canvas.texts.size() + 3) * drawer.fontH, drawer.viewH);
		// measuring alone (no canvas) gives the same height
		assertEquals(drawer.viewH, drawn(line + "\n", null).viewH);
	}

	@Test
	public void boldImageAndLinkLines() {
		Recorder canvas = new Recorder();
		TextDrawer drawer = drawn("[B]標題\n正文\n[G]0x7f020003,100,40\n[U]http://www.clinic.example/s01\n", canvas);
		// The tags are not drawn, the image line draws no text, and the link line draws a caption
		// instead of its url.
		assertEquals(List.of("標題", "正文", "2013 年生肖視覺版"), canvas.texts);
		// Each kind of line is drawn at its own size from BaseCommonView.fonts, in the order bold,
		// plain, link.
		assertEquals(BaseCommonView.fonts.get(8195).size, canvas.sizes.get(0), 0);
		assertEquals(BaseCommonView.fonts.get(8194).size, canvas.sizes.get(1), 0);
		assertEquals(BaseCommonView.fonts.get(8196).size, canvas.sizes.get(2), 0);
		// bold adds 2 px, the image its height, the text and link a line each, then 3 blank lines
		assertEquals(drawer.fontH + 2 + drawer.fontH + 40 + drawer.fontH + 3 * drawer.fontH, drawer.viewH);

		assertEquals(1, drawer.links.size());
		TextDrawerLink link = drawer.links.get(0);
		// link.x is the box's left edge and link.y its baseline, so 60 px right and 5 px up is a
		// hit; 1 px below the baseline, or 121 px to the right, is a miss.
		assertEquals("http://www.clinic.example/s01", drawer.click(link.x + 60, link.y - 5));
		assertNull(drawer.click(link.x + 60, link.y + 1));
		assertNull(drawer.click(link.x + 121, link.y - 5));
		// measuring alone registers no link
		assertTrue(drawn("[U]http://www.clinic.example/s01\n", null).links.isEmpty());
	}

	@Test
	public void linkBoxEdgesAreInclusive() {
		// The box runs from x to x + w and from y - h to y, so (10, 50, 120, 20) covers x 10..130
		// and y 30..50, with every edge included.
		TextDrawerLink link = new TextDrawerLink("u", 10, 50, 120, 20);
		assertEquals("u", link.click(10, 50));
		assertEquals("u", link.click(130, 30));
		assertNull(link.click(9, 40));
		assertNull(link.click(131, 40));
		assertNull(link.click(20, 51));
		assertNull(link.click(20, 29));
	}
}
