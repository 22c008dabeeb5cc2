/*
 * Holds text tied to one verse: bible code, book, chapter and verse number locate it, and contents
 * carries the text. It is a plain getter/setter bean; contents starts null and the numbers start
 * at 0 until set.
 */
package net.telrora.android.bible.dto.info;

public class MemoDto {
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

    public int getVerseNo() {
        return verseNo;
    }

    public void setVerseNo(int verseNo) {
        this.verseNo = verseNo;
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

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}
