// Stand-in for the ad service's banner: a grey box of banner height; with no ad server here,
// every request tells the listener that no ad came.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View implements Ad {
	private final AdSize size;
	private AdListener listener;

	/**
	 * The publisher id is ignored, unlike the real AdView, which uses it to ask for ads.
	 */
	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
		this.size = size;
		setBackgroundColor(Color.GRAY);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null) {
			// Ignores the request and always reports NO_FILL, whereas the real view reaches the ad
			// server and may receive an ad.
			listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
		}
	}

	public void stopLoading() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				(int) (size.height * getResources().getDisplayMetrics().density));
	}
}
