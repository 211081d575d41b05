/*
 * Robolectric tests that start the app the way a home-screen launcher would, then follow the Start
 * button into the tuner. launch() turns the package's launch intent into an Activity class and
 * drives it through setup(). Each test calls launch() first, then checks visible views or the
 * intent the click produced.
 */
package com.jaltetro.acusticguitartuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the launcher does and goes on into the tuner. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The launcher asks for the package's launch intent and starts the activity it names. */
    private Activity launch() throws ClassNotFoundException {
        // Returns null when the manifest declares no launcher activity, and the next line then
        // fails with a NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the named launcher class is not an Activity, so
        // a wrong manifest entry fails here.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume and makes the window visible, which isShown()
        // needs.
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    @Test
    public void launchShowsStartButton() throws Exception {
        Activity main = launch();

        assertTrue(main instanceof MainActivity);
        assertTrue(main.findViewById(R.id.start).isShown());
    }

    @Test
    public void startOpensTunerWithItsEightButtons() throws Exception {
        Activity main = launch();
        main.findViewById(R.id.start).performClick();

        // Robolectric records the intent instead of starting the activity, so the tuner is built
        // by hand below from that same intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TurerActivity.class.getName(), next.getComponent().getClassName());
        // Building the activity directly would not check the manifest, so this asserts that the
        // intent resolves.
        assertNotNull("TurerActivity is declared", app.getPackageManager().resolveActivity(next, 0));
        Activity tuner = Robolectric.buildActivity(TurerActivity.class, next).setup().get();
        // The six string buttons, the all-strings button and stop.
        for (int id : new int[] {R.id.ee, R.id.a, R.id.d, R.id.g, R.id.b, R.id.e, R.id.all, R.id.stop}) {
            assertTrue(tuner.findViewById(id).isShown());
        }
    }
}
