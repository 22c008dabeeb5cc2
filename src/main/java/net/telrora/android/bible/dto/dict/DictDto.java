/*
 * Holds a dictionary's code and display name as plain mutable fields, set together through the
 * two-argument constructor or one at a time through setters, with no checks.
 */
package net.telrora.android.bible.dto.dict;

/**
 * A dictionary's code and name. The no-argument constructor leaves both null until set.
 */
public class DictDto {
    private String dictCd;
    private String dictNm;

    public DictDto() {}

    public DictDto(String dictCd, String dictNm) {
        this.dictCd = dictCd;
        this.dictNm = dictNm;
    }

    public String getDictCd() {
        return dictCd;
    }
    public void setDictCd(String dictCd) {
        this.dictCd = dictCd;
    }
    public String getDictNm() {
        return dictNm;
    }
    public void setDictNm(String dictNm) {
        this.dictNm = dictNm;
    }
}
