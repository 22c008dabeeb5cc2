/*
 * Carries one verse between the loader, the migration copy and the verse DAO. BibleDataHandler
 * fills the keys when a verse element starts and the contents when it ends, then inserts it. These
 * are plain mutable fields with no checks.
 */
package net.telrora.android.bible.dto.bible;

/**
 * One verse, keyed by bibleCd, bookNo, chapterNo and verseNo, with its text in contents.
 */
public class VerseDto {
    private String bibleCd;
    private int bookNo;
    private int chapterNo;
    private int verseNo;
    private String contents;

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
    public int getVerseNo() {
        return verseNo;
    }
    public void setVerseNo(int verseNo) {
        this.verseNo = verseNo;
    }
    public String getContents() {
        return contents;
    }
    public void setContents(String contents) {
        this.contents = contents;
    }
}
