/*
 * Pairs a bible code with its name as a simple bean that is either built empty and filled through
 * setters or given both values at construction.
 */
package net.telrora.android.bible.dto.info;

public class BibleInfoDto {
    private String bibleCd;
    private String bibleNm;

    public BibleInfoDto() {}

    public BibleInfoDto(String bibleCd, String bibleNm) {
        this.bibleCd = bibleCd;
        this.bibleNm = bibleNm;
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
}
