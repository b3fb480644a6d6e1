/*
 * A Toolbar that shows its title in its own single-line, end-ellipsized TextView child and pins
 * content to the left. The TextView is created the first time a non-empty title is set, and it is
 * attached or detached as the title turns non-empty or empty. The title appearance and color are
 * kept in fields, so values set before that view exists still reach it. Every layout-params
 * factory here forces LEFT gravity. The navigation button and menu view, which belong to the
 * superclass, are adjusted through reflection on a posted runnable.
 */
package com.zenronex.days.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.TintTypedArray;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenronex.days.R;

import java.lang.reflect.Field;

public class CompatToolbar extends android.support.v7.widget.Toolbar {

    /**
     * Held here because setTitle never calls the superclass, so the superclass title stays unset.
     */
    private CharSequence title;
    private TextView titleView;
    /**
     * Stored so a title view created later picks them up; 0 counts as unset for both.
     */
    private int titleAppearance;
    private int titleColor;

    public CompatToolbar(Context context) {
        super(context);
        initAttributes(context, null, R.attr.toolbarStyle);
    }

    public CompatToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, R.attr.toolbarStyle);
    }

    public CompatToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    @SuppressLint("RestrictedApi")
    private void initAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The view's own context is used instead of the parameter.
        context = getContext();
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.Toolbar,
                defStyleAttr, 0);

        int titleTextAppearance = a.getResourceId(R.styleable.Toolbar_titleTextAppearance, 0);
        if (titleTextAppearance != 0) {
            setTitleTextAppearance(context, titleTextAppearance);
        }
        // Color is not read from the typed array; this reapplies only a color already stored in
        // titleColor.
        if (titleColor != 0) {
            setTitleTextColor(titleColor);
        }

        // The typed array must be recycled once, after the last read.
        a.recycle();

        // Deferred until the message queue runs, when the toolbar's own layout params exist; they
        // are edited in place and only when they are Toolbar.LayoutParams.
        post(new Runnable() {
            @Override
            public void run() {
                if (getLayoutParams() instanceof Toolbar.LayoutParams) {
                    ((LayoutParams) getLayoutParams()).gravity = Gravity.LEFT;
                }
            }
        });
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    /**
     * Posted so the reflection runs after the superclass has created its child views.
     */
    public void setGravityLEFT() {
        post(new Runnable() {
            @Override
            public void run() {
                // A field that is still null at that point, such as a menu view that was never
                // built, is skipped.
                setViewGravityLeft("mNavButtonView");
                setViewGravityLeft("mMenuView");
            }
        });
    }

    @Override
    public void setNavigationIcon(@Nullable Drawable icon) {
        super.setNavigationIcon(icon);
        setGravityLEFT();
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null or empty title detaches the view but keeps it for reuse.
        if (!TextUtils.isEmpty(title)) {
            if (titleView == null) {
                Context context = getContext();
                titleView = new TextView(context);
                titleView.setSingleLine();
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                if (titleAppearance != 0) {
                    titleView.setTextAppearance(context, titleAppearance);
                }
                if (titleColor != 0) {
                    titleView.setTextColor(titleColor);
                }
            }

            // The parent check keeps the view from being added twice on repeated non-empty titles.
            if (titleView.getParent() != this) {
                addViewWithParams(titleView);
            }
        } else if (titleView != null && titleView.getParent() == this) {
            removeView(titleView);
        }

        // The text is updated even while detached, so a later attach shows the current value.
        if (titleView != null) {
            titleView.setText(title);
        }
        this.title = title;
    }

    @Override
    public void setTitleTextAppearance(Context context, int resId) {
        titleAppearance = resId;
        if (titleView != null) {
            titleView.setTextAppearance(context, resId);
        }
    }

    @Override
    public void setTitleTextColor(@ColorInt int color) {
        titleColor = color;
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    private void addViewWithParams(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = generateDefaultLayoutParams();
        } else if (!checkLayoutParams(params)) {
            params = generateLayoutParams(params);
        }
        // Both branches above produce params from this class's factories, so the title lands with
        // LEFT gravity.
        addView(view, (Toolbar.LayoutParams) params);
    }

    private void setViewGravityLeft(String name) {
        try {
            // The lookup starts from the runtime class, so it reaches Toolbar's fields only when
            // the instance is exactly CompatToolbar.
            Field field = getClass().getSuperclass().getDeclaredField(name);
            field.setAccessible(true);
            Object fieldValue = field.get(this);
            if (fieldValue == null) {
                return;
            }
            if (fieldValue instanceof View) {
                View v = (View) fieldValue;
                ViewGroup.LayoutParams params = v.getLayoutParams();
                // Only ActionBar.LayoutParams carry gravity here; setLayoutParams reapplies them
                // so the change takes effect.
                if (params instanceof ActionBar.LayoutParams) {
                    ((ActionBar.LayoutParams) params).gravity = Gravity.LEFT;
                    v.setLayoutParams(params);
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT;
        return layoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams layoutParams = new LayoutParams(getContext(), attrs);
        layoutParams.gravity = Gravity.LEFT;
        return layoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        LayoutParams layoutParams;
        // Checked from most to least specific, since Toolbar.LayoutParams extends
        // ActionBar.LayoutParams, which extends MarginLayoutParams; this keeps margins and gravity
        // when copying.
        if (p instanceof LayoutParams) {
            layoutParams = new LayoutParams((LayoutParams) p);
        } else if (p instanceof ActionBar.LayoutParams) {
            layoutParams = new LayoutParams((ActionBar.LayoutParams) p);
        } else if (p instanceof MarginLayoutParams) {
            layoutParams = new LayoutParams((MarginLayoutParams) p);
        } else {
            layoutParams = new LayoutParams(p);
        }
        // Any gravity copied from p is overwritten.
        layoutParams.gravity = Gravity.LEFT;
        return layoutParams;
    }
}
