/*
 * Tests pinch zoom on a section. A pinch out through Launcher must double every font size in
 * BaseCommonView.fonts, and a pinch in must bring them all back. Two fingers sliding the same way
 * must change no size.
 */
package com.telvador.mobile.lung;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.telvador.mobile.lung.activity.GuideMenuContent;
import com.telvador.mobile.lung.view.BaseCommonView;
import com.telvador.mobile.lung.view.SectionContentView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZoomTest {
	/**
	 * Copies each size into a new map, so a snapshot taken before a pinch keeps its values for
	 * comparing after it.
	 */
	static Map<Integer, Integer> sizes() {
		Map<Integer, Integer> sizes = new HashMap<>();
		for (Map.Entry<Integer, BaseCommonView.Font> font : BaseCommonView.fonts.entrySet()) {
			sizes.put(font.getKey(), font.getValue().size);
		}
		return sizes;
	}

	@Test
	public void pinchOutDoublesEveryFontAndPinchInHalvesIt() throws Exception {
		// the layout section's image line must not wrap and break when its font grows
		Launcher launcher = SectionTextTest.menuEntry(4);
		Map<Integer, Integer> before = sizes();
		launcher.pinch(160, 250, true);
		for (Map.Entry<Integer, Integer> size : sizes().entrySet()) {
			// Sizes are ints and the check is exact, so a font of 15 must become exactly 30.
			assertEquals(before.get(size.getKey()) * 2, (int) size.getValue());
		}
		launcher.pinch(160, 250, false);
		assertEquals(before, sizes());
	}

	@Test
	public void fingersMovingTheSameWayChangeNoFont() throws Exception {
		SectionContentView section = ((GuideMenuContent) SectionTextTest.menuEntry(1).top()).sectionView;
		Map<Integer, Integer> before = sizes();
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		section.dispatchTouchEvent(Launcher.fingers(MotionEvent.ACTION_DOWN, 200, 100));
		section.dispatchTouchEvent(Launcher.fingers(MotionEvent.ACTION_POINTER_DOWN | second, 200, 100, 200));
		section.dispatchTouchEvent(Launcher.fingers(MotionEvent.ACTION_MOVE, 200, 140, 260));
		// The gap between the fingers grows from 100 to 120 px while both move right, yet the
		// detector must report a factor of exactly 1.
		assertEquals(1.0f, section.scaleDetector.getScaleFactor(), 0);
		section.dispatchTouchEvent(Launcher.fingers(MotionEvent.ACTION_POINTER_UP | second, 200, 140, 260));
		section.dispatchTouchEvent(Launcher.fingers(MotionEvent.ACTION_UP, 200, 140));
		assertEquals(before, sizes());
	}
}
