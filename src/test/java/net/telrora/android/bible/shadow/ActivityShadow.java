/*
 * Overrides removeDialog in Robolectric tests: looks up the managed dialog by id, dismisses it if
 * present, then lets ShadowActivity forget it, so the dialog is still registered while it closes.
 */
package net.telrora.android.bible.shadow;

import android.app.Activity;
import android.app.Dialog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric's removeDialog forgets a managed dialog but leaves it showing; Android's dismisses
 * it first, as this does.
 */
@Implements(Activity.class)
public class ActivityShadow extends ShadowActivity {
	@Implementation
	@Override
	protected void removeDialog(int id) {
		Dialog dialog = getDialogById(id);
		// With no dialog under that id, only the superclass removal runs.
		if (dialog != null) {
			dialog.dismiss();
		}
		super.removeDialog(id);
	}
}
