/*
 * Describes one book of a bible as a plain getter/setter bean: the bible code and book number
 * locate it, and it also holds a type, a name and the number of chapters. Fields stay null or 0
 * until set, and no values are checked.
 */
package net.telrora.android.bible.dto.bible;

public class BookDto {
    private String bibleCd;
    private int bookNo;
    private String bookType;
    private String bookNm;
    private int chapterCnt;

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
    public String getBookType() {
        return bookType;
    }
    public void setBookType(String bookType) {
        this.bookType = bookType;
    }
    public String getBookNm() {
        return bookNm;
    }
    public void setBookNm(String bookNm) {
        this.bookNm = bookNm;
    }
    public int getChapterCnt() {
        return chapterCnt;
    }
    public void setChapterCnt(int chapterCnt) {
        this.chapterCnt = chapterCnt;
    }
}
