/*
 * Fixes the inherited button grid at six columns by two rows in every constructor. This replaces
 * the three-by-four shape that the superclass constructor sets first, while measuring and layout
 * stay inherited.
 */
package com.brivolor.android.ui.dialler;

import android.content.Context;
import android.util.AttributeSet;

public class ButtonGridHorizontalLayout extends ButtonGridLayout {

	public ButtonGridHorizontalLayout(Context context) {
		super(context);
		columns = 6;
		rows = 2;
	}

	public ButtonGridHorizontalLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		columns = 6;
		rows = 2;
	}

	public ButtonGridHorizontalLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		columns = 6;
		rows = 2;
	}
}
