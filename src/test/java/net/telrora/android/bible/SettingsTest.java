/*
 * Robolectric tests of the preference screen. The first checks its four preferences in order, then
 * uses the first-screen choice to see what a newly opened main screen starts. The second switches
 * the chapter animation and inspects a newly created reading screen. choose taps a preference by
 * row index and picks a dialog entry by label, so rows 1 and 2 must stay first_screen and
 * chapter_animation, as the key check asserts.
 */
package net.telrora.android.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceScreen;
import android.view.animation.Animation;

import net.telrora.android.bible.act.base.BaseMainAct;
import net.telrora.android.bible.act.base.BaseSettingsAct;
import net.telrora.android.bible.act.bible.BibleReadAct;
import net.telrora.android.bible.act.bible.BibleSearchAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings screen, and the screens that follow its choices. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {
	@Test
	public void firstScreenChoiceDecidesWhatTheNextStartOpens() {
		BaseMainAct main = startApp();
		follow(main, BibleReadAct.class);
		main.findViewById(R.id.layout_base_main_settings_button).performClick();
		BaseSettingsAct settings = follow(main, BaseSettingsAct.class);
		PreferenceScreen screen = settings.getPreferenceScreen();
		assertEquals(4, screen.getPreferenceCount());
		String[] keys = { "theme", "first_screen", "chapter_animation", "save_search_word" };
		for (int i = 0; i < keys.length; i++) {
			assertEquals(keys[i], screen.getPreference(i).getKey());
		}

		// Picking the search label stores "Search", and the next main screen then goes straight on
		// to the search screen.
		choose(settings, 1, settings.getString(R.string.bible_menu_search));
		assertEquals("Search", BaseSettingsAct.getBaseMainFirstScreen(settings));
		follow(open(BaseMainAct.class), BibleSearchAct.class);

		// Back on the main-menu choice, a fresh main screen starts no other activity, so
		// getNextStartedActivity gives null.
		choose(settings, 1, settings.getString(R.string.base_menu_main));
		assertNull(shadowOf(open(BaseMainAct.class)).getNextStartedActivity());
	}

	@Test
	public void chapterAnimationChoiceAnimatesTheChapter() {
		BibleReadAct read = follow(startApp(), BibleReadAct.class);
		BaseSettingsAct settings = open(BaseSettingsAct.class);
		// "None", the default, plays nothing.
		assertNull(chapterAnimation());
		choose(settings, 2, settings.getString(R.string.base_anim_fade_in));
		// Choosing the fade-in label stores "Fade In", and a new reading screen then has an
		// animation set.
		assertEquals("Fade In", BaseSettingsAct.getBibleReadChapterAnimation(read));
		assertNotNull(chapterAnimation());
		choose(settings, 2, settings.getString(R.string.base_anim_none));
		assertNull(chapterAnimation());
	}

	/** The animation a new reading screen starts on its chapter (looked at before it is drawn). */
	private static Animation chapterAnimation() {
		// Runs only create() on a new activity each call, so the setting saved just before is what
		// that screen picks up.
		BibleReadAct read = Robolectric.buildActivity(BibleReadAct.class).create().get();
		return read.findViewById(R.id.layout_bible_read_result_scroll).getAnimation();
	}

	/** Taps the preference at that row and picks the entry with that label in its dialog. */
	private static void choose(BaseSettingsAct settings, int row, String label) {
		// The row serves as both position and id, and no view is passed; the click opens that
		// preference's list dialog.
		settings.getListView().performItemClick(null, row, row);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) latestDialog();
		for (int i = 0; i < dialog.getListView().getCount(); i++) {
			// Entries are compared by toString, so CharSequence entries match plain labels; after
			// the click the dialog must be closed, and an unknown label throws.
			if (label.equals(dialog.getListView().getItemAtPosition(i).toString())) {
				shadowOf(dialog).clickOnItem(i);
				shadowOf(Looper.getMainLooper()).idle();
				assertFalse(dialog.isShowing());
				return;
			}
		}
		throw new AssertionError(label + " not offered");
	}
}
