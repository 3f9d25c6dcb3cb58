/*
 * Robolectric tests drive MapsActivity through its lifecycle and check the first-run tutorial, the
 * permission request and its answers, the location settings prompt, parking a car with a note,
 * directions to it, the map type choice and camera following. The helpers prepare state the
 * activity reads. launch stores the tutorial flag and grants location permissions, park seeds a
 * saved car into the activity's preferences, and simulateLocation feeds the shadow LocationManager
 * that the location client listens on. The map reaches the activity through a callback posted to
 * the main looper, so mapOf and any action that posts work must idle that looper before asserting.
 */
package alvovel.com.carlocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.c_2;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest
{
    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * The assertions read the parked car, its note, the tutorial flag and the last location back
     * from this store, which is named after MapsActivity.
     */
    private final SharedPreferences preferences =
            application.getSharedPreferences(MapsActivity.class.getName(), Context.MODE_PRIVATE);

    /**
     * Its shadow both sets last known locations and delivers simulated fixes to the listeners the
     * location client registered for the GPS and network providers.
     */
    private final LocationManager locationManager =
            (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);

    /** A later launch, with location permission granted. */
    private ActivityController<MapsActivity> launch(Bundle state)
    {
        // With the flag already true, onCreate skips the tutorial dialog, as the relaunch in the
        // first test shows.
        preferences.edit().putBoolean("tutorial", true).commit();
        // Both permissions are granted up front so the activity's own permission check passes.
        shadowOf(application).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<MapsActivity> controller = Robolectric.buildActivity(MapsActivity.class);
        // setup runs create, start, post-create, resume and visible; the bundle form also passes
        // the state to onCreate and onRestoreInstanceState.
        if (state == null)
            controller.setup();
        else
            controller.setup(state);
        // Runs the work queued during setup, such as the map-ready callback, so the returned
        // activity is settled.
        idle();
        return controller;
    }

    private static void idle()
    {
        // Robolectric holds posted tasks until the main looper is idled; this runs every queued
        // task, including any that a task posts in turn.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static c_2 mapOf(MapsActivity activity)
    {
        // A one-slot array, because the lambda may capture only an effectively final local yet
        // must hand the map out.
        c_2[] map = new c_2[1];
        ((SupportMapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).a(ready -> map[0] = ready);
        idle();
        // The fragment keeps one map in a final field, so this is the same object the activity was
        // given, with the activity's markers, camera and listeners.
        return map[0];
    }

    private void park(String latitude, String longitude, String note)
    {
        // Seeds the keys a parked car is saved under; coordinates are kept as strings, like
        // "48.85" in the long-press test.
        preferences.edit().putBoolean("isParked", true).putString("latitude", latitude)
                .putString("longitude", longitude).putString("note", note).commit();
    }

    private void simulateLocation(double latitude, double longitude)
    {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // Hands the fix to the manager's listeners; the idle runs any camera work this queues on
        // the main looper.
        shadowOf(locationManager).simulateLocation(location);
        idle();
    }

    /**
     * Types the note into the dialog's edit_message field and presses btn_submit, as a user saving
     * would.
     */
    private static void save(AlertDialog noteDialog, String note)
    {
        ((EditText) noteDialog.findViewById(R.id.edit_message)).setText(note);
        noteDialog.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void firstLaunchShowsTutorialWhoseOkAsksForPermissionsAndRelaunchSkipsIt()
    {
        // Built without launch, so there is no tutorial flag and no granted permission: the
        // first-run path.
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();

        AlertDialog tutorial = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("How to use", shadowOf(tutorial).getTitle().toString());
        // Not cancelable, so back cannot dismiss it and only OK leads on.
        assertFalse(shadowOf(tutorial).isCancelable());
        // Nothing is asked for before OK is pressed.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        tutorial.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(preferences.getBoolean("tutorial", false));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 2000 is also the code the grant test answers with in onRequestPermissionsResult.
        assertEquals(2000, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(request.requestedPermissions));

        // Clears the latest dialog so the null check below sees only what the relaunch shows.
        ShadowAlertDialog.reset();
        // This fresh activity reads the flag that OK stored, so it shows no dialog and asks for
        // permissions at once, again with code 2000.
        MapsActivity relaunched = Robolectric.buildActivity(MapsActivity.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2000, shadowOf(relaunched).getLastRequestedPermission().requestCode);
    }

    @Test
    public void onCreateLoadsAnAdRequestIntoTheBanner()
    {
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();

        com.google.android.gms.ads.AdView adView = activity.findViewById(R.id.adView);
        // AdView here only stores the request it is given, so a non-null field proves onCreate
        // built and passed one.
        assertNotNull(adView.request);
    }

    @Test
    public void grantMovesTheCameraToTheLastLocationAndDenialFinishes()
    {
        MapsActivity activity = launch(null).get();
        c_2 map = mapOf(activity);
        Location last = new Location(LocationManager.NETWORK_PROVIDER);
        last.setLatitude(52.5);
        last.setLongitude(13.4);
        // Only the network provider has a last location, so the client's newest-of-both choice
        // returns this one.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, last);

        // Answering the request by hand with a grant makes the activity move the camera to the
        // last location.
        activity.onRequestPermissionsResult(2000, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        // In LatLng, b is latitude and c is longitude.
        assertEquals(52.5, map.target.b, 0);
        assertEquals(13.4, map.target.c, 0);
        assertEquals(13f, map.zoom, 0);
        assertFalse(activity.isFinishing());

        // A denial and an empty result, which Android gives when the request is interrupted, both
        // count as refusal: a toast, then finish.
        for (int[] grantResults : new int[][]{{PackageManager.PERMISSION_DENIED}, {}})
        {
            // A fresh activity for each case, because the previous one is finishing.
            MapsActivity refused = Robolectric.buildActivity(MapsActivity.class).setup().get();
            refused.onRequestPermissionsResult(2000, new String[0], grantResults);
            assertEquals("To continue, allow location permission.", ShadowToast.getTextOfLatestToast());
            assertTrue(refused.isFinishing());
        }
    }

    @Test
    public void locationSettingsPromptShowsOnlyWhenBothProvidersAreOff()
    {
        // With both providers off before launch, the activity shows its location settings prompt.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MapsActivity activity = launch(null).get();

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button opens the system location source settings screen.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());

        ShadowAlertDialog.reset();
        // One provider is enough: with network on and GPS still off, the relaunch shows no prompt.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        launch(null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void longPressAndSaveParksTheCarWithItsNote()
    {
        c_2 map = mapOf(launch(null).get());
        // Calls the long-click listener the activity set on the map, as a long press at these
        // coordinates would.
        map.onMapLongClick.a(new LatLng(48.85, 2.35));
        AlertDialog noteDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("", ((EditText) noteDialog.findViewById(R.id.edit_message)).getText().toString());

        // Whitespace alone counts as no note: the dialog stays open and nothing is saved, not even
        // the isParked key.
        save(noteDialog, "   ");
        assertTrue(noteDialog.isShowing());
        assertFalse(preferences.contains("isParked"));

        // A real note closes the dialog, draws one marker titled with it at the pressed point, and
        // saves the spot as strings.
        save(noteDialog, "Level 2");
        assertFalse(noteDialog.isShowing());
        assertEquals(1, map.markers.size());
        com.google.android.gms.maps.model.c_2 marker = map.markers.get(0);
        assertEquals("Level 2", marker.title);
        assertEquals(R.drawable.marker, marker.icon.resourceId);
        assertEquals(48.85, marker.a().b, 0);
        assertTrue(preferences.getBoolean("isParked", false));
        assertEquals("Level 2", preferences.getString("note", null));
        assertEquals("48.85", preferences.getString("latitude", null));
        assertEquals("2.35", preferences.getString("longitude", null));
    }

    @Test
    public void savedCarIsDrawnAgainWhenTheMapIsReady()
    {
        // A car saved by an earlier run; once the map is ready, the activity parses these strings
        // back into a marker.
        park("1.5", "2.5", "Gate B");
        c_2 map = mapOf(launch(null).get());

        assertEquals(1, map.markers.size());
        assertEquals("Gate B", map.markers.get(0).title);
        assertEquals(1.5, map.markers.get(0).a().b, 0);
        assertEquals(2.5, map.markers.get(0).a().c, 0);
    }

    @Test
    public void tapOnTheCarReopensItsNoteAndAnEditReplacesIt()
    {
        park("1.5", "2.5", "Gate B");
        c_2 map = mapOf(launch(null).get());

        // Returning true tells the map the click was handled, so its default marker behaviour does
        // not also run.
        assertTrue(map.onMarkerClick.a(map.markers.get(0)));
        AlertDialog noteDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Gate B", ((EditText) noteDialog.findViewById(R.id.edit_message)).getText().toString());

        save(noteDialog, "Gate C");
        // Still one marker after the edit, so the old marker does not stay beside the new one.
        assertEquals(1, map.markers.size());
        assertEquals("Gate C", map.markers.get(0).title);
        assertEquals("Gate C", preferences.getString("note", null));
    }

    @Test
    public void directionStartsNavigationToTheSavedCarOnlyWhenAnAppResolvesIt()
    {
        park("1.5", "2.5", "Gate B");
        MapsActivity activity = launch(null).get();
        // The long press at 9,9 only opens the dialog; directions still lead to the saved car at
        // 1.5,2.5.
        mapOf(activity).onMapLongClick.a(new LatLng(9, 9));
        AlertDialog noteDialog = ShadowAlertDialog.getLatestAlertDialog();

        noteDialog.findViewById(R.id.button_direction).performClick();
        // With no app to handle the intent, the button starts nothing instead of failing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ComponentName navigation = new ComponentName("com.google.android.apps.maps", "Navigation");
        // The default category is needed because startActivity matches implicit intents only
        // against filters that list it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("google.navigation");
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(navigation);
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(navigation, filter);

        noteDialog.findViewById(R.id.button_direction).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The data holds the saved car's coordinates, not the long-pressed ones.
        assertEquals("google.navigation:q=1.5,2.5", started.getDataString());
        assertEquals("com.google.android.apps.maps", started.getPackage());
    }

    @Test
    public void mapTypeChoiceSetsItsTypeAndClosesTheDialog()
    {
        MapsActivity activity = launch(null).get();
        c_2 map = mapOf(activity);
        // Choice i in the dialog must set types[i]: the first item sets 4, the second sets 1, and
        // so on.
        int[] types = {4, 1, 2, 3};
        for (int choice = 0; choice < types.length; choice++)
        {
            // The dialog is reopened each round, since picking an item closes it.
            activity.findViewById(R.id.imageButton).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Map Type", shadowOf(dialog).getTitle().toString());

            shadowOf(dialog).clickOnItem(choice);
            assertEquals(types[choice], map.mapType);
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void cameraFollowsLocationUpdatesUntilPaused()
    {
        ActivityController<MapsActivity> controller = launch(null);
        c_2 map = mapOf(controller.get());
        // Before any fix, the camera target has latitude 0.
        assertEquals(0, map.target.b, 0);

        simulateLocation(10, 20);
        assertEquals(10, map.target.b, 0);
        assertEquals(20, map.target.c, 0);

        // Pausing removes the updates, so the later fix leaves the camera where the first one put
        // it.
        controller.pause();
        simulateLocation(30, 40);
        assertEquals(10, map.target.b, 0);
    }

    @Test
    public void keptStateRestoresTheUpdatesFlagAndDestroyStoresTheLastLocation()
    {
        Bundle state = new Bundle();
        state.putBoolean("REQUESTING_LOCATION_UPDATES_KEY", false);
        ActivityController<MapsActivity> restored = launch(state);
        c_2 map = mapOf(restored.get());
        // With updates off, the fix is ignored and the camera stays at latitude 0.
        simulateLocation(10, 20);
        assertEquals(0, map.target.b, 0);
        Bundle saved = new Bundle();
        restored.saveInstanceState(saved);
        // The default of true makes a missing key fail, so this proves the flag was saved as false
        // and not just left out.
        assertFalse(saved.getBoolean("REQUESTING_LOCATION_UPDATES_KEY", true));

        ActivityController<MapsActivity> controller = launch(null);
        simulateLocation(5.5, 6.5);
        // After the full teardown, the last fix is stored as strings under its own keys, apart
        // from a parked car's.
        controller.pause().stop().destroy();
        assertEquals("5.5", preferences.getString("last_latitude", null));
        assertEquals("6.5", preferences.getString("last_longitude", null));
    }
}
