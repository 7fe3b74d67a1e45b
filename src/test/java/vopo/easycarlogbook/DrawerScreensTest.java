/*
 * Robolectric test that walks the overview's drawer to the locations, release notes and settings
 * screens. It checks that each entry starts the expected activity and that the release popup's OK
 * button finishes it. It also checks that a recreate result from settings makes the overview
 * rebuild itself under the same controller.
 */
package vopo.easycarlogbook;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import vopo.easycarlogbook.popups.ReleasePopup;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest extends AppTest {

    @Test
    public void drawerOpensLocationsSettingsAndReleaseNotes() {
        ActivityController<MainOverview> controller = Robolectric.buildActivity(MainOverview.class).setup();
        MainOverview activity = controller.get();

        fromDrawer(activity, LocationActivity.class, R.string.menu_locations);

        ReleasePopup popup = fromDrawer(activity, ReleasePopup.class, R.string.release_notes);
        // isShown needs the popup's views attached, which fromDrawer's visible() provides.
        assertTrue(popup.findViewById(R.id.ok_release).isShown());
        popup.findViewById(R.id.ok_release).performClick();
        assertTrue(popup.isFinishing());

        // settings answers 51 after a theme or language change and the overview then recreates
        SettingsActivity settings = fromDrawer(activity, SettingsActivity.class, R.string.menu_settings);
        // The result is fed to the overview as if settings had finished with it, and the idle lets
        // the recreation run.
        shadowOf(activity).receiveResult(settings.getIntent(), MainOverview.RESULT_CODE_RECREATE, null);
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isDestroyed());
        // The controller now holds a new overview instance in place of the destroyed one.
        assertNotSame(activity, controller.get());
    }
}
