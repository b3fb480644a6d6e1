/*
 * A TextView that attaches an AutofitHelper once it is constructed and reports every later text
 * size change to that helper.
 */
package com.zenronex.days.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字大小自动缩放以适应宽度的TextView，属性见 R.styleable.AutofitTextView
 */
public class AutofitTextView extends TextView {

    private AutofitHelper helper;

    public AutofitTextView(Context context) {
        // Each constructor chains to the three-argument one, so the helper is attached whichever
        // constructor the inflater calls.
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        helper = AutofitHelper.attach(this, attrs, defStyle);
    }

    // TextView的构造函数里也会调用下面的方法，那时helper还是null

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (helper != null) {
            helper.setOriginalTextSize(unit, size);
        }
    }
}
