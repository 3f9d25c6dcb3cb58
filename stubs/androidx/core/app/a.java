// Stand-in for the shrunk AndroidX permission request: Android's own Activity.requestPermissions.
package androidx.core.app;

import android.app.Activity;

public class a
{
    public static void a(Activity activity, String[] permissions, int requestCode)
    {
        // This calls the API 23 method directly, with none of the AndroidX fallback for older
        // releases.
        activity.requestPermissions(permissions, requestCode);
    }
}
