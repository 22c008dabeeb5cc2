package net.telrora.android.bible.shadow;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets the framework's own TabHost code run, so getTabContentView() is set up. */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowViewGroup {
}
