package net.telrora.android.bible.dao.bible;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.telrora.android.bible.act.base.BaseSettingsAct;
import net.telrora.android.bible.dto.bible.ChapterDto;

/**
 * 성경장 데이터 액세스 오브젝트
 *
 */
public class ChapterDao {
	// 테이블명
	private static final String TABLE_NM = "KV_CHAPTER";
		
	// 컬럼명
	private static final String COL_BIBLE_CD = "BIBLE_CD";
	private static final String COL_BOOK_NO = "BOOK_NO";
	private static final String COL_CHAPTER_NO = "CHAPTER_NO";
	private static final String COL_VERSE_CNT = "VERSE_CNT";
		
	// SQLite 데이터베이스 객체
	private SQLiteDatabase sqlite;

	/**
	 * 생성자
	 * 
	 * @param sqlite
	 */
	public ChapterDao(final SQLiteDatabase sqlite) {
		this.sqlite = sqlite;
	}

	/**
	 * 성경장 기본키 조건 구하기
	 * 
	 * @param bibleCd
	 * @param bookNo
	 * @param chapterNo
	 * @return 성경장 기본키 조건
	 */
	private String getPKWhere(final String bibleCd, final int bookNo,
			final int chapterNo) {
		// Only bibleCd is bound through "?". bookNo and chapterNo are written into the SQL, so the
		// argument array has exactly one element. For example, bookNo 3 and chapterNo 5 give
		// "bible_cd = ? and book_no = 3 and chapter_no = 5".
		String whereSql = "bible_cd = ?"
		          + " and book_no = " + bookNo
		          + " and chapter_no = " + chapterNo;
		return whereSql;
	}
		
	/**
	 * 성경장 신규등록
	 * 
	 * @param insertDto 성경장 DTO
	 * @return 등록된 행 ID (실패시 -1)
	 */
	public long insertChapter(final ChapterDto insertDto) {
		long re = 0;
		
		ContentValues cv = new ContentValues();
		
		cv.put(COL_BIBLE_CD, insertDto.getBibleCd());
		cv.put(COL_BOOK_NO, insertDto.getBookNo());
		cv.put(COL_CHAPTER_NO, insertDto.getChapterNo());
		cv.put(COL_VERSE_CNT, insertDto.getVerseCnt());
		
		re = sqlite.insert(TABLE_NM, null, cv);
		
		return re;
	}
		
	/**
	 * 성경장 삭제
	 * 
	 * @param dto 성경장 DTO
	 * @return 삭제된 행 수
	 */
	public int deleteChapter(final ChapterDto dto) {
		int result = 0;
		
		// The one-element array matches the single placeholder from getPKWhere.
		result = sqlite.delete(TABLE_NM, getPKWhere(dto.getBibleCd(), dto.getBookNo(),
				dto.getChapterNo()), new String[] { dto.getBibleCd() });
		
		return result;
	}
		
	/**
	 * 성경장 리스트 삭제
	 * 
	 * @param bibleCd
	 */
	public void deleteChapterList(final String bibleCd) {
		String sql = "delete from " + TABLE_NM + " where bible_cd"
	               + " = ?";
		
		// Removes every chapter of the given bible at once and returns no count.
		sqlite.execSQL(sql, new Object[] { bibleCd });
	}
		
	/**
	 * 성경장 정보 추출
	 * 
	 * @param bibleCd
	 * @param bookNo
	 * @param chapterNo
	 * @return 성경장 정보 DTO
	 */
	public ChapterDto selectChapter(final String bibleCd, final int bookNo, final int chapterNo) {
		// 성경장 정보 DTO
		ChapterDto chapterDto = null;
		
		// 조회칼럼
		String[] columns = new String[] { COL_BIBLE_CD, COL_BOOK_NO, COL_CHAPTER_NO, COL_VERSE_CNT };
		
		// SELECT
		Cursor c = sqlite.query(false, TABLE_NM, columns,
				getPKWhere(bibleCd, bookNo, chapterNo), new String[] { bibleCd }, null, null, null, null);

		// Exactly one row is required. Otherwise the result is null.
		if ( c != null && c.getCount() == 1 ) {
			c.moveToFirst();
			
			chapterDto = new ChapterDto();
			
			// Read order mirrors the columns array: code, book, chapter, verse count.
			int idx = 0;

			chapterDto.setBibleCd(c.getString(idx++));
			chapterDto.setBookNo(c.getInt(idx++));
			chapterDto.setChapterNo(c.getInt(idx++));
			chapterDto.setVerseCnt(c.getInt(idx++));
		}

		if (c != null) {
			c.close();
		}

		return chapterDto;
	}
		
	/**
	 * 설정의 현재 성경코드/책번호/장번호로 현재 성경장 정보 추출
	 * 
	 * @param context
	 * @return 현재 성경장 정보 DTO
	 */
	public ChapterDto getCurrentChapter(Context context) {
		// 현재 성경코드 & 현재 책번호 & 현재 장번호
		String bibleCd = BaseSettingsAct.getCurrentBibleCd(context);
		int bookNo = BaseSettingsAct.getCurrentBookNo(context);
		// The three values from settings together form the key. If any of them has no row, null is
		// returned.
		int chapterNo = BaseSettingsAct.getCurrentChapterNo(context);
		
		return selectChapter(bibleCd, bookNo, chapterNo);
	}
		
	/**
	 * 성경장 리스트 추출
	 * 
	 * @param bibleCd
	 * @return 성경장 리스트
	 */
	public ArrayList<ChapterDto> selectChapterList(final String bibleCd) {
		// 성경장 정보 리스트
		ArrayList<ChapterDto> list = new ArrayList<ChapterDto>();
		
		// 조회칼럼
		String[] columns = new String[] { COL_BIBLE_CD, COL_BOOK_NO,
				COL_CHAPTER_NO, COL_VERSE_CNT };
		
		// SELECT
		Cursor c = sqlite.query(false, TABLE_NM, columns, "bible_cd"
				  + " = ?", new String[] { bibleCd }, null, null, "bible_cd"
				  + ", book_no, "
				  + "chapter_no", null);
		
		// Rows are sorted by book, then chapter, across the whole bible. No rows give an empty
		// list.
		if ( c != null && c.getCount() > 0 ) {
			c.moveToFirst();
			list = new ArrayList<ChapterDto>();
			
			for (int i = 0; i < c.getCount(); i++) {
				ChapterDto chapterDto = new ChapterDto();

				int idx = 0;

				chapterDto.setBibleCd(c.getString(idx++));
				chapterDto.setBookNo(c.getInt(idx++));
				chapterDto.setChapterNo(c.getInt(idx++));
				chapterDto.setVerseCnt(c.getInt(idx++));

				list.add(chapterDto);
				c.moveToNext();
			}
		}

		if (c != null) {
			c.close();
		}
		
		return list;
	}		
}
