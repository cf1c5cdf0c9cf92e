/*
 * Shows text over a tiled background image, with tappable links and pinch-to-resize fonts.
 * changeDrawer loads a resource into a TextDrawer that lays out and paints the text. onDraw paints
 * the tiles and then the text. Each touch passes through the pinch detector before the drawer is
 * asked for a link at that point.
 */
package com.telvador.mobile.lung.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.telvador.mobile.lung.R;
import com.telvador.mobile.lung.activity.ActivityContext;
import com.telvador.mobile.lung.util.PinchScaleGestureDetector;
import com.telvador.mobile.lung.util.TextDrawer;

public class SectionContentView extends BaseCommonView implements ScaleGestureDetector.OnScaleGestureListener{
	public Text txtTitle;
	public TextDrawer drawer;
	public ScaleGestureDetector scaleDetector;
	
	public SectionContentView(Context context, String title, int sectionHeight) {
		super(context);
		init(context,title, sectionHeight, null, null);
	}
	
	public SectionContentView(Context context,  String title,  int sectionHeight,String link, String destActivity) {
		super(context);
		init(context,title, sectionHeight, link, destActivity);
	}
	
	
	public void init(Context context,  String title,  int sectionHeight, String link, String destActivity){
		width = ActivityContext.screenWidth - 20;
		// Width and height are set before changeDrawer, which may replace the height to fit the
		// text. With no destination the height stays 5000. All sizes and start offsets are set
		// before super.init() runs.
		height = 5000; 
		Log.d("Height", "SectionContentView:" + sectionHeight);

		changeDrawer(destActivity);
		scaleDetector = new PinchScaleGestureDetector(context, this);
		
		Drawable sp = context.getResources().getDrawable(R.drawable.backgroud);
		// Text starts one background-image height, the drawable's own size, below the top padding.
		initY = sp.getIntrinsicHeight() + paddingTop;
		initX = paddingLeft;
		
		super.init();
	}

	public void changeTitle(String title){
		txtTitle.text = title;
	}
		
	public void changeDrawer(String destActivity){
		if(destActivity != null){
			// Runs only when a destination is given; otherwise drawer stays null and touches follow
			// no link.
			drawer = new TextDrawer(this, readResource(destActivity), 10, 10000);
			drawer.drawText(null);
			// The view is never shorter than the screen: with viewH 800 and screenHeight 1280 the
			// height becomes 1280, and with viewH 3000 it becomes 3000.
			height = drawer.viewH < ActivityContext.screenHeight ? ActivityContext.screenHeight: drawer.viewH;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Drawable sp = getDrawable( R.drawable.backgroud);
		
		// tile the background drawable over the whole view
		for(int x = 0 ; x < width; x +=  350){
			for(int y = 35; y < height; y += 400){
				// every other column is shifted down by 100
				int yy = y + (x % 700 == 0 ? 100 : 0);
				sp.setBounds(x , yy, x + 320 , yy + 270);
				sp.draw(canvas);
			}
		}
		
		if(drawer != null) 
			drawer.drawText(canvas);
	} 
	 
		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			
			// A link is followed only when the scale detector reports the event as handled and a
			// text is shown; a handled touch on a text with no link there is consumed.
			if (scaleDetector.onTouchEvent(ev) && drawer != null) {  
				String url = drawer.click((int)ev.getX(), (int)ev.getY());
				
				if(url != null){
					Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));   
					// After the browser intent starts, control falls through to return false.
					super.getContext().startActivity(myIntent);
				} else 
					return true;
			} 

			return false;
		}
		
@Override
	public void onClick(MotionEvent ev) {
		
	}  
		
	/**
	 * This needs a drawer, which exists only when a destination was given. invalidate makes onDraw
	 * call drawer.drawText again.
	 */
	public void nextPage(){
		drawer.nextPage();
		super.invalidate();
	}

	public void prevPage(){
		drawer.prevPage();
		super.invalidate();
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return false;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		// Only the direction of the pinch counts. A factor above 1 doubles every font size, and
		// below 1 halves it with truncation (15 becomes 7). A factor of exactly 1 changes neither
		// the fonts nor the screen.
		float sc = detector.getScaleFactor();
		if(sc > 1){
			for(Integer k : fonts.keySet()){
				Font f = fonts.get(k);
				f.size = f.size * 2;
			}
			invalidate();
		} else if(sc < 1){
			for(Integer k : fonts.keySet()){
				Font f = fonts.get(k);
				f.size = (int)(f.size * 0.5);
			}
			invalidate();
		}
	}

}
