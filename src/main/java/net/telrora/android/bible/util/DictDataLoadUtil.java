/*
 * Downloads a zipped XML dictionary on its own thread, parses it with SAX and writes the
 * dictionary name and each word straight into the database through DatabaseUtil's static DAOs, so
 * DatabaseUtil.init must have run first. run either sets loadingFinished or keeps the exception; a
 * caller polls isLoadingFinished and getException after start.
 */
package net.telrora.android.bible.util;

import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.telrora.android.bible.dto.dict.DictDto;
import net.telrora.android.bible.dto.dict.WordDto;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DictDataLoadUtil extends Thread {
	private static String TAG = DictDataLoadUtil.class.getName();
	
	private Exception exception;
	
	private String srcUrl;
	private String dictCd;
	private boolean loadingFinished = false;
	private InputStream inputStream;
	
	public DictDataLoadUtil(String dictCd) {
		this.dictCd = dictCd;
		// The address is URL_DICT + "/" + code + ".zip"; for dictCd "easton" it ends in
		// "/easton.zip".
		this.srcUrl = getDictDataUrl(dictCd);
		Log.d(TAG, "srcUrl : " + srcUrl);
		
	}
	
	private String getDictDataUrl(String dictCd) {
		String url = Global.URL_DICT;
		
		url += "/" + dictCd;		
		url += ".zip";
		
		return url;
	}
	
	@Override
	public void run() {
		try {
			this.loadData();
			
			// Reached only when loadData returned without throwing; on failure this stays false
			// and exception is set instead, so the two getters tell the outcomes apart.
			loadingFinished = true;
		} catch(Exception e) {
			exception = e;
			try {
				// Closing the network stream here releases the connection when the download or
				// parse failed partway.
				if (inputStream != null) inputStream.close();
			} catch (Exception ee) {
				ee.printStackTrace();
			}
			e.printStackTrace();
		}
	}
	
	private void loadData() throws Exception {
		// Network Connection 
		URL fileURL = new URL(srcUrl);
		URLConnection ucon = fileURL.openConnection();
		inputStream = ucon.getInputStream();
		
		// Open ZipInputStream
		ZipInputStream zis = new ZipInputStream(inputStream);
		// Only the first entry of the archive is parsed; later entries are ignored.
		ZipEntry entry = zis.getNextEntry();
		if (entry == null && srcUrl != null) {
			// No entry found: reopen the stream and try once more
			zis.close();
			inputStream.close();
			
			inputStream = fileURL.openConnection().getInputStream();
			zis = new ZipInputStream(inputStream);
			zis.getNextEntry();
		}
		
		// Parse XML
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Keep the downloaded XML from pulling in external entities
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			Log.w(TAG, e);
		}
		SAXParser saxParser = factory.newSAXParser();
		DictDataHandler dictDataHandler = new DictDataHandler(this.dictCd);
		// The handler inserts rows as each element closes, so rows are written during this call
		// rather than after it.
		saxParser.parse(zis, dictDataHandler);
		
		zis.close();
		inputStream.close();
	}
	
	public boolean isLoadingFinished() {
		return this.loadingFinished;
	}
	
	public Exception getException() {
		return exception;
	}

	
	class DictDataHandler extends DefaultHandler {
		private DictDto dictDto = new DictDto();
		private WordDto wordDto = new WordDto();
		private StringBuffer charBuffer = new StringBuffer();
		
		public DictDataHandler(String dictCd) {
			Log.d(TAG, "dictCd : " + dictCd);
			this.dictDto.setDictCd(dictCd);
			this.wordDto.setDictCd(dictCd);
		}
		
		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes)
				throws SAXException {
			// Clearing on every start tag leaves only the latest element's text in the buffer when
			// its end tag arrives.
			this.charBuffer.setLength(0);
		}
		
		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			// The element name decides the action: title saves the dictionary row, name stores the
			// word, and value stores its text and inserts the word, so each name must come before
			// its value. One WordDto is overwritten and reused for every entry.
			if (qName.equals("title")) {
				this.dictDto.setDictNm(charBuffer.toString());
				
				DatabaseUtil.dictDao.insertDict(this.dictDto);
			} else if (qName.equals("name")) {
				this.wordDto.setWord(charBuffer.toString());
			} else if (qName.equals("value")) {
				this.wordDto.setContents(charBuffer.toString());
				
				DatabaseUtil.wordDao.insertWord(this.wordDto);
			}
		}
		
		@Override
		public void characters(char ch[], int start, int length) throws SAXException {
			// SAX may deliver one element's text in several chunks, so the chunks are appended
			// rather than assigned.
			this.charBuffer.append(new String(ch, start, length));
		}
	}
}
