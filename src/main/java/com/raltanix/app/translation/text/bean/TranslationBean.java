/*
 * Plain fields that Gson fills by name from a translation response. sentences carries trans, orig
 * and transliteration text for each entry, and dict carries terms grouped under a pos string.
 */
package com.raltanix.app.translation.text.bean;

import java.util.List;

public class TranslationBean {

    public List<SentencesBean> sentences;
    public List<DictBean> dict;
    public String src;

    public List<SentencesBean> getSentences() {
        return sentences;
    }

    public static class SentencesBean {

        public String trans;
        public String orig;
        public String translit;
        /**
         * The underscore keeps the field name identical to the src_translit key, which Gson's
         * default naming matches.
         */
        public String src_translit;

        public String getTranslit() {
            return translit;
        }

        public String getSrc_translit() {
            return src_translit;
        }
    }

    public static class DictBean {

        public String pos;
        public List<String> terms;
    }
}
