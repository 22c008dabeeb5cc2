/*
 * Holds one bookmark: the bible code, book and chapter it points to, plus the bookmark's own name
 * and number. It is a plain getter/setter bean that performs no checks on any of these values.
 */
package net.telrora.android.bible.dto.info;

/**
 * The chapter is the finest position kept here; unlike the highlight and memo beans, there is no
 * verse number.
 */
public class BookmarkDto {
    private String bibleCd;         //바이블 코드
    private int bookNo;             //성경 번호
    private int chapterNo;          //장 번호
    private String bookmarkNm;      //북마크 이름
    private int bookmarkNo;         //북마크 번호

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
    public String getBookmarkNm() {
        return bookmarkNm;
    }
    public void setBookmarkNm(String bookmarkNm) {
        this.bookmarkNm = bookmarkNm;
    }
    public int getBookmarkNo() {
        return bookmarkNo;
    }
    public void setBookmarkNo(int bookmarkNo) {
        this.bookmarkNo = bookmarkNo;
    }
}
