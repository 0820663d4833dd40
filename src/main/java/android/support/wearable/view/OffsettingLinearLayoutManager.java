package android.support.wearable.view;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

/**
 * A modified {@link android.support.v7.widget.LinearLayoutManager} that supports a curved
 * vertical-aligned layout. The curve used is built from cubic bezier segments which approximate the
 * curve of a circle.
 * <p>
 * Views implementing {@link OffsetAwareView} will be notified on view offset.
 * <p>
 * The bulk of offset logic is delegated to the underlying {@link android.support.v7.widget.LinearLayoutManager}. We only determine the
 * offsets for specific {@link android.view.View}s that we interact with when computing {@link #updateChild(android.view.View)}.
 */
public class OffsettingLinearLayoutManager extends LinearLayoutManager {

    public static interface OffsetAwareView {
        /**
         * @param x view x position relative to the layout width
         * @param y view y position relative to the layout height
         * @param pathPoint point location representing the computed location for this view along the path
         */
        public void notifyOffset(float x, float y, float[] pathPoint);
    }
    private static final String TAG = OffsettingLinearLayoutManager.class.getSimpleName();
    private static final float EPSILON = 0.001f;

    private boolean mIsRotaryOffsetEnabled;

    private int mCurvePathHeight;

    private float mPathLength;
    private float[] mPathPoint = new float[2], mPathTangent = new float[2];

    private float mLineGradient;

    // Y position on the path that is considered the view's top
    private float mCurveTop;

    // Y position on the path that is considered the view's bottom
    private float mCurveBottom;

    private final Path mCurvePath = new Path();
    private final PathMeasure mPathMeasure = new PathMeasure();

    public OffsettingLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    /**
     * Sets layout to use: 0 disables the curved offset, 1 enables it.
     * @param layoutId The layout Id to use
     */
    public void setLayout(int layoutId) {
        // Any other id only logs and leaves the current setting.
        switch (layoutId) {
            case 0:
                mIsRotaryOffsetEnabled = false;
                break;
            case 1:
                mIsRotaryOffsetEnabled = true;
                break;
            default:
                Log.w(TAG, "Unknown layout requested");
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Offsets are reapplied after the superclass has moved the children.
        final int scrolledPx = super.scrollVerticallyBy(dy, recycler, state);
        updateChildren();
        return scrolledPx;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        if (getChildCount() != 0) {
            // The curve depends only on height, so it is rebuilt only when height changes. The
            // field starts at 0, so the first non-empty layout builds it. A width change alone
            // reuses the old curve.
            if (mIsRotaryOffsetEnabled && mCurvePathHeight != getHeight()) {
                // Rebuild path when layout height changes
                mCurvePathHeight = getHeight();

                mCurvePath.reset();
                // Starts 4.8% above the top and ends 4.8% below the bottom, mirrored about the
                // vertical midpoint, so children partly scrolled off either edge still map onto
                // the path.
                mCurvePath.moveTo(0.5f * getWidth(), -0.048f * getHeight());
                // Curve start control point
                mCurvePath.lineTo(0.34f * getWidth(), 0.075f * getHeight());
                mCurvePath.cubicTo(
                        0.22f * getWidth(), 0.17f * getHeight(), // Control Point 1
                        0.13f * getWidth(), 0.32f * getHeight(), // Control Point 2
                        0.13f * getWidth(), getHeight() / 2 // Mid Curve Stop
                );
                // Axis of symmetry, control points are mirrored for the lower half
                mCurvePath.cubicTo(
                        0.13f * getWidth(), 0.68f * getHeight(), // Control Point 1
                        0.22f * getWidth(), 0.83f * getHeight(), // Control Point 2
                        0.34f * getWidth(), 0.925f * getHeight() // End Curve Stop
                );
                // Bottom control point
                mCurvePath.lineTo(getWidth() / 2, 1.048f * getHeight());

                // Open path (forceClosed false), so the length covers only the drawn segments.
                mPathMeasure.setPath(mCurvePath, false);
                mPathLength = mPathMeasure.getLength();
            }

            updateChildren();
        }
    }

    private void updateChildren(){
        for (int ix = 0; ix < getChildCount(); ++ix) {
            updateChild(getChildAt(ix));
        }
    }

    /**
     * Determine offset for the specified {@link android.view.View}. If the point falls on the curve's
     * top or bottom limit, it is placed using the line gradient instead.
     *
     * @param child {@link android.view.View} to alter offset on if appropriate. Views that
     *                                        implement the {@link OffsetAwareView}
     *                                        interface are notified of the offset
     */
    protected void updateChild(View child) {
        boolean startOnCurve = false, endOnCurve = false;
        if (mIsRotaryOffsetEnabled) {
            // Determine where on the path to measure
            final float topPathOffset = -child.getHeight() / 2f;
            final float bottomPathOffset = getHeight() + child.getHeight() / 2f;
            final float pathOffsetCeiling = bottomPathOffset - topPathOffset;

            final float startPathOffset = child.getHeight() / 2f + child.getTop();
            // Maps the child's centre from [-h/2, height + h/2] to a 0..1 fraction of the path.
            // For height 320 and child height 80: range -40..360, ceiling 400. A child at top 0
            // has centre 40, so (40 + 40) / 400 = 0.2.
            final float startPathPercent = (startPathOffset + Math.abs(topPathOffset)) / pathOffsetCeiling;
            // PathMeasure clamps the distance to 0..length, so children outside the range pin to
            // the path ends.
            mPathMeasure.getPosTan(mPathLength * startPathPercent, // Get position at distance along the path
                    mPathPoint, mPathTangent);

            if(Math.abs(mPathPoint[1] - mCurveBottom) < EPSILON && topPathOffset < mPathPoint[1]){
                startOnCurve = true;
            }
            if(Math.abs(mPathPoint[1] - mCurveTop) < EPSILON && bottomPathOffset > mPathPoint[1]){
                endOnCurve = true;
            }

            // A point matching a curve limit gets a straight-line position: y is the child centre
            // and x is |y| times the gradient.
            if(startOnCurve || endOnCurve){
                mPathPoint[1] = startPathOffset;
                mPathPoint[0] = Math.abs(startPathOffset) * mLineGradient;
            }

            // Width must be read before setLeft, which changes it. Setting left then right moves
            // the child horizontally with its width unchanged.
            final int childWidth = child.getWidth();
            child.setLeft((int) mPathPoint[0]);
            child.setRight(child.getLeft() + childWidth);
        }
        // Notified even when the offset is disabled. pathPoint is a shared array that is
        // overwritten for the next child, so receivers must copy what they keep.
        if(child instanceof OffsetAwareView){
            ((OffsetAwareView)child).notifyOffset(child.getX() / getWidth(),
                    child.getY() / getHeight(), mPathPoint);
        }
    }
}
