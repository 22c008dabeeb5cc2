/*
 * Describes one chapter, located by bible code, book number and chapter number, together with its
 * verse count. It is a plain mutable bean whose int fields stay 0 until set.
 */
package net.telrora.android.bible.dto.bible;

public class ChapterDto {
    private String bibleCd;
    private int bookNo;
    private int chapterNo;
    private int verseCnt;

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
    public int getVerseCnt() {
        return verseCnt;
    }
    public void setVerseCnt(int verseCnt) {
        this.verseCnt = verseCnt;
    }
}
