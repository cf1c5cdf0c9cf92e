/*
 * Tracks a two-finger pinch by hand on top of the platform ScaleGestureDetector, which still
 * receives every event, so span and focus getters give platform values while the scale factor and
 * timing come from the tracked points. The first pointer's down records point 0, the second
 * pointer's down records point 1 and calls onScaleBegin, moves call onScale while two pointers are
 * down, and the final up calls onScaleEnd and clears all four points.
 */
package com.telvador.mobile.lung.util;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Scale gesture detector that tracks the first two pointers itself and
 * derives the scale factor from the change of their distance.
 */
public class PinchScaleGestureDetector extends ScaleGestureDetector {
	/**
	 * point0 and point1 keep where each finger went down, while prevPoint0 and prevPoint1 are
	 * moved to the latest positions, so the scale factor compares the current spread against the
	 * start.
	 */
	Point                    point0     = null;
	Point                    prevPoint0 = null;
	Point                    point1     = null;
	Point                    prevPoint1 = null;
	long                     startTime;
	long                     endTime;
	ScaleGestureDetector.OnScaleGestureListener listener = null;

	public PinchScaleGestureDetector(Context context, ScaleGestureDetector.OnScaleGestureListener listener) {
		super(context, listener);

		this.listener = listener;
	}

	@Override
	public float getCurrentSpan() {
		return super.getCurrentSpan();
	}

	@Override
	public long getEventTime() {
		return startTime;
	}

	@Override
	public float getFocusX() {
		return super.getFocusX();
	}

	@Override
	public float getFocusY() {
		return super.getFocusY();
	}

	@Override
	public float getPreviousSpan() {
		return super.getPreviousSpan();
	}

	@Override
	public float getScaleFactor() {
		float factor = 1.0f;
		// Only opposite horizontal motion of the two fingers changes the factor; otherwise it
		// stays 1. Starting at (0,0) and (100,0) and now at (20,0) and (60,0) gives sqrt(1600 /
		// 10000) = 0.4.
		if (prevPoint0.x > point0.x && prevPoint1.x < point1.x) {
			factor = (float) Math.sqrt((float) ((prevPoint0.x - prevPoint1.x) * (prevPoint0.x - prevPoint1.x) + (prevPoint0.y - prevPoint1.y) * (prevPoint0.y - prevPoint1.y)) / ((point0.x - point1.x) * (point0.x - point1.x) + (point0.y - point1.y) * (point0.y - point1.y)));
		} else if (prevPoint0.x < point0.x && prevPoint1.x > point1.x) {
			factor = (float) Math.sqrt((float) ((prevPoint0.x - prevPoint1.x) * (prevPoint0.x - prevPoint1.x) + (prevPoint0.y - prevPoint1.y) * (prevPoint0.y - prevPoint1.y)) / ((point0.x - point1.x) * (point0.x - point1.x) + (point0.y - point1.y) * (point0.y - point1.y)));
		}
		return factor;
	}

	@Override
	public long getTimeDelta() {
		// endTime is set only on the final up, so this holds the gesture's length from onScaleEnd
		// on.
		return endTime - startTime;
	}

	@Override
	public boolean isInProgress() {
		return point0 != null && point1 != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Masking drops the pointer index bits so secondary pointer down and up events match their
		// cases.
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				point0 = new Point((int)event.getX(0), (int)event.getY(0));
				prevPoint0 = new Point((int)event.getX(0), (int)event.getY(0));
				break;
			}
			case MotionEvent.ACTION_POINTER_DOWN: {
				point1 = new Point((int)event.getX(1), (int)event.getY(1));
				prevPoint1 = new Point((int)event.getX(1), (int)event.getY(1));
				startTime = System.currentTimeMillis();
				listener.onScaleBegin(this);
				break;
			}
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_POINTER_UP: {
				if (point0 != null) {
					prevPoint0.set((int)event.getX(0), (int)event.getY(0));
				}
				// After the second finger lifts, moves carry one pointer and prevPoint1 keeps its place.
				if (point1 != null && event.getPointerCount() > 1) {
					prevPoint1.set((int)event.getX(1), (int)event.getY(1));
					// onScale fires only while a second pointer is down.
					listener.onScale(this);
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				// Only one pointer is left here; prevPoint1 keeps the second finger's place from
				// ACTION_POINTER_UP.
				if (point0 != null) {
					prevPoint0.set((int)event.getX(0), (int)event.getY(0));
				}
				if (point0 != null && point1 != null) {
					endTime = System.currentTimeMillis();
					listener.onScaleEnd(this);
				}
				point0 = null;
				point1 = null;
				prevPoint0 = null;
				prevPoint1 = null;
				break;
			}
		}
		// The superclass still processes each event, which keeps its own span and focus values
		// current.
		return super.onTouchEvent(event);
	}
}
