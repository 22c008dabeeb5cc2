/*
 * Stores one note per verse in KV_MEMO, keyed by bible code, book, chapter and verse, with the
 * note text in CONTENTS. getPKWhere builds the four-column match with the bible code as the single
 * bound argument and the numbers written inline; selectMemo and deleteMemo both rely on it.
 * selectMemoList gives one chapter's notes in verse order, and searchMemoList runs a caller-built
 * where clause across all bibles. Every query closes its cursor, and the list methods never return
 * null.
 */
package net.telrora.android.bible.dao.info;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.telrora.android.bible.dto.info.MemoDto;

public class MemoDao {
	private static final String TABLE_NM = "KV_MEMO";
	private static final String COL_BIBLE_CD = "BIBLE_CD";
	private static final String COL_BOOK_NO = "BOOK_NO";
	private static final String COL_CHAPTER_NO = "CHAPTER_NO";
	private static final String COL_VERSE_NO = "VERSE_NO";
	private static final String COL_CONTENTS = "CONTENTS";
	private SQLiteDatabase sqlite;

	public MemoDao(SQLiteDatabase sqlite) {
		this.sqlite = sqlite;
	}


	/**
	 * Example: book 2, chapter 5, verse 7 gives "bible_cd = ? and book_no = 2 and chapter_no = 5
	 * and verse_no = 7". Callers must pass the bible code as the only selection argument.
	 */
	private String getPKWhere(MemoDto memoDto) {
		final StringBuilder wherePK = new StringBuilder();
		wherePK.append(COL_BIBLE_CD.toLowerCase());
		wherePK.append(" = ?");
		wherePK.append(" and ");
		wherePK.append(COL_BOOK_NO.toLowerCase());
		wherePK.append(" = ");
		wherePK.append(memoDto.getBookNo());
		wherePK.append(" and ");
		wherePK.append(COL_CHAPTER_NO.toLowerCase());
		wherePK.append(" = ");
		wherePK.append(memoDto.getChapterNo());
		wherePK.append(" and ");
		wherePK.append(COL_VERSE_NO.toLowerCase());
		wherePK.append(" = ");
		wherePK.append(memoDto.getVerseNo());
		return wherePK.toString();
	}


	/**
	 * Reads only the key fields of whereDto. Returns null unless exactly one row matches; when one
	 * does, the stored contents come back as well.
	 */
	public MemoDto selectMemo(MemoDto whereDto) {
		MemoDto memoDto = null;
		final Cursor c = sqlite.query(false, TABLE_NM, new String[] { COL_BIBLE_CD, COL_BOOK_NO, COL_CHAPTER_NO, COL_VERSE_NO, COL_CONTENTS }, getPKWhere(whereDto), new String[] { String.valueOf(whereDto.getBibleCd()) }, null, null, null, null);
		if ((c != null) && (c.getCount() == 1)) {
			c.moveToFirst();
			memoDto = new MemoDto();
			memoDto.setBibleCd(c.getString(0));
			memoDto.setBookNo(c.getInt(1));
			memoDto.setChapterNo(c.getInt(2));
			memoDto.setVerseNo(c.getInt(3));
			memoDto.setContents(c.getString(4));
		}
		if (c != null) {
			c.close();
		}
		return memoDto;
	}

	/**
	 * Writes the four key columns and the note text, and returns insert's row id, or -1 on
	 * failure.
	 */
	public long insertMemo(MemoDto insertDto) {
		final ContentValues cv = new ContentValues();
		cv.put(COL_BIBLE_CD, insertDto.getBibleCd());
		cv.put(COL_BOOK_NO, insertDto.getBookNo());
		cv.put(COL_CHAPTER_NO, insertDto.getChapterNo());
		cv.put(COL_VERSE_NO, insertDto.getVerseNo());
		cv.put(COL_CONTENTS, insertDto.getContents());
		return sqlite.insert(TABLE_NM, null, cv);
	}

	/**
	 * Returns the number of rows removed for the verse, which is 0 if there was no memo.
	 */
	public int deleteMemo(MemoDto deleteDto) {
		return sqlite.delete(TABLE_NM, getPKWhere(deleteDto), new String[] { String.valueOf(deleteDto.getBibleCd()) });
	}
	
	/**
	 * String.valueOf binds a null bible code as the text null; the book and chapter are written
	 * inline as integers.
	 */
	public ArrayList<MemoDto> selectMemoList(String bibleCd, int bookNo, int chapterNo) {
		ArrayList<MemoDto> list = new ArrayList<MemoDto>();
		final Cursor c = sqlite.query(false, TABLE_NM, new String[] { COL_BIBLE_CD, COL_BOOK_NO, COL_CHAPTER_NO, COL_VERSE_NO, COL_CONTENTS }, COL_BIBLE_CD.toLowerCase() + " = ? and " + COL_BOOK_NO.toLowerCase() + " = " + bookNo + " and " + COL_CHAPTER_NO.toLowerCase() + " = " + chapterNo, new String[] { String.valueOf(bibleCd) }, null, null, COL_BIBLE_CD.toLowerCase() + ", " + COL_BOOK_NO.toLowerCase() + ", " + COL_CHAPTER_NO.toLowerCase() + ", " + COL_VERSE_NO.toLowerCase(), null);
		if ((c != null) && (c.getCount() > 0)) {
			c.moveToFirst();
			list = new ArrayList<MemoDto>();
			for (int i = 0; i < c.getCount(); i++) {
				MemoDto memoDto = new MemoDto();
				memoDto.setBibleCd(c.getString(0));
				memoDto.setBookNo(c.getInt(1));
				memoDto.setChapterNo(c.getInt(2));
				memoDto.setVerseNo(c.getInt(3));
				memoDto.setContents(c.getString(4));
				list.add(memoDto);
				c.moveToNext();
			}
		}
		if (c != null) {
			c.close();
		}
		return list;
	}
	
	/**
	 * Uses condition as the whole where clause, verbatim and with no bound arguments, so unlike
	 * searchHighlightList it does not start with a bible code test. A null condition returns every
	 * memo, sorted by bible code, book, chapter and verse.
	 */
	public ArrayList<MemoDto> searchMemoList(String condition) {
		ArrayList<MemoDto> list = new ArrayList<MemoDto>();
		final Cursor c = sqlite.query(false, TABLE_NM, new String[] { COL_BIBLE_CD, COL_BOOK_NO, COL_CHAPTER_NO, COL_VERSE_NO, COL_CONTENTS }, condition, null, null, null, COL_BIBLE_CD.toLowerCase() + ", " + COL_BOOK_NO.toLowerCase() + ", " + COL_CHAPTER_NO.toLowerCase() + ", " + COL_VERSE_NO.toLowerCase(), null);
		if ((c != null) && (c.getCount() > 0)) {
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				MemoDto memoDto = new MemoDto();
				memoDto.setBibleCd(c.getString(0));
				memoDto.setBookNo(c.getInt(1));
				memoDto.setChapterNo(c.getInt(2));
				memoDto.setVerseNo(c.getInt(3));
				memoDto.setContents(c.getString(4));
				list.add(memoDto);
				c.moveToNext();
			}
		}
		if (c != null) {
			c.close();
		}
		return list;
	}
	
}
