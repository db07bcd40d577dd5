package com.obdaLio.application.pharmacy.utilz;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RafatTT extends AppCompatTextView {
    private static Typeface typeface = null;

    private boolean widthLimited;

    public RafatTT(Context context) {
        this(context, null);
    }

    public RafatTT(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RafatTT(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Loaded from assets only on the first construction, then shared by every instance through
        // the static field.
        if (typeface == null)
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/rafat.otf");
        this.setTypeface(typeface);
    }

    // Shrink the width to the widest line when a max width or maxEms is set and the width is not exact
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!widthLimited || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY)
            return;

        Layout layout = getLayout();

        int lines = layout.getLineCount();
        // With a single line, the text already fits the measured width, so there is nothing to
        // trim.
        if (lines <= 1)
            return;

        float max_line = 0;
        for (int i = 0; i < lines; i++) {
            max_line = Math.max(max_line, layout.getLineWidth(i));
        }
        int width = (int) Math.ceil(max_line) + getCompoundPaddingLeft() + getCompoundPaddingRight();

        // Re-measures only when narrower, with AT_MOST so the result cannot exceed the widest
        // line and its padding.
        if (width < getMeasuredWidth())
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), heightMeasureSpec);
    }

    @Override
    public void setMaxEms(int maxems) {
        super.setMaxEms(maxems);
        // Never cleared, so trimming stays on for this view.
        widthLimited = true;
    }

    @Override
    public void setMaxWidth(int maxpixels) {
        super.setMaxWidth(maxpixels);
        widthLimited = true;
    }

}
