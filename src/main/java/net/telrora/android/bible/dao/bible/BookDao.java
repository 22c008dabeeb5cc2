package net.telrora.android.bible.dao.bible;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.telrora.android.bible.act.base.BaseSettingsAct;
import net.telrora.android.bible.dto.bible.BookDto;
import net.telrora.android.bible.util.Global;

/**
 * 성경책 데이터 액세스 오브젝트
 *
 */
public class BookDao {
	// 테이블명
	private static final String TABLE_NM = "KV_BOOK";
		
	// 컬럼명
	private static final String COL_BIBLE_CD = "BIBLE_CD";
	/**
	 * These five columns are read by position in this order everywhere below, and getBookNo relies
	 * on BOOK_NO sitting at index 1.
	 */
	private static final String COL_BOOK_NO = "BOOK_NO";
	private static final String COL_BOOK_TYPE = "BOOK_TYPE";
	private static final String COL_BOOK_NM = "BOOK_NM";
	private static final String COL_CHAPTER_CNT = "CHAPTER_CNT";
		
	// SQLite 데이터베이스 객체
	private SQLiteDatabase sqlite;

	/**
	 * 생성자
	 * 
	 * @param sqlite
	 */
	public BookDao(final SQLiteDatabase sqlite) {
		this.sqlite = sqlite;
	}

	/**
	 * 성경책 기본키 조건 구하기
	 * 
	 * @param bibleCd
	 * @param bookNo
	 * @return 성경책 기본키 조건
	 */
	private String getPKWhere(final String bibleCd, final int bookNo) {
		// Only bibleCd is bound through "?". bookNo is an int written straight into the SQL, so
		// every caller passes a one-element argument array. For example, bookNo 3 gives "bible_cd
		// = ? and book_no = 3".
		String whereSql = "bible_cd = ?"
		          + " and book_no = " + bookNo;
		return whereSql;
	}
		
	/**
	 * 성경책 신규등록
	 * 
	 * @param insertDto 성경책 정보 DTO
	 * @return 등록된 행 ID (실패시 -1)
	 */
	public long insertBook(final BookDto insertDto) {
		long re = 0;
		
		ContentValues cv = new ContentValues();
		
		cv.put(COL_BIBLE_CD, insertDto.getBibleCd());
		cv.put(COL_BOOK_NO, insertDto.getBookNo());
		cv.put(COL_BOOK_TYPE, insertDto.getBookType());
		cv.put(COL_BOOK_NM, insertDto.getBookNm());
		cv.put(COL_CHAPTER_CNT, insertDto.getChapterCnt());
		
		re = sqlite.insert(TABLE_NM, null, cv);
		
		return re;
	}
		
	/**
	 * 성경책 삭제
	 * 
	 * @param deleteDto 성경책 정보 DTO
	 * @return 삭제된 행 수
	 */
	public int deleteBook(final BookDto deleteDto) {
		int result = 0;
		
		// The single argument fills the one placeholder produced by getPKWhere.
		result = sqlite.delete(TABLE_NM, getPKWhere(deleteDto.getBibleCd(), deleteDto.getBookNo()),
				new String[] { deleteDto.getBibleCd() });
		
		return result;
	}
	
	/**
	 * 성경책 리스트 삭제
	 * 
	 * @param bibleCd 성경코드
	 */
	public void deleteBookList(final String bibleCd) {
		String sql = "delete from " + TABLE_NM + " where bible_cd"
	               + " = ?";
		
		// Removes every book of the given bible in one statement and reports no row count.
		sqlite.execSQL(sql, new Object[] { bibleCd });
	}
		
	/**
	 * 성경책 정보 추출
	 * 
	 * @param bibleCd 성경코드
	 * @param bookNo 책번호
	 * @return 성경책 정보 DTO
	 */
	public BookDto selectBook(final String bibleCd, final int bookNo) {
		// 성경책 정보 DTO
		BookDto bookDto = null;
		
		// 조회칼럼
		String[] columns = new String[] { COL_BIBLE_CD, COL_BOOK_NO, COL_BOOK_TYPE,
		                                  COL_BOOK_NM, COL_CHAPTER_CNT };
		
		// SELECT
		Cursor c = sqlite.query(false, TABLE_NM, columns, getPKWhere(bibleCd, bookNo),
				new String[] { bibleCd }, null, null, null, null);
		
		// Exactly one row is required. A missing or duplicated key yields null.
		if ( c != null && c.getCount() == 1 ) {
			c.moveToFirst();
			bookDto = new BookDto();
			
			int idx = 0;

			bookDto.setBibleCd(c.getString(idx++));
			bookDto.setBookNo(c.getInt(idx++));
			bookDto.setBookType(c.getString(idx++));
			bookDto.setBookNm(c.getString(idx++));
			bookDto.setChapterCnt(c.getInt(idx++));
		}

		if (c != null) {
			c.close();
		}

		return bookDto;
	}
		
	/**
	 * 설정의 현재 성경코드/책번호로 현재 성경책 정보 추출
	 * 
	 * @param context
	 * @return 현재 성경책 정보 DTO
	 */
	public BookDto getCurrentBook(Context context) {
		// 현재 성경코드 & 현재 책번호
		String bibleCd = BaseSettingsAct.getCurrentBibleCd(context);
		int bookNo = BaseSettingsAct.getCurrentBookNo(context);
		
		// Returns null when the bible code and book number stored in settings have no matching
		// row.
		return selectBook(bibleCd, bookNo);
	}
	
	/**
	 * 설정의 현재 성경코드로 현재성경의 성경책 리스트 추출
	 * 
	 * @param context
	 * @return 현재성경의 성경책 리스트
	 */
	public ArrayList<BookDto> getCurrentBookList(Context context) {
		// 현재 성경코드
		String bibleCd = BaseSettingsAct.getCurrentBibleCd(context);
		
		// 성경책 DTO 리스트
		ArrayList<BookDto> list = new ArrayList<BookDto>();

		// 조회칼럼
		String[] columns = new String[] { COL_BIBLE_CD, COL_BOOK_NO, COL_BOOK_TYPE,
		                                  COL_BOOK_NM, COL_CHAPTER_CNT };

		// SELECT
		Cursor c = sqlite.query(false, TABLE_NM, columns, "bible_cd"
				  + " = ?", new String[] { bibleCd }, null, null, COL_BIBLE_CD + ", "
				  + COL_BOOK_NO, null);
		
		// Rows arrive sorted by bible code, then book number, so the list is in book-number order.
		// No rows give an empty list.
		if ( c != null && c.getCount() > 0 ) {
			c.moveToFirst();
			
			for (int i=0; i<c.getCount(); i++) {
				BookDto bookDto = new BookDto();
				
				int idx = 0;

				bookDto.setBibleCd(c.getString(idx++));
				bookDto.setBookNo(c.getInt(idx++));
				bookDto.setBookType(c.getString(idx++));
				bookDto.setBookNm(c.getString(idx++));
				bookDto.setChapterCnt(c.getInt(idx++));
				
				list.add(bookDto);
				
				c.moveToNext();
			}
		}

		if (c != null) {
			c.close();
		}
		
		return list;
	}
	
	/**
	 * 현재성경의 성경책 명 문자열 배열 추출
	 * 
	 * @param context
	 * @param bookType 책구분 ("A"이면 전체)
	 * @param allTitle 맨 앞에 추가할 전체 항목명 (null이면 추가하지 않음)
	 * @return 성경책 명 배열
	 */
	public String[] getCurrentBookNms(Context context, String bookType, String allTitle) {
		ArrayList<BookDto> listDtoBook = getCurrentBookList(context);
		
		// Returns null, not an empty array, when the current bible has no books, so callers must
		// check for null.
		if ( listDtoBook == null || listDtoBook.size() == 0 ) {
			return null;
		}
		
		ArrayList<String> listBookNm = new ArrayList<String>();

		// allTitle takes index 0 and shifts every book name up by one. With a title and 3 matching
		// books, the array has length 4.
		if (allTitle != null) {
			listBookNm.add(allTitle);
		}

		for (int i = 0; i < listDtoBook.size(); i++) {
			// "A" keeps every book. Any other value keeps only books whose type equals it.
			if (Global.BOOK_TYPE_ALL.equals(bookType)) {
				listBookNm.add(listDtoBook.get(i).getBookNm());
			} else if (bookType.equals(listDtoBook.get(i).getBookType())) {
				listBookNm.add(listDtoBook.get(i).getBookNm());
			}
		}

		// The copy keeps list order, so array positions match book-number order (plus one when
		// allTitle was added).
		String[] bookNms = new String[listBookNm.size()];
		
		for (int i = 0; i < listBookNm.size(); i++) {
			bookNms[i] = listBookNm.get(i);
		}

		return bookNms;
	}
		
	/**
	 * 성경코드와 성경책 명으로 책번호 추출
	 * 
	 * @param bibleCd
	 * @param bookNm
	 * @return 해당 책번호 (없으면 -1)
	 */
	public int getBookNo(final String bibleCd, final String bookNm) {
		int bookNo = -1;
		
		String[] columns = new String[] { COL_BIBLE_CD, COL_BOOK_NO, COL_BOOK_TYPE,
			                              COL_BOOK_NM, COL_CHAPTER_CNT };
		
		String whereSql = "bible_cd = ?"
				  + " and book_nm = ?";
		
		Cursor c = sqlite.query(false, TABLE_NM, columns, whereSql,
				new String[] { bibleCd, bookNm }, null, null, null, null);
		
		// A missing name and a name matching several rows both leave bookNo at -1.
		if ( c != null && c.getCount() == 1 ) {
			c.moveToFirst();
			
			// Index 1 is BOOK_NO, the second entry in columns. Only that column is read.
			int idx = 1;

			bookNo = c.getInt(idx++);
		}

		if (c != null) {
			c.close();
		}
		
		return bookNo;
	}
}
