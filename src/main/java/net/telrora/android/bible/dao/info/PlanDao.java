/*
 * Reads and writes rows of the KV_PLAN table through a SQLiteDatabase handed in by the caller,
 * mapping each row to and from a PlanDto. A row is identified by bible code, book number and
 * chapter number together. getPKWhere and getPKWhereArgs build that filter for the single-row
 * select, update and delete, while the list queries and deletePlanList filter by fewer columns.
 * The class holds no state besides the database handle, and never opens or closes that handle
 * itself.
 */
package net.telrora.android.bible.dao.info;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.telrora.android.bible.dto.info.PlanDto;

public class PlanDao {
    /**
     * The WHERE strings below spell these columns in lower case, which SQLite still matches
     * because its identifiers are case-insensitive.
     */
    private static final String TABLE_NM = "KV_PLAN";
    private static final String COL_BIBLE_CD = "BIBLE_CD";
    private static final String COL_BOOK_NO = "BOOK_NO";
    private static final String COL_CHAPTER_NO = "CHAPTER_NO";
    private static final String COL_PLAN_DAY = "PLAN_DAY";
    private static final String COL_READ_DAY = "READ_DAY";

    private SQLiteDatabase sqlite;

    public PlanDao(SQLiteDatabase sqlite) {
        this.sqlite = sqlite;
    }

    /**
     * Builds the key filter: the bible code goes in as a bound parameter, while the two ints are
     * written straight into the text because an int can only print as digits. For book 1, chapter
     * 3 this yields "bible_cd = ? and book_no = 1 and chapter_no = 3", which must be paired with
     * getPKWhereArgs to fill the single placeholder.
     */
    private String getPKWhere(PlanDto whereDto) {
        return "bible_cd = ?" +
                " and book_no = " + whereDto.getBookNo() +
                " and chapter_no = " + whereDto.getChapterNo();
    }

    // Bind value for the bible_cd placeholder in getPKWhere
    private String[] getPKWhereArgs(PlanDto whereDto) {
        return new String[]{String.valueOf(whereDto.getBibleCd())};
    }

    /**
     * Returns the row matching whereDto's key, or null unless the cursor holds exactly one row.
     */
    public PlanDto selectPlan(PlanDto whereDto) {
        PlanDto planDto = null;
        Cursor c = sqlite.query(false, TABLE_NM, new String[]{COL_BIBLE_CD, COL_BOOK_NO, COL_CHAPTER_NO, COL_PLAN_DAY, COL_READ_DAY}, getPKWhere(whereDto), getPKWhereArgs(whereDto), null, null, null, null);
        if(c != null && c.getCount() == 1) {
            // The cursor starts before the first row, so it is moved first; values are read by
            // position 0 to 4, following the order of the projection above.
            c.moveToFirst();
            planDto = new PlanDto();
            planDto.setBibleCd(c.getString(0));
            planDto.setBookNo(c.getInt(1));
            planDto.setChapterNo(c.getInt(2));
            planDto.setPlanDay(c.getString(3));
            planDto.setReadDay(c.getString(4));
        }
        // The cursor is closed whether or not a row was mapped.
        if(c != null) {
            c.close();
        }
        return planDto;
    }

    /**
     * Writes all five fields as one new row and returns its row id, or -1 if SQLite rejects the
     * insert.
     */
    public long insertPlan(PlanDto insertDto) {
        ContentValues cv = new ContentValues();
        cv.put(COL_BIBLE_CD, insertDto.getBibleCd());
        cv.put(COL_BOOK_NO, insertDto.getBookNo());
        cv.put(COL_CHAPTER_NO, insertDto.getChapterNo());
        cv.put(COL_PLAN_DAY, insertDto.getPlanDay());
        cv.put(COL_READ_DAY, insertDto.getReadDay());
        return sqlite.insert(TABLE_NM, null, cv);
    }

    /**
     * Overwrites every column, key columns included, of rows matching whereDto's key with
     * updateDto's values, so passing a different key in updateDto moves the row; returns the
     * number of rows changed.
     */
    public int updatePlan(PlanDto updateDto, PlanDto whereDto) {
        ContentValues cv = new ContentValues();
        cv.put(COL_BIBLE_CD, updateDto.getBibleCd());
        cv.put(COL_BOOK_NO, updateDto.getBookNo());
        cv.put(COL_CHAPTER_NO, updateDto.getChapterNo());
        cv.put(COL_PLAN_DAY, updateDto.getPlanDay());
        cv.put(COL_READ_DAY, updateDto.getReadDay());
        return sqlite.update(TABLE_NM, cv, getPKWhere(whereDto), getPKWhereArgs(whereDto));
    }

    /**
     * Returns how many rows were removed, 0 when none matched the key.
     */
    public int deletePlan(PlanDto deleteDto) {
        return sqlite.delete(TABLE_NM, getPKWhere(deleteDto), getPKWhereArgs(deleteDto));
    }

    /**
     * Removes every plan row of one bible code, whatever the book and chapter.
     */
    public int deletePlanList(String bibleCd) {
        return sqlite.delete(TABLE_NM, "bible_cd = ?", new String[]{String.valueOf(bibleCd)});
    }

    /**
     * Uses the same filter as the key lookup but returns every matching row, ordered by key, and
     * an empty list rather than null when none match.
     */
    public ArrayList<PlanDto> selectPlanList(String bibleCd, int bookNo, int chapterNo) {
        Cursor c = sqlite.query(false, TABLE_NM, new String[]{COL_BIBLE_CD, COL_BOOK_NO, COL_CHAPTER_NO, COL_PLAN_DAY, COL_READ_DAY}, "bible_cd = ? and book_no = " + bookNo + " and chapter_no = " + chapterNo, new String[]{String.valueOf(bibleCd)}, null, null, "bible_cd, book_no, chapter_no", null);
        ArrayList<PlanDto> list = new ArrayList<PlanDto>();
        if(c != null && c.getCount() > 0) {
            PlanDto planDto;
            // Walks the cursor by count: one moveToFirst, then one moveToNext after each copied
            // row.
            c.moveToFirst();
            list = new ArrayList<PlanDto>();
            for(int i=0; i<c.getCount(); i++) {
                planDto = new PlanDto();
                planDto.setBibleCd(c.getString(0));
                planDto.setBookNo(c.getInt(1));
                planDto.setChapterNo(c.getInt(2));
                planDto.setPlanDay(c.getString(3));
                planDto.setReadDay(c.getString(4));
                list.add(planDto);
                c.moveToNext();
            }
        }
        if(c != null) {
            c.close();
        }
        return  list;
    }
    /**
     * Lists every plan row of one bible code ordered by book then chapter; an empty list when
     * there are none.
     */
    public ArrayList<PlanDto> selectPlanList(String bibleCd) {
        Cursor c = sqlite.query(false, TABLE_NM, new String[]{COL_BIBLE_CD, COL_BOOK_NO, COL_CHAPTER_NO, COL_PLAN_DAY, COL_READ_DAY}, "bible_cd = ?", new String[]{String.valueOf(bibleCd)}, null, null, "bible_cd, book_no, chapter_no", null);
        ArrayList<PlanDto> list = new ArrayList<PlanDto>();
        if(c != null && c.getCount() > 0) {
            PlanDto planDto;
            c.moveToFirst();
            list = new ArrayList<PlanDto>();
            for(int i=0; i<c.getCount(); i++) {
                planDto = new PlanDto();
                planDto.setBibleCd(c.getString(0));
                planDto.setBookNo(c.getInt(1));
                planDto.setChapterNo(c.getInt(2));
                planDto.setPlanDay(c.getString(3));
                planDto.setReadDay(c.getString(4));
                list.add(planDto);
                c.moveToNext();
            }
        }
        if(c != null) {
            c.close();
        }
        return  list;
    }
}
