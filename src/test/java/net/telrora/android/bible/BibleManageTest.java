/*
 * Drives the bible management screen through Robolectric against bible files written into a
 * temporary folder and served by startDataServer. Each test imports, opens, deletes or re-imports
 * the asv entry, then checks both the screen and the KV_ tables. serveAsvAndOpenManage runs before
 * every test, so asv can always be served and manage always starts as an open management screen;
 * ylt is never written, which is what makes its import fail. A successful import finishes the
 * screen, so every import path reassigns manage from follow, and later list and row lookups read
 * that new screen.
 */
package net.telrora.android.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import net.telrora.android.bible.act.base.BaseSettingsAct;
import net.telrora.android.bible.act.bible.BibleManageAct;
import net.telrora.android.bible.act.bible.BibleReadAct;
import net.telrora.android.bible.util.DatabaseUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bible management, with bibles fetched from the data server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BibleManageTest extends AppTestSupport {
	/** Positions in the import list: 1 is asv, 2 is ylt. */
	private static final int ASV = 1, YLT = 2;

	/** Three books: Genesis 2 chapters (3 and 2 verses), Exodus 1 chapter (1), Matthew 1 chapter (2). */
	private static final String ASV_XML = "<bible><title>Sample Standard</title>"
			+ "<book no=\"1\" type=\"O\" name=\"Genesis\">"
			+ "<chapter no=\"1\"><verse no=\"1\">In the beginning.</verse><verse no=\"2\">Without form.</verse>"
			+ "<verse no=\"3\">Let there be light.</verse></chapter>"
			+ "<chapter no=\"2\"><verse no=\"1\">Finished.</verse><verse no=\"2\">Rested.</verse></chapter></book>"
			+ "<book no=\"2\" type=\"O\" name=\"Exodus\"><chapter no=\"1\"><verse no=\"1\">Names.</verse></chapter></book>"
			+ "<book no=\"40\" type=\"N\" name=\"Matthew\"><chapter no=\"1\"><verse no=\"1\">Generation.</verse>"
			+ "<verse no=\"2\">Abraham.</verse></chapter></book></bible>";

	/**
	 * JUnit creates this folder before each test and deletes it after, so files written by one
	 * test never reach another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The management screen under test. It is replaced after each import or delete because the old
	 * instance is finishing.
	 */
	private BibleManageAct manage;

	@Before
	public void serveAsvAndOpenManage() throws Exception {
		// The file is written before startDataServer, so the server has asv from the start. Tests
		// that rewrite asv later use the same folder, so the next import reads the new contents.
		writeData(folder.getRoot(), "bible", "asv", ASV_XML);
		startDataServer(folder.getRoot());
		startApp();
		manage = open(BibleManageAct.class);
	}

	@Test
	public void importLoadsTheChosenBibleWithCountsFromTheFile() {
		clickMenu(manage, R.id.menu_bible_manage_import_bible_item);
		CharSequence[] items = shadowOf((AlertDialog) latestDialog()).getItems();
		// The import list has 9 entries with asv at index 1; the ASV and YLT constants depend on
		// this order.
		assertEquals(9, items.length);
		assertEquals("American Standard Version", items[ASV].toString());

		shadowOf((AlertDialog) latestDialog()).clickOnItem(ASV);
		// Choosing an entry replaces the list with a progress dialog that stays up while the
		// download and load run, so waitFor polls its isShowing.
		ProgressDialog progress = (ProgressDialog) latestDialog();
		assertTrue(progress.isShowing());
		waitFor(() -> !progress.isShowing());

		// The screen restarts itself to list the new bible under the title from the file.
		assertTrue(manage.isFinishing());
		manage = follow(manage, BibleManageAct.class);
		assertEquals("Sample Standard", nameOf(row("Sample Standard")));
		// Two rows: the default King James Version plus the new bible.
		assertEquals(2, list().getAdapter().getCount());
		// Counts traced from ASV_XML: 1 bible, 3 books, 4 chapters (2 + 1 + 1) and 8 verses (3 + 2
		// + 1 + 2).
		assertAsvRows(1, 3, 4, 8);
		// The stored counts match the elements in the file: Genesis has two chapter elements, and
		// its chapter 1 has three verses. The book type comes from the type attribute, here N for
		// Matthew.
		assertEquals(3, DatabaseUtil.bibleDao.selectBibleDto("asv").getBookCnt());
		assertEquals(2, DatabaseUtil.bookDao.selectBook("asv", 1).getChapterCnt());
		assertEquals("N", DatabaseUtil.bookDao.selectBook("asv", 40).getBookType());
		assertEquals(3, DatabaseUtil.chapterDao.selectChapter("asv", 1, 1).getVerseCnt());
		assertEquals(2, DatabaseUtil.chapterDao.selectChapter("asv", 1, 2).getVerseCnt());
		assertEquals("Let there be light.", DatabaseUtil.verseDao.selectVerse("asv", 1, 1, 3).getContents());
	}

	@Test
	public void tappingTheNewBibleMakesItCurrentAndReadsIt() {
		importAsv();
		// A tap on the row both stores asv as the current bible and starts the reading screen, as
		// the next two checks show.
		row("Sample Standard").performClick();

		assertEquals("asv", BaseSettingsAct.getCurrentBibleCd(manage));
		BibleReadAct read = follow(manage, BibleReadAct.class);
		// The title joins book, chapter and bible name. Genesis 1 has three verses in ASV_XML,
		// hence three table rows, with the verse text in each row's second child.
		assertEquals("Genesis, 1, Sample Standard", read.getTitle().toString());
		TableLayout verses = (TableLayout) read.findViewById(R.id.layout_bible_read_result_table);
		assertEquals(3, verses.getChildCount());
		assertEquals("Let there be light.", ((TextView) ((TableRow) verses.getChildAt(2)).getChildAt(1)).getText().toString());
	}

	@Test
	public void deleteAsksThenRemovesTheBibleAndFallsBackToKjv() {
		importAsv();
		// Making asv current first lets the test check that deleting the current bible moves the
		// setting back to kjv.
		BaseSettingsAct.setCurrentBibleCd(manage, "asv");
		// The default bible cannot be deleted: its row shows no button.
		assertEquals(View.INVISIBLE, deleteButton(row("King James Version")).getVisibility());
		assertEquals(View.VISIBLE, deleteButton(row("Sample Standard")).getVisibility());

		// No keeps everything.
		deleteButton(row("Sample Standard")).performClick();
		assertEquals(manage.getString(R.string.bible_manage_confirm_delete), shadowOf((AlertDialog) latestDialog()).getTitle());
		// The negative button only closes the dialog; the asv row is still stored afterward.
		click((AlertDialog) latestDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(latestDialog().isShowing());
		assertEquals("Sample Standard", DatabaseUtil.bibleDao.selectBibleDto("asv").getBibleNm());

		deleteButton(row("Sample Standard")).performClick();
		click((AlertDialog) latestDialog(), AlertDialog.BUTTON_POSITIVE);
		// All four counts drop to zero, so the delete removes the verses, chapters and books of
		// asv and not just its KV_BIBLE row, while kjv keeps its 66 books.
		assertAsvRows(0, 0, 0, 0);
		assertEquals("kjv", BaseSettingsAct.getCurrentBibleCd(manage));
		assertEquals(66, DatabaseUtil.bibleDao.selectBibleDto("kjv").getBookCnt());
		// The screen is followed again before the list is counted, which leaves only the kjv row.
		manage = follow(manage, BibleManageAct.class);
		assertEquals(1, list().getAdapter().getCount());
	}

	@Test
	public void aBibleTheServerLacksShowsTheErrorAndAddsNothing() {
		clickMenu(manage, R.id.menu_bible_manage_import_bible_item);
		// YLT names a file that is never written to the folder, so its download fails.
		shadowOf((AlertDialog) latestDialog()).clickOnItem(YLT);
		assertErrorDialog();
		// Only kjv remains in KV_BIBLE, and no ylt chapter rows were written before the failure.
		assertEquals(1, DatabaseUtil.bibleDao.selectBibleList().size());
		assertEquals(0, DatabaseUtil.chapterDao.selectChapterList("ylt").size());
	}

	/** The loader replaces a bible's rows in one transaction: a new file replaces, a broken one keeps the old. */
	@Test
	public void reimportReplacesTheRowsAndABrokenFileKeepsThem() throws Exception {
		importAsv();
		// The new file drops Exodus and Matthew and changes a verse: nothing of the old one may stay.
		writeData(folder.getRoot(), "bible", "asv", "<bible><title>Sample Revised</title>"
				+ "<book no=\"1\" type=\"O\" name=\"Genesis\"><chapter no=\"1\"><verse no=\"1\">In the start.</verse>"
				+ "</chapter></book></bible>");
		// importAsv follows the restarted screen, so list() below reads the new instance and not
		// the finished one.
		importAsv();
		assertEquals(2, list().getAdapter().getCount());
		assertEquals("Sample Revised", nameOf(row("Sample Revised")));
		// The earlier 3 books, 4 chapters and 8 verses are all gone, not merged with the new
		// file's single book, chapter and verse.
		assertAsvRows(1, 1, 1, 1);
		assertEquals(1, DatabaseUtil.bibleDao.selectBibleDto("asv").getBookCnt());
		assertEquals(1, DatabaseUtil.bookDao.selectBook("asv", 1).getChapterCnt());
		assertEquals("In the start.", DatabaseUtil.verseDao.selectVerse("asv", 1, 1, 1).getContents());

		// A file that is not a bible (its XML breaks after some verses) fails and rolls back.
		writeData(folder.getRoot(), "bible", "asv", ASV_XML.substring(0, ASV_XML.indexOf("<book no=\"2\"")) + "<book no=");
		clickMenu(manage, R.id.menu_bible_manage_import_bible_item);
		shadowOf((AlertDialog) latestDialog()).clickOnItem(ASV);
		assertErrorDialog();
		assertEquals("Sample Revised", DatabaseUtil.bibleDao.selectBibleDto("asv").getBibleNm());
		assertAsvRows(1, 1, 1, 1);
		assertEquals("In the start.", DatabaseUtil.verseDao.selectVerse("asv", 1, 1, 1).getContents());
	}

	/** Imports asv through the menu and follows the screen that restarts itself. */
	private void importAsv() {
		clickMenu(manage, R.id.menu_bible_manage_import_bible_item);
		shadowOf((AlertDialog) latestDialog()).clickOnItem(ASV);
		// The dialog is read right after the click, while it is still the progress dialog.
		Dialog progress = latestDialog();
		waitFor(() -> !progress.isShowing());
		manage = follow(manage, BibleManageAct.class);
	}

	/** The progress dialog gives way to the download-error dialog, which OK closes. */
	private void assertErrorDialog() {
		// The progress dialog has to appear first, so an error shown without any loading fails
		// here.
		assertTrue(latestDialog() instanceof ProgressDialog);
		Dialog progress = latestDialog();
		waitFor(() -> !progress.isShowing());
		AlertDialog error = (AlertDialog) latestDialog();
		assertTrue(error.isShowing());
		assertEquals(manage.getString(R.string.bible_manage_downloading_error), shadowOf(error).getTitle());
		// A failed import leaves the screen running, unlike a successful one, which finishes it.
		assertFalse(manage.isFinishing());
		click((AlertDialog) latestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertFalse(error.isShowing());
	}

	/** The rows of asv in KV_BIBLE, KV_BOOK, KV_CHAPTER and KV_VERSE. */
	private static void assertAsvRows(long bibles, long books, long chapters, long verses) {
		String[] asv = { "asv" };
		// Counts rows directly in SQLite with a bound BIBLE_CD, independent of the DAO methods
		// that the other checks go through.
		assertEquals(bibles, DatabaseUtils.queryNumEntries(DatabaseUtil.getSqlite(), "KV_BIBLE", "BIBLE_CD = ?", asv));
		assertEquals(books, DatabaseUtils.queryNumEntries(DatabaseUtil.getSqlite(), "KV_BOOK", "BIBLE_CD = ?", asv));
		assertEquals(chapters, DatabaseUtils.queryNumEntries(DatabaseUtil.getSqlite(), "KV_CHAPTER", "BIBLE_CD = ?", asv));
		assertEquals(verses, DatabaseUtils.queryNumEntries(DatabaseUtil.getSqlite(), "KV_VERSE", "BIBLE_CD = ?", asv));
	}

	private ListView list() {
		return (ListView) manage.findViewById(R.id.layout_bible_manage_bible_list);
	}

	/** The list row whose name is that text. */
	private TableLayout row(String name) {
		ListView list = list();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row for each index. Rows are
			// matched by nameOf, so with duplicate names the first one is returned.
			TableLayout row = (TableLayout) list.getAdapter().getView(i, null, list);
			if (name.equals(nameOf(row))) {
				return row;
			}
		}
		// Throwing here, rather than returning null, puts the missing name in the test report.
		throw new AssertionError("no row " + name);
	}
}
