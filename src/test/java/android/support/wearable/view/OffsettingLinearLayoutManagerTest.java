/*
 * Drives OffsettingLinearLayoutManager inside a real RecyclerView that is forced to a 320-pixel
 * square and holds ten full-width rows, each 80 pixels tall, then checks the left offsets it gives
 * each child. layOut attaches the manager and an adapter, then runs one measure and layout pass.
 * relayOut repeats that pass. A test that changes the setting afterwards calls requestLayout
 * first, so the pass is not skipped as unchanged. Mode 1 bends rows onto a curve, mode 0 keeps
 * them at left 0, and any other value leaves the current mode as it is.
 */
package android.support.wearable.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OffsettingLinearLayoutManagerTest {

    /**
     * With these sizes four rows fill the list exactly, and a 40-pixel scroll exposes part of a
     * fifth, which is why the tests see four or five children.
     */
    private static final int SIZE = 320, ROW = 80;

    /** A row that keeps what it was last told, copying the shared path point. */
    static class Row extends View implements OffsettingLinearLayoutManager.OffsetAwareView {
        /**
         * Null until the first notifyOffset call; afterwards it holds {x, y, path x, path y}.
         */
        float[] last;

        Row(Context context) {
            super(context);
        }

        @Override
        public void notifyOffset(float x, float y, float[] pathPoint) {
            // The values are copied at call time, so later writes to pathPoint cannot change what
            // a test reads.
            last = new float[] {x, y, pathPoint[0], pathPoint[1]};
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final OffsettingLinearLayoutManager manager = new OffsettingLinearLayoutManager(context);
    private final RecyclerView list = new RecyclerView(context);

    private void layOut() {
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                Row row = new Row(parent.getContext());
                // MATCH_PARENT width lets lefts() check that the curve shifts each row sideways
                // instead of narrowing it.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROW));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 10;
            }
        });
        relayOut();
    }

    private void relayOut() {
        // EXACTLY fixes the list at 320 by 320 whatever its content, and that fixes how many rows
        // are laid out.
        int exactly = View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY);
        list.measure(exactly, exactly);
        list.layout(0, 0, SIZE, SIZE);
    }

    private int[] lefts() {
        int[] lefts = new int[list.getChildCount()];
        for (int i = 0; i < lefts.length; i++) {
            View child = list.getChildAt(i);
            assertEquals(SIZE, child.getWidth());
            lefts[i] = child.getLeft();
        }
        return lefts;
    }

    /** Mirror-symmetric about the middle, middle rows further left than edge rows. */
    private void assertOnCurve(int[] lefts) {
        int n = lefts.length;
        for (int i = 0; i < n; i++) {
            // A one-pixel tolerance allows for rounding; with {91, 47, 47, 91}, the pairs 0 and 3
            // and 1 and 2 match.
            assertEquals(lefts[i], lefts[n - 1 - i], 1);
            assertTrue(lefts[i] > 0);
        }
        // For five rows, index 2 is compared with index 0.
        assertTrue(lefts[n / 2] < lefts[0]);
    }

    @Test
    public void layoutOneMovesChildrenOntoTheCurveAtLayoutAndScroll() {
        manager.setLayout(1);
        layOut();
        // Rows at tops 0, 80, 160 and 240 come out symmetric, and the two middle rows sit closest
        // to the left edge.
        assertArrayEquals(new int[] {91, 47, 47, 91}, lefts());

        // After the half-row scroll a fifth row is attached, and it must be on the curve too, so
        // the offset is reapplied on scroll and not only at layout.
        list.scrollBy(0, ROW / 2);
        assertEquals(5, list.getChildCount());
        assertOnCurve(lefts());
    }

    @Test
    public void layoutZeroKeepsChildrenStraight() {
        manager.setLayout(0);
        layOut();
        list.scrollBy(0, ROW / 2);
        // new int[5] is five zeros, so every row stays at left 0.
        assertArrayEquals(new int[5], lefts());
    }

    @Test
    public void unknownLayoutKeepsTheSetting() {
        manager.setLayout(1);
        // 2 is not a known mode, so mode 1 stays in force.
        manager.setLayout(2);
        layOut();
        assertOnCurve(lefts());

        manager.setLayout(0);
        manager.setLayout(-1);
        list.requestLayout();
        relayOut();
        assertArrayEquals(new int[4], lefts());
    }

    @Test
    public void offsetAwareChildrenAreNotifiedWithAndWithoutTheCurve() {
        // No setLayout call is made, so the default mode is straight: the second row at top 80
        // reports x 0, y 80/320 = 0.25 and path point (0, 0).
        layOut();
        Row second = (Row) list.getChildAt(1);
        assertArrayEquals(new float[] {0f, ROW / (float) SIZE, 0f, 0f}, second.last, 1e-6f);

        manager.setLayout(1);
        list.requestLayout();
        relayOut();
        float[] last = second.last;
        // On the curve, x and y are the child's left and top divided by the list size, and the
        // path point's x is the left in pixels.
        assertEquals(second.getLeft() / (float) SIZE, last[0], 1e-6f);
        assertEquals(second.getTop() / (float) SIZE, last[1], 1e-6f);
        assertEquals(second.getLeft(), (int) last[2]);
        assertTrue(last[3] > 0);
    }
}
