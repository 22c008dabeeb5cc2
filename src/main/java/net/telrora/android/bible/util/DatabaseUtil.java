/*
 * Opens one SQLite file under Global.DIR_DATABASE, makes sure every table exists, and hands that
 * single connection to DAOs kept in public static fields, so any part of the app can reach them
 * without passing references around. The tables form three groups: user data (bookmarks,
 * highlights, memos, reading plan, config), downloaded bible text keyed by bible code, and
 * dictionary entries keyed by dictionary code. init must run before any DAO field, deleteBible or
 * getSqlite is used, because all of them are null until then.
 */
package net.telrora.android.bible.util;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import net.telrora.android.bible.dao.bible.BibleDao;
import net.telrora.android.bible.dao.bible.BookDao;
import net.telrora.android.bible.dao.bible.ChapterDao;
import net.telrora.android.bible.dao.bible.VerseDao;
import net.telrora.android.bible.dao.dict.DictDao;
import net.telrora.android.bible.dao.dict.WordDao;
import net.telrora.android.bible.dao.info.BookmarkDao;
import net.telrora.android.bible.dao.info.ConfigDao;
import net.telrora.android.bible.dao.info.HighlightDao;
import net.telrora.android.bible.dao.info.MemoDao;
import net.telrora.android.bible.dao.info.PlanDao;

public class DatabaseUtil {
	private static final String DATABASE_FILE_NM = "database.sqlite";
	/**
	 * Set by init; every DAO built in init receives this same instance.
	 */
	private static SQLiteDatabase sqlite;
	
	/**
	 * Static, so they are shared by the whole process; each stays null until init has run.
	 */
	public static BookmarkDao bookmarkDao;
	public static HighlightDao highlightDao;
	public static MemoDao memoDao;
	public static PlanDao planDao;
	public static ConfigDao configDao;
	
	public static BibleDao bibleDao;
	public static BookDao bookDao;
	public static ChapterDao chapterDao;
	public static VerseDao verseDao;

	public static DictDao dictDao;
	public static WordDao wordDao;
	
	public void init() throws Exception {
		File storageDir = new File(Global.DIR_DATABASE);
		// The directory has to exist first because SQLite creates the database file but not
		// missing parent folders, so on a fresh install the open would fail.
		if (!storageDir.exists()) storageDir.mkdirs();
		// Opens the file if it exists, otherwise creates an empty database; the null factory gives
		// default cursors.
		sqlite = SQLiteDatabase.openOrCreateDatabase(Global.DIR_DATABASE + "/" + DATABASE_FILE_NM, null);
		
		// Create Empty Tables
		createInfoTables();
		// Every statement uses CREATE TABLE IF NOT EXISTS, so running these on each start keeps
		// existing rows and only adds missing tables.
		createBibleTables();
		createDictTables();
		
		// Instantiate Daos
		bookmarkDao = new BookmarkDao(sqlite);
		// Tables are created before the DAOs, so every DAO starts against a schema that is already
		// complete.
		highlightDao = new HighlightDao(sqlite);
		memoDao = new MemoDao(sqlite);
		planDao = new PlanDao(sqlite);
		configDao = new ConfigDao(sqlite);
		
		bibleDao = new BibleDao(sqlite);
		bookDao = new BookDao(sqlite);
		chapterDao = new ChapterDao(sqlite);
		verseDao = new VerseDao(sqlite);
		
		dictDao = new DictDao(sqlite);
		wordDao = new WordDao(sqlite);
	}
	
	/**
	 * Downloaded text forms a four-level hierarchy: bible, book, chapter, verse. Each table's
	 * primary key extends the one above it by one number column.
	 */
	private void createBibleTables() throws Exception {
		// KV_BIBLE
		String KV_BIBLE = "";
		// Each fragment is padded with spaces, so the joined statement keeps tokens apart; SQLite
		// ignores the extra whitespace.
		KV_BIBLE += " CREATE TABLE IF NOT EXISTS KV_BIBLE ( ";
		KV_BIBLE += "     BIBLE_CD   TEXT,                  ";
		KV_BIBLE += "     BIBLE_NM   TEXT,                  ";
		KV_BIBLE += "     BOOK_CNT   INTEGER,               ";
		KV_BIBLE += "     PRIMARY KEY (BIBLE_CD)            ";
		KV_BIBLE += " )                                     ";
		
		// KV_BOOK
		String KV_BOOK = "";
		KV_BOOK += " CREATE TABLE IF NOT EXISTS KV_BOOK ( ";
		KV_BOOK += "     BIBLE_CD    TEXT,                ";
		KV_BOOK += "     BOOK_NO     INTEGER,             ";
		KV_BOOK += "     BOOK_TYPE   TEXT,                ";
		KV_BOOK += "     BOOK_NM     TEXT,                ";
		KV_BOOK += "     CHAPTER_CNT INTEGER,             ";
		KV_BOOK += "     PRIMARY KEY (BIBLE_CD, BOOK_NO)  ";
		KV_BOOK += " )                                    ";
		
		// KV_CHAPTER
		String KV_CHAPTER = "";
		KV_CHAPTER += " CREATE TABLE IF NOT EXISTS KV_CHAPTER (          ";
		KV_CHAPTER += "     BIBLE_CD    TEXT,                            ";
		KV_CHAPTER += "     BOOK_NO     INTEGER,                         ";
		KV_CHAPTER += "     CHAPTER_NO  INTEGER,                         ";
		KV_CHAPTER += "     VERSE_CNT   INTEGER,                         ";
		KV_CHAPTER += "     PRIMARY KEY (BIBLE_CD, BOOK_NO, CHAPTER_NO)  ";
		KV_CHAPTER += " )                                                ";
		
		// KV_VERSE
		String KV_VERSE = "";
		KV_VERSE += " CREATE TABLE IF NOT EXISTS KV_VERSE (                     ";
		KV_VERSE += "     BIBLE_CD    TEXT,                                     ";
		KV_VERSE += "     BOOK_NO     INTEGER,                                  ";
		KV_VERSE += "     CHAPTER_NO  INTEGER,                                  ";
		KV_VERSE += "     VERSE_NO    INTEGER,                                  ";
		KV_VERSE += "     CONTENTS    TEXT,                                     ";
		// A verse is unique per bible, book, chapter and verse number, so inserting the same verse
		// twice for one bible breaks the key instead of adding a duplicate.
		KV_VERSE += "     PRIMARY KEY (BIBLE_CD, BOOK_NO, CHAPTER_NO, VERSE_NO) ";
		KV_VERSE += " )                                                         ";
		
		// Execute SQLs
		sqlite.execSQL(KV_BIBLE);
		// execSQL throws on a failed statement, which stops the method and leaves the later tables
		// uncreated.
		sqlite.execSQL(KV_BOOK);
		sqlite.execSQL(KV_CHAPTER);
		sqlite.execSQL(KV_VERSE);
	}
	
	/**
	 * A word can appear once in each dictionary, since KV_WORD is keyed by dictionary code and
	 * word together.
	 */
	private void createDictTables() throws Exception {
		// KV_DICT
		String KV_DICT = "";
		KV_DICT += " CREATE TABLE IF NOT EXISTS KV_DICT ( ";
		KV_DICT += "     DICT_CD   TEXT,                  ";
		KV_DICT += "     DICT_NM   TEXT,                  ";
		KV_DICT += "     PRIMARY KEY (DICT_CD)            ";
		KV_DICT += " )                                    ";
		
		// KV_WORD
		String KV_WORD = "";
		KV_WORD += " CREATE TABLE IF NOT EXISTS KV_WORD ( ";
		KV_WORD += "     DICT_CD   TEXT,                  ";
		KV_WORD += "     WORD      TEXT,                  ";
		KV_WORD += "     CONTENTS  TEXT,                  ";
		KV_WORD += "     PRIMARY KEY (DICT_CD, WORD)      ";
		KV_WORD += " )                                    ";
		
		// Execute SQLs
		sqlite.execSQL(KV_DICT);
		sqlite.execSQL(KV_WORD);
	}
	
	
	private void createInfoTables() throws Exception {
		// KV_BOOKMARK
		String KV_BOOKMARK = "";
		KV_BOOKMARK += " CREATE TABLE IF NOT EXISTS KV_BOOKMARK ( ";
		// INTEGER PRIMARY KEY makes BOOKMARK_NO an alias of SQLite's rowid, so a row inserted
		// without it gets the next number automatically. A bookmark points at a chapter and has no
		// verse column.
		KV_BOOKMARK += "     BOOKMARK_NO INTEGER PRIMARY KEY,     ";
		KV_BOOKMARK += "     BOOKMARK_NM TEXT,                    ";
		KV_BOOKMARK += "     BIBLE_CD    TEXT,                    ";
		KV_BOOKMARK += "     BOOK_NO     INTEGER,                 ";
		KV_BOOKMARK += "     CHAPTER_NO  INTEGER                  ";
		KV_BOOKMARK += " )                                        ";
		
		// KV_HIGHLIGHT
		String KV_HIGHLIGHT = "";
		// The tabs inside these strings are plain whitespace to SQLite and do not change the
		// table.
		KV_HIGHLIGHT += " CREATE TABLE IF NOT EXISTS KV_HIGHLIGHT (   \t  \t\t\t";
		KV_HIGHLIGHT += "     BIBLE_CD   TEXT,                       \t  \t\t\t";
		KV_HIGHLIGHT += "     BOOK_NO    INTEGER,                    \t  \t\t\t";
		KV_HIGHLIGHT += "     CHAPTER_NO INTEGER,                  \t\t\t\t\t";
		KV_HIGHLIGHT += "     VERSE_NO   INTEGER,                    \t  \t\t\t";
		// A highlight row has only key columns, so the row's presence is the whole mark, with at
		// most one per verse.
		KV_HIGHLIGHT += "     PRIMARY KEY (BIBLE_CD, BOOK_NO, CHAPTER_NO, VERSE_NO) ";
		KV_HIGHLIGHT += " )                                               \t\t\t";
		
		// KV_MEMO
		String KV_MEMO = "";
		KV_MEMO += " CREATE TABLE IF NOT EXISTS KV_MEMO (   \t               ";
		KV_MEMO += "     BIBLE_CD   TEXT,                       \t           ";
		KV_MEMO += "     BOOK_NO    INTEGER,                    \t           ";
		KV_MEMO += "     CHAPTER_NO INTEGER,                  \t\t           ";
		KV_MEMO += "     VERSE_NO   INTEGER,                    \t           ";
		KV_MEMO += "     CONTENTS   TEXT,                                      ";
		KV_MEMO += "     PRIMARY KEY (BIBLE_CD, BOOK_NO, CHAPTER_NO, VERSE_NO) ";
		KV_MEMO += " )                                                         ";
		
		// KV_PLAN
		String KV_PLAN = "";
		KV_PLAN += " CREATE TABLE IF NOT EXISTS KV_PLAN (            ";
		KV_PLAN += "     BIBLE_CD   TEXT,                            ";
		KV_PLAN += "     BOOK_NO    INTEGER,                         ";
		KV_PLAN += "     CHAPTER_NO INTEGER,                         ";
		KV_PLAN += "     PLAN_DAY   TEXT,                            ";
		KV_PLAN += "     READ_DAY   TEXT,                            ";
		// One plan row per chapter of a bible; both day columns are TEXT, so their format is
		// whatever the DAO writes.
		KV_PLAN += "     PRIMARY KEY (BIBLE_CD, BOOK_NO, CHAPTER_NO) ";
		KV_PLAN += " )                                               ";
		
		// KV_CONFIG
		String KV_CONFIG = "";
		KV_CONFIG += " CREATE TABLE IF NOT EXISTS KV_CONFIG ( ";
		KV_CONFIG += "     CONFIG_KEY    TEXT,                ";
		KV_CONFIG += "     CONFIG_VALUE TEXT,                 ";
		KV_CONFIG += "     PRIMARY KEY (CONFIG_KEY)           ";
		KV_CONFIG += " )                                      ";
		
		// Execute SQLs
		sqlite.execSQL(KV_BOOKMARK);
		sqlite.execSQL(KV_HIGHLIGHT);
		sqlite.execSQL(KV_MEMO);
		sqlite.execSQL(KV_PLAN);
		sqlite.execSQL(KV_CONFIG);
	}
	
	/**
	 * Clears a bible's rows from the four text tables by its code, from the top level down. Only
	 * these four tables are touched, and init must have run first.
	 */
	public static void deleteBible(String bibleCd) {
		bibleDao.deleteBible(bibleCd);
		bookDao.deleteBookList(bibleCd);
		chapterDao.deleteChapterList(bibleCd);
		verseDao.deleteVerseList(bibleCd);
	}
	
	/**
	 * The open database, for the loaders that insert a whole bible in one transaction.
	 */
	public static SQLiteDatabase getSqlite() {
		return sqlite;
	}
	
	/**
	 * Closes the shared connection; the static DAOs and getSqlite still refer to it, so init must
	 * run again before further database use.
	 */
	public void close() {
		sqlite.close();
	}
}
