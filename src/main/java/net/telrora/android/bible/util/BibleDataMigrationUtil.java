/*
 * Works through each entry of migrationMap on its own thread. An empty path loads the bundled data
 * through the shared loader, and any other path copies rows from an old database file. One counter
 * records chapters across all bibles, and getMaxChapterCount gives
 * Global.TOTAL_CHAPTER_CNT_OF_BIBLE per entry as the progress total. A failure stops the loop:
 * bibles already loaded stay committed, the failing one rolls back, and the exception is kept for
 * the caller. The bookmark and highlight copies are separate static calls that read
 * Global.OLD_INFO_PATH.
 */
package net.telrora.android.bible.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import net.telrora.android.bible.R;
import net.telrora.android.bible.dao.bible.BibleDao;
import net.telrora.android.bible.dao.bible.BookDao;
import net.telrora.android.bible.dao.bible.ChapterDao;
import net.telrora.android.bible.dao.bible.VerseDao;
import net.telrora.android.bible.dto.bible.ChapterDto;
import net.telrora.android.bible.dto.bible.VerseDto;
import net.telrora.android.bible.dto.info.BookmarkDto;
import net.telrora.android.bible.dto.info.HighlightDto;

/**
 * First-start migration. For each bible code of the map, an empty path loads the bundled KJV
 * (res/raw/kjv) and a file path copies that old version's SQLite bible file. The static methods
 * copy the old version's bookmarks and highlights.
 */
public class BibleDataMigrationUtil extends Thread {
	private Exception exception;
	
	private Context context;
	private HashMap<String, String> migrationMap;
	private boolean loadingFinished = false;
	private AtomicInteger doneChapterCnt = new AtomicInteger();
	
	public BibleDataMigrationUtil(Context context, HashMap<String, String> migrationMap) {
		this.context = context;
		this.migrationMap = migrationMap;
	}
	
	@Override
	public void run() {
		try {
			// Entries run in the HashMap's iteration order, which has no fixed relation to
			// insertion order.
			for (Map.Entry<String, String> entry : migrationMap.entrySet()) {
				if (entry.getValue().equals("")) {
					InputStream inputStream = context.getResources().openRawResource(R.raw.kjv);
					try {
						BibleDataLoadUtil.loadBible(entry.getKey(), inputStream, doneChapterCnt);
					} finally {
						inputStream.close();
					}
				} else {
					migrateBible(entry.getKey(), entry.getValue());
				}
			}
			
			loadingFinished = true;
		} catch(Exception e) {
			exception = e;
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies the KV_BIBLE, KV_BOOK, KV_CHAPTER and KV_VERSE rows of bibleCd from an old bible file,
	 * replacing any rows of that code, in one transaction.
	 */
	private void migrateBible(String bibleCd, String path) {
		// Opened read-only and closed in finally after the transaction ends.
		SQLiteDatabase oldDb = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		SQLiteDatabase sqlite = DatabaseUtil.getSqlite();
		sqlite.beginTransaction();
		try {
			DatabaseUtil.deleteBible(bibleCd);
			// The bible row comes first, copied as the old file has it, counts included.
			DatabaseUtil.bibleDao.insertBible(new BibleDao(oldDb).selectBibleDto(bibleCd));
			
			BookDao oldBookDao = new BookDao(oldDb);
			VerseDao oldVerseDao = new VerseDao(oldDb);
			// Starts at 0, so the first chapter always inserts its book, and each later change of
			// book number inserts that book once; e.g. chapters of books 1, 1, 2 insert books 1
			// and 2. Chapters therefore must arrive grouped by book.
			int bookNo = 0;
			for (ChapterDto chapterDto : new ChapterDao(oldDb).selectChapterList(bibleCd)) {
				if (chapterDto.getBookNo() != bookNo) {
					bookNo = chapterDto.getBookNo();
					DatabaseUtil.bookDao.insertBook(oldBookDao.selectBook(bibleCd, bookNo));
				}
				DatabaseUtil.chapterDao.insertChapter(chapterDto);
				// Uses the tracked bookNo, which equals this chapter's book after the check above.
				for (VerseDto verseDto : oldVerseDao.selectVerseList(bibleCd, bookNo, chapterDto.getChapterNo())) {
					DatabaseUtil.verseDao.insertVerse(verseDto);
				}
				// Counted per chapter, like the loader, so both kinds of entry add to one progress
				// total.
				doneChapterCnt.incrementAndGet();
			}
			sqlite.setTransactionSuccessful();
		} finally {
			sqlite.endTransaction();
			oldDb.close();
		}
	}
	
	/**
	 * Copies the old version's bookmarks into KV_BOOKMARK. Without the old info file there is
	 * nothing to copy.
	 */
	public static void migrateBookmark() {
		if (!new File(Global.OLD_INFO_PATH).exists()) {
			return;
		}
		SQLiteDatabase oldDb = SQLiteDatabase.openDatabase(Global.OLD_INFO_PATH, null, SQLiteDatabase.OPEN_READONLY);
		// Ordered by BOOKMARK_NO, so the bookmarks are inserted in their old order.
		Cursor c = oldDb.query("KV_BOOKMARK", new String[] { "BOOKMARK_NM", "BIBLE_CD", "BOOK_NO", "CHAPTER_NO" },
				null, null, null, null, "BOOKMARK_NO");
		while (c.moveToNext()) {
			BookmarkDto bookmarkDto = new BookmarkDto();
			bookmarkDto.setBookmarkNm(c.getString(0));
			bookmarkDto.setBibleCd(c.getString(1));
			bookmarkDto.setBookNo(c.getInt(2));
			bookmarkDto.setChapterNo(c.getInt(3));
			DatabaseUtil.bookmarkDao.insertBookmark(bookmarkDto);
		}
		c.close();
		oldDb.close();
	}
	
	/**
	 * Copies the old version's highlights into KV_HIGHLIGHT. Without the old info file there is
	 * nothing to copy.
	 */
	public static void migrateHighlight() {
		if (!new File(Global.OLD_INFO_PATH).exists()) {
			return;
		}
		SQLiteDatabase oldDb = SQLiteDatabase.openDatabase(Global.OLD_INFO_PATH, null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = oldDb.query("KV_HIGHLIGHT", new String[] { "BIBLE_CD", "BOOK_NO", "CHAPTER_NO", "VERSE_NO" },
				null, null, null, null, null);
		while (c.moveToNext()) {
			HighlightDto highlightDto = new HighlightDto();
			highlightDto.setBibleCd(c.getString(0));
			highlightDto.setBookNo(c.getInt(1));
			highlightDto.setChapterNo(c.getInt(2));
			highlightDto.setVerseNo(c.getInt(3));
			DatabaseUtil.highlightDao.insertHighlight(highlightDto);
		}
		c.close();
		oldDb.close();
	}
	
	public int getMaxChapterCount() {
		// E.g. two entries give twice the chapter total, which is the ceiling doneChapterCnt is
		// measured against.
		return Global.TOTAL_CHAPTER_CNT_OF_BIBLE * migrationMap.size();
	}
	
	public int getDoneChapterCnt() {
		return doneChapterCnt.get();
	}
	
	public boolean isLoadingFinished() {
		return this.loadingFinished;
	}
	
	public Exception getException() {
		return exception;
	}
}
