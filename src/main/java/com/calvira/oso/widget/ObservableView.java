/*
 * Lets a scrollable view report whether it sits at its top or bottom edge, and jump back to the
 * top.
 */
package com.calvira.oso.widget;

public interface ObservableView {

	boolean isTop();
	boolean isBottom();
	void goTop();

}
