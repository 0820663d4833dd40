// Stand-in for the wearable support library's BoxInsetLayout, which no reachable registry serves:
// a plain FrameLayout that a layout can inflate.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Unlike the library class, this lays children out as a plain FrameLayout and applies no
 * round-screen box insets.
 */
public class BoxInsetLayout extends FrameLayout {

    public BoxInsetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
