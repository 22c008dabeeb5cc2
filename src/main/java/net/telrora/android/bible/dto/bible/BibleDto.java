/*
 * Carries a bible's code, its name and the number of books it holds as a plain mutable bean. The
 * no-argument constructor leaves the fields null and 0 for the setters to fill, while the other
 * constructor sets all three at once.
 */
package net.telrora.android.bible.dto.bible;

public class BibleDto {
    private String bibleCd;
    private String bibleNm;
    private int bookCnt;

    public BibleDto(){}

    public BibleDto(String bibleCd, String bibleNm, int bookCnt) {
        this.bibleCd = bibleCd;
        this.bibleNm = bibleNm;
        this.bookCnt = bookCnt;
    }

    public String getBibleCd() {
        return bibleCd;
    }
    public void setBibleCd(String bibleCd) {
        this.bibleCd = bibleCd;
    }
    public String getBibleNm() {
        return bibleNm;
    }
    public void setBibleNm(String bibleNm) {
        this.bibleNm = bibleNm;
    }
    public int getBookCnt() {
        return bookCnt;
    }
    public void setBookCnt(int bookCnt) {
        this.bookCnt = bookCnt;
    }
}
