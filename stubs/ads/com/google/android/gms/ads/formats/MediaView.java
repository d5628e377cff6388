/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: the members that the app
 * calls, and no ad is ever delivered. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
