package com.telvador.mobile.lung.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.telvador.mobile.lung.R;
import com.telvador.mobile.lung.activity.ActivityContext;
import com.telvador.mobile.lung.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class WelcomeSectionView extends BaseCommonView {

	public static List<WelcomeSectionView> list = new ArrayList();
	public String title;
	public ActivityLink txt;
	
	/**
	 * Counts every instance ever built and is never reset, so index depends on creation order across
	 * screens.
	 */
	static int instanceCount = 0;
	
	int index;
	public WelcomeSectionView(Context context, String title) {
		super(context);
		index = instanceCount++;
		init(context, title, null, null, 1400);
	}
	
	public WelcomeSectionView(Context context, String title, String link, String activity) {
		super(context);
		index = instanceCount++;
		init(context, title, link, activity, 1400);
	}
	
	public WelcomeSectionView(Context context, String title, String link, String activity, int sepY) {
		super(context);
		index = instanceCount++;
		init(context, title, link, activity, sepY);
	}
	
	public void init(Context context, String title, String link, String activity, int sepY){
		
		width = (ActivityContext.screenWidth - 20) ;
		
		// the passed height is ignored; each section takes a twelfth of the screen
		sepY = (ActivityContext.screenHeight - 50) / 12;
		height = sepY;
		
		// The background is shifted up by one section height per index, so consecutive sections
		// show consecutive slices. Indices 1 to 8 start from slice 0 and all others restart at
		// index 9; index 0 is shifted down by 9 slices.
		if(index < 9 && index > 0){
			spirits = new Spirit[]{ buildSpirit(0, -sepY * (index - 1), R.drawable.backgroud)};
		} else {
			spirits = new Spirit[]{ buildSpirit(0, -sepY * (index - 9), R.drawable.backgroud)};
		}
		
		txt = buildActivityLink(10, (int)(sepY * 0.66), sepY, title, 8195, link, activity);
		texts = new Text[]{  txt };
		
		super.init();
		list.add(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawLine(5, height, ActivityContext.screenWidth - 5, height, paintBlack );
	}  

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A closed screen's sections leave the list, so the list keeps no destroyed screen.
		list.remove(this);
	}
	  
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		// Touches to the right of the link text are ignored.
		if(ev.getX() > 5 + txt.x + txt.w)
			return false;
		// The section navigates once, on the touch down; the rest of the gesture is consumed.
		if(ev.getAction() != MotionEvent.ACTION_DOWN)
			return true;
		
		try {
			
			// Only one section at a time keeps a highlight; the others are cleared before this one
			// is set.
			for(WelcomeSectionView iv : list){
				if(iv.highlightRect != null){
					iv.highlightRect = null;
					iv.invalidate();
				}
			}
			
			highlightRect = 
					new Rect(txt.x - 2, txt.y - txt.h + 4, txt.x + txt.w + 2 , txt.y + 7);
			super.invalidate();
			
			Thread.sleep(50);
			 
			ActivityContext.sessionContext.put("action", txt);
			navigateToLocalActivity(txt.activityClassName); 
			return true;
		} catch (Exception e){
			DialogUtil.alert(getContext(), "Can't find link: " + txt);
		}
		
		return false;
	} 
	
	
	
}
