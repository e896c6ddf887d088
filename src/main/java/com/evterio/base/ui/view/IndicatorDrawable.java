package com.evterio.base.ui.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

/**
 * Indicator of a TabLayout, set as the background of the strip that holds the tab views
 * (tabLayout.getChildAt(0)). It draws a rounded bar under the selected tab, inset by
 * INDICATOR_MARGIN on both sides, filled with a left-to-right gradient of the two shader colours.
 * It follows the strip's own indicator position, so it slides with the pager.
 */
public class IndicatorDrawable extends Drawable {
    private final View view;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private int INDICATOR_HEIGHT;
    private int INDICATOR_MARGIN;
    private int INDICATOR_RADIUS;
    private int startColor = Color.parseColor("#E50013");
    private int endColor = Color.parseColor("#E50013");

    private Field leftField;
    private Field rightField;

    public IndicatorDrawable(View view) {
        this.view = view;
        float density = view.getResources().getDisplayMetrics().density;
        INDICATOR_HEIGHT = (int) (3 * density + 0.5f);
        INDICATOR_MARGIN = (int) (24 * density + 0.5f);
        INDICATOR_RADIUS = (int) (1.5f * density + 0.5f);
        // The strip (TabLayout.SlidingTabIndicator) keeps the animated bounds of its own
        // indicator in these fields.
        try {
            leftField = view.getClass().getDeclaredField("indicatorLeft");
            rightField = view.getClass().getDeclaredField("indicatorRight");
            leftField.setAccessible(true);
            rightField.setAccessible(true);
        } catch (Exception e) {
            leftField = null;
            rightField = null;
        }
    }

    public void setINDICATOR_HEIGHT(int height) {
        INDICATOR_HEIGHT = height;
        invalidateSelf();
    }

    public void setINDICATOR_MARGIN(int margin) {
        INDICATOR_MARGIN = margin;
        invalidateSelf();
    }

    public void setINDICATOR_RADIUS(int radius) {
        INDICATOR_RADIUS = radius;
        invalidateSelf();
    }

    /**
     * Gradient colours from the left to the right end of the bar; pass the same colour twice for
     * a solid bar.
     */
    public void setShaderColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        int left = -1;
        int right = -1;
        if (leftField != null) {
            try {
                left = leftField.getInt(view);
                right = rightField.getInt(view);
            } catch (Exception e) {
                left = -1;
            }
        }
        if (left < 0 || right <= left) {
            // No position from the strip: use the selected tab view.
            View selected = findSelectedChild();
            if (selected == null) {
                return;
            }
            left = selected.getLeft();
            right = selected.getRight();
        }
        float barLeft = left + INDICATOR_MARGIN;
        float barRight = right - INDICATOR_MARGIN;
        if (barRight <= barLeft) {
            // A tab narrower than both margins gets a bar of one indicator height, centred.
            float center = (left + right) / 2f;
            barLeft = center - INDICATOR_HEIGHT;
            barRight = center + INDICATOR_HEIGHT;
        }
        int bottom = view.getHeight();
        rect.set(barLeft, bottom - INDICATOR_HEIGHT, barRight, bottom);
        paint.setShader(new LinearGradient(rect.left, 0, rect.right, 0, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, INDICATOR_RADIUS, INDICATOR_RADIUS, paint);
    }

    private View findSelectedChild() {
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).isSelected()) {
                return group.getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
