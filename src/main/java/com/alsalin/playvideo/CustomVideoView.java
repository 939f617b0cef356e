package com.alsalin.playvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that fills WIDTH by HEIGHT, the screen size VideoActivity sets.
 */
public class CustomVideoView extends VideoView {
	public static int WIDTH;
	public static int HEIGHT;

	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This ignores the parent's specs. WIDTH and HEIGHT start at 0, so the view measures 0 by 0
	 * until they are set.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(WIDTH, HEIGHT);
	}
}
