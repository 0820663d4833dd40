/*
 * Runs as a Wear activity with always-on enabled, showing a button that hides itself when tapped.
 * The ambient callbacks keep a flag that onPause reads, so the button is made visible again only
 * when a pause happens outside ambient mode.
 */
package com.evrinor.wear.theatermode;

import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.BoxInsetLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;

public class TheaterModeActivity extends WearableActivity {

    public static final String TAG = TheaterModeActivity.class.getSimpleName();

    private BoxInsetLayout container;
    private Button darkenScreenButton;

    /**
     * Written only by the ambient callbacks; onPause reads it to decide whether to restore the
     * button.
     */
    boolean isInAmbientMode = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theater_mode);

        // Enables Always-on
        setAmbientEnabled();

        container = findViewById(R.id.container);
        darkenScreenButton = findViewById(R.id.darken_screen_button);
        //Hide on click
        darkenScreenButton.setOnClickListener(view -> {
            // INVISIBLE hides the button but keeps its space in the layout.
            darkenScreenButton.setVisibility(View.INVISIBLE);
        });
    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
        Log.d(TAG, "Entering ambient mode");
        isInAmbientMode = true;
    }

    @Override
    public void onExitAmbient() {
        super.onExitAmbient();
        Log.d(TAG, "Exiting ambient mode");
        isInAmbientMode = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        // The null check covers a pause before onCreate assigned the button.
        if (!isInAmbientMode && darkenScreenButton != null) {
            darkenScreenButton.setVisibility(View.VISIBLE);
        }
    }

}
