/*
 * Turns a ScrollView into a shop page with two effects. Pulling down at the top stretches the
 * header image, and it springs back on release. Scrolling up pins the header in place, and past
 * 0.6 of the header height it also pins the information block. The header height is read once
 * after the first layout and becomes the fixed base for every later size change. Touch handling
 * measures the pull, setT scrolls and posts resize messages to Handlers, and onScrollChanged sets
 * isContentTop, which onInterceptTouchEvent reads to decide when to leave moves to the inner
 * child.
 */
package com.velnemex.utils;

import android.animation.ObjectAnimator;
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

import com.velnemex.micromall.R;

/**
 * 
 * 商家滑动
 */
public class PullPushLayoutShop extends ScrollView {

    private View mContent;// 内容父View
    private View mInformation;// 上部信息块
    private ViewGroup mHeader;// 头部View
    private View mHeaderChild;// 背景父View

    /**
     * Stays 0 until the first global layout, so until then onScrollChanged returns early for any
     * positive offset and isContentTop is true.
     */
    private int headerHeight;// 头部高度
    /**
     * Example: a 500 px header gives 300; past that scroll offset the information block starts to
     * follow the scroll.
     */
    private int contentHeight6;// 滑动到0.6的高度

    /**
     * Pull distance of the current move while the scroll offset is 0; positive means the finger
     * moved down. It is cleared after release so a later ACTION_UP does not animate again.
     */
    private float deltaY = -1;// 下拉滑动
    private float lastY = -1;// 上次触摸位置
    private float downY;// 按下去时
    /**
     * Set from outside through setIsChildTop to report whether the nested scrolling child is at
     * its top; starts true.
     */
    private boolean isChildTop = true;
    private boolean isContentTop;

    /**
     * Spring-back animator on the "t" property, kept so reset can skip starting a second one while
     * it runs.
     */
    private ObjectAnimator oa;

    public PullPushLayoutShop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullPushLayoutShop(Context context) {
        super(context);
    }

    public PullPushLayoutShop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsChildTop(boolean top) {
        isChildTop = top;
    }

    /**
     * When the layout is finished, the callback method can be overridden to do some other initial work, such as getting the controls in the layout
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setVerticalScrollBarEnabled(false);// Elimination of scroll bars on the right
        initView();
    }

    private void initView() {
        mHeader = (ViewGroup) findViewById(R.id.mall_shop_header);
        mHeaderChild = mHeader.getChildAt(0);
        mContent = findViewById(R.id.mall_shop_content);
        mInformation = findViewById(R.id.mall_shop_information);

        mHeader.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first callback so the height is measured once; otherwise heights
                // changed by the pull would be read back as the base height.
                mHeader.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                headerHeight = mHeader.getHeight();//headerView的高度
                // Writing the measured height into the layout params gives the pull handler a
                // fixed base to add to.
                mHeader.getLayoutParams().height = headerHeight;//固定头部高度
                contentHeight6 = (int) (0.6 * headerHeight);//头部高度的0.6处
            }
        });
    }

    //当本身及子view都要对action进行处理。
    //当系统执行dispatchTouchEvent时会去执行onInterceptTouchEvent,
    //如果在onInterceptTouchEvent中return true;就不会再让子view去抢夺事件。
    //return false交给子控件去分配，默认return false;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN://按下去时
                lastY = motionEvent.getY();
                downY = motionEvent.getY();
                break;

            case MotionEvent.ACTION_MOVE://移动时
                // Only after the page has scrolled a full header height; before that ScrollView's
                // default interception applies.
                if (isContentTop) {
                    //向上滑动时不拦截
                    if (motionEvent.getY() < downY) {
                        return false;
                    }
                    //子view未到顶部时不进行事件拦截,让子view进行处理
                    if (!isChildTop) {
                        return false;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    /**
     * Applies the pull through the message queue of the thread that built the view: ty is
     * negative, so headerHeight - ty makes the header and its first child taller by the pull
     * distance.
     */
    private Handler mAnimatePullHandler = new Handler() {//下拉动画
        @Override
        public void handleMessage(Message msg) {
            int ty = msg.arg1;

            //根据下拉距离调整头部及背景高度
            mHeader.getLayoutParams().height = headerHeight - ty;
            mHeaderChild.getLayoutParams().height = headerHeight - ty;
            mHeaderChild.requestLayout();//请求重新布局
        }
    };

    //当本身及子view都要对action进行处理。
    //触摸控件时触发
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                if (getScrollY() < headerHeight) {//Move the finger away to bounce back
                    if (deltaY != 0) {
                        // reset reads deltaY for the animator's start value, so it must run before
                        // deltaY is cleared.
                        reset();
                        deltaY = 0;
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // While scrolled, the baseline follows the finger, so a pull that starts after
                // returning to the top is measured from there.
                if (getScrollY() != 0) {
                    deltaY = 0;
                    lastY = ev.getY();
                } else {
                    // Example: a finger 103.7 px below lastY gives deltaY 103.7. The int cast
                    // gives -103, and integer division by 5 gives -20, so setT(-20) stretches the
                    // header by 20 px. Returning true consumes the move.
                    deltaY = ev.getY() - lastY;
                    if (deltaY > 0) {
                        setT((int) (-deltaY) / 5);//移动控件位置，设置deltaY向上滑动为-
                        return true;
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Example with a 500 px header: t 400 gives an information translation of 100 and a header
        // translation of 400, which keeps the header on screen, and a header child height of 100.
        isContentTop = t >= headerHeight;
        // Past the header height neither block moves further, and both keep their last
        // translation.
        if (t > headerHeight) {//继续向上滑走
            return;
        }

        int informationT = 0;
        if (t > contentHeight6) {//滑过0.6后信息块跟随偏移，保持原地不动的效果
            informationT = t - contentHeight6;
        }
        mInformation.setTranslationY(informationT);
        mHeader.setTranslationY(t);

        animateUpSlide(t);//向上滑动图片动画
    }

    /**
     * ObjectAnimator.ofInt(this, "t", ...) in reset finds this setter by its name, so renaming it
     * stops the spring-back.
     */
    @SuppressWarnings("unused")
    public void setT(int t) {//it's called by Object Animator.ofInt
        scrollTo(0, t);//滑动到指定高度
        if (t < 0) {//释放展开
            animatePull(t);//下拉动画
        }
    }

    /**
     * animating pull
     */
    private void animatePull(int ty) {
        Message msg = mAnimatePullHandler.obtainMessage();
        msg.arg1 = ty;
        mAnimatePullHandler.sendMessage(msg);
    }

    /**
     * animate back to the top
     */
    private void reset() {
        if (oa != null && oa.isRunning()) {
            return;
        }
        // Animates from the same -deltaY/5 offset the last move applied back to 0 over 150 ms,
        // shrinking the header to its base height.
        oa = ObjectAnimator.ofInt(this, "t", (int) (-deltaY) / 5, 0);//向上滑动为-
        oa.setDuration(150);
        oa.start();
    }

    /**
     * Shrinks only the header's first child by the scroll offset, while onScrollChanged translates
     * the header itself.
     */
    private Handler mAnimateUpSlideHandler = new Handler() {//向上滑动
        @Override
        public void handleMessage(Message msg) {
            int dy = msg.arg1;

            mHeaderChild.getLayoutParams().height = headerHeight - dy;
            mHeaderChild.requestLayout();
        }
    };

    private void animateUpSlide(int dy) {
        Message msg = mAnimateUpSlideHandler.obtainMessage();
        msg.arg1 = dy;
        mAnimateUpSlideHandler.sendMessage(msg);
    }

}
