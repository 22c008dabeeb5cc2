/*
 * Checks the launcher activity on first start: with an empty app it shows a progress dialog while
 * it loads the bundled kjv bible, then starts the reading screen, and a second launch skips both.
 * A separate test writes SQLite databases at Global.OLD_INFO_PATH and under Global.OLD_BIBLE_PATH
 * before starting the app. It then checks that their bookmark, highlight and bible rows show up in
 * the app and are copied only once. Files written under /sdcard are removed in finally, so later
 * tests start without them.
 */
package net.telrora.android.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TableLayout;

import java.io.File;

import net.telrora.android.bible.act.base.BaseMainAct;
import net.telrora.android.bible.act.bible.BibleBookmarkAct;
import net.telrora.android.bible.act.bible.BibleHighlightAct;
import net.telrora.android.bible.act.bible.BibleReadAct;
import net.telrora.android.bible.act.base.BaseSettingsAct;
import net.telrora.android.bible.util.DatabaseUtil;
import net.telrora.android.bible.util.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first start loads the bundled KJV and the old version's data, once. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest extends AppTestSupport {
	@Test
	public void freshStartLoadsKjvOnceThenReads() {
		// A launcher intent, reused for both starts so that the second start takes the same path
		// as the first.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		BaseMainAct main = Robolectric.buildActivity(BaseMainAct.class, launch).setup().get();
		ProgressDialog progress = (ProgressDialog) latestDialog();
		assertTrue(progress.isShowing());
		// The progress maximum, 1189, matches the 1189 kjv chapters that the load leaves in
		// KV_CHAPTER.
		assertEquals(1189, progress.getMax());
		// No activity starts while loading; the reading screen comes only after the dialog closes.
		assertNull(shadowOf(main).peekNextStartedActivity());

		waitFor(() -> !progress.isShowing());
		assertEquals(66, DatabaseUtil.bibleDao.selectBibleDto("kjv").getBookCnt());
		assertEquals("King James Version", DatabaseUtil.bibleDao.selectBibleDto("kjv").getBibleNm());
		// Book 1 chapter 1 verse 1 and book 66 chapter 22 verse 21 check the first and last
		// verses, so a load that stops early fails.
		assertEquals("In the beginning God created the heaven and the earth.",
				DatabaseUtil.verseDao.selectVerse("kjv", 1, 1, 1).getContents());
		assertEquals("The grace of our Lord Jesus Christ be with you all. Amen.",
				DatabaseUtil.verseDao.selectVerse("kjv", 66, 22, 21).getContents());
		assertEquals(1189, DatabaseUtil.chapterDao.selectChapterList("kjv").size());
		follow(main, BibleReadAct.class);

		// A second start opens the first screen at once, with no migration and no dialog.
		Dialog firstDialog = latestDialog();
		BaseMainAct again = Robolectric.buildActivity(BaseMainAct.class, launch).setup().get();
		assertSame(firstDialog, latestDialog());
		follow(again, BibleReadAct.class);
	}

	@Test
	public void oldVersionDataIsCarriedOver() throws Exception {
		File sdcard = new File("/sdcard");
		// Remembering whether /sdcard existed lets finally remove it only when this test created
		// it.
		boolean sdcardExisted = sdcard.exists();
		// The directory two levels above OLD_INFO_PATH is deleted in finally, together with
		// everything it holds.
		File oldRoot = new File(Global.OLD_INFO_PATH).getParentFile().getParentFile();
		try {
			writeOldInfo();
			writeOldBible();

			BaseMainAct main = startApp();
			// The bookmark from the info database is already in place under kjv once startApp
			// returns.
			assertEquals(1, DatabaseUtil.bookmarkDao.getBookmarkList("kjv").size());

			follow(main, BibleReadAct.class);
			BibleBookmarkAct bookmarks = open(BibleBookmarkAct.class);
			ListView list = (ListView) bookmarks.findViewById(R.id.layout_bible_bookmark_result_list);
			TableLayout row = (TableLayout) list.getAdapter().getView(0, null, list);
			assertEquals("Old mark\nJohn, 3", nameOf(row));

			BibleHighlightAct highlights = open(BibleHighlightAct.class);
			// The search button lists the highlights; the single KV_HIGHLIGHT row written earlier
			// shows as one result.
			highlights.findViewById(R.id.layout_bible_highlight_search_button).performClick();
			waitFor(() -> !latestDialog().isShowing());
			ListView found = (ListView) highlights.findViewById(R.id.layout_bible_highlight_result_list);
			assertEquals(1, found.getAdapter().getCount());

			// The bible coded old has to be selectable and readable. Its two verses give two table
			// rows under the title Old Bible.
			BaseSettingsAct.setCurrentBibleCd(main, "old");
			BibleReadAct read = open(BibleReadAct.class);
			assertEquals("Genesis, 1, Old Bible", read.getTitle().toString());
			TableLayout verses = (TableLayout) read.findViewById(R.id.layout_bible_read_result_table);
			assertEquals(2, verses.getChildCount());

			// Only once: the next start copies nothing again.
			open(BaseMainAct.class);
			assertEquals(1, DatabaseUtil.bookmarkDao.getBookmarkList("kjv").size());
		} finally {
			deleteTree(oldRoot);
			if (!sdcardExisted) {
				sdcard.delete();
			}
		}
	}

	private static void writeOldInfo() {
		new File(Global.OLD_INFO_PATH).getParentFile().mkdirs();
		// Creates KV_BOOKMARK and KV_HIGHLIGHT with one row each. The bookmark is on book 43,
		// chapter 3, which the list later shows as John, 3.
		SQLiteDatabase info = SQLiteDatabase.openOrCreateDatabase(Global.OLD_INFO_PATH, null);
		info.execSQL("CREATE TABLE KV_BOOKMARK (BOOKMARK_NO INTEGER PRIMARY KEY, BOOKMARK_NM TEXT, BIBLE_CD TEXT,"
				+ " BOOK_NO INTEGER, CHAPTER_NO INTEGER)");
		info.execSQL("CREATE TABLE KV_HIGHLIGHT (BIBLE_CD TEXT, BOOK_NO INTEGER, CHAPTER_NO INTEGER, VERSE_NO INTEGER,"
				+ " PRIMARY KEY (BIBLE_CD, BOOK_NO, CHAPTER_NO, VERSE_NO))");
		info.insert("KV_BOOKMARK", null, values("BOOKMARK_NM", "Old mark", "BIBLE_CD", "kjv", "BOOK_NO", 43, "CHAPTER_NO", 3));
		info.insert("KV_HIGHLIGHT", null, values("BIBLE_CD", "kjv", "BOOK_NO", 43, "CHAPTER_NO", 3, "VERSE_NO", 16));
		info.close();
	}

	private static void writeOldBible() {
		new File(Global.OLD_BIBLE_PATH).mkdirs();
		// The bible database is its own file inside OLD_BIBLE_PATH and holds a bible coded old
		// with one book, one chapter and two verses.
		SQLiteDatabase bible = SQLiteDatabase.openOrCreateDatabase(Global.OLD_BIBLE_PATH + "/old.db", null);
		bible.execSQL("CREATE TABLE KV_BIBLE (BIBLE_CD TEXT, BIBLE_NM TEXT, BOOK_CNT INTEGER, PRIMARY KEY (BIBLE_CD))");
		bible.execSQL("CREATE TABLE KV_BOOK (BIBLE_CD TEXT, BOOK_NO INTEGER, BOOK_TYPE TEXT, BOOK_NM TEXT,"
				+ " CHAPTER_CNT INTEGER, PRIMARY KEY (BIBLE_CD, BOOK_NO))");
		bible.execSQL("CREATE TABLE KV_CHAPTER (BIBLE_CD TEXT, BOOK_NO INTEGER, CHAPTER_NO INTEGER, VERSE_CNT INTEGER,"
				+ " PRIMARY KEY (BIBLE_CD, BOOK_NO, CHAPTER_NO))");
		bible.execSQL("CREATE TABLE KV_VERSE (BIBLE_CD TEXT, BOOK_NO INTEGER, CHAPTER_NO INTEGER, VERSE_NO INTEGER,"
				+ " CONTENTS TEXT, PRIMARY KEY (BIBLE_CD, BOOK_NO, CHAPTER_NO, VERSE_NO))");
		bible.insert("KV_BIBLE", null, values("BIBLE_CD", "old", "BIBLE_NM", "Old Bible", "BOOK_CNT", 1));
		bible.insert("KV_BOOK", null, values("BIBLE_CD", "old", "BOOK_NO", 1, "BOOK_TYPE", "O", "BOOK_NM", "Genesis", "CHAPTER_CNT", 1));
		bible.insert("KV_CHAPTER", null, values("BIBLE_CD", "old", "BOOK_NO", 1, "CHAPTER_NO", 1, "VERSE_CNT", 2));
		bible.insert("KV_VERSE", null, values("BIBLE_CD", "old", "BOOK_NO", 1, "CHAPTER_NO", 1, "VERSE_NO", 1, "CONTENTS", "First."));
		bible.insert("KV_VERSE", null, values("BIBLE_CD", "old", "BOOK_NO", 1, "CHAPTER_NO", 1, "VERSE_NO", 2, "CONTENTS", "Second."));
		bible.close();
	}

	private static ContentValues values(Object... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			// Every value is stored as a string. SQLite's INTEGER affinity turns numeric text back
			// into integers in the INTEGER columns.
			values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		}
		return values;
	}

	private static void deleteTree(File file) {
		// listFiles returns null for a plain file or a missing path, which ends the recursion.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		// Children are deleted first because File.delete removes only empty directories.
		file.delete();
	}
}
