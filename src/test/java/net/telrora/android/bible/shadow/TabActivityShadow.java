package net.telrora.android.bible.shadow;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/** Lets the framework's own TabActivity code set up its TabHost (Robolectric's shadow does not). */
@Implements(TabActivity.class)
public class TabActivityShadow extends ShadowActivityGroup {
}
