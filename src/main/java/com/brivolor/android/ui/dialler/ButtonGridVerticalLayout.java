/*
 * Sets the grid to three columns by four rows, the same shape ButtonGridLayout already sets, so
 * this class behaves like the base layout.
 */
package com.brivolor.android.ui.dialler;

import android.content.Context;
import android.util.AttributeSet;

public class ButtonGridVerticalLayout extends ButtonGridLayout {

	public ButtonGridVerticalLayout(Context context) {
		super(context);
		columns = 3;
		rows = 4;
	}

	public ButtonGridVerticalLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		columns = 3;
		rows = 4;
	}

	public ButtonGridVerticalLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		columns = 3;
		rows = 4;
	}
}
