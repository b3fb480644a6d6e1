/*
 * Turns touch events into an ordered list of dots on a 3x3 grid laid out in the top-left square of
 * the view, and redraws after each event. The list is shared state: touch handling fills it, and
 * onDraw paints it along with a segment to the finger. Release turns the list into the pattern
 * string and empties it.
 */
package com.zenronex.days.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3手势图案：手指拖过的点依次连起来，抬起时把经过的点的编号（0~8，从左上开始按行数）
 * 拼成字符串交给监听器，然后清空
 */
public class GestureLockView extends View {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //已经连上的点
    private final List<Integer> selected = new ArrayList<>();
    //手指当前位置
    private float touchX, touchY;
    private OnGestureFinishListener listener;

    public interface OnGestureFinishListener {
        void onGestureFinish(String pattern);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.WHITE);
        linePaint.setColor(Color.WHITE);
        // Six density-independent pixels, so the line keeps the same physical thickness across
        // screen densities.
        linePaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setOnGestureFinishListener(OnGestureFinishListener listener) {
        this.listener = listener;
    }

    private float cellSize() {
        // The grid fills a square on the shorter side, anchored at the top left, so a 300 by 600
        // view gets 100-pixel cells.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int i) {
        // Dot 5 is in column 2 and row 1, so with 100-pixel cells its centre is at (250, 150).
        return (i % 3 + 0.5f) * cellSize();
    }

    private float centerY(int i) {
        return (i / 3 + 0.5f) * cellSize();
    }

    /**
     * 手指落在点的半径（格子的三分之一）内算碰到该点
     */
    private int hitDot(float x, float y) {
        // The hit radius, a third of a cell, is wider than the drawn dot, which is an eighth of a
        // cell. It is still below half a cell, so hit circles never overlap and at most one dot
        // matches.
        float r = cellSize() / 3f;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i), dy = y - centerY(i);
            if (dx * dx + dy * dy <= r * r) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                selected.clear();
                //落下的位置也可能碰到点，接着按移动处理
            case MotionEvent.ACTION_MOVE:
                int dot = hitDot(touchX, touchY);
                // A dot joins only when the finger is inside it, and only once; a dot that the
                // line merely crosses is not added.
                if (dot >= 0 && !selected.contains(dot)) {
                    selected.add(dot);
                }
                break;
            case MotionEvent.ACTION_UP:
                StringBuilder pattern = new StringBuilder();
                for (int i : selected) {
                    pattern.append(i);
                }
                selected.clear();
                // A gesture that touched no dot is not reported.
                if (listener != null && pattern.length() > 0) {
                    listener.onGestureFinish(pattern.toString());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                selected.clear();
                break;
        }
        // Redraws on every event so that the trailing line follows the finger.
        invalidate();
        // Returning true keeps the MOVE and UP events coming after DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = cellSize() / 8f;
        for (int i = 0; i < 9; i++) {
            // Selected dots are drawn opaque and the rest partly transparent.
            dotPaint.setAlpha(selected.contains(i) ? 255 : 120);
            canvas.drawCircle(centerX(i), centerY(i), r, dotPaint);
        }
        for (int i = 1; i < selected.size(); i++) {
            canvas.drawLine(centerX(selected.get(i - 1)), centerY(selected.get(i - 1)),
                    centerX(selected.get(i)), centerY(selected.get(i)), linePaint);
        }
        if (!selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            // After release the list is empty, so no trailing line remains.
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
    }
}
