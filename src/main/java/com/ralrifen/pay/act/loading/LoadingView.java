/*
 * Draws a spinning arc as a busy indicator. A repeating linear 0-to-1 rotate animator is handed to
 * RotationUpdateListener, and onDraw turns the rotation field into degrees. A two-step AnimatorSet
 * drives the shared ArcStyle through LeadUpdateListener and then TrailUpdateListener. start()
 * builds the animators on first use, while stop() ends them, drops them and resets the style, so
 * the next start() rebuilds them. The view size sets the arc inset, and the ArcStyle is saved and
 * restored with the view state.
 */
package com.ralrifen.pay.act.loading;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.ralrifen.pay.act.ui.theme.ThemeColors;

public class LoadingView extends View {

    /**
     * One full turn in milliseconds. Each sweep step gets half, 1332 / 2 = 666 ms, so the lead and
     * trail steps together also last 1332 ms.
     */
    private static final int DURATION = 1332;

    private static final int DEFAULT_COLOR = 0xFF0099CC;

    private static final int LINEAR_INTERPOLATOR = 0x01;

    private final int defaultColor = DEFAULT_COLOR;

    private int size = 100;

    private Paint paint;
    private Rect bounds;
    private Animator rotateAnimator = null;
    AnimatorSet sweepAnimator = null;
    private boolean running;

    /**
     * While true, onDraw draws nothing. start() clears it.
     */
    boolean stopped = false;

    /**
     * Fraction of a turn from 0 to 1. onDraw multiplies it by 360, so 0.25 draws the arc turned 90
     * degrees.
     */
    float rotation = 0;

    ArcStyle style;

    /**
     * Read only when createSweepAnimator builds the trail step, so setInterpolatorType affects
     * only animators built afterwards.
     */
    private Interpolator sweepInterpolator = null;

    private final RectF arcBounds = new RectF();

    /**
     * Attached both to the whole sweep set and to its lead step, so it gets events from each.
     */
    Animator.AnimatorListener animatorListener =
            new LoadingAnimatorListener(LoadingView.this);

    public LoadingView(Context context, int size) {
        this(context, null);
        this.size = size;
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        style = new ArcStyle();
        bounds = new Rect();
        paint = new Paint();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(style.strokeWidth);

        // Views inflated from XML get square caps, the sweep interpolator, a 3.5 dp stroke and 15
        // dp padding. Views built in code keep a null sweepInterpolator, which ValueAnimator runs
        // as linear.
        if (null != attrs) {
            this.setColor(DEFAULT_COLOR);
            this.setStrokeCap(0);
            this.setInterpolatorType(0);
            this.setStrokeWidth(dpToPx(3.5f));
            this.setInset(dpToPx(15));
        }
        // Runs after the branch above, so the theme accent color always replaces DEFAULT_COLOR.
        setColor(ThemeColors.accentColor);

        FrameLayout.LayoutParams loadingParams =
                new FrameLayout.LayoutParams(size, size);
        loadingParams.gravity = Gravity.CENTER;
        setLayoutParams(loadingParams);
    }

    /**
     * Shrinks the bounds by style.inset on each side, so 200 x 200 with inset 10 gives 10,10 to
     * 190,190. It then strokes the arc without joining it to the center.
     */
    private void drawArc(Canvas canvas, Rect bounds) {
        final RectF arcBounds = this.arcBounds;
        final ArcStyle style = this.style;

        arcBounds.set(bounds);
        arcBounds.inset(style.inset, style.inset);

        canvas.drawArc(arcBounds, style.startAngle, style.sweepAngle, false, paint);
    }






    /**
     * Scales by display density: 3.5 dp at density 2 gives 7 px.
     */
    private float dpToPx(float dp) {
        Resources r = getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, r.getDisplayMetrics());
    }

    private void createRotateAnimator() {
        ValueAnimator rotateAnimation =
                ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        rotateAnimation.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.addUpdateListener(new RotationUpdateListener(this, rotateAnimation));
        rotateAnimator = rotateAnimation;

        sweepAnimator = createSweepAnimator();
        sweepAnimator.addListener(animatorListener);
    }

    private AnimatorSet createSweepAnimator() {
        final ArcStyle style = this.style;
        final int sweepDuration = DURATION / 2;

        final AnimatorSet set = new AnimatorSet();

        final ValueAnimator sweepAnimation =
                ValueAnimator.ofFloat(0, 280.0f).setDuration(sweepDuration);
        sweepAnimation.setInterpolator(new LinearInterpolator());
        sweepAnimation.addUpdateListener(new LeadUpdateListener(this, style));
        sweepAnimation.addListener(animatorListener);

        final ValueAnimator shorten =
                ValueAnimator.ofFloat(0, 280.0f).setDuration(sweepDuration);
        shorten.setInterpolator(sweepInterpolator);
        shorten.addUpdateListener(new TrailUpdateListener(this, style));

        // The trail step starts only after the lead step ends. Both run 0 to 280 over 666 ms, and
        // the set itself has no repeat count.
        set.play(shorten).after(sweepAnimation);

        return set;
    }

    public void start() {
        if (!running) {
            // A null animator means first use or an earlier stop(), so the angles are reset before
            // new animators are built.
            if (rotateAnimator == null || sweepAnimator == null) {
                style.reset();
                createRotateAnimator();
            }
            rotateAnimator.start();
            sweepAnimator.start();
            running = true;
            stopped = false;
        }
    }

    public void setStrokeWidth(float strokeWidth) {
        this.style.strokeWidth = strokeWidth;
        paint.setStrokeWidth(strokeWidth);
    }

    /**
     * 0 gives a square cap and 1 a round cap. Any other value leaves the cap unchanged.
     */
    public void setStrokeCap(int strokeCap) {
        switch (strokeCap) {
            case 0:
                paint.setStrokeCap(Paint.Cap.SQUARE);
                break;
            case 1:
                paint.setStrokeCap(Paint.Cap.ROUND);
                break;
            default:
                break;
        }
    }

    public void stop() {
        stopped = true;
        if (null != rotateAnimator) {
            rotateAnimator.end();
            rotateAnimator.cancel();
        }
        if (null != sweepAnimator) {
            sweepAnimator.end();
            sweepAnimator.cancel();
        }
        // Nulled so the next start() rebuilds both animators from a reset style.
        rotateAnimator = null;
        sweepAnimator = null;

        running = false;

        style.reset();
        paint.reset();

        rotation = 0;

        invalidate();
    }

    public void setInset(float inset) {
        // Stored as padding rather than inset, so it takes effect only when onSizeChanged next
        // calls updateInset.
        this.style.padding = inset;
    }

    public void setInterpolatorType(int type) {
        switch (type) {
            case 0x00:
                sweepInterpolator = new SweepInterpolator();
                break;
            case LINEAR_INTERPOLATOR:
                sweepInterpolator = new LinearInterpolator();
                break;
        }
    }

    public Rect getBounds() {
        return bounds;
    }

    public void setColor(int color) {
        style.color = color;
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!stopped) {
            final Rect bounds = getBounds();
            final int saveCount = canvas.save();

            // Turns around the bounds center so the arc spins in place. The save and restore keep
            // this rotation out of later drawing.
            canvas.rotate(rotation * 360, bounds.exactCenterX(), bounds.exactCenterY());

            drawArc(canvas, bounds);
            canvas.restoreToCount(saveCount);
        } else {
            // Stopped: nothing is drawn, and there is no save to restore.
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int defaultWidth = (int) dpToPx(56f);
        int defaultHeight = (int) dpToPx(56f);
        // AT_MOST, as from wrap_content, gives 56 dp on that side, and an exact side keeps super's
        // size. A wrap_content width with an exact 200 px height gives 56 dp by 200 px.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(defaultWidth, defaultHeight);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(defaultWidth, height);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(width, defaultHeight);
        }
    }




    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a LoadingViewState is accepted here. Any other Parcelable fails the cast with
        // ClassCastException.
        LoadingViewState viewState = (LoadingViewState) state;
        super.onRestoreInstanceState(state);
        style = viewState.style;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        LoadingViewState viewState = new LoadingViewState(superState);
        // Stores the same ArcStyle object, whose fields are copied only when the state is written
        // to a Parcel.
        viewState.style = style;
        return viewState;
    }






    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        final ArcStyle style = this.style;
        style.updateInset(w, h);
        bounds.set(0, 0, w, h);
    }

    /**
     * Arc drawing state shared by the view and the update listeners it is passed to. Being
     * Parcelable, it survives state saving.
     */
    static class ArcStyle implements Parcelable {

        public float inset = 0f;
        public float strokeWidth = 10f;
        public float padding = 0f;
        public float startAngle = 0f;
        public float baseAngle = 0f;
        public float sweepAngle = 0f;
        public float prevSweepAngle = 20f;
        public float prevStartAngle = 0f;
        public float prevBaseAngle = 0f;
        public int color;

        public ArcStyle() {
        }

        /**
         * Reads nine floats and then the color int, in exactly the order writeToParcel writes
         * them, so the two must change together.
         */
        protected ArcStyle(final Parcel in) {
            inset = in.readFloat();
            strokeWidth = in.readFloat();
            padding = in.readFloat();
            startAngle = in.readFloat();
            baseAngle = in.readFloat();
            sweepAngle = in.readFloat();
            prevSweepAngle = in.readFloat();
            prevStartAngle = in.readFloat();
            prevBaseAngle = in.readFloat();
            color = in.readInt();
        }

        public void savePrevious() {
            prevStartAngle = startAngle;
            prevSweepAngle = sweepAngle;
            prevBaseAngle = baseAngle;
        }

        /**
         * With positive padding, inset is half the shorter side minus padding, so padding becomes
         * the radius in a square view: 200 x 200 with padding 30 gives inset 70 and a 60 px arc
         * rect. Otherwise inset is half the stroke rounded up, 7 giving 4, which keeps the
         * centered stroke inside the bounds.
         */
        public void updateInset(final int width, final int height) {
            final float shorterSide = Math.min(width, height);
            final float patch = shorterSide / 2f;
            //当没有padding或没有size
            if (padding <= 0 || shorterSide < 0) {
                inset = (float) Math.ceil(this.strokeWidth / 2f);
            } else {
                inset = patch - padding;
            }
        }


        /**
         * Zeroes the start, base and sweep angles and prevStartAngle, and puts prevSweepAngle back
         * to its initial 20.
         */
        public void reset() {
            baseAngle = 0.0f;
            startAngle = 0.0f;
            prevSweepAngle = 20f;
            sweepAngle = 0;
            prevStartAngle = 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeFloat(inset);
            dest.writeFloat(strokeWidth);
            dest.writeFloat(padding);
            dest.writeFloat(startAngle);
            dest.writeFloat(baseAngle);
            dest.writeFloat(sweepAngle);
            dest.writeFloat(prevSweepAngle);
            dest.writeFloat(prevStartAngle);
            dest.writeFloat(prevBaseAngle);
            dest.writeInt(color);
        }

        public static final Parcelable.Creator CREATOR = new ArcStyleCreator();

    }

    static class LoadingViewState extends BaseSavedState {

        public ArcStyle style;

        LoadingViewState(final Parcel in) {
            super(in);
            style = in.readParcelable(ArcStyle.class.getClassLoader());
        }

        public LoadingViewState(final Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(style, flags);
        }

        public static final Parcelable.Creator CREATOR = new LoadingViewStateCreator();

    }
}
