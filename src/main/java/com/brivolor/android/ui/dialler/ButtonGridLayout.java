/*
 * Lays out equally sized child views in a fixed grid of rows by columns, filled row by row.
 * onMeasure takes the cell size from the first child and stores the child, cell and grid sizes in
 * fields. onLayout then reads those fields, so measuring must happen before layout. Subclasses
 * change the grid shape by assigning columns and rows after calling the superclass constructor.
 */
package com.brivolor.android.ui.dialler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ButtonGridLayout extends ViewGroup {
	
	/**
	 * Child, cell and grid sizes are written by onMeasure and read by onLayout.
	 */
	private int childWidth;
	private int childHeight;
	private int gridHeight;
	private int cellHeight;
	private int cellWidth;
	
	protected int columns;
	protected int rows;
	
	public ButtonGridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		columns = 3;
		rows = 4;
	}

	public ButtonGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		columns = 3;
		rows = 4;
	}

	public ButtonGridLayout(Context context) {
		super(context);
		columns = 3;
		rows = 4;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childIndex = 0;
		// The grid is anchored to the bottom of the available height
		int startY = b - t - gridHeight + getPaddingTop();
		
		// Place the child views in a left, top, right, bottom layout
		for (int row = 0, y = startY; row < rows; row++, y += cellHeight) {
			for (int col = 0, x = getPaddingLeft(); col < columns; col++, x += cellWidth) {
				// Visits children 0 to rows*columns-1 in order; any further children are not
				// positioned.
				View child = getChildAt(childIndex++);
				child.layout(x, y, x + childWidth, y + childHeight);
			}
		}
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	int measuredWidth = 0;
    	
		View child = getChildAt(0);
		// Only the first child's unconstrained size sets the size of every cell, so all keys are
		// expected to share one size.
		child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

		childWidth = child.getMeasuredWidth();
		childHeight = child.getMeasuredHeight();
		
		// Padding is added to each cell, not just once around the grid. Example: a child 100 wide
		// with left and right padding of 5 each gives cellWidth 110, and three columns then need
		// 330.
		cellWidth = childWidth + getPaddingLeft() + getPaddingRight();
		cellHeight = childHeight + getPaddingTop() + getPaddingBottom();
		
    	// The remaining children are measured so they have sizes, but their sizes do not change
    	// the cells.
    	for (int i = 1; i < getChildCount(); i++) {
    		child = getChildAt(i);
    		child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
    	}
    	
    	gridHeight = rows * cellHeight;
    	
        // Try for a width based on our minimum
        int minWidth = (columns * cellWidth);

        // resolveSize keeps the minimum width unless the parent's spec caps it or demands an exact
        // size.
        measuredWidth = resolveSize(minWidth, widthMeasureSpec);

        // Measure the height
        int heightSize = gridHeight;

        //Report our final dimensions.
        setMeasuredDimension(measuredWidth, resolveSize(heightSize, heightMeasureSpec));
    }
    
    public void setChildrenBackgroundResource(int resId){
    	// Uses the grid shape rather than getChildCount, so the grid must hold at least
    	// rows*columns children.
    	final int count = rows*columns;
    	for(int i = 0; i < count; i++){
    		View child = getChildAt(i);
    		child.setBackgroundResource(resId);
    	}
    }
}
