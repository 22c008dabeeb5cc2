/*
 * Holds app-wide constants: animation and theme choices, storage and download locations, screen
 * names, bible and dictionary codes, book type codes and fixed counts. Several path constants are
 * built from one another, so changing DIR_ROOT or URL_ROOT moves every path derived from it.
 */
package net.telrora.android.bible.util;

import android.os.Environment;

public class Global {
	// #######################
	// # Constants - APP Configuration
	// #######################
	public static final String ANIM_NONE = "None"; 
	public static final String ANIM_FADE_IN = "Fade In"; 
	public static final String ANIM_SLIDE_LEFT = "Slide Left"; 
	public static final String ANIM_SLIDE_RIGHT = "Slide Right"; 
	public static final String ANIM_SLIDE_UP = "Slide Up";
	public static final String ANIM_SLIDE_DOWN = "Slide Down";

	public static final String THEME_WHITE = "White";
	public static final String THEME_BLACK = "Black";
	
	// #######################
	// # Constants - APP Import
	// #######################
	public final static String OLD_BIBLE_PATH = "/sdcard/withbible_v1_6_0/bible";
	/**
	 * Fixed absolute paths used for importing older data, unlike DIR_ROOT, which asks Environment
	 * for the storage location.
	 */
	public final static String OLD_INFO_PATH = "/sdcard/withbible_v1_6_0/info/info.db";
	
	// #######################
	// # Constants - Contact
	// #######################
	public final static String MANAGER_EMAIL = "contact@mail.example";
	
	// #######################
	// # Constants - Application Directories
	// #######################
	public final static String DIR_ROOT = Environment.getExternalStorageDirectory().getPath() + "/withbible_v3_0_0";
	/**
	 * Computed once, when Global is first loaded; DatabaseUtil.init creates this directory and
	 * keeps its SQLite file inside it.
	 */
	public final static String DIR_DATABASE = DIR_ROOT + "/database";
	
	// #########################
	// # Constants - XML URL
	// #########################
	public final static String URL_ROOT = "http://bible.example/data";
	/**
	 * DictDataLoadUtil appends "/", the dictionary code and ".zip" to URL_DICT to build a download
	 * address.
	 */
	public final static String URL_BIBLE = URL_ROOT + "/bible/xml";
	public final static String URL_DICT = URL_ROOT + "/dict/xml";
	
	// #########################
	// # Constants - Donation URL
	// #########################
	public final static String DONATE_URL = "https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_BUTTON_ID";

	// #####################
	// Constants - Screen Name
	// #####################
	public static final String SCREEN_BASE_MAIN = "Main";
	public static final String SCREEN_BIBLE_READ = "Read";
	public static final String SCREEN_BIBLE_SEARCH = "Search";
	public static final String SCREEN_BIBLE_INDEX = "Index";
	public static final String SCREEN_BIBLE_BOOKMARK = "Bookmark";
	public static final String SCREEN_BIBLE_PLAN = "Plan";
	public static final String SCREEN_DICT_SEARCH = "Dictionary";

	// #####################
	// Constants - BIBLE CODE
	// #####################
	public static final String BIBLE_CD_KJV = "kjv";
	/**
	 * DEFAULT_BIBLE_CD below repeats the value of BIBLE_CD_KJV as a separate literal, so changing
	 * one does not change the other.
	 */
	public static final String BIBLE_CD_CUV = "cuv";
	public static final String BIBLE_CD_CUVS = "cuvs";
	public static final String BIBLE_CD_LUTH1545 = "luth1545";
	public static final String BIBLE_CD_RVA = "rva";
	public static final String BIBLE_CD_HAN = "han";
	public static final String BIBLE_CD_LSG = "lsg";
	public static final String BIBLE_CD_ASV = "asv";
	public static final String BIBLE_CD_YLT = "ylt";

	// #####################
	// Constants - DICT CODE
	// #####################
	public static final String DICT_CD_EASTON = "easton";
	/**
	 * When passed as dictCd to DictDataLoadUtil, a code becomes the zip file name; for example,
	 * "smith" loads "smith.zip" under URL_DICT.
	 */
	public static final String DICT_CD_HITCH = "hitch";
	public static final String DICT_CD_SMITH = "smith";

	// #####################
	// Constants - BOOK TYPE
	// #####################
	public static final String BOOK_TYPE_OLD = "O";
	public static final String BOOK_TYPE_NEW = "N";
	public static final String BOOK_TYPE_ALL = "A";
	
	// #####################
	// Default Code
	// #####################
	public static final String DEFAULT_BIBLE_CD = "kjv";
	
	// #####################
	// Total Count
	// #####################
	public static final int TOTAL_CHAPTER_CNT_OF_BIBLE = 1189;
	/**
	 * Fixed totals for a full bible: 66 books holding 1189 chapters.
	 */
	public static final int TOTAL_BOOK_CNT_OF_BIBLE = 66;
}
