package vopo.easycarlogbook;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import vopo.easycarlogbook.popups.ReleasePopup;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest extends AppTest {

    /** Taps the drawer entry with the given label. */
    private static void tapDrawer(MainOverview activity, int label) {
        ListView navList = activity.findViewById(R.id.navList);
        for (int i = navList.getHeaderViewsCount(); i < navList.getAdapter().getCount(); i++) {
            if (navList.getAdapter().getItem(i).equals(label)) {
                navList.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no drawer entry " + activity.getString(label));
    }

    @Test
    public void drawerOpensLocationsSettingsAndReleaseNotes() {
        ActivityController<MainOverview> controller = Robolectric.buildActivity(MainOverview.class).setup();
        MainOverview activity = controller.get();

        tapDrawer(activity, R.string.menu_locations);
        assertEquals(LocationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tapDrawer(activity, R.string.release_notes);
        Intent release = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReleasePopup.class.getName(), release.getComponent().getClassName());
        ReleasePopup popup = Robolectric.buildActivity(ReleasePopup.class, release).setup().get();
        assertTrue(((TextView) popup.findViewById(R.id.text)).getText().length() > 0);
        popup.findViewById(R.id.ok_release).performClick();
        assertTrue(popup.isFinishing());

        // settings answers 51 after a theme or language change and the overview then recreates
        tapDrawer(activity, R.string.menu_settings);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(settings.intent, MainOverview.RESULT_CODE_RECREATE, null);
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isDestroyed());
        assertNotSame(activity, controller.get());
    }
}
