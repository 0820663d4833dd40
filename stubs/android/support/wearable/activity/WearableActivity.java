// Stand-in for the wearable support library's WearableActivity, which no reachable registry
// serves. On a watch the device calls onEnterAmbient and onExitAmbient; here a caller does.
package android.support.wearable.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Unlike the library class, this stub keeps no ambient state and has no isAmbient, so a subclass
 * that needs the mode must track it itself.
 */
public class WearableActivity extends Activity {

    /** On a watch this keeps the activity shown in ambient mode; there is no watch here. */
    public void setAmbientEnabled() {
    }

    public void onEnterAmbient(Bundle ambientDetails) {
    }

    public void onExitAmbient() {
    }
}
