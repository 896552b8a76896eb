/*
 * Draws a row of outlined rings plus one filled dot that slides along them to show paging
 * progress. init sets the count, centres the row on the screen width and builds both paints;
 * update turns a page position and fraction into a pixel offset and redraws. CENTER_X is static,
 * so the latest init on any instance sets it for all of them.
 */
package com.velnemex.all.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velnemex.all.wannoo.ToolsSize;
import com.galsara.sdk.R;

/**
 * 引导页小点指示器
 */
public class GudieIndicator extends View {

    private static final float RADIUS = 8;        // 半径
    private static final float DISTANCE = 32;     // 小圆点的距离
    private static final int CENTER_Y = 20;        // 小圆点的中心y坐标
    private static int CENTER_X;        // 小圆点的中心x坐标

    private Paint mPaint;   //绘制小圆点的画笔
    private Paint mPaint2;  //绘制移动中的实心圆点
    private int count;
    private int offSet;     //在x轴上的偏移量

    /**
     * Does not call init, so count stays 0 and onDraw draws nothing until init runs.
     */
    public GudieIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GudieIndicator(Context context, int count) {
        super(context);
        init(count);
    }

    public void init(int count) {
        // The row spans (count - 1) * DISTANCE, and (count * 2 - 2) * RADIUS is half that because
        // DISTANCE is 4 * RADIUS; for count 3 on a 1080 px screen the rings sit at 508, 540 and
        // 572.
        this.count = count;

        // 计算小圆点的中心x坐标
        CENTER_X = (int) (ToolsSize.getScreenWidth() / 2
                - (count * 2 - 2) * RADIUS);

        //初始化画笔
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getResources().getColor(R.color.white));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint2.setColor(getResources().getColor(com.velnemex.base.R.color.blue_press));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count < 2) {
            return;
        }
        // 绘制不动的小圆点
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(CENTER_X + i * DISTANCE, CENTER_Y, RADIUS, mPaint);
        }

        // 绘制移动中的小圆点
        canvas.drawCircle(CENTER_X + offSet, CENTER_Y, RADIUS, mPaint2);
    }

    /**
     * 更新小圆点位置
     */
    public void update(int position, float positionOffset) {
        if (count < 2) {
            return;
        }
        // A swipe halfway from page 1 (position 1, positionOffset 0.5) gives 32 + 16 = 48 px right
        // of the first ring.
        offSet = (int) (position * DISTANCE + DISTANCE * positionOffset);
        invalidate();
    }

}
