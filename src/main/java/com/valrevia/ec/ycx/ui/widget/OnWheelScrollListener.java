package com.valrevia.ec.ycx.ui.widget;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when wheel view is being started scrolling
 * <p>The onScrollingFinished() method is called when wheel view was scrolled
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view
	 */
	void onScrollingStarted(WheelView wheel);
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view
	 */
	void onScrollingFinished(WheelView wheel);
}
