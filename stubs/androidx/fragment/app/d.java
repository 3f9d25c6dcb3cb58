// Stand-in for the shrunk AndroidX activity base: Android's own Activity and its fragment manager.
package androidx.fragment.app;

import android.app.Activity;
import android.app.Fragment;

public class d extends Activity
{
    public a g()
    {
        // A new wrapper over framework fragments on each call; AndroidX returns one support
        // manager.
        return new a();
    }

    /** The fragment manager. */
    public class a
    {
        public Fragment a(int id)
        {
            return getFragmentManager().findFragmentById(id);
        }
    }
}
