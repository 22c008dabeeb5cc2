package net.telrora.android.bible.dao.bible;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.telrora.android.bible.dto.bible.BibleDto;

/**
 * 성경 데이터 액세스 오브젝트
 * 
 */
public class BibleDao {
	// 테이블명
	private static final String TABLE_NM = "KV_BIBLE";
	
	// 컬럼명
	private static final String COL_BIBLE_CD = "BIBLE_CD";
	/**
	 * Reads index these columns by position in the order code, name, book count, so the columns
	 * arrays must keep that order.
	 */
	private static final String COL_BIBLE_NM = "BIBLE_NM";
	private static final String COL_BOOK_CNT = "BOOK_CNT";
	
	// SQLite 데이터베이스 객체
	private SQLiteDatabase sqlite;

	/**
	 * 생성자
	 * 
	 * @param sqlite
	 */
	public BibleDao(final SQLiteDatabase sqlite) {
		this.sqlite = sqlite;
	}

	/**
	 * 성경 기본키 조건 구하기
	 * 
	 * @param bibleCd
	 * @return 성경 기본키 조건
	 */
	private String getPKWhere(final String bibleCd) {
		// Holds one placeholder, so callers must pass bibleCd as the only selection argument.
		String whereSql = "bible_cd = ?";
		return whereSql;
	}
	
	/**
	 * 성경 정보 추출
	 * 
	 * @param bibleCd
	 * @return 성경 DTO
	 */
	public BibleDto selectBibleDto(final String bibleCd) {
		// 성경 DTO
		BibleDto bibleDto = null;

		// 조회칼럼
		String[] columns = new String[] { COL_BIBLE_CD, COL_BIBLE_NM, COL_BOOK_CNT };

		// SELECT
		Cursor c = sqlite.query(false, TABLE_NM, columns, getPKWhere(bibleCd),
				new String[] { bibleCd }, null, null, null, null);

		// Only exactly one matching row fills the DTO. Zero rows, or more than one, return null.
		if ( c != null && c.getCount() == 1 ) {
			c.moveToFirst();
			bibleDto = new BibleDto();
			
			// Reads follow the columns array order, so reordering one means reordering the other.
			int idx = 0;
			
			bibleDto.setBibleCd(c.getString(idx++));
			bibleDto.setBibleNm(c.getString(idx++));
			bibleDto.setBookCnt(c.getInt(idx++));
		}

		if (c != null) {
			c.close();
		}

		return bibleDto;
	}
	
	/**
	 * 성경 리스트 추출
	 * 
	 * @return 성경 DTO 리스트
	 */
	public ArrayList<BibleDto> selectBibleList() {
		// 성경 DTO 리스트
		ArrayList<BibleDto> list = new ArrayList<BibleDto>();
		
		// 조회칼럼
		String[] columns = new String[] { COL_BIBLE_CD, COL_BIBLE_NM, COL_BOOK_CNT };
		
		// SELECT
		Cursor c = sqlite.query(false, TABLE_NM, columns, null, null, null,
				null, null, null);
		
		// A null cursor or an empty table gives an empty list, never null.
		if ( c != null && c.getCount() > 0 ) {
			c.moveToFirst();
			list = new ArrayList<BibleDto>();
			
			for (int i = 0; i < c.getCount(); i++) {
				BibleDto bibleDto = new BibleDto();
				
				int idx = 0;
				
				bibleDto.setBibleCd(c.getString(idx++));
				bibleDto.setBibleNm(c.getString(idx++));
				bibleDto.setBookCnt(c.getInt(idx++));
				
				list.add(bibleDto);
				
				c.moveToNext();
			}
		}
		
		if (c != null) {
			c.close();
		}
		
		return list;
	}
	
	/**
	 * 성경 테이블 신규등록
	 * 
	 * @param insertDto 성경 DTO
	 * @return 등록된 행 ID (실패시 -1)
	 */
	public long insertBible(final BibleDto insertDto) {
		long re = 0;
		
		ContentValues cv = new ContentValues();
		
		cv.put(COL_BIBLE_CD, insertDto.getBibleCd());
		cv.put(COL_BIBLE_NM, insertDto.getBibleNm());
		cv.put(COL_BOOK_CNT, insertDto.getBookCnt());
		
		re = sqlite.insert(TABLE_NM, null, cv);
		
		return re;
	}

	/**
	 * 성경 테이블 삭제
	 * 
	 * @param bibleCd 성경코드
	 * @return 삭제된 행 수
	 */
	public int deleteBible(final String bibleCd) {
		int result = 0;
		
		// Returns 0 when no row has this code.
		result = sqlite.delete(TABLE_NM, getPKWhere(bibleCd), new String[] { bibleCd });
		
		return result;
	}
}
