/*
 * Fetches a bible archive on its own thread from a URL built from Global.URL_BIBLE and the bible
 * code, then streams the archive's first zip entry through a SAX parser that writes rows as
 * elements close. Callers poll getDoneChapterCnt for progress and isLoadingFinished or
 * getException for the outcome. Once run ends, exactly one of the two is set. loadBible is static
 * and takes the counter as a parameter, so the migration thread feeds bundled data through the
 * same parsing and insert path.
 */
package net.telrora.android.bible.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.SAXParserFactory;

import net.telrora.android.bible.dto.bible.BibleDto;
import net.telrora.android.bible.dto.bible.BookDto;
import net.telrora.android.bible.dto.bible.ChapterDto;
import net.telrora.android.bible.dto.bible.VerseDto;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Downloads a bible (a zip holding one XML file) from the data server and loads it into the
 * database. The parsing code is shared with BibleDataMigrationUtil, which loads the bundled KJV.
 */
public class BibleDataLoadUtil extends Thread {
	private static String TAG = BibleDataLoadUtil.class.getName();
	
	private Exception exception;
	
	private String srcUrl;
	private String bibleCd;
	private boolean loadingFinished = false;
	/**
	 * Atomic because the loader thread increments it while another thread reads it for progress.
	 */
	private AtomicInteger doneChapterCnt = new AtomicInteger();
	
	public BibleDataLoadUtil(Context context, String bibleCd) {
		this.bibleCd = bibleCd;
		// E.g. the code kjv gives Global.URL_BIBLE followed by /kjv.zip.
		this.srcUrl = Global.URL_BIBLE + "/" + bibleCd + ".zip";
		Log.d(TAG, "srcUrl : " + srcUrl);
	}
	
	@Override
	public void run() {
		try {
			// The stream is closed in finally even when parsing throws, and that exception still
			// reaches the catch below.
			InputStream inputStream = new URL(srcUrl).openConnection().getInputStream();
			try {
				loadBible(bibleCd, inputStream, doneChapterCnt);
			} finally {
				inputStream.close();
			}
			
			// Set only when the load and the close both succeed.
			loadingFinished = true;
		} catch(Exception e) {
			exception = e;
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces the rows of bibleCd with the bible in the zip stream, in one transaction, counting
	 * each chapter inserted in doneChapterCnt.
	 */
	static void loadBible(String bibleCd, InputStream inputStream, AtomicInteger doneChapterCnt) throws Exception {
		ZipInputStream zis = new ZipInputStream(inputStream);
		// The parser reads only the first entry's bytes through the zip stream, and any later
		// entries are ignored.
		if (zis.getNextEntry() == null) {
			throw new IOException("No XML file in the zip of " + bibleCd);
		}
		
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Keep the downloaded XML from pulling in external entities
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			Log.w(TAG, e);
		}
		
		SQLiteDatabase sqlite = DatabaseUtil.getSqlite();
		sqlite.beginTransaction();
		try {
			// The old rows are deleted inside the same transaction, so a failed parse brings them
			// back on rollback.
			DatabaseUtil.deleteBible(bibleCd);
			// The handler inserts rows while it parses, so doneChapterCnt rises even for a load
			// that is later rolled back.
			factory.newSAXParser().parse(zis, new BibleDataHandler(bibleCd, doneChapterCnt));
			sqlite.setTransactionSuccessful();
		} finally {
			sqlite.endTransaction();
		}
	}
	
	public int getDoneChapterCnt() {
		return doneChapterCnt.get();
	}
	
	public boolean isLoadingFinished() {
		return this.loadingFinished;
	}
	
	public Exception getException() {
		return exception;
	}
	
	/**
	 * Inserts each verse, chapter, book and the bible itself as their elements end. The counts
	 * (VERSE_CNT, CHAPTER_CNT, BOOK_CNT) are counted from the file.
	 */
	static class BibleDataHandler extends DefaultHandler {
		private AtomicInteger doneChapterCnt;
		/**
		 * Its counts grow as the children end and it is inserted last, at the closing bible tag.
		 */
		private BibleDto bibleDto = new BibleDto();
		private BookDto bookDto;
		private ChapterDto chapterDto;
		private VerseDto verseDto;
		/**
		 * Text of the current element, cleared at every start tag, so at an end tag it holds only
		 * the text read since the last start.
		 */
		private StringBuffer charBuffer = new StringBuffer();
		
		BibleDataHandler(String bibleCd, AtomicInteger doneChapterCnt) {
			this.doneChapterCnt = doneChapterCnt;
			this.bibleDto.setBibleCd(bibleCd);
		}
		
		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes)
				throws SAXException {
			this.charBuffer.setLength(0);
			
			if (qName.equals("book")) {
				bookDto = new BookDto();
				bookDto.setBibleCd(bibleDto.getBibleCd());
				// A missing or non-numeric no attribute makes parseInt throw
				// NumberFormatException, which stops the load and rolls it back.
				bookDto.setBookNo(Integer.parseInt(attributes.getValue("no")));
				bookDto.setBookType(attributes.getValue("type"));
				bookDto.setBookNm(attributes.getValue("name"));
			} else if (qName.equals("chapter")) {
				chapterDto = new ChapterDto();
				chapterDto.setBibleCd(bibleDto.getBibleCd());
				// Takes the book number from the enclosing book element, so a chapter outside any
				// book fails on a null bookDto; a verse likewise needs an enclosing chapter.
				chapterDto.setBookNo(bookDto.getBookNo());
				chapterDto.setChapterNo(Integer.parseInt(attributes.getValue("no")));
			} else if (qName.equals("verse")) {
				verseDto = new VerseDto();
				verseDto.setBibleCd(bibleDto.getBibleCd());
				verseDto.setBookNo(bookDto.getBookNo());
				verseDto.setChapterNo(chapterDto.getChapterNo());
				verseDto.setVerseNo(Integer.parseInt(attributes.getValue("no")));
			}
		}
		
		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			if (qName.equals("title")) {
				bibleDto.setBibleNm(charBuffer.toString());
			} else if (qName.equals("verse")) {
				verseDto.setContents(charBuffer.toString());
				DatabaseUtil.verseDao.insertVerse(verseDto);
				// VERSE_CNT counts only the verse elements that actually closed inside this
				// chapter.
				chapterDto.setVerseCnt(chapterDto.getVerseCnt() + 1);
			} else if (qName.equals("chapter")) {
				DatabaseUtil.chapterDao.insertChapter(chapterDto);
				bookDto.setChapterCnt(bookDto.getChapterCnt() + 1);
				// Counted after the insert, so progress shows only chapters that were written.
				doneChapterCnt.incrementAndGet();
			} else if (qName.equals("book")) {
				DatabaseUtil.bookDao.insertBook(bookDto);
				bibleDto.setBookCnt(bibleDto.getBookCnt() + 1);
			} else if (qName.equals("bible")) {
				DatabaseUtil.bibleDao.insertBible(bibleDto);
			}
		}
		
		@Override
		public void characters(char ch[], int start, int length) throws SAXException {
			// SAX may split one text run into several calls, so the pieces are appended.
			this.charBuffer.append(ch, start, length);
		}
	}
}
