/*
 * Robolectric tests that drive the Bible search screen: each reaches it through AppTestSupport
 * helpers, types a word, taps search and reads back the result list. The private helpers build on
 * one another. search fills the box and drains the main looper. count also waits until the newest
 * dialog is hidden and then counts list rows. info, find and booksBetween read a row's first
 * TextView, its "Book, chapter, verse" label. pressEnter, shown and select are package-visible
 * rather than private.
 */
package net.telrora.android.bible;

import static net.telrora.android.bible.VerseMenuTest.click;
import static net.telrora.android.bible.VerseMenuTest.pick;
import static net.telrora.android.bible.ReadingTest.assertShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import net.telrora.android.bible.act.base.BaseSettingsAct;
import net.telrora.android.bible.act.bible.BibleReadAct;
import net.telrora.android.bible.act.bible.BibleSearchAct;
import net.telrora.android.bible.util.DatabaseUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bible search on the bundled KJV. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestSupport {
	/**
	 * Goes from the reading screen's menu to search, then checks the short-input dialog, that
	 * Enter runs one search, the bold match in John 3:16 and the long-press route back to reading.
	 */
	@Test
	public void searchFindsTheWordInBoldAndReadsItsChapter() {
		BibleReadAct read = follow(startApp(), BibleReadAct.class);
		clickMenu(read, R.id.menu_bible_read_search_item);
		BibleSearchAct search = follow(read, BibleSearchAct.class);

		// Fewer than 3 characters (blanks aside) only show the check dialog.
		search(search, " lo ");
		// The newest dialog must carry the check-input title, and its positive button closes it
		// before the next search.
		AlertDialog check = (AlertDialog) latestDialog();
		assertEquals(search.getString(R.string.bible_search_check_input), shadowOf(check).getTitle().toString());
		click(check, AlertDialog.BUTTON_POSITIVE);

		search(search, "Begotten");
		// waitFor polls until the newest dialog is hidden; only then is the result list read.
		waitFor(() -> !latestDialog().isShowing());
		// Enter (its key down and up) starts one search, which finds the same verses once.
		int shown = results(search).getAdapter().getCount();
		// whileSearching is watching SearchThread across pressEnter's two key events and must
		// report 1; the second lambda is empty.
		assertEquals(1, whileSearching(BibleSearchAct.SearchThread.class, () -> pressEnter(edit(search)), () -> {
		}));
		waitFor(() -> !latestDialog().isShowing());
		// The count matches the button search, so the Enter run neither drops nor doubles rows.
		assertEquals(shown, results(search).getAdapter().getCount());

		// find scrolls the row labelled "John, 3, 16" into view; child 0 holds that label and
		// child 1 the verse text.
		LinearLayout john316 = find(search, "John, 3, 16");
		Spanned verse = (Spanned) ((TextView) john316.getChildAt(1)).getText();
		assertTrue(verse.toString().startsWith("For God so loved the world, that he gave his only begotten Son"));
		// Exactly one bold span is expected, and it covers the lowercase "begotten" although
		// "Begotten" was typed, so matching ignores case while the span follows the verse's own
		// spelling.
		StyleSpan[] spans = verse.getSpans(0, verse.length(), StyleSpan.class);
		assertEquals(1, spans.length);
		assertEquals(Typeface.BOLD, spans[0].getStyle());
		assertEquals("begotten", verse.subSequence(verse.getSpanStart(spans[0]), verse.getSpanEnd(spans[0])).toString());

		// Long press > read opens that chapter.
		john316.performLongClick();
		// The verse menu only appears once the looper runs; item 0 of it is then picked.
		shadowOf(Looper.getMainLooper()).idle();
		pick((AlertDialog) latestDialog(), 0);
		// Reading from a result finishes the search screen and starts a reading screen on John 3.
		assertTrue(search.isFinishing());
		assertShows("John, 3", follow(search, BibleReadAct.class));
	}

	/**
	 * Checks that the two testaments split the matches exactly (all == old + nt, both nonzero) and
	 * that each filter keeps results inside its book range: 1–39 and 40–66 of the 66 KJV books,
	 * John being 43.
	 */
	@Test
	public void testamentAndBookFiltersNarrowTheResults() {
		startApp();
		BibleSearchAct search = open(BibleSearchAct.class);
		int all = count(search, "begotten");
		select(search, R.id.layout_bible_search_oldnew_spin, "Old Testament");
		int old = count(search, "begotten");
		assertTrue(booksBetween(search, 1, 39));
		select(search, R.id.layout_bible_search_oldnew_spin, "New Testament");
		int nt = count(search, "begotten");
		assertTrue(booksBetween(search, 40, 66));
		assertTrue(old > 0 && nt > 0);
		assertEquals(all, old + nt);

		// The testament spinner still reads New Testament here, so John's count must be positive
		// and below the New Testament total.
		select(search, R.id.layout_bible_search_book_spin, "John");
		int john = count(search, "begotten");
		assertTrue(john > 0 && john < nt);
		assertTrue(booksBetween(search, 43, 43));
	}

	/**
	 * With the save setting on, the last searched word fills the box of the next search screen;
	 * with it off, the box starts empty.
	 */
	@Test
	public void lastWordComesBackOnlyWhenSaved() {
		startApp();
		BibleSearchAct search = open(BibleSearchAct.class);
		assertEquals("", edit(search).getText().toString());
		// Searched with blanks around it, the word comes back as "begotten", so it is trimmed
		// before it is stored.
		count(search, " begotten ");
		assertEquals("begotten", edit(open(BibleSearchAct.class)).getText().toString());

		// Turning the setting off is enough for the next screen to start empty, even though a word
		// was saved earlier.
		BaseSettingsAct.setSearchSaveWord(search, false);
		assertEquals("", edit(open(BibleSearchAct.class)).getText().toString());
	}

	/**
	 * A down then an up event, the pair a real key press sends; the first test relies on the pair
	 * starting only one search.
	 */
	static void pressEnter(View view) {
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	private static EditText edit(BibleSearchAct search) {
		return (EditText) search.findViewById(R.id.layout_bible_search_search_text_edit);
	}

	/**
	 * Draining the main looper after the click lets the click handler and whatever it posts run
	 * before the caller inspects the screen.
	 */
	private static void search(BibleSearchAct search, String word) {
		edit(search).setText(word);
		search.findViewById(R.id.layout_bible_search_search_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Searches and returns the number of results listed. */
	private static int count(BibleSearchAct search, String word) {
		search(search, word);
		waitFor(() -> !latestDialog().isShowing());
		// Visibility decides: a list that is not VISIBLE counts as 0 results, whatever its adapter
		// holds.
		return results(search).getVisibility() == View.VISIBLE ? results(search).getAdapter().getCount() : 0;
	}

	private static ListView results(BibleSearchAct search) {
		return (ListView) search.findViewById(R.id.layout_bible_search_search_result_list);
	}

	private static String info(ListView results, int i) {
		// Builds row i afresh through the adapter rather than from the list's children, so rows
		// scrolled out of view can be read too.
		return ((TextView) ((LinearLayout) results.getAdapter().getView(i, null, results)).getChildAt(0)).getText().toString();
	}

	/**
	 * Scans every adapter row and returns the first exact label match; with no match the test
	 * fails with an AssertionError.
	 */
	private static LinearLayout find(BibleSearchAct search, String info) {
		ListView results = results(search);
		for (int i = 0; i < results.getAdapter().getCount(); i++) {
			if (info(results, i).equals(info)) {
				return (LinearLayout) shown(results, i);
			}
		}
		throw new AssertionError(info + " not found");
	}

	/** The list's row at that position, scrolled into view (a long press needs a row in the list). */
	static View shown(ListView list, int position) {
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		// Children are only the rows on screen, so the position is offset by the first visible
		// one; e.g. position 5 with first visible 3 is child 2.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Results come in book order: the first and last lie in books first..last. */
	private static boolean booksBetween(BibleSearchAct search, int first, int last) {
		ListView results = results(search);
		// The book name is the label up to the first ", " ("John" from "John, 3, 16"), turned into
		// its KJV book number; checking only the first and last rows bounds all of them only
		// because results come in book order.
		int min = DatabaseUtil.bookDao.getBookNo("kjv", info(results, 0).split(", ")[0]);
		int max = DatabaseUtil.bookDao.getBookNo("kjv", info(results, results.getCount() - 1).split(", ")[0]);
		return first <= min && max <= last;
	}

	/** Selects a spinner item by its text, as the user would, and lets its listener run. */
	static void select(Activity screen, int spinnerId, String item) {
		Spinner spinner = (Spinner) screen.findViewById(spinnerId);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (item.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i, false);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError(item + " not in the spinner");
	}
}
