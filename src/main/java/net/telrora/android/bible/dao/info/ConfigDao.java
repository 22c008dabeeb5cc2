/*
 * Keeps text settings in KV_CONFIG as key and value pairs and exposes them as booleans stored as
 * the text true or false. The public keys name three flags. Reads treat any stored text other than
 * true, including a missing row, as false.
 */
package net.telrora.android.bible.dao.info;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ConfigDao {
	public static final String KEY_IS_BIBLE_MIGRATED = "is_bible_migrated";
	public static final String KEY_IS_BOOKMARK_MIGRATED = "is_bookmark_migrated";
	public static final String KEY_IS_HIGHLIGHT_MIGRATED = "is_highlight_migrated";
	public static final String TEXT_TRUE  = "true";
	public static final String TEXT_FALSE = "false";
	private SQLiteDatabase sqlite;
	
	public ConfigDao(SQLiteDatabase sqlite) {
		this.sqlite = sqlite;
	}
	
	/**
	 * Binds the key through ?; returns null when the key is absent or matches more than one row.
	 */
	private String getConfig(String configKey) {
		final StringBuilder sql = new StringBuilder();
		sql.append("SELECT CONFIG_VALUE");
		sql.append(" FROM KV_CONFIG");
		sql.append(" WHERE CONFIG_KEY = ?");
		final Cursor cursor = this.sqlite.rawQuery(sql.toString(), new String[] { configKey });
		String configValue = null; 
		if (cursor != null && cursor.getCount() == 1) {
			cursor.moveToFirst();
			configValue = cursor.getString(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		return configValue;
		
	}
	
	/**
	 * INSERT OR REPLACE overwrites the existing row when CONFIG_KEY hits a unique or primary-key
	 * constraint, so repeated calls keep one value per key. Both values are bound, not quoted into
	 * the text.
	 */
	private void setConfig(String configKey, String configValue) {
		final StringBuilder sql = new StringBuilder();
		sql.append("INSERT OR REPLACE INTO KV_CONFIG");
		sql.append(" (CONFIG_KEY, CONFIG_VALUE)");
		sql.append(" VALUES (?, ?)");
		
		this.sqlite.execSQL(sql.toString(), new String[] { configKey, configValue });
	}
	
	/**
	 * The comparison is case-sensitive, so a stored TRUE, a null value or a missing key all read
	 * as false.
	 */
	public boolean getBoolean(String configKey) {
		String configValue = this.getConfig(configKey);
		if (TEXT_TRUE.equals(configValue)) {
			return true;
		}
		return false;
	}
	
	public void setBoolean(String configKey, boolean configValue) {
		if (configValue) {
			this.setConfig(configKey, TEXT_TRUE);
		} else {
			this.setConfig(configKey, TEXT_FALSE);
		}
	}

}
