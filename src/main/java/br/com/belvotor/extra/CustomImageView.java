/*
 * Image view that, when adjustViewBounds is on, sizes itself along whichever axis the parent
 * leaves free, following its drawable's aspect ratio. onMeasure reads the flag copy that
 * setAdjustViewBounds keeps. isInsideScrollingContainer decides whether the derived size may
 * exceed the parent's limit.
 */
package br.com.belvotor.extra;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

public class CustomImageView extends AppCompatImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Mirrors the value passed to setAdjustViewBounds so that onMeasure can read it.
     */
    boolean mAdjustViewBounds;

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        mAdjustViewBounds = adjustViewBounds;
        super.setAdjustViewBounds(adjustViewBounds);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // A drawable without an intrinsic size, such as a colour, has no ratio to follow.
        if (mAdjustViewBounds && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            final int drawableWidth = drawable.getIntrinsicWidth();
            final int drawableHeight = drawable.getIntrinsicHeight();
            final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            // Height is fixed and width is free, so width follows the ratio. For example, a height
            // of 300 with a 400×200 drawable gives 300*400/200 = 600, which is capped to the width
            // limit outside scrolling containers. The integer division truncates.
            if (heightMode == MeasureSpec.EXACTLY && widthMode != MeasureSpec.EXACTLY) {
                final int width = heightSize * drawableWidth / drawableHeight;
                if (isInsideScrollingContainer())
                    setMeasuredDimension(width, heightSize);
                else
                    setMeasuredDimension(Math.min(width, widthSize), heightSize);
            } else if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
                // Width is fixed and height is free. A width of 1080 with the same 400×200
                // drawable gives 1080*200/400 = 540.
                final int height = widthSize * drawableHeight / drawableWidth;
                if (isInsideScrollingContainer())
                    setMeasuredDimension(widthSize, height);
                else
                    setMeasuredDimension(widthSize, Math.min(height, heightSize));
            } else {
                // When both axes or neither are fixed, no single side is free to follow the ratio,
                // so the normal measurement applies.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Walks up the parents until one reports shouldDelayChildPressedState, as scrolling containers
     * such as ScrollView do. A parent that is not a ViewGroup, such as the view root, ends the
     * walk with false.
     */
    private boolean isInsideScrollingContainer() {
        ViewParent p = getParent();
        while (p instanceof ViewGroup) {
            if (((ViewGroup) p).shouldDelayChildPressedState())
                return true;
            p = p.getParent();
        }
        return false;
    }

}
