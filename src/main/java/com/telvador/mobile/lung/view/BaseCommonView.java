/*
 * Base view for the app's screens: it paints image sprites and positioned text onto a ScrollView,
 * pages long text, and turns touches inside registered link boxes into navigation. Fonts and
 * typefaces live in static tables shared by every instance. loadFont applies a font to the shared
 * paint, and resetFont restores the view's defaults after each draw. onDraw fills the background
 * once, then draws sprites, the touch highlight and text items; drawing a text item also measures
 * it and registers its link box. onTouchEvent checks link boxes first; other touches reach onClick
 * at most once per second.
 */
package com.telvador.mobile.lung.view;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.telvador.mobile.lung.activity.ActivityContext;
import com.telvador.mobile.lung.util.DialogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;

public class BaseCommonView extends ScrollView {
	public static final int DEFAULT_FONT = 1;
	public static Hashtable<String, Typeface> typefaces = new Hashtable<String, Typeface>();
	/**
	 * Font styles keyed by id; because the table is static, every view sees the same set, and a
	 * later buildFont with the same id replaces the entry.
	 */
	public static Hashtable<Integer, Font> fonts = new Hashtable<Integer, Font>();
	static {
		buildFont(DEFAULT_FONT, -1, -1, -1, null);
		typefaces.put("serif", Typeface.SERIF);
	}

	/**
	 * An argument of -1, or a null typeface, keeps the Font default; 0xffffffff is -1 as an int,
	 * so passing opaque white also keeps the default, which is the same white.
	 */
	public static Font buildFont(int id, int size, int stroke, int color,
			String typeface) {
		Font font = new Font();
		if (size != -1)
			font.size = size;
		if (stroke != -1)
			font.stroke = stroke;
		if (color != -1)
			font.color = color;
		if (typeface != null)
			font.typeface = typeface;
		fonts.put(id, font);
		return font;
	}

	/**
	 * w and h stay -1, so onDraw sizes the sprite from its drawable.
	 */
	public static Spirit buildSpirit(int x, int y, int id) {
		Spirit spirit = new Spirit();
		spirit.x = x;
		spirit.y = y;
		spirit.id = id;
		return spirit;
	}

	public static Text buildText(int x, int y, String text, int fontId) {
		Text txt = new Text();
		fillText(txt, x, y, text, fontId);
		return txt;
	}

	/**
	 * The link is registered now, while its w and h are still 0, so this first box has zero width
	 * and never contains a touch; the measured box is added when drawText(Canvas, Text) first
	 * draws it. The h argument goes to the height field, not the hit box.
	 */
	public ActivityLink buildActivityLink(int x, int y, int h, String text,
			int fontId, String actClass, String action) {
		ActivityLink actLink = new ActivityLink();
		fillText(actLink, x, y, text, fontId);
		actLink.height = h;
		actLink.activityClassName = actClass;
		actLink.action = action;
		registerLink(actLink);
		return actLink;
	}

	protected static void fillText(Text txt, int x, int y, String text,
			int fontId) {
		txt.x = x;
		txt.y = y;
		txt.text = text;
		if (fontId == -1)
			txt.fontId = DEFAULT_FONT;
		else
			txt.fontId = fontId;
	}

	/**
	 * Rect compares by coordinates, so registering an identical box replaces its link.
	 */
	public Hashtable<Rect, ActivityLink> links = new Hashtable<Rect, ActivityLink>(
			5);

	public int width = -1;
	/**
	 * onMeasure reports this as the view's height; -1 makes it follow the parent's measure spec.
	 */
	public int height = 50;
	public int backgroundId = -1;
	public Spirit[] spirits = null;
	public Text[] texts = null;

	public int textsize = 12, color = 0xffffffff, drawColor = 0xffffffff;
	public int paddingLeft = 10, paddingRight = 10, paddingTop = 10, paddingBottom = 10;
	public int tx = paddingLeft, ty = paddingTop;

	public Paint.FontMetricsInt fm = new Paint.FontMetricsInt();
	public Paint paint = null;
	public Paint paintBlack = null;
	public Paint paintHighlight = null;
	public Typeface prevTypeface = null;

	/**
	 * When true, the next onDraw resets the paint and fills the canvas with drawColor, then clears
	 * the flag.
	 */
	public boolean dirtyFlag = true;

	/**
	 * Origin for text layout; a subclass that declares its own initX or initY hides these, and the
	 * methods here keep reading these.
	 */
	public int initX = paddingLeft, initY = paddingTop;
	public int currentPage = 0;
	
	public BaseCommonView(Context context) {
		super(context);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintHighlight = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintHighlight.setStrokeCap(Paint.Cap.ROUND);
		paintHighlight.setColor(0xff00ff00);
		paintBlack = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintBlack.setColor(0xff000000);
	}
	
	/**
	 * Reads asset page + ".txt" as UTF-8, ending every line with "\n"; on any failure the stack
	 * trace is printed and whatever was read so far, possibly nothing, is returned.
	 */
	public String readResource(String page) {
		StringBuffer content = new StringBuffer();
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(super.getResources()
					.getAssets().open(page + ".txt"), "utf8"));
			String line = null;
			while ((line = in.readLine()) != null) {
				content.append(line + "\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return content.toString();
	}

	public void navigateToLocalActivity(String action)
			throws ClassNotFoundException {
		if (action.startsWith("http://")) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(action));
			super.getContext().startActivity(i);
		} else if (action.indexOf("@") != -1) {
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("message/rfc822");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { action });
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"subject of email");
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					"body of email");
			// With no app to take the mail intent, an alert is shown instead of the exception
			// propagating.
			try {
				super.getContext()
						.startActivity(Intent.createChooser(emailIntent,
								"Send mail..."));
			} catch (ActivityNotFoundException ex) {
				DialogUtil.alert(super.getContext(),
						"There are no email clients installed.");
			}
		} else if (action.startsWith("tel:")) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(action));
			super.getContext().startActivity(intent);
		} else {
			Intent myIntent = new Intent();
			myIntent.setClass(super.getContext(), Class.forName(action));
			// NEW_TASK allows starting from a non-Activity context; CLEAR_TOP with SINGLE_TOP
			// reuses an instance already in the task.
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			super.getContext().startActivity(myIntent);

		}
	}

	protected Rect highlightRect = null;

	/**
	 * The box rises from the baseline by h + 1 and drops 1 pixel below it: x 15, y 40, w 100, h 20
	 * gives Rect(15, 19, 115, 41).
	 */
	public void registerLink(ActivityLink actLink) {
		int x = actLink.x, y = actLink.y;
		links.put(
				new Rect(x, y - actLink.h - 1, x + actLink.w, y + 1),
				actLink);
	}

	/**
	 * A background thread cancels the dialog after five seconds.
	 */
	public void alert(String text) {
		final AlertDialog dialog = DialogUtil.alert(getContext(), text);
		new Thread() {
			public void run() {
				try {
					Thread.sleep(5000);
				} catch (Exception e) {
				}
				dialog.cancel();
			}
		}.start();
	}

	public Drawable getDrawable(int id) {
		return super.getContext().getResources().getDrawable(id);
	}

	/**
	 * Parses a resource id in decimal, or in hex after "0x"; only lowercase a to f count as letter
	 * digits, so "0x7f" yields 7 * 16 + 15 = 127.
	 */
	public Drawable getDrawable(String _id) {
		int id = 0;
		int startIndex = (_id.startsWith("0x") ? 2 : 0);
		int factor = (_id.startsWith("0x") ? 16 : 10);
		for (int i = startIndex; i < _id.length(); i++) {
			if (_id.charAt(i) >= 'a' && _id.charAt(i) <= 'f') {
				id *= factor;
				id += _id.charAt(i) - 'a' + 10;
			} else {
				id *= factor;
				id += _id.charAt(i) - '0';
			}
		}
		return super.getContext().getResources().getDrawable(id);
	}

	/**
	 * A cache hit avoids reloading from assets; the paint changes only when the typeface differs
	 * from the last one set.
	 */
	public void loadTypeface(String typefaceString) {
		Typeface typeface = typefaces.get(typefaceString);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(getContext().getAssets(),
					typefaceString);
			if (typeface != null)
				typefaces.put(typefaceString, typeface);
		}
		if (typeface != null && prevTypeface != typeface) {
			paint.setTypeface(typeface);
			prevTypeface = typeface;
		}
	}

	/**
	 * An unknown id leaves the paint unchanged; otherwise fm is refreshed, so the line heights
	 * computed below follow this font.
	 */
	public void loadFont(int fontId) {
		Font font = fonts.get(fontId);
		if (font != null) {
			paint.setColor(font.color);
			if (font.size != -1)
				paint.setTextSize(font.size);
			if (font.stroke != -1)
				paint.setStrokeWidth(font.stroke);
			if (font.typeface != null)
				loadTypeface(font.typeface);
			if (font.underline)
				paint.setUnderlineText(true);
			paint.getFontMetricsInt(fm);
		}
	}

	/**
	 * Restores size, colour, stroke and underline; the typeface stays the last one loaded.
	 */
	public void resetFont() {
		if (prevTypeface != null)
			paint.setTypeface(prevTypeface);
		paint.setTextSize(textsize);
		paint.setColor(color);
		paint.setStrokeWidth(1);
		paint.setUnderlineText(false);
	}

	public int getTextWidth(String s) {
		float tw = 0;
		float[] widths = new float[s.length()];
		paint.getTextWidths(s, widths);
		for (float f : widths)
			tw += f;
		return (int) tw;
	}

	public void drawText(Canvas canvas, String text, int x, int y, int fontId) {
		if (fontId != -1)
			loadFont(fontId);
		int tw = getTextWidth(text);
		// an x of -1001 centres the text horizontally
		canvas.drawText(text, x == -1001 ? (width - tw) / 2 : x, y, paint);
		if (fontId != -1)
			resetFont();
	}

	public void drawCenterText(Canvas canvas, String text, int y, int fontId) {
		if (fontId != -1)
			loadFont(fontId);
		int tw = getTextWidth(text);
		int x = (width - tw) / 2;
		canvas.drawText(text, x, y, paint);
		if (fontId != -1)
			resetFont();
	}

	public void drawText(Canvas canvas, String textStr, int fontId) {
		drawText(canvas, textStr, fontId, currentPage);
	}

	public void drawText(Canvas canvas, String textStr, int fontId, int page) {
		if (fontId != -1)
			loadFont(fontId);
		int h = fm.bottom - fm.top - fm.descent;
		if (h < 0)
			h = -h;

		int lineNo = (height - initY - paddingBottom) / h - 2;
		int beginLineNo = page * lineNo;
		// Stops at the next page's first line.
		int endLineNo = (page + 1) * lineNo;
		int lineNum = 0;

		String[] lines = textStr.split("\n");
		for (String line : lines) {
			// An empty line still takes one slot.
			if (line.length() == 0) {
				tx = paddingLeft;
				lineNum++;
			} else {
				int tw = getTextWidth(line);
				// A line that would reach the view's width is broken between characters.
				if (tx + tw >= width) {
					int begin = 0;
					float[] widths = new float[line.length()];
					paint.getTextWidths(line, widths);
					int mw = width - paddingRight - tx;
					// Walks character widths and breaks the line each time the remaining space
					// runs out; the character that overflows starts the next segment and takes
					// its width from it.
					for (int i = 0; i < widths.length; i++) {
						mw -= widths[i];
						if (mw <= 0) {
							if (lineNum >= beginLineNo) {
								canvas.drawText(line.substring(begin, i),
										tx,
										initY
												+ (lineNum - beginLineNo + 1)
												* h, paint);
							}
							tx = paddingLeft;
							lineNum++;
							begin = i;
							// The next segment gets the full padded width, less the character that
							// starts it.
							mw = width - paddingLeft - paddingRight - (int) widths[i];
						}
					}
					// Stops before drawing the tail if the broken pieces already filled the page.
					if (lineNum >= endLineNo) {
						if (fontId != -1)
							resetFont();
						return;
					}
					if (begin < widths.length && lineNum >= beginLineNo) {
						canvas.drawText(line.substring(begin), tx, initY
								+ (lineNum - beginLineNo + 1) * h, paint);
						tx = paddingLeft;
					}
				} else {
					if (lineNum >= beginLineNo) {
						canvas.drawText(line, tx,
								initY + (lineNum - beginLineNo + 1) * h, paint);
					}
					// With the increment below, an unbroken line takes two slots, leaving an empty
					// slot after it.
					lineNum++;
				}
				lineNum++;
				if (lineNum >= endLineNo) {
					if (fontId != -1)
						resetFont();
					return;
				}
			}
		}
		if (fontId != -1)
			resetFont();
	}

	/**
	 * Uses all line slots, without the two the paging code keeps back, and right-aligns "Page n"
	 * in the last one; with the numbers above, it sits at y = 10 + 38 * 20 = 770.
	 */
	public void drawPageNo(Canvas canvas, int fontId, int page) {
		if (fontId != -1)
			loadFont(fontId);
		int h = fm.bottom - fm.top - fm.descent;
		if (h < 0)
			h = -h;

		int lineNo = (height - initY - paddingBottom) / h;

		String szPageNo = "Page " + page;
		canvas.drawText(szPageNo, width - getTextWidth(szPageNo) - paddingRight,
				initY + (lineNo - 1) * h, paint);
		if (fontId != -1)
			resetFont();
	}

	/**
	 * An x of -1001 is overwritten with the centred x, so the item keeps that position afterwards.
	 * Measuring happens only while w or h is not positive, which in practice means the first draw;
	 * for an ActivityLink, that draw also registers the measured hit box.
	 */
	public void drawText(Canvas canvas, Text textObj) {
		if (textObj.fontId != -1)
			loadFont(textObj.fontId);
		int tw = getTextWidth(textObj.text);
		if (textObj.x == -1001)
			textObj.x = (width - tw) / 2;
		if (textObj.w <= 0 || textObj.h <= 0) {
			textObj.h = fm.bottom - fm.top;
			textObj.w = tw;
			textObj.fy = initY;
			if (textObj.h < 0)
				textObj.h = -textObj.h;
			if (textObj.fy < 0)
				textObj.fy = -textObj.fy;
			if (textObj instanceof ActivityLink) {
				registerLink((ActivityLink) textObj);
			}
		}
		canvas.drawText(textObj.text, textObj.x, textObj.y, paint);
		if (textObj.fontId != -1)
			resetFont();
	}

	protected void resetDraw(Canvas canvas) {
		resetFont();
		canvas.drawColor(drawColor);
	}

	/**
	 * Sprites draw in array order, so index 0 lies beneath the later ones; each drawable is
	 * fetched anew on every draw.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (dirtyFlag) {
			resetDraw(canvas);
			dirtyFlag = false;
		}
		if (spirits != null)
			for (Spirit spirit : spirits) {
				Drawable drawable = getDrawable(spirit.id);
				if (drawable != null) {
					int x2 = spirit.x + spirit.w;
					int y2 = spirit.y + spirit.h;
					if (spirit.w == -1) {
						x2 = spirit.x + drawable.getIntrinsicWidth();
					}
					if (spirit.h == -1) {
						y2 = spirit.y + drawable.getIntrinsicHeight();
					}
					drawable.setBounds(spirit.x, spirit.y, x2, y2);
					drawable.draw(canvas);
				}
			}
		if (highlightRect != null) {
			canvas.drawRect(highlightRect, paintHighlight);
		}
		if (texts != null) {
			tx = initX;
			ty = initY;
			for (Text text : texts) {
				drawText(canvas, text);
			}
		}
	}

	public void init() {
		if (backgroundId != -1)
			super.setBackgroundDrawable(getDrawable(backgroundId));
		highlightRect = null;
	}

	/**
	 * Width always comes from the parent.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (height != -1) {
			super.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
					height);
		} else {
			super.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
					MeasureSpec.getSize(heightMeasureSpec));
		}
	}

	public void onClick(MotionEvent event) {

	}

	/**
	 * Set for one second after onClick runs, so a burst of touch events calls it only once.
	 */
	private boolean clickLock = false;

	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX(), y = (int) event.getY();
		if (links != null) {
			// Hashtable enumeration order is unspecified, so where boxes overlap, either link may
			// win.
			Enumeration<Rect> enums = links.keys();
			while (enums.hasMoreElements()) {
				Rect rect = enums.nextElement();
				if (rect.contains(x, y)) {
					// A link navigates once, on the touch down; the rest of the gesture is consumed.
					if (event.getAction() != MotionEvent.ACTION_DOWN)
						return true;
					ActivityLink actObj = null;
					try {
						actObj = links.get(rect);
						// copy so the link's key rect in the table is left untouched
						highlightRect = new Rect(rect);
						// Grows the box 2 pixels on each side and moves it 3 pixels down.
						highlightRect.top += 3;
						highlightRect.bottom += 3;
						highlightRect.left -= 2;
						highlightRect.right += 2;
						super.invalidate();
						ActivityContext.sessionContext.put("action", actObj);
						navigateToLocalActivity(actObj.activityClassName);
						return true;
					} catch (Exception e) {
						// Any failure, including an unknown class name, shows the box and link,
						// then reports the touch unhandled.
						DialogUtil.alert(getContext(),
								"Can't find link: " + rect.left + "," + rect.top
										+ "," + rect.width() + ","
										+ rect.height() + " --- " + actObj);
						return false;
					}
				}
			}
		}
		boolean retValue;
		// While locked, events fall through to the ScrollView's own handling.
		if (!clickLock) {
			onClick(event);
			clickLock = true;
			new Thread() {
				@Override
				public void run() {
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
					}
					clickLock = false;
				}
			}.start();
			retValue = true;
		} else
			retValue = super.onTouchEvent(event);
		return retValue;
	}

	/**
	 * A text item that navigates: activityClassName is the target for navigateToLocalActivity,
	 * action carries extra data, and height is separate from the hit box's h.
	 */
	public static class ActivityLink extends Text {
		public String activityClassName;
		public String action;
		public int height;

		@Override
		public String toString() {
			return "[" + text + "," + activityClassName + "," + action + ","
					+ height + "]";
		}
	}

	/**
	 * Positioned text; w, h and fy are filled in by its first draw.
	 */
	public static class Text {
		public int x;
		public int y;
		public String text;
		public int fontId = -1;
		public int fy;
		public int w;
		public int h;

		/**
		 * Extends down from (x, y), unlike the box registerLink builds upward from the baseline.
		 */
		Rect toRect() {
			return new Rect(x, y, x + w, y + h);
		}
	}

	/**
	 * An image placed by resource id; a w or h of -1 takes the drawable's intrinsic size.
	 */
	public static class Spirit {
		public int x = 0;
		public int y = 0;
		public int w = -1;
		public int h = -1;
		public int id = -1;
	}

	public static class Font {
		public int size = 12;
		public int stroke = 1;
		public int color = 0xffffffff;
		public boolean underline = false;
		public String typeface = null;
	}
}
