/*
 * Lays out text on a BaseCommonView, wrapping each line to the view width by measured character
 * widths and limiting output to a per-page line count derived from the font height. init must run
 * first to load the font, set the text area and compute lineNo. drawText then walks the
 * newline-separated lines, drawing them or, given a null canvas, only adding up their height in
 * viewH. Lines tagged [G], [B] or [U] become an image, bold text or an underlined link whose box
 * is kept in links for click.
 */
package com.telvador.mobile.lung.util;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.telvador.mobile.lung.activity.ActivityContext;
import com.telvador.mobile.lung.view.BaseCommonView;

import java.util.ArrayList;
import java.util.List;

public class TextDrawer {
	public BaseCommonView		view;
	public int			initX			= 0;
	public int			initY			= 0;
	public int			width;
	public int			height;
	public int			paddingTop		= 10;
	public int			paddingLeft		= 3;
	public int			paddingRight	= 10;
	public int			paddingBottom	= 10;
	public int			lineModifier	= 4;
	public int			tx				= 10;
	public int			line			= 0;
	public int			fontId			= 8194;
	public int			fontH			= 0;
	public int			lineNo			= 0;
	public int			totalLine		= 0;
	public int			maxPage			= 0;
	public String		textStr			= "";
	public int			currentPage	= 0;
	public int			viewH;

	public TextDrawer(BaseCommonView vi, String text) {
		view = vi;
		textStr = text;

		init(-1, -1);
	}

	public TextDrawer(BaseCommonView vi, String text, int _initY, int _lineNo) {
		view = vi;
		textStr = text;

		init(_initY, _lineNo);
	}

	public void init(int _initY, int _lineNo) {
		if (fontId != -1) {
			view.loadFont(fontId);
		}
		else {
			view.loadFont(8195);
		}
		// Text will have large font size if too high resolution
		if (ActivityContext.screenHeight > 480) {
			paddingLeft = 18;
			paddingRight = 18;
		}
		// Font metrics give top as a negative value, so top -30, bottom 8 and descent 7 give a
		// line height of 31; the sign flip guards against a negative result.
		fontH = view.fm.bottom - view.fm.top - view.fm.descent;
		if (fontH < 0) {
			fontH = -fontH;
		}
		initY = (_initY != -1) ? _initY : view.initY;
		width = view.width - paddingLeft - paddingRight;
		height = view.height - initY - paddingBottom;
		// Any _lineNo other than -1 sets an effectively unlimited 10000 lines per page; with -1, a
		// 400 px area and fontH 20 give 400/20 - 4 = 16 lines.
		lineNo = (_lineNo != -1) ? 10000 : height / fontH - lineModifier;
		// maxPage stays 1, so starting from page 0, nextPage and prevPage both land back on 0
		// unless maxPage is changed from outside.
		maxPage = 1;
		if (fontId != -1) {
			view.resetFont();
		}
	}
	
	public void drawText(Canvas cv) {
		drawText(cv, currentPage);
	}
	
	public void drawPageNo(Canvas cv) {
		if (fontId != -1) {
			view.loadFont(fontId);
		}
		String szPageNo = "Page " + (currentPage + 1) + " of " + maxPage;
		cv.drawText(szPageNo, width - view.getTextWidth(szPageNo) - paddingRight, initY + height - fontH - paddingBottom, view.paint);
		if (fontId != -1) {
			view.resetFont();
		}
	}

	/**
	 * Draws the text, wrapping long lines. Lines starting with [G] are images
	 * ("[G]id,w,h"), [B] bold text and [U] an underlined link.
	 * A null canvas only measures the height into viewH.
	 */
	public void drawText(Canvas cv, int _page) {
		if (fontId != -1) {
			view.loadFont(fontId);
		}

		// initY is raised while images and bold lines are drawn; this copy restores it on every
		// exit so repeated calls start from the same place.
		int initY0 = initY;
		
		int minLine = 0;
		int maxLine = (_page + 1) * lineNo;
		line = 0;
		viewH = 0;
		String[] lines = textStr.split("\n");
		for (String curString: lines) {
			// An empty line still takes a line slot and fontH of height, and it resets the left
			// offset.
			if (curString.length() == 0) {
				tx = paddingLeft;

				line++;
				viewH += fontH;
			}
			else {
				// An extra "M" width is added so lines that almost fit still wrap; an image line
				// never wraps, as its fields would be cut apart.
				int txRight = view.getTextWidth(curString + "M");
				if (tx + txRight >= width && !curString.startsWith("[G]")) {
					float[] charWidths = new float[curString.length()];

					view.paint.getTextWidths(curString, charWidths);

					int ix = 0;
					int pix = 0;

					// tw is the room left on the current display line; each character's width is
					// taken from it in turn.
					int tw = width - paddingRight - tx;

					for (; ix < charWidths.length; ix++) {
						tw -= charWidths[ix];

						// Breaks fall at any character, not at word ends: characters pix to ix-1
						// form one display line and character ix starts the next.
						if (tw <= 0) {
							if (line >= minLine && line < maxLine) {
								if (curString.substring(pix, ix).startsWith("[G]")) {
									// The text after [G] is split into id, width and height; a
									// non-number throws NumberFormatException and a missing field
									// throws ArrayIndexOutOfBoundsException.
									String[] gl = curString.substring(pix, ix).substring("[G]".length()).split(",");
									Drawable image = view.getDrawable(Integer.parseInt(gl[0]));
									int gW = Integer.parseInt(gl[1]);
									int gH = Integer.parseInt(gl[2]);

									if (image != null && cv != null) {
										image.setBounds(initX + paddingLeft, initY + (line - minLine + 1) * fontH, initX + paddingLeft + gW, initY + (line - minLine + 1) * fontH + gH);
										image.draw(cv);

										// initY is raised by the image height so later lines move
										// down; it is restored from initY0 before returning.
										initY += gH;
									}
									viewH += gH;
								}
								else if (curString.substring(pix, ix).startsWith("[B]")) {
									// Bold
									if (cv != null) {
										view.loadFont(8195);
										cv.drawText(curString.substring(pix, ix).substring(3), initX + paddingLeft, initY
												+ (line - minLine + 1) * fontH, view.paint);
										view.loadFont(fontId);
									}
									// Bold lines get 2 px of extra spacing below, in both the
									// drawing offset and the measured height.
									initY += 2;
									viewH += fontH + 2;
								}
								else {
									if (cv != null) {
										cv.drawText(curString.substring(pix, ix), initX + paddingLeft, initY + (line - minLine + 1) * fontH, view.paint);
									}
									viewH += fontH;
								}
							}
							pix = ix;
							line += 1;
							tw = width - paddingLeft - paddingRight;
							tx = paddingLeft;
						}
					}
					
					// Stops as soon as the wrapped pieces fill the page, restoring the font and
					// initY first.
					if (line >= maxLine) {
						if (fontId != -1) {
							view.resetFont();
						}
						initY = initY0;
						return;
					}

					if (pix < charWidths.length) {
						if (line >= minLine && line < maxLine) {
							if (curString.substring(pix).startsWith("[G]")) {
								String[] gl = curString.substring(pix).substring("[G]".length()).split(",");
								Drawable image = view.getDrawable(Integer.parseInt(gl[0]));
								int gW = Integer.parseInt(gl[1]);
								int gH = Integer.parseInt(gl[2]);

								if (image != null && cv != null) {
									image.setBounds(initX + paddingLeft, initY + (line - minLine + 1) * fontH, initX + paddingLeft + gW, initY + (line - minLine + 1) * fontH
											+ gH);
									image.draw(cv);

									initY += gH;
								}
								viewH += gH;
							}
							else {
								// A [U] line draws a fixed caption, underlines 120 px of it 2 px
								// under the baseline, and records the text after the tag as the
								// link with a 120 by fontH box; links are added only when a canvas
								// is given.
								if (curString.startsWith("[U]")) {
									if (cv != null) {
										view.loadFont(8196);
										cv.drawText("2013 年生肖視覺版", initX + paddingLeft, initY + (line - minLine + 1) * fontH, view.paint);
										cv.drawLine(initX + paddingLeft, initY + (line - minLine + 1) * fontH + 2, initX + paddingLeft + 120, initY + (line - minLine + 1) * fontH + 2, view.paint);
										links.add(new TextDrawerLink(curString.substring(3), initX + paddingLeft, initY + (line - minLine + 1) * fontH, 120, fontH));
										view.loadFont(fontId);
									}
									viewH += fontH;
								}
								else if (curString.substring(pix).startsWith("[B]")) {
									// Bold
									if (cv != null) {
										view.loadFont(8195);
										cv.drawText(curString.substring(pix).substring(3), initX + paddingLeft, initY + (line - minLine + 1) * fontH, view.paint);
										view.loadFont(fontId);
									}
									initY += 2;
									viewH += fontH + 2;
								}
								else {
									if (cv != null) {
										cv.drawText(curString.substring(pix), initX + paddingLeft, initY + (line - minLine + 1) * fontH, view.paint);
									}
									viewH += fontH;
								}
							}
						}
					}
				}
				else {
					if (line >= minLine && line < maxLine) {
						if (curString.startsWith("[G]")) {
							String[] gl = curString.substring("[G]".length()).split(",");
							Drawable image = view.getDrawable(gl[0]);
							int gW = Integer.parseInt(gl[1]);
							int gH = Integer.parseInt(gl[2]);

							if (image != null && cv != null) {
								image.setBounds(initX, initY + (line - minLine + 1) * fontH, initX + paddingLeft + gW, initY + (line - minLine + 1) * fontH + gH);
								image.draw(cv);

								initY += gH;
							}
							viewH += gH;
						}
						else if (curString.startsWith("[B]")) {
							// Bold
							if (cv != null) {
								view.loadFont(8195);
								cv.drawText(curString.substring(3), initX + paddingLeft, initY + (line - minLine + 1) * fontH, view.paint);
								view.loadFont(fontId);
							}
							initY += 2;
							viewH += fontH + 2;
						}
						else if (curString.startsWith("[U]")) {
							if (cv != null) {
								view.loadFont(8196);
								cv.drawText("2013 年生肖視覺版", initX + paddingLeft, initY + (line - minLine + 1) * fontH, view.paint);
								cv.drawLine(initX + paddingLeft, initY + (line - minLine + 1) * fontH + 2, initX + paddingLeft + 120, initY + (line - minLine + 1) * fontH + 2, view.paint);
								links.add(new TextDrawerLink(curString.substring(3), initX + paddingLeft, initY + (line - minLine + 1) * fontH, 120, fontH));
								view.loadFont(fontId);
							}
							viewH += fontH;
						}
						else {
							if (cv != null) {
								cv.drawText(curString, initX + paddingLeft, initY + (line - minLine + 1) * fontH, view.paint);
							}
							viewH += fontH;
						}
					}
				}

				// This slot covers an unwrapped line or the leftover piece of a wrapped one.
				line += 1;
				if (line >= maxLine) {
					if (fontId != -1) {
						view.resetFont();
					}
					initY = initY0;
					return;
				}
			}
		}

		// Get blank space for best view
		viewH += fontH * 3;
		
		if (fontId != -1) {
			view.resetFont();
		}
		initY = initY0;
	}
	
	public int getHeight() {
		return initY + (line + 1) * fontH;
	}

	public void prevPage() {
		currentPage --;
		if (currentPage < 0) {
			currentPage = maxPage - 1;
		}
	}
	
	public void nextPage() {
		currentPage ++;
		if (currentPage >= maxPage) {
			currentPage = 0;
		}
	}
	
	public List<TextDrawerLink>	links	= new ArrayList<TextDrawerLink>();
	/**
	 * Returns the target of the first recorded link whose box holds the point, or null when none
	 * does.
	 */
	public String click(int x, int y) {
		for (TextDrawerLink link: links) {
			String l = link.click(x, y);
			if (l != null) {
				return l;
			}
		}
		return null;
	}
}
