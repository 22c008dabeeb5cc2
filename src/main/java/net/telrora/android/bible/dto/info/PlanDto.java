/*
 * Holds one KV_PLAN row as PlanDao reads and writes it: bible code, book and chapter form the
 * row's key, while planDay and readDay are kept as plain strings whose format is never checked
 * here. PlanDao fills it from a cursor and reads it back for inserts, updates and key filters.
 */
package net.telrora.android.bible.dto.info;

public class PlanDto {
    private String bibleCd;
    private int bookNo;
    private int chapterNo;
    private String planDay;
    private String readDay;

    public String getBibleCd() {
        return bibleCd;
    }

    public void setBibleCd(String bibleCd) {
        this.bibleCd = bibleCd;
    }

    public int getBookNo() {
        return bookNo;
    }

    public void setBookNo(int bookNo) {
        this.bookNo = bookNo;
    }

    public int getChapterNo() {
        return chapterNo;
    }

    public void setChapterNo(int chapterNo) {
        this.chapterNo = chapterNo;
    }

    public String getPlanDay() {
        return planDay;
    }

    public void setPlanDay(String planDay) {
        this.planDay = planDay;
    }

    public String getReadDay() {
        return readDay;
    }

    public void setReadDay(String readDay) {
        this.readDay = readDay;
    }
}
