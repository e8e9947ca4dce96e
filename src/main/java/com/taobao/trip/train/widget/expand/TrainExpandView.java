/*
 * Implements a LinearLayout that changes its own height, or its width when horizontal, between a
 * collapsed size of 0 and an expanded size that fits all children. onMeasure records where each
 * child ends and works out the expanded size. On its first pass it applies the initial size, any
 * default child or position, and any restored state. move, moveChild, expand, collapse and toggle
 * either set the layout param at once, reporting to the listener around the next layout, or run a
 * ValueAnimator that rewrites it every frame. These calls do nothing while an animation runs.
 */
package com.taobao.trip.train.widget.expand;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Parcelable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import com.taobao.trip.train.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可折叠的view
 */
public class TrainExpandView extends LinearLayout implements IExpandableView {
    /**
     * Default animation length in ms: 300 unless the el_duration attribute sets it.
     */
    private int duration;
    private boolean initiallyExpanded;
    /**
     * Integer.MAX_VALUE means no default child. Otherwise the first measure opens the view to that
     * child's end.
     */
    private int defaultChildIndex;
    /**
     * Pixel size to open to on the first measure. Integer.MIN_VALUE, or any value not above zero,
     * means none.
     */
    private int defaultPosition;
    @NonNull
    private TimeInterpolator interpolator = new LinearInterpolator();
    /**
     * Only ever 0 in this class, so collapsed means zero height or width, and expandedState is
     * true for any size above zero.
     */
    private int collapsedSize = 0;
    /**
     * Sum of all child extents plus padding along the orientation; set in onMeasure.
     */
    private int expandedSize = 0;
    /**
     * Whether the last size change ended above collapsedSize. Moves, animation ends and
     * setExpanded update it.
     */
    private boolean expandedState;
    @Nullable
    private IExpandableViewListener listener;
    private boolean sizeLocked = false;
    /**
     * Set by onRestoreInstanceState, then applied and cleared by the next measure pass that runs
     * while measured is false.
     */
    @Nullable
    private ExpandableSavedState savedState;
    /**
     * measured guards the one-time initial sizing and childrenMeasured guards the childPositions
     * scan; needReMeasure clears both.
     */
    private boolean measured = false;
    private boolean childrenMeasured = false;
    /**
     * True while a size animator runs. move, moveChild, expand and collapse do nothing meanwhile.
     */
    private boolean animating = false;
    private boolean expandedTarget = false;
    /**
     * Cumulative end offset of each child along the orientation, margins included, padding
     * excluded.
     */
    private List<Integer> childPositions = new ArrayList<>();
    @Nullable
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public TrainExpandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    public TrainExpandView(Context context) {
        this(context, null);
    }

    public TrainExpandView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Call this after children change size or count. The next measure rebuilds childPositions and
     * expandedSize and redoes the initial sizing, which returns the view to collapsed unless
     * el_expanded was set.
     */
    public void needReMeasure() {
        childrenMeasured = false;
        measured = false;
        requestLayout();
        invalidate();
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.expandableView,
                defStyleAttr, 0);
        duration = a.getInteger(R.styleable.expandableView_el_duration, 300);
        initiallyExpanded = a.getBoolean(R.styleable.expandableView_el_expanded, false);
        defaultChildIndex = a.getInteger(R.styleable.expandableView_el_defaultChildIndex, Integer.MAX_VALUE);
        defaultPosition = a.getDimensionPixelSize(R.styleable.expandableView_el_defaultPosition, Integer.MIN_VALUE);
        // 0x08 selects the linear interpolator when the attribute is absent.
        final int interpolatorType = a.getInteger(R.styleable.expandableView_el_interpolator, 0x08);
        // The TypedArray must be recycled once all attributes are read.
        a.recycle();

        interpolator = createInterpolator(interpolatorType);
        expandedState = initiallyExpanded;
    }

    @NonNull
    private TimeInterpolator createInterpolator(@IntRange(from = 0x00, to = 0x0A) int interpolatorType) {
        TimeInterpolator interpolator;
        switch (interpolatorType) {
            case 0x00:
                interpolator = new AccelerateDecelerateInterpolator();
                break;
            case 0x01:
                interpolator = new AccelerateInterpolator();
                break;
            case 0x02:
                interpolator = new AnticipateInterpolator();
                break;
            case 0x03:
                interpolator = new AnticipateOvershootInterpolator();
                break;
            case 0x04:
                interpolator = new BounceInterpolator();
                break;
            case 0x05:
                interpolator = new DecelerateInterpolator();
                break;
            case 0x06:
                interpolator = new FastOutLinearInInterpolator();
                break;
            case 0x07:
                interpolator = new FastOutSlowInInterpolator();
                break;
            case 0x08:
                interpolator = new LinearInterpolator();
                break;
            case 0x09:
                interpolator = new LinearOutSlowInInterpolator();
                break;
            case 0x0A:
                interpolator = new OvershootInterpolator();
                break;
            default:
                interpolator = new LinearInterpolator();
                break;
        }
        return interpolator;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs the normal LinearLayout measure first, so each child's measured size is ready to
        // read below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!childrenMeasured) {
            childPositions.clear();
            int count = getChildCount();
            if (count <= 0) {
                throw new IllegalStateException("The expandableLinearLayout must have at least one child");
            }
            for (int index = 0; index < count; index++) {
                View view = getChildAt(index);
                LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
                int offset = 0;
                if (index > 0) {
                    offset = childPositions.get(index - 1);
                }
                // end position of each child, accumulated from the previous one
                childPositions.add(isVertical() ?
                        view.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin + offset :
                        view.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin + offset);
            }
            // For example, vertical children of 40, 60 and 50 px with no margins give
            // childPositions 40, 100, 150. With top and bottom padding of 10 each, expandedSize is
            // 170.
            int lastChildBottom = childPositions.get(count - 1);
            expandedSize = lastChildBottom + (isVertical() ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight());
            childrenMeasured = true;
        }

        if (!measured) {
            // Unless el_expanded was set, the first measure sets the size to collapsedSize, which
            // is 0.
            if (!initiallyExpanded) {
                setmLayoutSize(collapsedSize);
            }
            if (sizeLocked)
                setmLayoutSize(expandedTarget ? expandedSize : collapsedSize);
            int positionSize = childPositions.size();
            // The default index applies only when it is below the child count, which the MAX_VALUE
            // default never is.
            if (positionSize > defaultChildIndex && positionSize > 0)
                moveChild(defaultChildIndex, 0L, null);
            // defaultPosition applies only when it is positive and fits within expandedSize. It
            // runs after the child index, so it wins when both are set.
            if (defaultPosition > 0 && expandedSize >= defaultPosition && expandedSize > 0) {
                move(defaultPosition, 0, null);
            }

            measured = true;
            // A restored size is applied last, so it overrides the initial and default sizes, and
            // it is used only once.
            if (savedState != null) {
                setmLayoutSize(savedState.getPosition());
                savedState = null;
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Saves the measured size along the orientation, so a restore reopens to the same size.
        Parcelable superState = super.onSaveInstanceState();
        ExpandableSavedState expandableSavedState = new ExpandableSavedState(superState);
        expandableSavedState.setPosition(getCurrentPosition());
        return expandableSavedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Other state types go straight to the superclass. Our state is held until onMeasure
        // applies it.
        if (!(state instanceof ExpandableSavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            ExpandableSavedState ss = (ExpandableSavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            savedState = ss;
        }
    }

    /**
     * Ignored while animating, or when the position is negative or above expandedSize. A duration
     * of 0 or less sets the size at once. Otherwise the size animates from the current measured
     * size, and a null interpolator is replaced by the default one.
     */
    public void move(int position, long duration, @Nullable TimeInterpolator interpolator) {
        if (!animating && position >= 0 && expandedSize >= position) {
            if (duration <= 0L) {
                // With collapsedSize 0, a position of 40 marks the view expanded and a position of
                // 0 marks it collapsed.
                expandedState = position > collapsedSize;
                setmLayoutSize(position);
                requestLayout();
                notifyListenerAfterLayout();
            } else {
                createSizeAnimator(getCurrentPosition(), position, duration, interpolator == null ? this.interpolator : interpolator).start();
            }
        }
    }

    /**
     * Targets the end of the child plus the trailing padding. For example, children ending at 40
     * and 100 with a bottom padding of 10 give 110 for index 1. An index outside childPositions
     * throws IllegalArgumentException.
     */
    public void moveChild(int index, long duration, @Nullable TimeInterpolator interpolator) {
        if (!animating) {
            int position = getChildPosition(index) + (isVertical() ? getPaddingBottom() : getPaddingRight());
            if (duration <= 0L) {
                expandedState = position > collapsedSize;
                setmLayoutSize(position);
                requestLayout();
                notifyListenerAfterLayout();
            } else {
                createSizeAnimator(getCurrentPosition(), position, duration, interpolator == null ? this.interpolator : interpolator).start();
            }
        }
    }

    /**
     * Every frame writes the layout params directly. The animating flag, set on start and cleared
     * on end, blocks other moves in between. onExpandStart/onExpandEnd and onCollapseStart/onCollapseEnd
     * fire only when the target equals expandedSize or collapsedSize exactly; other targets get
     * only the start and end callbacks.
     */
    private ValueAnimator createSizeAnimator(int from, final int to, long duration, TimeInterpolator interpolator) {
        ValueAnimator sizeAnimator = ValueAnimator.ofInt(from, to);
        sizeAnimator.setDuration(duration);
        sizeAnimator.setInterpolator(interpolator);
        sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isVertical()) {
                    getLayoutParams().height = (int) animation.getAnimatedValue();
                } else {
                    getLayoutParams().width = (int) animation.getAnimatedValue();
                }
                // The new layout param takes effect only on the layout pass this requests.
                requestLayout();
            }
        });
        sizeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                if (listener != null) {
                    listener.onAnimationStart();
                    if (expandedSize == to) {
                        listener.onExpandStart();
                    } else if (collapsedSize == to) {
                        listener.onCollapseStart();
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                // expandedState follows the target, so a partial move to any size above 0 counts
                // as expanded.
                expandedState = to > collapsedSize;
                if (listener != null) {
                    listener.onAnimationEnd();
                    if (to == expandedSize) {
                        listener.onExpandEnd();
                    } else if (to == collapsedSize) {
                        listener.onCollapseEnd();
                    }
                }
            }
        });
        return sizeAnimator;
    }

    /**
     * Reads the size from the last measure pass, so right after a size change it reports the old
     * value until layout runs again.
     */
    public int getCurrentPosition() {

        return isVertical() ? getMeasuredHeight() : getMeasuredWidth();


    }

    /**
     * Before the first measure the list is empty, so every index throws.
     */
    public int getChildPosition(int index) {
        if (index < 0 || childPositions.size() <= index) {
            throw new IllegalArgumentException("There aren't the view having this index.");
        }
        return childPositions.get(index);
    }

    private boolean isVertical() {
        return getOrientation() == VERTICAL;
    }

    /**
     * Changes only the layout param; callers request layout themselves where they need it.
     */
    private void setmLayoutSize(int size) {
        if (isVertical()) {
            getLayoutParams().height = size;
        } else {
            getLayoutParams().width = size;
        }
    }

    /**
     * Used for instant size changes. The start callbacks fire now, and the end callbacks fire on
     * the next global layout, once the new size has been applied. The layout listener removes
     * itself first, so it fires only once.
     */
    private void notifyListenerAfterLayout() {
        if (listener != null) {
            listener.onAnimationStart();
            if (expandedState) {
                listener.onExpandStart();
            } else {
                listener.onCollapseStart();
            }
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Before API 16 the removal method is named removeGlobalOnLayoutListener;
                    // later versions use removeOnGlobalLayoutListener.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    listener.onAnimationEnd();
                    if (expandedState) {
                        listener.onExpandEnd();
                    } else {
                        listener.onCollapseEnd();
                    }

                }
            };
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Uses the configured duration and interpolator.
     */
    public void toggle() {
        toggle(duration, interpolator);
    }

    public void toggle(long duration, @Nullable TimeInterpolator interpolator) {
        // Any size above collapsedSize counts as open, so a view left partway open collapses
        // rather than expands.
        if (collapsedSize < getCurrentPosition()) {
            collapse(duration, interpolator);
        } else {
            expand(duration, interpolator);
        }
    }

    /**
     * Always builds an animator, even when the duration is 0; a zero-length animator still fires
     * its start and end callbacks.
     */
    public void expand() {
        if (!animating) {
            createSizeAnimator(getCurrentPosition(), expandedSize, duration, interpolator).start();
        }
    }

    /**
     * A duration of 0 or less goes through move, which sets the size at once. On the animated
     * path, a null interpolator is handed to ValueAnimator, which then runs linearly.
     */
    public void expand(long duration, @Nullable TimeInterpolator interpolator) {
        if (!animating) {
            if (duration <= 0L) {
                move(expandedSize, duration, interpolator);
            } else {
                createSizeAnimator(getCurrentPosition(), expandedSize, duration, interpolator).start();
            }
        }
    }

    public void collapse() {
        if (!animating) {
            createSizeAnimator(getCurrentPosition(), collapsedSize, duration, interpolator).start();
        }
    }

    /**
     * Splits the same way as expand: instant through move for 0 or less, otherwise animated to
     * collapsedSize.
     */
    public void collapse(long duration, @Nullable TimeInterpolator interpolator) {
        if (!animating) {
            if (duration <= 0L) {
                move(collapsedSize, duration, interpolator);
            } else {
                createSizeAnimator(getCurrentPosition(), collapsedSize, duration, interpolator).start();
            }
        }
    }

    /**
     * Only one listener is kept, so this replaces any earlier one.
     */
    public void setListener(@NonNull IExpandableViewListener listener) {
        this.listener = listener;
    }

    /**
     * Zero is accepted and makes toggle, expand and collapse finish at once.
     */
    public void setDuration(int duration) {
        if (duration < 0) {
            throw new IllegalArgumentException(
                    "Animators cannot have negative mDuration: " + duration);
        }
        this.duration = duration;
    }

    /**
     * Sets the size without animation or listener callbacks, and does not check the animating
     * flag. It returns early only when the measured size already equals the target.
     */
    public void setExpanded(boolean expanded) {
        if (sizeLocked) {
            expandedTarget = expanded;
        }
        int target = getCurrentPosition();
        if ((expanded && target == expandedSize) || (!expanded && target == collapsedSize))
            return;
        expandedState = expanded;
        setmLayoutSize(expanded ? expandedSize : collapsedSize);
        requestLayout();
    }

    /**
     * Reports the stored flag, which changes when an animation ends, not while it runs.
     */
    public boolean isExpanded() {
        return expandedState;
    }

    /**
     * Used by toggle(), expand() and collapse(), and by moves given a null interpolator.
     */
    public void setInterpolator(@NonNull TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }
}
