/*
 * Covers the reading screen on the bundled KJV: chapter navigation, paging with up and down, font
 * size, themes, switching bibles and the missing-book error, and holds static helpers that other
 * tests share. Navigation buttons finish the screen and start a new one, so press builds its
 * follower; settings written through BaseSettingsAct show only on a screen built afterwards with
 * open. Verses sit in a TableLayout, one TableRow per verse, with the verse number in cell 0 and
 * the text in cell 1.
 */
package net.telrora.android.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import net.telrora.android.bible.act.base.BaseSettingsAct;
import net.telrora.android.bible.act.bible.BibleReadAct;
import net.telrora.android.bible.util.BibleDataLoadUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The reading screen on the bundled KJV. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest extends AppTestSupport {
	/**
	 * JUnit makes a fresh folder for each test, where installTestBible writes the second bible's
	 * data.
	 */
	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	@Test
	public void previousAndNextCrossBooksAndStopAtTheEnds() {
		BibleReadAct read = follow(startApp(), BibleReadAct.class);
		assertEquals("Genesis, 1, King James Version", read.getTitle().toString());
		// Genesis 1 has 31 verses, one table row each.
		assertEquals(31, verses(read).getChildCount());
		assertEquals("In the beginning God created the heaven and the earth.", text(read, 0, 1).getText().toString());
		assertEquals("Genesis", text(read, R.id.layout_bible_read_book_button));

		// Previous at Genesis 1 stays there.
		read = press(read, R.id.layout_bible_read_previous_button);
		assertShows("Genesis, 1", read);

		// Genesis 50 is the last chapter of Genesis, so next crosses to Exodus 1, and previous
		// from there returns to chapter 50, not chapter 1.
		BaseSettingsAct.setCurrentChapterNo(read, 50);
		read = press(open(BibleReadAct.class), R.id.layout_bible_read_next_button);
		assertShows("Exodus, 1", read);
		read = press(read, R.id.layout_bible_read_previous_button);
		assertShows("Genesis, 50", read);

		// Next at Revelation 22 stays there.
		BaseSettingsAct.setCurrentBookNo(read, 66);
		BaseSettingsAct.setCurrentChapterNo(read, 22);
		read = press(open(BibleReadAct.class), R.id.layout_bible_read_next_button);
		assertShows("Revelation, 22", read);
	}

	@Test
	public void upAndDownChangeChapterOnlyAtTheEdges() {
		BibleReadAct read = follow(startApp(), BibleReadAct.class);
		ScrollView scroll = (ScrollView) read.findViewById(R.id.layout_bible_read_result_scroll);
		// Paging within the chapter needs the verses taller than the scroll view; otherwise down
		// would open the next chapter at once.
		assertTrue("Genesis 1 must be longer than the screen", scroll.getHeight() < verses(read).getHeight());

		// Inside the chapter, down and up page within it.
		read.findViewById(R.id.layout_bible_read_down_button).performClick();
		assertNull(shadowOf(read).getNextStartedActivity());
		// Down scrolled the view without starting another screen.
		assertTrue(scroll.getScrollY() > 0);
		read.findViewById(R.id.layout_bible_read_up_button).performClick();
		assertNull(shadowOf(read).getNextStartedActivity());
		assertEquals(0, scroll.getScrollY());

		// At the end, down opens the next chapter.
		scroll.scrollTo(0, verses(read).getHeight() - scroll.getHeight());
		read = press(read, R.id.layout_bible_read_down_button);
		assertShows("Genesis, 2", read);

		// At the top, up opens the previous chapter scrolled to its bottom.
		read = press(read, R.id.layout_bible_read_up_button);
		assertShows("Genesis, 1", read);
		scroll = (ScrollView) read.findViewById(R.id.layout_bible_read_result_scroll);
		// The scroll is animated; let it run and draw its last frame, as the device would.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		scroll.computeScroll();
		// At the bottom, the scroll position plus the visible height equals the content height.
		assertEquals(verses(read).getHeight(), scroll.getScrollY() + scroll.getHeight());
	}

	/**
	 * Down at a first verse taller than the screen pages within it (text has its real size only with
	 * native graphics).
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void downPagesWithinAFirstVerseTallerThanTheScreen() {
		BibleReadAct read = follow(startApp(), BibleReadAct.class);
		// Font size 200 makes verse 1 alone taller than the screen.
		BaseSettingsAct.setBibleReadFontSize(read, 200);
		read = open(BibleReadAct.class);
		ScrollView scroll = (ScrollView) read.findViewById(R.id.layout_bible_read_result_scroll);
		assertTrue(scroll.getHeight() < verses(read).getChildAt(0).getHeight());
		read.findViewById(R.id.layout_bible_read_down_button).performClick();
		assertNull(shadowOf(read).getNextStartedActivity());
		// Down moves exactly one screen height within the verse instead of opening the next
		// chapter.
		assertEquals(scroll.getHeight(), scroll.getScrollY());
	}

	@Test
	public void fontSizeMenuResizesTheVerses() {
		BibleReadAct read = follow(startApp(), BibleReadAct.class);
		// The default text size is 14.
		assertEquals(14f, text(read, 0, 1).getTextSize(), 0.01f);

		clickMenu(read, R.id.menu_bible_read_font_up_item);
		// Font up rebuilds the rows in place, still 31, each at 15, checked on the last row's
		// number cell.
		assertEquals(31, verses(read).getChildCount());
		assertEquals(15f, text(read, 30, 0).getTextSize(), 0.01f);

		clickMenu(read, R.id.menu_bible_read_font_down_item);
		clickMenu(read, R.id.menu_bible_read_font_down_item);
		// Two steps down from 15 give 13.
		assertEquals(13f, text(read, 0, 1).getTextSize(), 0.01f);
		// A newly opened screen keeps 13, so the size is saved and not only applied.
		assertEquals(13f, text(open(BibleReadAct.class), 0, 1).getTextSize(), 0.01f);
	}

	@Test
	public void themesColourTheVerses() {
		BibleReadAct read = follow(startApp(), BibleReadAct.class);
		// White is the default.
		assertEquals(Color.WHITE, background(verses(read).getChildAt(0)));
		assertEquals(Color.BLACK, text(read, 0, 1).getCurrentTextColor());
		assertEquals(Color.BLUE, text(read, 0, 0).getCurrentTextColor());
		assertEquals(Color.rgb(228, 228, 228), background(read.findViewById(R.id.layout_bible_read_navibar_table)));

		// The Black theme gives light grey text in both cells on a black background.
		BaseSettingsAct.setTheme(read, "Black");
		read = open(BibleReadAct.class);
		assertEquals(Color.LTGRAY, text(read, 0, 1).getCurrentTextColor());
		assertEquals(Color.LTGRAY, text(read, 0, 0).getCurrentTextColor());
		assertEquals(Color.BLACK, background(text(read, 0, 0)));
	}

	@Test
	public void bibleMenuSwitchesToAnotherInstalledBible() throws Exception {
		BibleReadAct read = follow(startApp(), BibleReadAct.class);
		installTestBible(this, data.getRoot());

		clickMenu(read, R.id.menu_bible_read_bible_item);
		AlertDialog dialog = (AlertDialog) latestDialog();
		// Two bibles are installed: the KJV and "tst".
		assertEquals(2, dialog.getListView().getCount());
		// The KJV's position is read from the checked item, so no list order is assumed.
		int kjv = dialog.getListView().getCheckedItemPosition();
		assertEquals("King James Version", dialog.getListView().getItemAtPosition(kjv));

		// Picking the bible in use only closes the dialog.
		shadowOf(dialog).clickOnItem(kjv);
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(read).getNextStartedActivity());

		clickMenu(read, R.id.menu_bible_read_bible_item);
		// With two items, 1 - kjv is the other position: 0 gives 1, and 1 gives 0.
		shadowOf((AlertDialog) latestDialog()).clickOnItem(1 - kjv);
		// The choice is saved before the screen finishes and is rebuilt on the test bible.
		assertEquals("tst", BaseSettingsAct.getCurrentBibleCd(read));
		assertTrue(read.isFinishing());
		read = follow(read, BibleReadAct.class);
		assertEquals("Genesis, 1, Test Bible", read.getTitle().toString());
		// The test bible's Genesis 1 has two verses.
		assertEquals(2, verses(read).getChildCount());
		assertEquals("In the start.", text(read, 0, 1).getText().toString());
	}

	@Test
	public void missingBookShowsTheDataErrorAndFallsBackToKjv() throws Exception {
		BibleReadAct read = follow(startApp(), BibleReadAct.class);
		installTestBible(this, data.getRoot());
		// The test bible has Genesis only; John is book 43.
		BaseSettingsAct.setCurrentBibleCd(read, "tst");
		BaseSettingsAct.setCurrentBookNo(read, 43);
		read = open(BibleReadAct.class);

		AlertDialog dialog = (AlertDialog) latestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(read.getString(R.string.bible_read_bible_data_error), shadowOf(dialog).getTitle().toString());
		// Confirming the error sets the KJV as current and closes the screen.
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("kjv", BaseSettingsAct.getCurrentBibleCd(read));
		assertTrue(read.isFinishing());
		assertFalse(dialog.isShowing());
	}

	/**
	 * Installs a second bible, code "tst" with Genesis 1:1-2 only, through the app's own loader
	 * (BibleDataLoadUtil) from the data server's stand-in, after startApp.
	 */
	static void installTestBible(AppTestSupport test, File folder) throws Exception {
		// One book, Genesis, with one chapter of two verses.
		writeData(folder, "bible", "tst", "<bible><title>Test Bible</title><book no=\"1\" type=\"O\" name=\"Genesis\">"
				+ "<chapter no=\"1\"><verse no=\"1\">In the start.</verse><verse no=\"2\">Then more.</verse></chapter>"
				+ "</book></bible>");
		test.startDataServer(folder);
		// run is called directly on the test thread, so loading has ended before the assert.
		BibleDataLoadUtil loader = new BibleDataLoadUtil(null, "tst");
		loader.run();
		// The loader's exception is the assert message, so a failed load shows its cause.
		assertTrue(String.valueOf(loader.getException()), loader.isLoadingFinished());
	}

	/** The screen reads that chapter ("Book, n") of the KJV. */
	static void assertShows(String chapter, Activity read) {
		// Only KJV titles match: "Book, n, King James Version".
		assertEquals(chapter + ", King James Version", read.getTitle().toString());
	}

	/** Clicks a navigation button that replaces the screen, and builds the new one. */
	static BibleReadAct press(BibleReadAct read, int buttonId) {
		read.findViewById(buttonId).performClick();
		// Every navigation press must finish the old screen, even when the chapter stays the same.
		assertTrue(read.isFinishing());
		return follow(read, BibleReadAct.class);
	}

	static TableLayout verses(BibleReadAct read) {
		return (TableLayout) read.findViewById(R.id.layout_bible_read_result_table);
	}

	/** Cell 0 (verse number) or 1 (contents) of a verse row. */
	static TextView text(BibleReadAct read, int row, int cell) {
		// The verse row is picked first and then the cell within it.
		return (TextView) ((TableRow) verses(read).getChildAt(row)).getChildAt(cell);
	}

	static int background(View view) {
		// The cast assumes a plain colour background; any other drawable fails the test here.
		return ((ColorDrawable) view.getBackground()).getColor();
	}
}
