/*
 * Identifies a single verse by bible code, book, chapter and verse number and holds nothing else.
 * It is a plain getter/setter bean that performs no checks on the numbers.
 */
package net.telrora.android.bible.dto.info;

public class HighlightDto {
    private String bibleCd;
    private int bookNo;
    private int chapterNo;
    private int verseNo;

    public int getVerseNo() {
        return verseNo;
    }
    public void setVerseNo(int verseNo) {
        this.verseNo = verseNo;
    }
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
}
