/*
 * Stores dictionary entries in KV_WORD, where the pair of dictionary code and word identifies a
 * row and CONTENTS holds the entry text. getPKWhere writes that pair into the SQL as quoted
 * literals for single-row select and delete. deleteWordList clears every word of one code, and
 * selectWordList binds the code as an argument. searchWordList passes a caller-built where clause
 * straight to the query, and both list queries order by code, then word. Cursors are always closed
 * before returning.
 */
package net.telrora.android.bible.dao.dict;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import net.telrora.android.bible.dto.dict.WordDto;

public class WordDao {
	private static String TAG = WordDao.class.getName();
	private static final String TABLE_NM = "KV_WORD";
	private static final String COL_DICT_CD = "DICT_CD";
	private static final String COL_WORD = "WORD";
	private static final String COL_CONTENTS = "CONTENTS";
	private SQLiteDatabase sqlite;

	public WordDao(SQLiteDatabase sqlite) {
		this.sqlite = sqlite;
	}


	/**
	 * Example: code d1 and word it's give "dict_cd = 'd1' and word = 'it''s'"; the doubled quote
	 * keeps the apostrophe inside the literal.
	 */
	private String getPKWhere(String dictCd, String word) {
		final StringBuilder wherePK = new StringBuilder();
		wherePK.append(COL_DICT_CD.toLowerCase());
		wherePK.append(" = '");
		// single quotes are doubled inside the SQL string literals
		wherePK.append(String.valueOf(dictCd).replace("'", "''"));
		wherePK.append("'");
		wherePK.append(" and ");
		wherePK.append(COL_WORD.toLowerCase());
		wherePK.append(" = '");
		wherePK.append(String.valueOf(word).replace("'", "''"));
		wherePK.append("'");
		return wherePK.toString();
	}


	/**
	 * Logs the three values at debug level, then returns the row id from insert, or -1 when it
	 * fails.
	 */
	public long insertWord(WordDto insertDto) {
		Log.d(TAG, "dictCd : " + insertDto.getDictCd());
		Log.d(TAG, "word : " + insertDto.getWord());
		Log.d(TAG, "contents : " + insertDto.getContents());
		final ContentValues cv = new ContentValues();
		cv.put(COL_DICT_CD, insertDto.getDictCd());
		cv.put(COL_WORD, insertDto.getWord());
		cv.put(COL_CONTENTS, insertDto.getContents());
		return sqlite.insert(TABLE_NM, null, cv);
	}

	/**
	 * Returns the number of rows removed, which is 0 when the pair is absent.
	 */
	public int deleteWord(WordDto deleteDto) {
		return sqlite.delete(TABLE_NM, getPKWhere(deleteDto.getDictCd(), deleteDto.getWord()), null);
	}
	
	/**
	 * Runs through execSQL, so the caller gets no count of removed rows; a code with an apostrophe
	 * is quoted as in getPKWhere.
	 */
	public void deleteWordList(String dictCd) {
		final String sql = "delete from " + TABLE_NM + " where " + COL_DICT_CD.toLowerCase() + " = '" + String.valueOf(dictCd).replace("'", "''") + "'";
		sqlite.execSQL(sql);
	}

	/**
	 * Returns null unless exactly one row has this code and word.
	 */
	public WordDto selectWord(String dictCd, String word) {
		WordDto wordDto = null;
		final Cursor c = sqlite.query(false, TABLE_NM, new String[] { COL_DICT_CD, COL_WORD, COL_CONTENTS }, getPKWhere(dictCd, word), null, null, null, null, null);
		if ((c != null) && (c.getCount() == 1)) {
			c.moveToFirst();
			wordDto = new WordDto();
			wordDto.setDictCd(c.getString(0));
			wordDto.setWord(c.getString(1));
			wordDto.setContents(c.getString(2));
		}
		if (c != null) {
			c.close();
		}
		return wordDto;
	}

	public ArrayList<WordDto> selectWordList(String dictCd) {
		ArrayList<WordDto> list = new ArrayList<WordDto>();
		// Binds the code through the ? placeholder instead of quoting it into the text; a null
		// code is bound as the text null.
		final Cursor c = sqlite.query(false, TABLE_NM, new String[] { COL_DICT_CD, COL_WORD, COL_CONTENTS }, COL_DICT_CD.toLowerCase() + " = ?", new String[] { String.valueOf(dictCd) }, null, null, COL_DICT_CD.toLowerCase() + ", " + COL_WORD.toLowerCase(), null);
		if ((c != null) && (c.getCount() > 0)) {
			c.moveToFirst();
			WordDto sDto = null;
			for (int i = 0; i < c.getCount(); i++) {
				sDto = new WordDto();
				sDto.setDictCd(c.getString(0));
				sDto.setWord(c.getString(1));
				sDto.setContents(c.getString(2));
				list.add(sDto);
				c.moveToNext();
			}
		}
		if (c != null) {
			c.close();
		}
		return list;
	}

	/**
	 * Uses condition verbatim as the where clause with no bound arguments, so it must be complete
	 * SQL over these columns. A null condition selects every word in every dictionary, sorted by
	 * code and then word.
	 */
	public ArrayList<WordDto> searchWordList(String condition) {
		ArrayList<WordDto> list = new ArrayList<WordDto>();
		final Cursor c = sqlite.query(false, TABLE_NM, new String[] { COL_DICT_CD, COL_WORD, COL_CONTENTS }, condition, null, null, null, COL_DICT_CD.toLowerCase() + ", " + COL_WORD.toLowerCase(), null);
		if ((c != null) && (c.getCount() > 0)) {
			c.moveToFirst();
			WordDto sDto = null;
			for (int i = 0; i < c.getCount(); i++) {
				sDto = new WordDto();
				sDto.setDictCd(c.getString(0));
				sDto.setWord(c.getString(1));
				sDto.setContents(c.getString(2));
				list.add(sDto);
				c.moveToNext();
			}
		}
		if (c != null) {
			c.close();
		}
		return list;
	}

}
