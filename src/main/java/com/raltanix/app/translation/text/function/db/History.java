/*
 * A LitePal model of one translation history row in which each private field maps to a column. The
 * setters fill a row before it is saved.
 */
package com.raltanix.app.translation.text.function.db;

import org.litepal.crud.LitePalSupport;

public class History extends LitePalSupport {

    private String srcText;
    private String sl;
    private String tl;
    /**
     * Holds response JSON that HistoryFragment parses back into a TranslationBean.
     */
    private String result;
    /**
     * Has only a setter, so it is read through the database alone, where HistoryFragment sorts by
     * it newest first.
     */
    private long time;
    /**
     * An int so that queries can filter with liked >= 1 for liked rows only, or liked >= 0 for
     * every row.
     */
    private int liked;
    private String ttsPath;

    public String getSrcText() {
        return srcText;
    }

    public void setSrcText(String srcText) {
        this.srcText = srcText;
    }

    public String getSl() {
        return sl;
    }

    public void setSl(String sl) {
        this.sl = sl;
    }

    public String getTl() {
        return tl;
    }

    public void setTl(String tl) {
        this.tl = tl;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public void setTtsPath(String ttsPath) {
        this.ttsPath = ttsPath;
    }
}
