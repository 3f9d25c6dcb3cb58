// Stand-in for the shrunk AndroidX permission check: Android's own Context.checkSelfPermission.
package b.f.d;

import android.content.Context;

public class a
{
    public static int a(Context context, String permission)
    {
        return context.checkSelfPermission(permission);
    }
}
