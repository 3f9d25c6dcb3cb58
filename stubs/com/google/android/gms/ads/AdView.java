// Stand-in for the ad banner: a plain placeholder view that keeps its request and fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
    public d request;

    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void a(d request)
    {
        this.request = request;
    }
}
