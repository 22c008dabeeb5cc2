/*
 * Reads and writes KV_BOOKMARK, where each bookmark has an integer number, a name and a position
 * given by bible code, book and chapter. Single-row select and delete find the row by that number
 * through getPKWhere, which writes it into the clause as a plain integer. The list query returns
 * one bible code's bookmarks ordered by name. Insert fills every column except the number, so the
 * table supplies it, and the caller gets the row id from the return value.
 */
package net.telrora.android.bible.dao.info;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.telrora.android.bible.dto.info.BookmarkDto;

public class BookmarkDao {
	private static final String TABLE_NM = "KV_BOOKMARK";
	private static final String COL_BOOKMARK_NO = "BOOKMARK_NO";
	private static final String COL_BOOKMARK_NM = "BOOKMARK_NM";
	private static final String COL_BIBLE_CD = "BIBLE_CD";
	private static final String COL_BOOK_NO = "BOOK_NO";
	private static final String COL_CHAPTER_NO = "CHAPTER_NO";
	private SQLiteDatabase sqlite;

	public BookmarkDao(SQLiteDatabase sqlite) {
		this.sqlite = sqlite;
	}
	

	/**
	 * Example: 42 gives "bookmark_no = 42"; no quoting is needed because the value is an int.
	 */
	private String getPKWhere(int bookmarkNo) {
		final StringBuilder wherePK = new StringBuilder();
		wherePK.append(COL_BOOKMARK_NO.toLowerCase());
		wherePK.append(" = ");
		wherePK.append(bookmarkNo);
		return wherePK.toString();
	}
	

	/**
	 * Returns null unless exactly one row has this number; the book and chapter are read back as
	 * ints.
	 */
	public BookmarkDto selectBookmark(int bookmarkNo) {
		BookmarkDto bookmarkDto = null;
		final Cursor c = sqlite.query(false, TABLE_NM, new String[] { COL_BOOKMARK_NO, COL_BOOKMARK_NM, COL_BIBLE_CD, COL_BOOK_NO, COL_CHAPTER_NO }, getPKWhere(bookmarkNo), null, null, null, null, null);
		if ((c != null) && (c.getCount() == 1)) {
			c.moveToFirst();
			bookmarkDto = new BookmarkDto();
			bookmarkDto.setBookmarkNo(c.getInt(0));
			bookmarkDto.setBookmarkNm(c.getString(1));
			bookmarkDto.setBibleCd(c.getString(2));
			bookmarkDto.setBookNo(c.getInt(3));
			bookmarkDto.setChapterNo(c.getInt(4));
		}
		if (c != null) {
			c.close();
		}
		return bookmarkDto;
	}

	/**
	 * Leaves BOOKMARK_NO out of the values. The result is insert's row id, or -1 on failure.
	 */
	public long insertBookmark(BookmarkDto bookmarkDto) {

		final ContentValues cv = new ContentValues();
		cv.put(COL_BOOKMARK_NM, bookmarkDto.getBookmarkNm());
		cv.put(COL_BIBLE_CD, bookmarkDto.getBibleCd());
		cv.put(COL_BOOK_NO, bookmarkDto .getBookNo());
		cv.put(COL_CHAPTER_NO, bookmarkDto.getChapterNo());
		return sqlite.insert(TABLE_NM, null, cv);
	}
	
	/**
	 * Returns how many rows were removed, which is 0 if none had the number.
	 */
	public int deleteBookmark(int bookmarkNo) {
		return sqlite.delete(TABLE_NM, getPKWhere(bookmarkNo), null);
	}
	
	/**
	 * Never returns null: with no matches, the empty list created first is returned. The bible
	 * code is bound through ?, and the ORDER BY names the upper-case column, which SQLite treats
	 * the same as the lower-case one.
	 */
	public ArrayList<BookmarkDto> getBookmarkList(String bibleCd) {
		ArrayList<BookmarkDto> list = new ArrayList<BookmarkDto>();
		final Cursor c = sqlite.query(false, TABLE_NM, new String[] { COL_BOOKMARK_NO, COL_BOOKMARK_NM, COL_BIBLE_CD, COL_BOOK_NO, COL_CHAPTER_NO }, COL_BIBLE_CD.toLowerCase() + " = ?", new String[] { String.valueOf(bibleCd) }, null, null, COL_BOOKMARK_NM, null);
		if ((c != null) && (c.getCount() > 0)) {
			c.moveToFirst();
			list = new ArrayList<BookmarkDto>();
			for (int i = 0; i < c.getCount(); i++) {
				BookmarkDto bookmarkDto = new BookmarkDto();
				bookmarkDto.setBookmarkNo(c.getInt(0));
				bookmarkDto.setBookmarkNm(c.getString(1));
				bookmarkDto.setBibleCd(c.getString(2));
				bookmarkDto.setBookNo(c.getInt(3));
				bookmarkDto.setChapterNo(c.getInt(4));
				list.add(bookmarkDto);
				c.moveToNext();
			}
		}
		if (c != null) {
			c.close();
		}
		return list;
	}
}
