/*
 * Provides the settings screen and static accessors for the default SharedPreferences. The screen
 * inflates its preferences from an XML resource, then fills three list preferences (theme, start
 * screen, chapter animation) with parallel arrays of stored values and localized labels. Every
 * static getter reads one key with a fixed fallback, and every setter writes one key and commits
 * it. Other activities call these with any Context, so the values the screen edits and the values
 * they read share one store.
 */
package net.telrora.android.bible.act.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import net.telrora.android.bible.R;
import net.telrora.android.bible.util.Global;

/**
 * As a PreferenceActivity it saves the user's choices into the default shared preferences, the
 * same store the static methods below read and write.
 */
public class BaseSettingsAct extends PreferenceActivity {
	// Preferences' key name.
	private static final String KEY_THEME = "theme";
	/**
	 * Each key names one stored value; renaming a key makes its getter return the fallback,
	 * because values saved under the old name are no longer read. KEY_THEME,
	 * KEY_BIBLE_READ_CHAPTER_ANIMATION and KEY_BASE_MAIN_FIRST_SCREEN also go to findPreference,
	 * so they must equal keys declared in xml_base_settings.
	 */
	private static final String KEY_BIBLE_READ_CHAPTER_ANIMATION = "chapter_animation";
	private static final String KEY_SEARCH_SAVE_WORD = "save_search_word";
	private static final String KEY_BASE_MAIN_FIRST_SCREEN = "first_screen";
	private static final String KEY_BIBLE_SEARCH_LAST_WORD = "last_search_word";
	private static final String KEY_CURRENT_CHAPTER_NO = "current_chapter_no";
	private static final String KEY_CURRENT_BOOK_NO = "current_book_no";
	private static final String KEY_CURRENT_BIBLE_CD = "current_bible_cd";
	private static final String KEY_BIBLE_BOOKMARK_FONT_SIZE = "bookmark_font_size";
	private static final String KEY_BIBLE_SEARCH_FONT_SIZE = "search_font_size";
	private static final String KEY_BIBLE_HIGHLIGHT_FONT_SIZE = "highlight_font_size";
	private static final String KEY_BIBLE_READ_FONT_SIZE = "read_font_size";
	private static final String KEY_BIBLE_MEMO_FONT_SIZE = "memo_font_size";
	private static final String KEY_DICT_SEARCH_FONT_SIZE = "dict_search_font_size";
	private static final String KEY_DICT_SEARCH_LAST_WORD = "dict_last_search_word";

	// Preferences' default value.
	private static String DEFAULT_BIBLE_READ_CHAPTER_ANIMATION = Global.ANIM_NONE;
	/**
	 * Fallbacks the getters return until a value is saved; with the first-screen fallback,
	 * BaseMainAct opens BibleReadAct on a fresh install.
	 */
	private static String DEFAULT_BASE_MAIN_FIRST_SCREEN = Global.SCREEN_BIBLE_READ;
	private static String DEFAULT_BASE_THEME = Global.THEME_WHITE;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTitle(R.string.base_menu_settings);
		
		super.onCreate(savedInstanceState);
		
		// Must run before the init methods, because findPreference only finds preferences already
		// added to this screen.
		addPreferencesFromResource(R.xml.xml_base_settings);
		
		// Each init call sets the list's values and labels in code, replacing whatever the XML
		// declared for them.
		initBaseTheme();
		
		initBaseMainFirstScreen();
		
		initBibleReadChapterAnimation();
	}
	
	/**
	 * 初始化聖經章節顯示動畫效果設定
	 */
	private void initBibleReadChapterAnimation() {
		ListPreference listPreference = (ListPreference)findPreference(KEY_BIBLE_READ_CHAPTER_ANIMATION);
		
		// entryValues[i] is what gets stored when entries[i] is picked, so both arrays must keep
		// the same order and length; e.g. the fourth label, slide right, stores
		// Global.ANIM_SLIDE_RIGHT.
		String[] entryValues = {
			Global.ANIM_NONE,
			Global.ANIM_FADE_IN,
			Global.ANIM_SLIDE_LEFT,
			Global.ANIM_SLIDE_RIGHT,
			Global.ANIM_SLIDE_UP,
			Global.ANIM_SLIDE_DOWN
		};
		
		listPreference.setEntryValues(entryValues);
		String[] entries = {
			getString(R.string.base_anim_none),
			getString(R.string.base_anim_fade_in),
			getString(R.string.base_anim_slide_left),
			getString(R.string.base_anim_slide_right),
			getString(R.string.base_anim_slide_up),
			getString(R.string.base_anim_slide_down)
		};
		listPreference.setEntries(entries);
	}
	
	/**
	 * 初始化軟體一開始先顯示哪個功能畫面
	 */
	private void initBaseMainFirstScreen() {
		ListPreference listPreference = (ListPreference)findPreference(KEY_BASE_MAIN_FIRST_SCREEN);
		
		// Choosing the second label stores Global.SCREEN_BIBLE_READ, which
		// BaseMainAct.openFirstScreen maps to BibleReadAct; choosing the first stores
		// SCREEN_BASE_MAIN, for which it starts nothing.
		String[] entryValues = {
			Global.SCREEN_BASE_MAIN,
			Global.SCREEN_BIBLE_READ,
			Global.SCREEN_BIBLE_BOOKMARK,
			Global.SCREEN_BIBLE_SEARCH,
			Global.SCREEN_BIBLE_PLAN,
		};
		listPreference.setEntryValues(entryValues);
		
		String[] entries = {
			getString(R.string.base_menu_main),
			getString(R.string.bible_menu_read),
			getString(R.string.bible_menu_bookmark),
			getString(R.string.bible_menu_search),
			getString(R.string.bible_menu_reading_plan),
		};
		listPreference.setEntries(entries);
	}
	
	/**
	 * 初始化軟體背景主題
	 */
	private void initBaseTheme() {
		// The two values must keep matching the order of the labels.
		ListPreference listPreference = (ListPreference)findPreference(KEY_THEME);
		
		// Index 0 stores THEME_BLACK and index 1 stores THEME_WHITE, the value getTheme falls back
		// to.
		String[] entryValues = {
			Global.THEME_BLACK,
			Global.THEME_WHITE,
		};
		
		listPreference.setEntryValues(entryValues);
		String[] entries = {
			getString(R.string.base_theme_black),
			getString(R.string.base_theme_white),
		};
		listPreference.setEntries(entries);
	}
	
	/**
	 * 設定現在所正在使用的聖經版本
	 */
	public static void setCurrentBibleCd(Context context, String currentBibleCd) {
		// commit writes the change to storage before returning, and getters read the new value at
		// once.
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(KEY_CURRENT_BIBLE_CD, currentBibleCd);
		editor.commit();
	}
	
	/**
	 * 取得現在所正在使用的聖經版本
	 */
	public static String getCurrentBibleCd(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// The default code matches the code that BaseMainAct always puts in the migration map.
		return preferences.getString(KEY_CURRENT_BIBLE_CD, Global.DEFAULT_BIBLE_CD);
	}
	
	/**
	 * 取得聖經章節顯示動畫效果
	 */
	public static String getBibleReadChapterAnimation(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns Global.ANIM_NONE until an animation has been saved, either here or through the
		// list on the screen.
		return preferences.getString(KEY_BIBLE_READ_CHAPTER_ANIMATION, DEFAULT_BIBLE_READ_CHAPTER_ANIMATION);
	}
	
	/**
	 * 設定聖經章節顯示動畫效果
	 */
	public static void setBibleReadChapterAnimation(Context context, String chapterAnimation) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		// Writes the same key the list preference edits, so a value set here shows as that list's
		// current choice.
		editor.putString(KEY_BIBLE_READ_CHAPTER_ANIMATION, chapterAnimation);
		editor.commit();
	}
	
	/**
	 * 取得是否要儲存聖經搜尋過的關鍵字選項
	 */
	public static Boolean getSearchSaveWord(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to true, so saving search words is on until it is switched off.
		return preferences.getBoolean(KEY_SEARCH_SAVE_WORD, true);
	}
	
	/**
	 * 設定是否要儲存聖經搜尋過的關鍵字選項
	 */
	public static void setSearchSaveWord(Context context, boolean isSaveWord) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(KEY_SEARCH_SAVE_WORD, isSaveWord);
		editor.commit();
	}
	
	/**
	 * 取得軟體一開始先顯示哪個功能畫面
	 */
	public static String getBaseMainFirstScreen(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Read by BaseMainAct.openFirstScreen on every launch after the bible migration; falls
		// back to SCREEN_BIBLE_READ.
		return preferences.getString(KEY_BASE_MAIN_FIRST_SCREEN, DEFAULT_BASE_MAIN_FIRST_SCREEN);
	}
	
	/**
	 * 設定軟體一開始先顯示哪個功能畫面
	 */
	public static void setBaseMainFirstScreen(Context context, String mainScreen) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		// Any string is stored as given; openFirstScreen ignores a value it has no branch for.
		editor.putString(KEY_BASE_MAIN_FIRST_SCREEN, mainScreen);
		editor.commit();
	}
	
	/**
	 * 取得軟體背景主題
	 */
	public static String getTheme(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to THEME_WHITE, the second of the two theme choices.
		return preferences.getString(KEY_THEME, DEFAULT_BASE_THEME);
	}
	
	/**
	 * 設定軟體背景主題
	 */
	public static void setTheme(Context context, String theme) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(KEY_THEME, theme);
		editor.commit();
	}
	
	/**
	 * 取得聖經搜尋文字
	 */
	public static String getBibleSearchLastWord(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Yields an empty string until a bible search word is stored.
		return preferences.getString(KEY_BIBLE_SEARCH_LAST_WORD, "");
	}
	
	/**
	 * 設定聖經搜尋文字
	 */
	public static void setBibleSearchLastWord(Context context, String lastWord) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(KEY_BIBLE_SEARCH_LAST_WORD, lastWord);
		editor.commit();
	}
	
	/**
	 * 取得最後瀏覽到的聖經章節
	 * @param context
	 * @return 聖經章節
	 */
	public static int getCurrentChapterNo(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Book and chapter both fall back to 1, so a fresh install reads as book 1, chapter 1.
		return preferences.getInt(KEY_CURRENT_CHAPTER_NO, 1);
	}
	
	/**
	 * 設定最後瀏覽到的聖經章節
	 * @param context
	 * @param chapterNo
	 */
	public static void setCurrentChapterNo(Context context, int chapterNo) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		// No range check: any int is stored as given, so callers must pass a chapter that exists
		// in the current book.
		editor.putInt(KEY_CURRENT_CHAPTER_NO, chapterNo);
		editor.commit();
	}
	
	/**
	 * 取得最後瀏覽到的聖經書卷
	 * @param context
	 * @return 聖經章卷
	 */
	public static int getCurrentBookNo(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getInt(KEY_CURRENT_BOOK_NO, 1);
	}
	
	/**
	 * 設定最後瀏覽到的聖經書卷
	 * @param context
	 * @param bookNo
	 */
	public static void setCurrentBookNo(Context context, int bookNo) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		// Stored apart from the chapter; setting a new book leaves the old chapter number in place
		// until it is set too.
		editor.putInt(KEY_CURRENT_BOOK_NO, bookNo);
		editor.commit();
	}
	
	/**
	 * 取得聖經書籤字型大小
	 */
	public static int getBibleBookmarkFontSize(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// All six font-size getters fall back to 14 and each reads its own key, so changing one
		// screen's size leaves the other five at their own values.
		return preferences.getInt(KEY_BIBLE_BOOKMARK_FONT_SIZE, 14);
	}
	
	/**
	 * 設定聖經書籤字型大小
	 */
	public static void setBibleBookmarkFontSize(Context context, int fontSize) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		// The size is stored unchecked, so zero or negative values are kept as given.
		editor.putInt(KEY_BIBLE_BOOKMARK_FONT_SIZE, fontSize);
		editor.commit();
	}
	
	/**
	 * 取得聖經搜尋字型大小
	 */
	public static int getBibleSearchFontSize(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getInt(KEY_BIBLE_SEARCH_FONT_SIZE, 14);
	}
	
	/**
	 * 設定聖經搜尋字型大小
	 */
	public static void setBibleSearchFontSize(Context context, int fontSize) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(KEY_BIBLE_SEARCH_FONT_SIZE, fontSize);
		editor.commit();
	}
	
	/**
	 * 取得聖經螢光筆字型大小
	 */
	public static int getBibleHighlightFontSize(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getInt(KEY_BIBLE_HIGHLIGHT_FONT_SIZE, 14);
	}
	
	/**
	 * 設定聖經螢光筆字型大小
	 */
	public static void setBibleHighlightFontSize(Context context, int fontSize) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(KEY_BIBLE_HIGHLIGHT_FONT_SIZE, fontSize);
		editor.commit();
	}
	
	/**
	 * 取得聖經閱讀字型大小
	 */
	public static int getBibleReadFontSize(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Size for the reading screen; like the others it starts at 14 and changes only through
		// its setter.
		return preferences.getInt(KEY_BIBLE_READ_FONT_SIZE, 14);
	}
	
	/**
	 * 設定聖經閱讀字型大小
	 */
	public static void setBibleReadFontSize(Context context, int fontSize) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(KEY_BIBLE_READ_FONT_SIZE, fontSize);
		editor.commit();
	}
	
	/**
	 * 取得聖經筆記字型大小
	 */
	public static int getBibleMemoFontSize(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getInt(KEY_BIBLE_MEMO_FONT_SIZE, 14);
	}
	
	/**
	 * 設定聖經筆記字型大小
	 */
	public static void setBibleMemoFontSize(Context context, int fontSize) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(KEY_BIBLE_MEMO_FONT_SIZE, fontSize);
		editor.commit();
	}
	
	/**
	 * 取得字典字型大小
	 */
	public static int getDictSearchFontSize(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Dictionary size, kept under its own key apart from the five bible font sizes.
		return preferences.getInt(KEY_DICT_SEARCH_FONT_SIZE, 14);
	}
	
	/**
	 * 設定字典字型大小
	 */
	public static void setDictSearchFontSize(Context context, int fontSize) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(KEY_DICT_SEARCH_FONT_SIZE, fontSize);
		editor.commit();
	}
	
	/**
	 * 設定字典搜尋文字
	 */
	public static void setDictSearchLastWord(Context context, String lastWord) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		// Saved under a key separate from the bible search word, so the two search screens each
		// keep their own last query.
		editor.putString(KEY_DICT_SEARCH_LAST_WORD, lastWord);
		editor.commit();
	}
	
	/**
	 * 取得字典搜尋文字
	 */
	public static String getDictSearchLastWord(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Yields an empty string until a dictionary search word is stored.
		return preferences.getString(KEY_DICT_SEARCH_LAST_WORD, "");
	}
}
