/*
 * Lets the user keep one parked-car spot with a note, show it as a marker, and hand its
 * coordinates to the Maps app for navigation. onCreate loads the SharedPreferences and either
 * shows the first-run tutorial or goes straight to the permission check; the tutorial's OK runs
 * the same check. When a(c_2) receives the map, refreshMapState, moveCameraToLastLocation and
 * setupMapListeners wire the map to the stored spot and to the note dialog. The latitude and
 * longitude fields are shared by the last-known-location lookup and the onResume callback, and
 * onPause removes that callback. The parked spot lives only in preferences under the keys
 * isParked, note, latitude and longitude.
 */
package alvovel.com.carlocator;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.d;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.c_2;
import com.google.android.gms.maps.e;
import com.google.android.gms.maps.model.LatLng;

import java.util.Set;

public class MapsActivity extends d implements e, c_2.b_2
{

    private c_2 map;

    private com.google.android.gms.location.a fusedLocationClient;
    //Latitude and Longitude of your current location
    private double latitude;
    private double longitude;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;

    private LocationRequest locationRequest;

    private com.google.android.gms.location.b_2 locationCallback;

    private boolean requestingLocationUpdates = true;

    /**
     * Order matters: showMapTypeDialog maps the picked index by position, so reordering these
     * names changes which map type each entry applies.
     */
    CharSequence[] mapTypeNames =
            {
                   "Hybrid",
                    "Normal",
                    "Satellite",
                    "Terrain"
            };


    /**
     * Builds a google.navigation URI restricted to the Maps package; for 40.5 and -3.7 it reads
     * google.navigation:q=40.5,-3.7. When no installed activity resolves it, the method quietly
     * does nothing.
     */
    private void navigateToLocation(double latitude, double longitude)
    {
        //Navigate to the car
        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + latitude + "," + longitude);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");

        if (mapIntent.resolveActivity(getApplicationContext().getPackageManager()) != null)
        {
            startActivity(mapIntent);
        }
    }

    /**
     * Runs at the end of onCreate, before onResume reads requestingLocationUpdates, so a restored
     * false takes effect before any updates start. A missing key keeps the default true.
     */
    private void restoreState(Bundle savedInstanceState)
    {
        if (savedInstanceState == null)
            return;

        Set<String> keys = savedInstanceState.keySet();
        if (keys.contains(KEY_REQUESTING_LOCATION_UPDATES))
        {
            requestingLocationUpdates =
                    savedInstanceState.getBoolean(KEY_REQUESTING_LOCATION_UPDATES);
        }
    }

    /**
     * message is null for a fresh map point and the saved note (empty when none) for a marker tap,
     * which prefills the text box.
     */
    private void showNoteDialog(LatLng latLng, String message)
    {
        androidx.appcompat.app.b_2.a alertCar = new androidx.appcompat.app.b_2.a(MapsActivity.this);
        LayoutInflater inflater = LayoutInflater.from(MapsActivity.this);
        View alertView = inflater.inflate(R.layout.note_dialog,null);

        EditText edtMessage = alertView.findViewById(R.id.edit_message);
        Button btnSubmit = alertView.findViewById(R.id.btn_submit);
        Button btnDirection = alertView.findViewById(R.id.button_direction);

        if (message != null)
        {
            edtMessage.setText(message);
        }

        alertCar.b(alertView);
        final androidx.appcompat.app.b_2 dialog = alertCar.a();

        //To remove the background color of the dialog
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        // The 16-pixel transparent inset keeps the custom layout from sitting on the default
        // dialog background.
        InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 16);
        dialog.getWindow().setBackgroundDrawable(insetDrawable);

        btnDirection.setOnClickListener(view ->
        {
            // Reads the committed coordinates rather than the latLng argument, so it targets the
            // last saved spot, or 0,0 when nothing was saved yet.
            double latitude = Double.parseDouble(this.preferences.getString("latitude","0"));
            double longitude = Double.parseDouble(this.preferences.getString("longitude","0"));

            navigateToLocation(latitude,longitude);
        });

        btnSubmit.setOnClickListener( v ->
        {
            String note = edtMessage.getText().toString().trim();
            // A blank or whitespace-only note saves nothing and leaves the dialog open.
            if (!note.isEmpty())
            {
                //Remove old marker and replace with a new one
                map.a();

                com.google.android.gms.maps.model.d markerOptions = new com.google.android.gms.maps.model.d();
                markerOptions.a(latLng);
                markerOptions.a(note);
                markerOptions.a(com.google.android.gms.maps.model.b_2.a(R.drawable.marker));
                map.a(markerOptions);

                //Save the note to the shared preference
                this.preferencesEditor.putBoolean("isParked", true);
                this.preferencesEditor.putString("note",note);
                // Coordinates are kept as decimal strings and read back with Double.parseDouble;
                // 48.8566 round-trips as "48.8566".
                this.preferencesEditor.putString("latitude", String.valueOf(latLng.b));
                this.preferencesEditor.putString("longitude", String.valueOf(latLng.c));
                // commit writes synchronously, so refreshMapState finds the marker data even if
                // the activity is recreated right after.
                this.preferencesEditor.commit();

                dialog.dismiss();
            }

        });

        dialog.show();
    }

    private void promptLocationSettings()
    {
        // Prompts only when both the GPS and network providers are off; either one enabled is
        // enough to skip the dialog.
        if (!isGpsEnabled() && !isNetworkEnabled())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Please open your device location to improve your location accuracy.");
            builder.setPositiveButton("OK", (dialogInterface, i) -> {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                dialogInterface.dismiss();

            });

            builder.show();
        }
    }

    /**
     * Called from a(c_2) after the map is assigned, since each registration dereferences map.
     */
    private void setupMapListeners()
    {
        map.a((c_2.a) event -> {

        });
        map.a(new c_2.c_3()
        {
            @Override
            public boolean a(com.google.android.gms.maps.model.c_2 marker)
            {
                // Marker taps reopen the dialog with the stored note, not the marker's own text.
                String note = preferences.getString("note","");
                showNoteDialog(marker.a(),note);

                return  true;
            }
        });

        map.a((c_2.b_2) latLng ->
        {
            showNoteDialog(latLng, null);

        });
    }

    private void loadAdView()
    {
        AdView adView = findViewById(R.id.adView);
        com.google.android.gms.ads.d adRequest = new com.google.android.gms.ads.d.a().a();

        adView.a(adRequest);
    }

    /**
     * The dialog starts with no item checked (-1) and closes as soon as one is picked.
     */
    private void showMapTypeDialog()
    {
        androidx.appcompat.app.b_2.a dialogMapType = new androidx.appcompat.app.b_2.a(this);
        dialogMapType.b("Map Type");
        dialogMapType.a(mapTypeNames, -1, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                // Map type values: 1 normal, 2 satellite, 3 terrain, 4 hybrid
                switch (i)
                {
                    // Index 0 is "Hybrid" in mapTypeNames, hence the value 4 here.
                    case 0:
                    {
                        map.a(4);
                        break;
                    }
                    case 1:
                    {
                        map.a(1);
                        break;
                    }
                    case 2:
                    {
                        map.a(2);
                        break;
                    }
                    case 3:
                    {
                        map.a(3);
                        break;
                    }
                }

                dialogInterface.dismiss();
            }
        });

        dialogMapType.c();
    }

    /**
     * Returns silently unless at least one location permission is held. The request uses the
     * default-constructed locationRequest and whatever callback onResume last built.
     */
    private void startLocationUpdates()
    {
        if (b.f.d.a.a(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                b.f.d.a.a(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return;

        fusedLocationClient.a(locationRequest, locationCallback, null);
    }

    /**
     * Removes the callback currently stored in locationCallback, so it must be the same object
     * that startLocationUpdates registered.
     */
    private void stopLocationUpdates()
    {
        fusedLocationClient.a(locationCallback);
    }

    /**
     * The OK handler records the tutorial flag before running the permission check, so on first
     * launch the permission request waits until the tutorial is dismissed.
     */
    private void showTutorialDialog()
    {
        androidx.appcompat.app.b_2.a tutorialDialogBuilder = new androidx.appcompat.app.b_2.a(this);
        tutorialDialogBuilder.b("How to use");
        tutorialDialogBuilder.a("- Tap and hold the map to add new location.\n" +
                "- This app needs internet connection to view the map.\n" +
                "- Open your Location to improve your location accuracy.");

        tutorialDialogBuilder.a("OK",( dialogInterface,  i ) ->
        {
            preferencesEditor.putBoolean("tutorial", true).commit();
            dialogInterface.dismiss();
            checkLocationPermission();
        });

        tutorialDialogBuilder.a(false);

        tutorialDialogBuilder.c();
    }

    /**
     * map stays null until this runs, which is why refreshMapState and the onResume callback check
     * it. refreshMapState centres on the current fields, which are still 0,0 if no fix has
     * arrived. moveCameraToLastLocation then recentres when a fix does arrive.
     */
    @Override
    public void a(c_2 googleMap)
    {
        map = googleMap;
        
        refreshMapState();

       moveCameraToLastLocation();

        map.a(this);
        setupMapListeners();
    }

    /**
     * Registered through map.a(this) in the method above but does nothing.
     */
    @Override
    public void a(LatLng latLng)
    {

    }

    /**
     * Takes the settings path only when both fine and coarse are granted; otherwise it asks for
     * both under request code 2000, which onRequestPermissionsResult matches.
     */
    public void checkLocationPermission()
    {
        if (b.f.d.a.a(MapsActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                b.f.d.a.a(MapsActivity.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {
            promptLocationSettings();
        }
        else
        {
            androidx.core.app.a.a(MapsActivity.this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    2000);

        }
    }

    /**
     * The lookup is asynchronous: the fields and camera change only when the listener fires, and a
     * null location leaves both untouched. The zoom level 13 matches refreshMapState.
     */
    public void moveCameraToLastLocation()
    {

            try
            {

                if (b.f.d.a.a(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        b.f.d.a.a(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    return;

                fusedLocationClient.d().a(location ->
                {
                    if (location == null)
                        return;

                    // Logic to handle location object
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();

                    com.google.android.gms.maps.a cameraUpdate = com.google.android.gms.maps.b_2.a(new LatLng(location.getLatitude(), location.getLongitude()), 13.0F);
                    map.b(cameraUpdate);
                });
            }
            catch (SecurityException e)
            {
                Log.e("Exception: %s", e.getMessage());
            }
    }

    public boolean isGpsEnabled()
    {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean isNetworkEnabled()
    {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Also reached from onRequestPermissionsResult, which can fire before the map exists, hence
     * the null guard. Centre and zoom are applied even without permission; everything after the
     * permission check needs at least one location permission.
     */
    public void refreshMapState()
    {
        if (map == null)
            return;

        LatLng currentPosition = new LatLng( latitude, longitude);

        map.b(com.google.android.gms.maps.b_2.a(currentPosition));
        map.a(com.google.android.gms.maps.b_2.a(13.0F));

        if (b.f.d.a.a(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                b.f.d.a.a(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return;

        map.c(true);
        map.b(true);
        map.a(true);
        map.b().a(true);
        map.b().b(true);
        map.b().e(true);
        map.b().c(true);
        map.b().d(true);

        // The marker is rebuilt from stored preferences each time, using the same icon and note
        // title that the submit button writes.
        if (preferences.getBoolean("isParked", false))
        {
            double latitude = Double.parseDouble(this.preferences.getString("latitude","0"));
            double longitude = Double.parseDouble(this.preferences.getString("longitude","0"));
            String note = this.preferences.getString("note","");

            LatLng carLatLng = new LatLng(latitude,longitude);

            com.google.android.gms.maps.model.d carMarkerOptions = new com.google.android.gms.maps.model.d();
            carMarkerOptions.a(carLatLng);
            carMarkerOptions.a(note);
            carMarkerOptions.a(com.google.android.gms.maps.model.b_2.a(R.drawable.marker));

            map.a(carMarkerOptions);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // The map arrives later through a(c_2), not here.
        SupportMapFragment mapFragment = (SupportMapFragment) g().a(R.id.map);
        mapFragment.a(this);

        // The preferences file is named after the fully qualified class name. Renaming or moving
        // the class starts from an empty file, so the tutorial shows again and the parked car is
        // lost.
        final String PREF_NAME = MapsActivity.class.getName();
        preferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        loadAdView();

        findViewById(R.id.imageButton).setOnClickListener(view ->
        {
            showMapTypeDialog();
        });

        if (!this.preferences.getBoolean("tutorial",false))
            showTutorialDialog();
        else
            checkLocationPermission();

        // Created after the permission branch but before onResume, which is the first place that
        // needs it through startLocationUpdates.
        fusedLocationClient = com.google.android.gms.location.d.a(getApplicationContext());
        locationRequest = new LocationRequest();

        restoreState(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        // Saves the shared fields under last_latitude and last_longitude, which are separate from
        // the parked-spot keys, with a synchronous commit.
        super.onDestroy();

        preferencesEditor.putString("last_latitude", String.valueOf(latitude));
        preferencesEditor.putString("last_longitude", String.valueOf(longitude));
        preferencesEditor.commit();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Pairs with the registration in onResume, so each new callback there is removed here
        // before the next one replaces it.
        stopLocationUpdates();
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults)
    {
        Log.d("test","onRequestPermissionsResult");
        if (requestCode == 2000)
        {
            Log.d("test", "onRequestPermissionsResult" +  requestCode);
            // Only the first result is checked, which is coarse location because it was requested
            // first; a denial or an empty array shows a toast and closes the activity.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // Redraws the map, recentres on the last location, then offers location settings
                // if both providers are off.
                refreshMapState();
                moveCameraToLastLocation();
                promptLocationSettings();

            }
            else
            {
                Log.d("test", "onRequestPermissionsResult else ");

                Toast.makeText(this,"To continue, allow location permission.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A fresh callback on every resume; for a batch of fixes the last one ends up in the
        // fields and sets the camera. map may still be null here, so camera moves are skipped
        // until a(c_2) assigns it.
        locationCallback = new com.google.android.gms.location.b_2() {
            @Override
            public void a(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }

                for (Location location : locationResult.b())
                {
                    // Update UI with location data
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();

                    LatLng currentPosition = new LatLng( latitude, longitude);
                    if (map != null)
                        map.a(com.google.android.gms.maps.b_2.a(currentPosition));
                }
            }
        };

        // True unless restoreState read false from a saved bundle.
        if (requestingLocationUpdates)
            startLocationUpdates();
    }

    // Key under which the location updates flag is saved.
    private final String KEY_REQUESTING_LOCATION_UPDATES = "REQUESTING_LOCATION_UPDATES_KEY";

    /**
     * The flag is written before calling super so it goes into the saved state that restoreState
     * reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save whether the activity is requesting location updates.
        savedInstanceState.putBoolean(KEY_REQUESTING_LOCATION_UPDATES,
                requestingLocationUpdates);
        super.onSaveInstanceState(savedInstanceState);
    }


}
