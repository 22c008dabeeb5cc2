/*
 * Maps KV_DICT rows to and from DictDto, using a caller-supplied open SQLiteDatabase; each row
 * holds a dictionary code and a display name. Lookups by code use the where clause from
 * getPKWhere, which writes the code into the SQL as a quoted literal. The list query returns every
 * dictionary ordered by name, and getDictCd looks up a code from a name. Every query closes its
 * cursor before returning.
 */
package net.telrora.android.bible.dao.dict;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import net.telrora.android.bible.dto.dict.DictDto;

public class DictDao {
	private static String TAG = DictDao.class.getName();
	private static final String TABLE_NM = "KV_DICT";
	private static final String COL_DICT_CD = "DICT_CD";
	private static final String COL_DICT_NM = "DICT_NM";
	private SQLiteDatabase sqlite;

	public DictDao(SQLiteDatabase sqlite) {
		this.sqlite = sqlite;
	}


	/**
	 * Builds "dict_cd = '<code>'". SQLite column names are case-insensitive, so the lower-case
	 * name matches DICT_CD. String.valueOf turns a null code into the text null.
	 */
	private String getPKWhere(String dictCd) {
		final StringBuilder wherePK = new StringBuilder();
		wherePK.append(COL_DICT_CD.toLowerCase());
		wherePK.append(" = '");
		// single quotes are doubled inside the SQL string literal
		wherePK.append(String.valueOf(dictCd).replace("'", "''"));
		wherePK.append("'");
		return wherePK.toString();
	}


	/**
	 * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert fails.
	 */
	public long insertDict(DictDto insertDto) {
		Log.d(TAG, "dictCd : " + insertDto.getDictCd());
		Log.d(TAG, "dictNm : " + insertDto.getDictNm());
		final ContentValues cv = new ContentValues();
		cv.put(COL_DICT_CD, insertDto.getDictCd());
		cv.put(COL_DICT_NM, insertDto.getDictNm());
		return sqlite.insert(TABLE_NM, null, cv);
	}

	/**
	 * Returns the number of rows removed, which is 0 when no row has the code.
	 */
	public int deleteDict(DictDto deleteDto) {
		return sqlite.delete(TABLE_NM, getPKWhere(deleteDto.getDictCd()), null);
	}

	/**
	 * Returns null unless exactly one row matches, so both no match and a duplicated code give
	 * null.
	 */
	public DictDto selectDict(String dictCd) {
		DictDto dictDto = null;
		final Cursor c = sqlite.query(false, TABLE_NM, new String[] { COL_DICT_CD, COL_DICT_NM }, getPKWhere(dictCd), null, null, null, null, null);
		if ((c != null) && (c.getCount() == 1)) {
			c.moveToFirst();
			dictDto = new DictDto();
			dictDto.setDictCd(c.getString(0));
			dictDto.setDictNm(c.getString(1));
		}
		if (c != null) {
			c.close();
		}
		return dictDto;
	}

	/**
	 * Never returns null: an empty table gives an empty list. Rows come back sorted by dict_nm.
	 */
	public ArrayList<DictDto> selectDictList() {
		ArrayList<DictDto> list = new ArrayList<DictDto>();
		final Cursor c = sqlite.query(false, TABLE_NM, new String[] { COL_DICT_CD, COL_DICT_NM }, null, null, null, null, COL_DICT_NM.toLowerCase(), null);
		if ((c != null) && (c.getCount() > 0)) {
			c.moveToFirst();
			DictDto sDto = null;
			for (int i = 0; i < c.getCount(); i++) {
				sDto = new DictDto();
				sDto.setDictCd(c.getString(0));
				sDto.setDictNm(c.getString(1));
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
	 * Looks up a code from a name, quoting the name the same way as getPKWhere, so a'b becomes
	 * 'a''b'. A code comes back only when exactly one row has that name.
	 */
	public String getDictCd(String dictNm) {
		String dictCd = null;
		final Cursor c = sqlite.query(false, TABLE_NM, new String[] { COL_DICT_CD, COL_DICT_NM }, COL_DICT_NM.toLowerCase() + " = '" + String.valueOf(dictNm).replace("'", "''") + "'", null, null, null, null, null);
		if ((c != null) && (c.getCount() == 1)) {
			c.moveToFirst();
			dictCd = c.getString(0);
		}
		if (c != null) {
			c.close();
		}
		return dictCd;
	}
}
