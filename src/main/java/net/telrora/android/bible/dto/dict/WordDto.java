/*
 * Holds one dictionary word with its dictionary code and its text as plain mutable fields. Nothing
 * is checked, so any of them may stay null until it is set.
 */
package net.telrora.android.bible.dto.dict;

/**
 * One dictionary entry, keyed by dictCd and word, with its text in contents.
 */
public class WordDto {
    private String dictCd;
    private String word;
    private String contents;

    public String getDictCd() {
        return dictCd;
    }
    public void setDictCd(String dictCd) {
        this.dictCd = dictCd;
    }
    public String getWord() {
        return word;
    }
    public void setWord(String word) {
        this.word = word;
    }
    public String getContents() {
        return contents;
    }
    public void setContents(String contents) {
        this.contents = contents;
    }
}
