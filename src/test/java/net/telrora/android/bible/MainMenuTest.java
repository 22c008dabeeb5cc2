/*
 * Exercises the main screen's buttons and their menus. Each test starts the app and follows the
 * reading screen first, then presses buttons on the main screen and builds or inspects what they
 * start. pickEach reopens a menu for each of its items, checks the item count against the screens
 * given, clicks one item and builds the screen it started; the mail and donate buttons are checked
 * through the intents they start, and About through the page its WebView loads.
 */
package net.telrora.android.bible;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import net.telrora.android.bible.act.base.BaseAboutAct;
import net.telrora.android.bible.act.base.BaseMainAct;
import net.telrora.android.bible.act.base.BaseSettingsAct;
import net.telrora.android.bible.act.bible.BibleBookmarkAct;
import net.telrora.android.bible.act.bible.BibleHighlightAct;
import net.telrora.android.bible.act.bible.BibleManageAct;
import net.telrora.android.bible.act.bible.BibleMemoAct;
import net.telrora.android.bible.act.bible.BiblePlanAct;
import net.telrora.android.bible.act.bible.BibleReadAct;
import net.telrora.android.bible.act.bible.BibleSearchAct;
import net.telrora.android.bible.act.dict.DictManageAct;
import net.telrora.android.bible.act.dict.DictSearchAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main menu's buttons, its Bible and Dictionary menus, and the About page. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends AppTestSupport {
	@Test
	public void bibleAndDictionaryMenusOpenTheirScreens() {
		BaseMainAct main = startApp();
		follow(main, BibleReadAct.class);
		// The Bible menu has seven items in this order, and item i must start screens[i].
		pickEach(main, R.id.layout_base_main_bible_button, BibleManageAct.class, BibleReadAct.class, BiblePlanAct.class,
				BibleSearchAct.class, BibleMemoAct.class, BibleBookmarkAct.class, BibleHighlightAct.class);
		// The Dictionary menu has two items: manage and search.
		pickEach(main, R.id.layout_base_main_dict_button, DictManageAct.class, DictSearchAct.class);
	}

	@Test
	public void buttonsStartSettingsMailDonateAndAbout() {
		BaseMainAct main = startApp();
		follow(main, BibleReadAct.class);
		main.findViewById(R.id.layout_base_main_settings_button).performClick();
		follow(main, BaseSettingsAct.class);

		main.findViewById(R.id.layout_base_main_email_to_developer_button).performClick();
		// The mail button starts a send intent rather than a screen of this app;
		// getNextStartedActivity takes it off the queue.
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/plain", mail.getType());
		// The extra holds exactly one recipient.
		assertArrayEquals(new String[] { "developer@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		main.findViewById(R.id.layout_base_main_donate_button).performClick();
		Intent donate = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, donate.getAction());
		// Donate opens a link through a view intent, and only its scheme is checked.
		assertEquals("https", donate.getData().getScheme());

		main.findViewById(R.id.layout_base_main_about_button).performClick();
		BaseAboutAct about = follow(main, BaseAboutAct.class);
		WebView web = (WebView) about.findViewById(R.id.layout_base_about_web);
		// About loads a page bundled in the app's assets into its WebView.
		assertEquals("file:///android_asset/base/about.html", shadowOf(web).getLastLoadedUrl());
	}

	/** Opens the menu with its button, picks item i, and builds the screen it starts: screens[i]. */
	@SafeVarargs
	private static void pickEach(BaseMainAct main, int button, Class<? extends Activity>... screens) {
		// The menu closes on each pick, so it is reopened for every item.
		for (int i = 0; i < screens.length; i++) {
			main.findViewById(button).performClick();
			AlertDialog menu = (AlertDialog) latestDialog();
			// Comparing the count with screens.length makes a missing or extra menu item fail.
			assertEquals(screens.length, menu.getListView().getCount());
			shadowOf(menu).clickOnItem(i);
			shadowOf(Looper.getMainLooper()).idle();
			// Picking an item closes the menu before the screen is built.
			assertFalse(menu.isShowing());
			follow(main, screens[i]);
		}
	}
}
