/*
 * Scroll container for a goods page that stretches its header when pulled down at the top,
 * stretches its footer when pulled up at the bottom, and springs both back on release. It expects
 * one content child whose first child is the header group and whose last child is the footer, and
 * it captures their base heights after the first layout. The scroll position drives the header's
 * translation, the height of the header's inner view and an alpha value sent to the listener. A
 * footer pulled far enough fires onNext with the stored fragment.
 */
package com.velnemex.mall.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.velnemex.base.R;

public class MallGoodsScrollView extends ScrollView {

    private ViewGroup mHeader; // 顶部头部
    private View mHeaderChild;
    private View mFoot; // 底部加载
    private int mHeaderHeight;
    private float mAlphaHeight;
    private int mFootHeight;

    private OnMallGoodsScrollListener mScrollListener;
    private Fragment mFragment;

    /**
     * The fragment is stored only to be handed back through onNext.
     */
    public void setOnScrollListener(Fragment fragment, OnMallGoodsScrollListener scrollListener) {
        this.mFragment = fragment;
        this.mScrollListener = scrollListener;
    }

    public MallGoodsScrollView(Context context) {
        super(context);
    }

    public MallGoodsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MallGoodsScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.setVerticalScrollBarEnabled(false);

        initView();
    }

    private void initView() {
        // Runs from onFinishInflate, so the inflated children already exist for these casts.
        ViewGroup contentView = (ViewGroup) getChildAt(0);
        this.mHeader = (ViewGroup) contentView.getChildAt(0);
        this.mHeaderChild = this.mHeader.getChildAt(0);
        this.mFoot = contentView.getChildAt(contentView.getChildCount() - 1);
        // Heights are unknown until layout, so they are read in a global layout listener that
        // removes itself on its first call.
        this.mHeader.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                mHeader.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mHeaderHeight = mHeader.getHeight();
                // The scroll distance over which alpha rises from 0 to 1 is the header minus the
                // title and status heights, e.g. 600 − 96 − 48 = 456 px, so scrolling 228 px
                // reports 0.5.
                mAlphaHeight = (float) mHeaderHeight - getResources().getDimension(R.dimen.title_height) - getResources().getDimension(R.dimen.status_height);
                // Pinning the header to a fixed pixel height lets the pull handlers set heights
                // relative to mHeaderHeight.
                mHeader.getLayoutParams().height = mHeaderHeight;
                mFootHeight = mFoot.getMeasuredHeight();
            }
        });
    }

    private float lastY = -1;
    private float deltaY = -1;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Down positions are recorded here because a child may consume ACTION_DOWN, in which case
        // onTouchEvent never sees it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            lastY2 = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    private float lastY2 = -1;
    private float deltaY2 = -1;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if (getScrollY() != 0) {
                    // lastY2 is not updated during moves, so deltaY2 is the whole drag since touch
                    // down.
                    deltaY2 = ev.getY() - lastY2;
                    // 上拉手势
                    if (deltaY2 < 0) {
                        // At the bottom the footer height becomes half the upward drag, so a 300
                        // px drag gives 150 px, and the event is consumed so the view does not
                        // scroll.
                        int maxOffset = getChildAt(0).getMeasuredHeight() - getMeasuredHeight();
                        if (maxOffset > 0 && maxOffset <= getScrollY()) {
                            // 滚动到底部时拉伸底部
                            setZoom((int) (0.5d * -deltaY2));
                            return true;
                        }
                    }

                    // Resetting lastY here makes a later pull at the top measure from where the
                    // scroll reached 0.
                    deltaY = 0;
                    lastY = ev.getY();
                } else {
                    // 在顶部时下拉
                    deltaY = ev.getY() - lastY;
                    if (deltaY > 0) {
                        // A downward pull at the top moves by a fifth of the drag: 100 px gives
                        // scrollTo(0, -20) and a header 20 px taller.
                        setT((int) -deltaY / 5);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Springs back only after a top pull while the header is still in view.
                if (getScrollY() < mHeaderHeight && deltaY != 0)
                    reset();

                if (mFoot.getMeasuredHeight() > mFootHeight) {
                    int foot = mFoot.getMeasuredHeight() - mFootHeight;
                    replyImage(foot);
                    // The footer animates back from its extra height, and onNext fires only when
                    // that extra exceeds the d120 dimension.
                    if (null != mScrollListener && foot > getResources().getDimension(R.dimen.d120)) {
                        mScrollListener.onNext(mFragment);
                    }
                }
                break;
        }

        return super.onTouchEvent(ev);
    }

    private void replyImage(final int distance) {
        // Duration is 0.7 ms per extra pixel, e.g. 200 px takes 140 ms, while the height falls
        // linearly from base plus distance to base.
        ValueAnimator anim = ObjectAnimator.ofFloat(0.0f, 1.0f).setDuration((long) (distance * 0.7));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
                setZoom(mFootHeight + (int) (distance - cVal * distance));
            }
        });
        anim.start();
    }

    private void setZoom(int height) {
        // Heights at or below the base height minus 3 are ignored, so the footer never shrinks
        // under that.
        if (height <= mFootHeight - 3) return;
        ViewGroup.LayoutParams layoutParams = mFoot.getLayoutParams();
        layoutParams.height = height;
        mFoot.setLayoutParams(layoutParams);
    }

    private float mAlpha;
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Past the header, alpha is set to 1 and reported only on the first crossing.
        if (t > mHeaderHeight) {
            if (mAlpha < 1.0f) {
                mAlpha = 1.0f;
                alphaChange();
            }
        } else {
            // Translating the header down by t cancels the scroll, so it appears to stay in place
            // while content moves over it.
            mHeader.setTranslationY(t);

            // Clamped at 0 only, so a negative scroll during a pull reports 0.
            mAlpha = t / mAlphaHeight;
            if (mAlpha < 0) mAlpha = 0;

            alphaChange();
            animateUpSlide(t);
        }
    }

    private void alphaChange() {
        if (null != mScrollListener) {
            mScrollListener.onScroll(mAlpha);
        }
    }

    private ObjectAnimator oa;

    /**
     * 给View平移
     * @param height 平移的高度
     */
    public void setT(int height) {
        // Public because the reset animator drives property t through this setter; negative values
        // scroll above the top and also stretch the header.
        scrollTo(0, height);
        if (height < 0) {
            // 头部拉伸
            animatePull(height);
        }
    }

    /**
     * Height changes are queued on this main-thread Handler; the offset is negative during a pull,
     * so the header and its child both grow by its size.
     */
    @SuppressLint("HandlerLeak")
    private Handler mAnimatePullHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int offset = msg.arg1;

            mHeader.getLayoutParams().height = mHeaderHeight - offset;
            mHeaderChild.getLayoutParams().height = mHeaderHeight - offset;
            mHeaderChild.requestLayout();
        }
    };

    /**
     * Shrinks only the inner view by the scroll offset, leaving the header's own height fixed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mAnimateUpSlideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int offset = msg.arg1;

            mHeaderChild.getLayoutParams().height = mHeaderHeight - offset;
            mHeaderChild.requestLayout();
        }
    };

    /**
     * 头部拉伸
     * @param offset offset
     */
    private void animatePull(int offset) {
        Message msg = mAnimatePullHandler.obtainMessage();
        msg.arg1 = offset;
        mAnimatePullHandler.sendMessage(msg);
    }

    /**
     * 头部上滑
     * @param offset offset
     */
    private void animateUpSlide(int offset) {
        Message msg = mAnimateUpSlideHandler.obtainMessage();
        msg.arg1 = offset;
        mAnimateUpSlideHandler.sendMessage(msg);
    }

    // 回弹到原位,属性"t"对应setT
    private void reset() {
        if (oa != null && oa.isRunning()) {
            return;
        }
        // Animates from the last pull offset back to 0 over 150 ms through setT, which shrinks the
        // header as it goes; a call made while this runs is skipped.
        oa = ObjectAnimator.ofInt(this, "t", (int) -deltaY / 5, 0);
        oa.setDuration(150);
        oa.start();
    }
}
