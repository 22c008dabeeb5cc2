package net.telrora.android.bible.dao.bible;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Locale;

import net.telrora.android.bible.dto.bible.VerseDto;

/**
 * 성경절 데이터 액세스 오브젝트
 *
 */
public class VerseDao {
	// 테이블명
    private static final String TABLE_NM = "KV_VERSE";
    
    // 컬럼명
    private static final String COL_BIBLE_CD = "BIBLE_CD";
    private static final String COL_BOOK_NO = "BOOK_NO";
    private static final String COL_CHAPTER_NO = "CHAPTER_NO";
    private static final String COL_VERSE_NO = "VERSE_NO";
    private static final String COL_CONTENTS = "CONTENTS";
    
    // SQLite 데이터베이스 객체
    private SQLiteDatabase sqlite;

    /**
     * 생성자
     * @param sqlite
     */
    public VerseDao(final SQLiteDatabase sqlite) {
        this.sqlite = sqlite;
    }

    /**
     * 성경절 기본키 조건 구하기
     * 
     * @param bibleCd
     * @param bookNo
     * @param chapterNo
     * @param verseNo
     * @return 성경절 기본키 조건
     */
    private String getPKWhere(final String bibleCd, final int bookNo,
            final int chapterNo, final int verseNo) {
        // Four key parts, but only bibleCd is a placeholder. The ints are inlined, so callers bind
        // one argument. For example, 1, 2, 3 give "bible_cd = ? and book_no = 1 and chapter_no = 2
        // and verse_no = 3".
        String whereSql = "bible_cd = ?"
		          + " and book_no = " + bookNo
		          + " and chapter_no = " + chapterNo
		          + " and verse_no = " + verseNo;
        return whereSql;
    }
    
    /**
     * 성경절 테이블 신규등록
     * @param insertDto 성경절 DTO
     * @return 등록된 행 ID (실패시 -1)
     */
    public long insertVerse(final VerseDto insertDto) {
    	long re = 0;
    	
    	ContentValues cv = new ContentValues();
    	
    	cv.put(COL_BIBLE_CD, insertDto.getBibleCd());
    	cv.put(COL_BOOK_NO, insertDto.getBookNo());
    	cv.put(COL_CHAPTER_NO, insertDto.getChapterNo());
    	cv.put(COL_VERSE_NO, insertDto.getVerseNo());
    	cv.put(COL_CONTENTS, insertDto.getContents());
    	
    	re = sqlite.insert(TABLE_NM, null, cv);
    	
    	return re;
    }
    
    /**
     * 성경절 테이블 삭제
     * @param dto 성경절 DTO
     * @return 삭제된 행 수
     */
    public int deleteVerse(final VerseDto dto) {
    	int result = 0;
    	
    	// The single argument fills the one placeholder from getPKWhere.
    	result = sqlite.delete(TABLE_NM, getPKWhere(dto.getBibleCd(), dto.getBookNo(),
    			dto.getChapterNo(), dto.getVerseNo()), new String[] { dto.getBibleCd() });
    	
    	return result;
    }
    
    /**
	 * 성경절 리스트 삭제
	 * 
	 * @param bibleCd
	 */
	public void deleteVerseList(final String bibleCd) {
		String sql = "delete from " + TABLE_NM + " where bible_cd"
	               + " = ?";
		
		// Removes every verse of the given bible in one statement. No row count is returned.
		sqlite.execSQL(sql, new Object[] { bibleCd });
	}
    
    /**
	 * 성경절 테이블 조회
	 * @param bibleCd
	 * @param bookNo
	 * @param chapterNo
	 * @param verseNo
	 * @return 성경절 DTO
	 */
	public VerseDto selectVerse(final String bibleCd, final int bookNo,
		    final int chapterNo, final int verseNo) {
		
		// 성경절 DTO
		VerseDto verseDto = null;
		
		// 조회칼럼
		String[] columns = new String[] { COL_BIBLE_CD, COL_BOOK_NO,
				COL_CHAPTER_NO, COL_VERSE_NO, COL_CONTENTS };
		
		// SELECT
		Cursor c = sqlite.query(false, TABLE_NM, columns,
				getPKWhere(bibleCd, bookNo, chapterNo, verseNo), new String[] { bibleCd }, null, null,
				"bible_cd, book_no, "
				+ "chapter_no", null);

		// Only a single matching row fills the DTO. Zero or several rows give null.
		if ( c != null && c.getCount() == 1 ) {
			c.moveToFirst();
			
			verseDto = new VerseDto();
			
			// Reads follow the columns order, with contents last as a string.
			int idx = 0;
			
			verseDto.setBibleCd(c.getString(idx++));
			verseDto.setBookNo(c.getInt(idx++));
			verseDto.setChapterNo(c.getInt(idx++));
			verseDto.setVerseNo(c.getInt(idx++));
			verseDto.setContents(c.getString(idx++));
		}

		if (c != null) {
			c.close();
		}
		
		return verseDto;
	}
	
	/**
	 * 성경절 테이블 리스트 조회
	 * @param bibleCd
	 * @param bookNo
	 * @param chapterNo
	 * @return 성경절 리스트
	 */
	public ArrayList<VerseDto> selectVerseList(final String bibleCd, final int bookNo,
		    final int chapterNo) {
		
		// 성경절 DTO 리스트
		ArrayList<VerseDto> list = new ArrayList<VerseDto>();
		
		// 조회칼럼
		String[] columns = new String[] { COL_BIBLE_CD, COL_BOOK_NO,
				COL_CHAPTER_NO, COL_VERSE_NO, COL_CONTENTS };
		
		// SELECT
		Cursor c = sqlite.query(false, TABLE_NM, columns,
				"bible_cd = ?"
				          + " and book_no = " + bookNo
				          + " and chapter_no = " + chapterNo,
				new String[] { bibleCd }, null, null, "bible_cd, "
				+ "book_no, chapter_no, "
				+ "verse_no", null);
		
		// Rows come ordered by verse number within the chapter. An empty chapter gives an empty
		// list.
		if ( c != null && c.getCount() > 0 ) {
			c.moveToFirst();
            
			for (int i = 0; i < c.getCount(); i++) {
				VerseDto verseDto = new VerseDto();
				
				int idx = 0;
				
				verseDto.setBibleCd(c.getString(idx++));
				verseDto.setBookNo(c.getInt(idx++));
				verseDto.setChapterNo(c.getInt(idx++));
				verseDto.setVerseNo(c.getInt(idx++));
				verseDto.setContents(c.getString(idx++));
				
				list.add(verseDto);
				
				c.moveToNext();
			}
		}
		
		if (c != null) {
			c.close();
		}
		
		return list;
	}
	
	/**
	 * 성경절 검색 (대소문자 구분 없음)
	 * @param bibleCd 성경코드
	 * @param searchText 검색 텍스트
	 * @param condition 추가 조건 SQL
	 * @return 검색 성경절 리스트
	 */
	public ArrayList<VerseDto> searchVerseList(final String bibleCd,
			final String searchText, final String condition) {
		// 성경절 DTO 리스트
		ArrayList<VerseDto> list = new ArrayList<VerseDto>();
		
		// 조회칼럼
		String[] columns = new String[] { COL_BIBLE_CD, COL_BOOK_NO,
				COL_CHAPTER_NO, COL_VERSE_NO, COL_CONTENTS };
		
		// SELECT (검색어는 바인딩 인자로 전달)
		Cursor c = sqlite.query(false, TABLE_NM, columns, "bible_cd"
				+ " = ?" + " and upper(contents)"
				+ " like ?"
				+ condition, new String[] { bibleCd, "%" + searchText.toUpperCase(Locale.US) + "%" },
				null, null, "bible_cd, "
				+ "book_no, chapter_no"
				+ ", verse_no", null);
		
		// contents is upper-cased in SQL and searchText with Locale.US, so "lord" is sent as
		// "%LORD%" and ASCII case is ignored; SQLite's built-in upper() folds only ASCII letters.
		// A "%" or "_" inside searchText also acts as a LIKE wildcard. condition is appended
		// directly after the LIKE clause, so it must be empty or begin with a connector such as "
		// and ".
		if ( c != null && c.getCount() > 0 ) {
			c.moveToFirst();
			
			for (int i = 0; i < c.getCount(); i++) {
				VerseDto verseDto = new VerseDto();
				
				int idx = 0;
				
				verseDto.setBibleCd(c.getString(idx++));
				verseDto.setBookNo(c.getInt(idx++));
				verseDto.setChapterNo(c.getInt(idx++));
				verseDto.setVerseNo(c.getInt(idx++));
				verseDto.setContents(c.getString(idx++));
				
				list.add(verseDto);
				
				c.moveToNext();
			}
		}
		
		if (c != null) {
			c.close();
		}
		
		return list;
	}
}
