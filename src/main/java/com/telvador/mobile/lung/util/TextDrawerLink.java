package com.telvador.mobile.lung.util;

public class TextDrawerLink {
	public String link = "";
	public int x = 0;
	public int y = 0;
	public int w = 0;
	public int h = 0;

	public TextDrawerLink(String d, int _x, int _y, int _w, int _h) {
		link = d;
		x = _x;
		y = _y;
		w = _w;
		h = _h;
	}
	
	// y is the text baseline, so the hit box extends upwards by h
	public String click(int cx, int cy) {
		// The box covers x to x+w horizontally and y-h to y vertically, with all edges inclusive.
		if (x <= cx && y >= cy && x + w >= cx && y - h <= cy) {
			return link;
		}
		else {
			return null;
		}
	}
}
