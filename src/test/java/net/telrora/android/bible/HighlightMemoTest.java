/*
 * Drives the highlight and memo list screens end to end: markVerses first writes three marks
 * through the reading screen's verse menu, then each test opens a list, runs its search and checks
 * its rows, its filters and its read action. search clicks the search button, idles the main
 * looper and waits until the latest dialog closes, so every count is read only after the worker
 * has finished. assertFilters leaves the book spinner on John, which is why the later long press
 * or tap on row 0 reaches John 3:16. The temporary folder holds the second bible's data for
 * installTestBible.
 */
package net.telrora.android.bible;

import static net.telrora.android.bible.SearchTest.select;
import static net.telrora.android.bible.SearchTest.shown;
import static net.telrora.android.bible.VerseMenuTest.longPress;
import static net.telrora.android.bible.VerseMenuTest.memoText;
import static net.telrora.android.bible.VerseMenuTest.pick;
import static net.telrora.android.bible.ReadingTest.assertShows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import net.telrora.android.bible.act.base.BaseSettingsAct;
import net.telrora.android.bible.act.bible.BibleHighlightAct;
import net.telrora.android.bible.act.bible.BibleMemoAct;
import net.telrora.android.bible.act.bible.BibleReadAct;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The highlight and memo lists, filled through the verse menu: KJV Genesis 1:1 and John
 * 3:16, and Genesis 1:1 of a second bible, which the KJV lists must leave out.
 */
@RunWith(RobolectricTestRunner.class)
public class HighlightMemoTest extends AppTestSupport {
	/**
	 * JUnit makes a fresh folder before each test and deletes it afterwards, so each test installs
	 * the second bible anew.
	 */
	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	@Test
	public void highlightListFiltersAndReads() throws Exception {
		// Item 2 of the verse menu highlights the verse, and three verses are marked in all.
		markVerses(2);
		BibleHighlightAct list = open(BibleHighlightAct.class);
		ListView rows = search(list, R.id.layout_bible_highlight_search_button, R.id.layout_bible_highlight_result_list);
		// Two rows, not three: markVerses ends on the KJV, and the second bible's Genesis 1:1 is
		// left out of the KJV list.
		assertEquals(2, rows.getAdapter().getCount());
		// With no filter set, Genesis comes before John, so row 0 is Genesis 1:1.
		assertEquals("Genesis, 1, 1", line(rows, 0, 0));
		assertEquals("In the beginning God created the heaven and the earth.", line(rows, 0, 1));
		// A new search leaves the list shown whole until it ends.
		whileSearching(BibleHighlightAct.BibleHighlightThread.class,
				() -> list.findViewById(R.id.layout_bible_highlight_search_button).performClick(),
				() -> assertEquals(2, rows.getAdapter().getCount()));
		// The search started inside whileSearching may still show its dialog; waiting for it to
		// close keeps the first filtered search from overlapping it.
		waitFor(() -> !latestDialog().isShowing());
		assertFilters(list, R.id.layout_bible_highlight_oldnew_spin, R.id.layout_bible_highlight_book_spin,
				R.id.layout_bible_highlight_search_button, R.id.layout_bible_highlight_result_list);

		// Long press (on John 3:16, the filters' last result) > read opens the verse's chapter.
		shown(rows, 0).performLongClick();
		// Idling runs the work the long press posted, so latestDialog returns the row's menu.
		shadowOf(Looper.getMainLooper()).idle();
		// Item 0 of the row menu is the read action.
		pick((AlertDialog) latestDialog(), 0);
		assertShows("John, 3", follow(list, BibleReadAct.class));

		// Turned while a search waits, the new screen gets the old one's poll without failing, and
		// searches anew.
		ActivityController<BibleHighlightAct> turned = Robolectric.buildActivity(BibleHighlightAct.class).setup();
		whileSearching(BibleHighlightAct.BibleHighlightThread.class,
				() -> turned.get().findViewById(R.id.layout_bible_highlight_search_button).performClick(), () -> {
					// recreate destroys and rebuilds the screen while the worker is still pending,
					// and idling for two seconds lets the poll that the new screen took over run
					// to its end.
					turned.recreate();
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
				});
		// A fresh search on the rebuilt screen still finds both KJV verses.
		assertEquals(2, search(turned.get(), R.id.layout_bible_highlight_search_button,
				R.id.layout_bible_highlight_result_list).getAdapter().getCount());
	}

	@Test
	public void memoListFiltersAndReads() throws Exception {
		// Item 3 is memo, and mark types "memo " plus row + 1: Genesis 1:1 (row 0) gets "memo 1",
		// and John 3:16 (row 15) gets "memo 16".
		markVerses(3);
		BibleMemoAct list = open(BibleMemoAct.class);
		ListView rows = search(list, R.id.layout_bible_memo_search_button, R.id.layout_bible_memo_search_result_list);
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("Genesis, 1, 1", line(rows, 0, 0));
		assertEquals("memo 1", line(rows, 0, 1));
		// A new search leaves the list shown whole until it ends.
		whileSearching(BibleMemoAct.MemoThread.class,
				() -> list.findViewById(R.id.layout_bible_memo_search_button).performClick(),
				() -> assertEquals(2, rows.getAdapter().getCount()));
		waitFor(() -> !latestDialog().isShowing());
		assertFilters(list, R.id.layout_bible_memo_oldnew_spin, R.id.layout_bible_memo_book_spin,
				R.id.layout_bible_memo_search_button, R.id.layout_bible_memo_search_result_list);

		// A tap (on John 3:16, the filters' last result) > read opens the verse's chapter.
		rows.getAdapter().getView(0, null, rows).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		pick((AlertDialog) latestDialog(), 0);
		assertShows("John, 3", follow(list, BibleReadAct.class));
	}

	/** Testament and book filters each leave one KJV verse, never the other bible's; ends on John. */
	private static void assertFilters(Activity list, int testament, int book, int button, int result) {
		// Old Testament alone leaves one row; the second bible's Genesis 1:1 would make it two if
		// the list ignored which bible is current.
		select(list, testament, "Old Testament");
		assertOnly("Genesis, 1, 1", search(list, button, result));
		// The testament goes back to All before the book spinner is tried, so the book filter is
		// checked on its own.
		select(list, testament, "All");
		select(list, book, "Genesis");
		assertOnly("Genesis, 1, 1", search(list, button, result));
		select(list, book, "Exodus");
		// Exodus matches no mark, and the search then hides the list instead of showing it empty.
		assertEquals(View.GONE, search(list, button, result).getVisibility());
		// New Testament and then John come last, so the spinners are left on John for the caller's
		// next step.
		select(list, testament, "New Testament");
		assertOnly("John, 3, 16", search(list, button, result));
		select(list, book, "John");
		assertOnly("John, 3, 16", search(list, button, result));
	}

	private static void assertOnly(String verse, ListView rows) {
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals(verse, line(rows, 0, 0));
	}

	/**
	 * Through the verse menu (item 2: highlight, 3: memo "memo <verse>"), marks KJV Genesis 1:1 and
	 * John 3:16 and the second bible's Genesis 1:1; ends on the KJV.
	 */
	private void markVerses(int item) throws Exception {
		// startApp leads to the reading screen on KJV Genesis 1.
		BibleReadAct read = follow(startApp(), BibleReadAct.class);
		// The second bible is installed only after the app has started, as installTestBible
		// requires.
		ReadingTest.installTestBible(this, data.getRoot());
		// Row 0 of Genesis 1 is verse 1.
		mark(read, 0, item);
		// The new book and chapter show only on a screen built afterwards, so each mark opens a
		// new BibleReadAct: book 43, chapter 3, row 15 is John 3:16.
		BaseSettingsAct.setCurrentBookNo(read, 43);
		BaseSettingsAct.setCurrentChapterNo(read, 3);
		mark(open(BibleReadAct.class), 15, item);
		// Switching to "tst" and Genesis 1 marks the second bible's Genesis 1:1, the row the KJV
		// lists must leave out.
		BaseSettingsAct.setCurrentBibleCd(read, "tst");
		BaseSettingsAct.setCurrentBookNo(read, 1);
		BaseSettingsAct.setCurrentChapterNo(read, 1);
		mark(open(BibleReadAct.class), 0, item);
		// Back on the KJV, so the list screens opened afterwards show the KJV marks.
		BaseSettingsAct.setCurrentBibleCd(read, "kjv");
	}

	private static void mark(BibleReadAct read, int row, int item) {
		// pick returns the dialog the chosen item opened; a highlight needs nothing more.
		AlertDialog dialog = pick(longPress(read, row), item);
		if (item == 3) {
			// Row 15 gets "memo 16", so the memo text shows which row was marked.
			memoText(dialog).setText("memo " + (row + 1));
			click(dialog, AlertDialog.BUTTON_POSITIVE);
		}
	}

	/** Runs the list's search and waits for its worker; the list (gone when nothing is found). */
	private static ListView search(Activity list, int button, int result) {
		// Clicking starts the search worker behind a dialog.
		list.findViewById(button).performClick();
		// Idling runs the click's posted work, so the dialog is up before waitFor checks it.
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> !latestDialog().isShowing());
		// The list comes back even when hidden, so callers can check its visibility when nothing
		// is found.
		return (ListView) list.findViewById(result);
	}

	/** Line 0 (book, chapter, verse) or 1 (text) of a result row. */
	private static String line(ListView rows, int row, int line) {
		// Passing null builds the row view afresh from the adapter, and the row's child index
		// picks the line.
		LinearLayout view = (LinearLayout) rows.getAdapter().getView(row, null, rows);
		return ((TextView) view.getChildAt(line)).getText().toString();
	}
}
