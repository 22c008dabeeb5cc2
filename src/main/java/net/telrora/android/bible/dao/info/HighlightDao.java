/*
 * Records highlighted verses in KV_HIGHLIGHT, one row per bible code, book, chapter and verse,
 * with no other data. getPKWhere builds the match on all four columns, binding the bible code
 * through ? and writing the three numbers inline, so every call that uses it must pass the bible
 * code as the single argument. toggleHighlight combines select with insert or delete, and
 * selectHighlightList returns one chapter's rows in verse order. searchHighlightList turns
 * matching rows into full verses through DatabaseUtil.verseDao. Cursors are always closed before
 * each method returns.
 */
package net.telrora.android.bible.dao.info;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.telrora.android.bible.dto.bible.VerseDto;
import net.telrora.android.bible.dto.info.HighlightDto;
import net.telrora.android.bible.util.DatabaseUtil;

public class HighlightDao {
	private static final String TABLE_NM = "KV_HIGHLIGHT";
	private static final String COL_BIBLE_CD = "BIBLE_CD";
	private static final String COL_BOOK_NO = "BOOK_NO";
	private static final String COL_CHAPTER_NO = "CHAPTER_NO";
	private static final String COL_VERSE_NO = "VERSE_NO";

	private SQLiteDatabase sqlite;
	
	public HighlightDao(SQLiteDatabase sqlite) {
		this.sqlite = sqlite;
	}
	
	/**
	 * Example: book 1, chapter 3, verse 16 gives "bible_cd = ? and book_no = 1 and chapter_no = 3
	 * and verse_no = 16", and the bible code must follow as the selection argument.
	 */
	private String getPKWhere(HighlightDto highlightDto) {
		final StringBuilder wherePK = new StringBuilder();
		wherePK.append(COL_BIBLE_CD.toLowerCase());
		wherePK.append(" = ?");
		wherePK.append(" and ");
		wherePK.append(COL_BOOK_NO.toLowerCase());
		wherePK.append(" = ");
		wherePK.append(highlightDto.getBookNo());
		wherePK.append(" and ");
		wherePK.append(COL_CHAPTER_NO.toLowerCase());
		wherePK.append(" = ");
		wherePK.append(highlightDto.getChapterNo());
		wherePK.append(" and ");
		wherePK.append(COL_VERSE_NO.toLowerCase());
		wherePK.append(" = ");
		wherePK.append(highlightDto.getVerseNo());
		return wherePK.toString();
	}
	
	/**
	 * Reads only the key fields of whereDto. The result is null unless exactly one row matches.
	 */
	public HighlightDto selectHighlight(HighlightDto whereDto) {
		HighlightDto highlightDto = null;
		final Cursor c = sqlite.query(false, TABLE_NM, new String[] { COL_BIBLE_CD, COL_BOOK_NO, COL_CHAPTER_NO, COL_VERSE_NO }, getPKWhere(whereDto), new String[] { String.valueOf(whereDto.getBibleCd()) }, null, null, null, null);
		if ((c != null) && (c.getCount() == 1)) {
			c.moveToFirst();
			highlightDto = new HighlightDto();
			highlightDto.setBibleCd(c.getString(0));
			highlightDto.setBookNo(c.getInt(1));
			highlightDto.setChapterNo(c.getInt(2));
			highlightDto.setVerseNo(c.getInt(3));
		}
		if (c != null) {
			c.close();
		}
		return highlightDto;
	}
	
	/**
	 * Returns insert's row id, or -1 when it fails.
	 */
	public long insertHighlight(HighlightDto hightlightDto) {
		final ContentValues cv = new ContentValues();
		cv.put(COL_BIBLE_CD, hightlightDto.getBibleCd());
		cv.put(COL_BOOK_NO, hightlightDto.getBookNo());
		cv.put(COL_CHAPTER_NO, hightlightDto.getChapterNo());
		cv.put(COL_VERSE_NO, hightlightDto.getVerseNo());
		return sqlite.insert(TABLE_NM, null, cv);
	}
	
	/**
	 * Binds the bible code for the ? in the key clause and returns the number of rows removed.
	 */
	public int deleteHighlight(HighlightDto deleteDto) {
		return sqlite.delete(TABLE_NM, getPKWhere(deleteDto), new String[] { String.valueOf(deleteDto.getBibleCd()) });
	}
	
	/**
	 * Adds the row when the verse has no highlight and removes it when it has one, so two calls in
	 * a row restore the first state. The delete uses the row just read back, which carries the
	 * same four key values.
	 */
	public void toggleHighlight(HighlightDto whereDto) {
		final HighlightDto selectedDto = selectHighlight(whereDto);
		if (selectedDto == null) {
			insertHighlight(whereDto);
		} else {
			deleteHighlight(selectedDto);
		}
	}
	
	/**
	 * Binds the bible code and writes the book and chapter numbers into the clause. An empty
	 * result is an empty list, never null.
	 */
	public ArrayList<HighlightDto> selectHighlightList(String bibleCd, int bookNo, int chapterNo) {
		ArrayList<HighlightDto> list = new ArrayList<HighlightDto>();
		final Cursor c = sqlite.query(false, TABLE_NM, new String[] { COL_BIBLE_CD, COL_BOOK_NO, COL_CHAPTER_NO, COL_VERSE_NO }, COL_BIBLE_CD.toLowerCase() + " = ? and " + COL_BOOK_NO.toLowerCase() + " = " + bookNo + " and " + COL_CHAPTER_NO.toLowerCase() + " = " + chapterNo, new String[] { String.valueOf(bibleCd) }, null, null, COL_BIBLE_CD.toLowerCase() + ", " + COL_BOOK_NO.toLowerCase() + ", " + COL_CHAPTER_NO.toLowerCase() + ", " + COL_VERSE_NO.toLowerCase(), null);
		if ((c != null) && (c.getCount() > 0)) {
			c.moveToFirst();
			list = new ArrayList<HighlightDto>();
			for (int i = 0; i < c.getCount(); i++) {
				HighlightDto highlightDto = new HighlightDto();
				highlightDto.setBibleCd(c.getString(0));
				highlightDto.setBookNo(c.getInt(1));
				highlightDto.setChapterNo(c.getInt(2));
				highlightDto.setVerseNo(c.getInt(3));
				list.add(highlightDto);
				c.moveToNext();
			}
		}
		if (c != null) {
			c.close();
		}
		return list;
	}
	
	/**
	 * Appends condition as raw text after "bible_cd = ? ", so it must start with a connective. For
	 * example, "and book_no = 1" yields "bible_cd = ? and book_no = 1", and an empty string
	 * selects every highlight for the bible code.
	 */
	public ArrayList<VerseDto> searchHighlightList(String bibleCd, String condition) {
		ArrayList<VerseDto> list = new ArrayList<VerseDto>();
		final Cursor c = sqlite.query(false, TABLE_NM, new String[] { COL_BIBLE_CD, COL_BOOK_NO, COL_CHAPTER_NO, COL_VERSE_NO }, COL_BIBLE_CD.toLowerCase() + " = ? " + condition, new String[] { String.valueOf(bibleCd) }, null, null, COL_BIBLE_CD.toLowerCase() + ", " + COL_BOOK_NO.toLowerCase() + ", " + COL_CHAPTER_NO.toLowerCase() + ", " + COL_VERSE_NO.toLowerCase(), null);
		if ((c != null) && (c.getCount() > 0)) {
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				// Each row costs one extra query through the shared verse DAO. Whatever that query
				// returns is added, in the sort order above.
				final VerseDto verse = DatabaseUtil.verseDao.selectVerse(c.getString(0), c.getInt(1), c.getInt(2), c.getInt(3));
				list.add(verse);
				c.moveToNext();
			}
		}
		if (c != null) {
			c.close();
		}
		return list;
	}

}
