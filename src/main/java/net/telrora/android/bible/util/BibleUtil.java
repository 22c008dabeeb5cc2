/*
 * Reads and writes the current position through the BaseSettingsAct settings and uses each book
 * row's chapter count to cross book boundaries. When no neighbouring book exists, both methods
 * leave the settings unchanged.
 */
package net.telrora.android.bible.util;

import android.content.Context;

import net.telrora.android.bible.act.base.BaseSettingsAct;
import net.telrora.android.bible.dto.bible.BookDto;

/**
 * Moves the current chapter (the settings' current book and chapter of the current bible) one
 * chapter back or forward, across book boundaries.
 */
public class BibleUtil {
	/**
	 * One chapter back; from a book's first chapter to the previous book's last chapter. At the
	 * first chapter of the first book it stays.
	 */
	public static void movePrevious(Context context) {
		int bookNo = BaseSettingsAct.getCurrentBookNo(context);
		int chapterNo = BaseSettingsAct.getCurrentChapterNo(context);
		
		// E.g. chapter 3 goes to chapter 2 of the same book without touching the database.
		if (chapterNo > 1) {
			BaseSettingsAct.setCurrentChapterNo(context, chapterNo - 1);
			return;
		}
		
		// Book numbers are taken as consecutive: the previous book is bookNo - 1, and its
		// CHAPTER_CNT becomes the new chapter number.
		BookDto previousBook = DatabaseUtil.bookDao.selectBook(BaseSettingsAct.getCurrentBibleCd(context), bookNo - 1);
		if (previousBook != null) {
			BaseSettingsAct.setCurrentBookNo(context, previousBook.getBookNo());
			BaseSettingsAct.setCurrentChapterNo(context, previousBook.getChapterCnt());
		}
	}
	
	/**
	 * One chapter forward; from a book's last chapter to the next book's first chapter. At the
	 * last chapter of the last book it stays.
	 */
	public static void moveNext(Context context) {
		BookDto currentBook = DatabaseUtil.bookDao.getCurrentBook(context);
		int chapterNo = BaseSettingsAct.getCurrentChapterNo(context);
		
		// E.g. chapter 3 of a 5-chapter book goes to 4, while chapter 5 moves on to book bookNo +
		// 1.
		if (chapterNo < currentBook.getChapterCnt()) {
			BaseSettingsAct.setCurrentChapterNo(context, chapterNo + 1);
			return;
		}
		
		BookDto nextBook = DatabaseUtil.bookDao.selectBook(currentBook.getBibleCd(), currentBook.getBookNo() + 1);
		if (nextBook != null) {
			BaseSettingsAct.setCurrentBookNo(context, nextBook.getBookNo());
			BaseSettingsAct.setCurrentChapterNo(context, 1);
		}
	}
}
