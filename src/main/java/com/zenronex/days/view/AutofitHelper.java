/*
 * Shrinks a TextView's text, in pixels, until it fits the view's content width within its line
 * limit, but never below a floor size. attach builds the helper, applies optional styled
 * attributes and enables it. Enabling registers a text watcher and a layout listener, and both
 * call autofit. autofit runs resizeText, which bisects between zero and the ceiling with
 * findBestTextSize, then notifies size listeners if the size changed. Setters that change a bound
 * refit at once, and disabling removes both listeners and restores the stored original size.
 */
package com.zenronex.days.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.zenronex.days.R;

import java.util.ArrayList;

/**
 * 辅助类，自动调节TextView的文字大小以适应其宽度
 */
public class AutofitHelper {


    public interface OnSizeChangeListener {
        void onSizeChange(float newTextSize, float oldTextSize);
    }

    private TextView textView;
    /**
     * Scratch paint reused for every measurement; resizeText copies the view's paint into it
     * first, and each search step overwrites its size.
     */
    private TextPaint textPaint;
    private float maxTextSize;
    private float minTextSize;
    private float precision;
    private float originalTextSize;
    /**
     * Line limit the fit aims for: 1 for single-line views, otherwise taken from the view; zero or
     * less, or Integer.MAX_VALUE, means no resizing.
     */
    private int maxLines;
    private boolean enabled;
    /**
     * True only while autofit is inside resizeText, so setOriginalTextSize ignores size changes
     * made by the fitting itself.
     */
    private boolean calculating;
    /**
     * Created on the first addSizeListener call; while null nobody is notified.
     */
    private ArrayList<OnSizeChangeListener> sizeListeners;
    private TextWatcher textWatcher = new TextChangeWatcher();
    private View.OnLayoutChangeListener layoutChangeListener = new LayoutChangeListener();

    /**
     * Leaves enabled false, so no listeners are attached until setEnabled(true) runs.
     */
    private AutofitHelper(TextView view){
        final DisplayMetrics dm = view.getContext()
                .getResources().getDisplayMetrics();

        this.textView = view;
        textPaint = new TextPaint();
        setOriginalTextSizePx(view.getTextSize());
        maxLines = getMaxLineCount(view);
        // Default floor of 8 scaled pixels, e.g. 24px when scaledDensity is 3.
        this.minTextSize = 8 * dm.scaledDensity;
        // The ceiling starts at the view's current size, so by default text is not grown beyond
        // what the view already had.
        this.maxTextSize = originalTextSize;
        this.precision = 0.5f;
    }

    /**
     * With null attrs the defaults stay and autofit is on; otherwise the floor, precision and
     * on/off switch come from the AutofitTextView attributes.
     */
    public static AutofitHelper attach(TextView textView, AttributeSet attrs, int defStyle) {
        AutofitHelper autofitHelper = new AutofitHelper(textView);
        boolean autofit = true;

        if (attrs != null) {
            final Context ctx = textView.getContext();
            // The current floor, truncated to whole pixels, is the default when the minTextSize
            // attribute is absent.
            int minTextSize = (int) autofitHelper.getMinTextSize();
            float precision = autofitHelper.getPrecision();

            final TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.AutofitTextView, defStyle, 0);

            autofit = ta.getBoolean(R.styleable.AutofitTextView_sizeToFit, true);
            minTextSize = ta.getDimensionPixelSize(R.styleable.AutofitTextView_minTextSize, minTextSize);
            precision = ta.getFloat(R.styleable.AutofitTextView_precision, precision);
            ta.recycle();

            // The attribute is already in pixels, so COMPLEX_UNIT_PX applies it unchanged; if it
            // differs from the default floor this refits once before setEnabled does.
            autofitHelper.setMinTextSizeUnit(TypedValue.COMPLEX_UNIT_PX, minTextSize)
                    .setPrecision(precision);
        }
        // enabled starts false, so true registers the listeners and fits, while false changes
        // nothing.
        autofitHelper.setEnabled(autofit);
        return autofitHelper;
    }

    private void notifySizeChanged(float newSize, float oldSize) {
        if(sizeListeners == null) {
            return;
        }
        for(OnSizeChangeListener sizeChangeListener : sizeListeners) {
            sizeChangeListener.onSizeChange(newSize, oldSize);
        }
    }

    /**
     * Bisects [loSize, hiSize] recursively: each call tries the midpoint, lowers hiSize when the
     * text needs too many lines or its widest line exceeds maxWidth, and raises loSize when it
     * needs fewer lines or is narrower. Once the range is narrower than precision it returns
     * loSize. Example with 0, 60 and precision 0.5: 30 fits, so the range becomes [30, 60] and 45
     * is tried, and so on until the gap drops below 0.5.
     */
    private static float findBestTextSize(CharSequence text, TextPaint paint,
                                          float maxWidth, int maxLines, float loSize, float hiSize,
                                          float precision, DisplayMetrics dm) {
        final float textSize = (hiSize + loSize) / 2;

        // With COMPLEX_UNIT_PX applyDimension returns the size unchanged, so the paint gets the
        // midpoint itself.
        paint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX, textSize, dm));

        StaticLayout layout = null;
        int lineCount = 1;

        // Single-line text needs no wrapping layout; lineCount stays 1, equal to maxLines, so the
        // width checks below decide.
        if (maxLines != 1) {
            layout = new StaticLayout(text, paint, (int) maxWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

            lineCount = layout.getLineCount();
        }

        if (lineCount > maxLines) {
           /* Too many lines of text, so make the text size smaller */
            return (hiSize - loSize < precision)? loSize :
                    findBestTextSize(text, paint, maxWidth, maxLines,
                            loSize, textSize, precision, dm);
        } else if (lineCount < maxLines) {
            /* There are less lines of text than specified,
             * make the text size bigger */
            return findBestTextSize(text, paint, maxWidth, maxLines,
                    textSize, hiSize, precision, dm);
        }

        float maxLineWidth = 0;

        if(maxLines == 1){
            // layout is null in the single-line case, so the whole unwrapped text is measured
            // instead.
            maxLineWidth = paint.measureText(text, 0, text.length());
        } else {
            // Keeps the widest wrapped line, e.g. widths 120, 180 and 90 give 180.
            for(int i = 0; i < lineCount; ++i) {
               maxLineWidth = layout.getLineWidth(i) > maxLineWidth?
                        layout.getLineWidth(i) : maxLineWidth;
            }
        }

        /* If the text still fits inside the textView and there are more
         * lines available, try again. */
        if (hiSize - loSize < precision) {
            return loSize;
        } else if (maxLineWidth > maxWidth) {
            return findBestTextSize(text, paint, maxWidth, maxLines, loSize, textSize,
                    precision, dm);
        } else if (maxLineWidth < maxWidth) {
            return findBestTextSize(text, paint, maxWidth, maxLines, textSize, hiSize,
                    precision, dm);
        } else {
            return textSize;
        }
    }

    /**
     * Returns 1 for SingleLineTransformationMethod, the view's maxLines on Jelly Bean and later,
     * and -1 before that, which resizeText treats as no resizing.
     */
    private static int getMaxLineCount(TextView textView){
        TransformationMethod method = textView.getTransformationMethod();
        if(method != null && method instanceof SingleLineTransformationMethod) {
            return 1;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ?
                textView.getMaxLines() : -1;
    }

    /**
     * Wraps the text at maxWidth with the given pixel size and returns the line count, leaving
     * that size set on the paint.
     */
    private static int countLines(CharSequence text, TextPaint textPaint,
                                  float textSize, float maxWidth, DisplayMetrics dm){
        textPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX, textSize, dm));

        StaticLayout layout = new StaticLayout(text, textPaint, (int) maxWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

        return layout.getLineCount();
    }

    /**
     * Sets the view to maxTextSize when the text fits there, otherwise to the size
     * findBestTextSize finds, and in both cases at least minTextSize.
     */
    private static void resizeText(TextView textView, TextPaint textPaint,
                                   float minTextSize, float maxTextSize, int maxLines,
                                   float precision) {
        if(maxLines <= 0 || maxLines == Integer.MAX_VALUE){
            return; // Will not resize, can't be done.
        }

        // Content width excludes horizontal padding; e.g. a 300px view with 10px padding each side
        // gives 280.
        final int targetWidth = textView.getWidth() - textView.getPaddingLeft()
                - textView.getPaddingRight();

        // Before layout the width is zero, so nothing is resized until a later layout change
        // refits.
        if (targetWidth <= 0) {
            return;
        }

        CharSequence text = textView.getText();
        TransformationMethod method = textView.getTransformationMethod();

        // Measures the text as displayed after the view's transformation rather than the raw text.
        if(method != null) {
            text = method.getTransformation(text, textView);
        }

        Context context = textView.getContext();
        Resources r = Resources.getSystem();
        DisplayMetrics dm;

        if(context != null) {
            r = context.getResources();
        }
        dm = r.getDisplayMetrics();

        // Copying the view's paint keeps its typeface and other settings, so measurements match
        // what is drawn.
        textPaint.set(textView.getPaint());
        textPaint.setTextSize(maxTextSize);

        // The search starts only if the text overflows at the ceiling, as a too-wide single line
        // or more wrapped lines than maxLines; otherwise the ceiling itself is applied.
        if((maxLines == 1 && textPaint.measureText(text, 0, text.length()) > targetWidth)
                || countLines(text, textPaint, maxTextSize, targetWidth, dm) > maxLines){
            maxTextSize = findBestTextSize(text, textPaint,
                    targetWidth, maxLines, 0, maxTextSize, precision, dm);
        }

        // The floor wins over the fit, so text at minTextSize can still overflow.
        if(maxTextSize < minTextSize) {
            maxTextSize = minTextSize;
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
    }

    private void setMaxTextSizePx(float maxTextSize) {
        if(maxTextSize != this.maxTextSize) {
            this.maxTextSize = maxTextSize;
            autofit();
        }
    }

    /**
     * Runs even while disabled; listeners hear only of real changes, comparing the view's pixel
     * size before and after.
     */
    private void autofit(){
        float oldTextSize = textView.getTextSize();
        calculating = true;
        resizeText(textView, textPaint, minTextSize, maxTextSize,
                maxLines, precision);
        calculating = false;
        float newTextSize = textView.getTextSize();
        if(newTextSize != oldTextSize) {
            notifySizeChanged(newTextSize, oldTextSize);
        }
    }

    private void setMinTextSizePx(float minTextSize) {
        if(minTextSize != this.minTextSize) {
            this.minTextSize = minTextSize;
            autofit();
        }
    }

    private void setOriginalTextSizePx(float size) {
        if(size != originalTextSize) {
            originalTextSize = size;
        }
    }

    public float getPrecision(){
        return precision;
    }

    public AutofitHelper setPrecision(float precision){
        if(this.precision != precision) {
            this.precision = precision;
            autofit();
        }
        return this;
    }

    public AutofitHelper setMaxLines(int maxLines){
        if(this.maxLines != maxLines) {
            this.maxLines = maxLines;
            autofit();
        }
        return this;
    }

    /**
     * Converts to pixels with the view's display metrics, or the system's when the view has no
     * context.
     */
    public AutofitHelper setMaxTextSizeUnit(int unit, float size){
        Context c = textView.getContext();
        Resources r = Resources.getSystem();

        if(c != null){
            r = c.getResources();
        }

        setMaxTextSizePx(TypedValue.applyDimension(
                unit, size, r.getDisplayMetrics()));
        return this;
    }

    /**
     * Duplicates are not filtered, so a listener added twice is called twice per change.
     */
    public AutofitHelper addSizeListener(OnSizeChangeListener onSizeChangeListener) {
        if(sizeListeners == null) {
            sizeListeners = new ArrayList<OnSizeChangeListener>();
        }
        sizeListeners.add(onSizeChangeListener);
        return this;
    }

    public AutofitHelper setEnabled(boolean enabled){
        if(this.enabled != enabled){
            this.enabled = enabled;
            if(enabled){
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(layoutChangeListener);
                autofit();
            } else {
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutChangeListener);
                // Undoes any fitted size by restoring originalTextSize in pixels.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            }
        }
        return this;
    }

    public float getMaxTextSize(){
        return maxTextSize;
    }

    /**
     * Reads the floor in scaled pixels, e.g. 8 at a scaledDensity of 3 becomes 24px.
     */
    public AutofitHelper setMinTextSize(float minTextSize){
        return setMinTextSizeUnit(TypedValue.COMPLEX_UNIT_SP, minTextSize);
    }

    public AutofitHelper setMinTextSizeUnit(int unit, float minTextSize) {
        Context context = textView.getContext();
        Resources res = Resources.getSystem();

        if(context != null){
            res = context.getResources();
        }

        setMinTextSizePx(TypedValue.applyDimension(
                unit, minTextSize, res.getDisplayMetrics()));
        return this;
    }

    public float getMinTextSize(){
        return minTextSize;
    }

    /**
     * Records the size restored on disabling; calls made while autofit is resizing are ignored so
     * a fitted size is not stored as the original.
     */
    public void setOriginalTextSize(int unit, float size) {
        if(calculating) {
            return;
        }
        Context context = textView.getContext();
        Resources r = Resources.getSystem();

        if(context != null){
            r = context.getResources();
        }

        setOriginalTextSizePx(TypedValue.applyDimension(
                unit, size, r.getDisplayMetrics()));
    }

    private class TextChangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            autofit();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private class LayoutChangeListener implements View.OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View v, int left, int top, int right,
                                   int bottom, int oldLeft, int oldTop,
                                   int oldRight, int oldBottom) {
            // Any layout change, such as a new width, refits the text to the new bounds.
            autofit();
        }
    }
}
