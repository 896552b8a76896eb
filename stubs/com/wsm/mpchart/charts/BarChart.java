package com.wsm.mpchart.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.wsm.mpchart.a.a_2;
import com.wsm.mpchart.charting.utils.XLabels;

/**
 * Replacement for this chart library's BarChart (not served): draws the bars of each x index,
 * optionally their values, and the x labels beneath, growing them over the animation time. It draws
 * no border, grid, shadow, background, description, legend or y labels, so those switches do nothing.
 */
public class BarChart extends View {
    private final XLabels xLabels = new XLabels();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private a_2 data;
    private boolean drawValues = true;
    private int valueTextColor = 0xff000000;
    private float phase = 1f;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setDrawYValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setDrawBorder(boolean enabled) {
    }

    public void setDescription(String desc) {
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawVerticalGrid(boolean enabled) {
    }

    public void setDrawHorizontalGrid(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawYLabels(boolean enabled) {
    }

    public void setDrawLegend(boolean enabled) {
    }

    public XLabels getXLabels() {
        return xLabels;
    }

    public void setData(a_2 data) {
        this.data = data;
        invalidate();
    }

    /** Grows the bars from zero over the given milliseconds. */
    public void c(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phase = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.xVals.isEmpty()) return;
        float text = paint.getTextSize();
        float bottom = getHeight() - getPaddingBottom() - text * 1.5f;
        float top = getPaddingTop() + text * 1.5f;
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) data.xVals.size();
        float max = data.getMax() <= 0 ? 1 : data.getMax();
        int sets = data.getSetCount();
        for (int x = 0; x < data.xVals.size(); x++) {
            float left = getPaddingLeft() + x * slot;
            for (int s = 0; s < sets; s++) {
                Float value = data.getValue(s, x);
                if (value == null) continue;
                float space = slot * data.getBarSpacePercent(s) / 100f;
                float width = (slot - space) / sets;
                float l = left + space / 2 + s * width;
                float barTop = bottom - (bottom - top) * value / max * phase;
                paint.setColor(data.getColor(s));
                canvas.drawRect(l, barTop, l + width, bottom, paint);
                if (drawValues) {
                    paint.setColor(valueTextColor);
                    String label = value % 1 == 0 ? String.valueOf(value.intValue()) : String.valueOf(value);
                    canvas.drawText(label, l + width / 2, barTop - text / 3, paint);
                }
            }
            if (x % (xLabels.space + 1) == 0) {
                paint.setColor(xLabels.textColor);
                canvas.drawText(data.xVals.get(x), xLabels.centered ? left + slot / 2 : left + paint.measureText(data.xVals.get(x)) / 2, bottom + text * 1.2f, paint);
            }
        }
    }
}
