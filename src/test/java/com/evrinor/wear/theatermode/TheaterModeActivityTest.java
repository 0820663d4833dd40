/*
 * Starts a fresh TheaterModeActivity through Robolectric's create, start and resume, then checks
 * the darken button's visibility across clicks, pauses and ambient changes. Ambient mode is
 * entered and left by calling the activity's callbacks directly.
 */
package com.evrinor.wear.theatermode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.wearable.view.BoxInsetLayout;
import android.view.View;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TheaterModeActivityTest {

    private ActivityController<TheaterModeActivity> controller;
    private Button button;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(TheaterModeActivity.class).setup();
        button = controller.get().findViewById(R.id.darken_screen_button);
    }

    @Test
    public void opensWithTheButtonShownInTheContainer() {
        View container = controller.get().findViewById(R.id.container);
        assertTrue(container instanceof BoxInsetLayout);
        // A reference comparison, so the button must be a direct child of the container.
        assertTrue(button.getParent() == container);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(controller.get().getActionBar() == null);
    }

    @Test
    public void clickHidesTheButtonKeepingItsSpace() {
        // INVISIBLE rather than GONE, so the hidden button still takes up its space.
        button.performClick();
        assertEquals(View.INVISIBLE, button.getVisibility());
    }

    @Test
    public void pauseOutsideAmbientShowsTheButtonAgain() {
        button.performClick();
        // When the activity is not ambient, pausing brings the button back.
        controller.pause();
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void pauseInAmbientLeavesTheButtonHiddenUntilAmbientEnds() {
        button.performClick();
        controller.get().onEnterAmbient(new Bundle());
        // In ambient mode, pausing leaves the button hidden.
        controller.pause();
        assertEquals(View.INVISIBLE, button.getVisibility());

        // Resume comes first, so that the second pause follows a resumed state, as the lifecycle
        // order expects.
        controller.resume();
        controller.get().onExitAmbient();
        controller.pause();
        assertEquals(View.VISIBLE, button.getVisibility());
    }
}
