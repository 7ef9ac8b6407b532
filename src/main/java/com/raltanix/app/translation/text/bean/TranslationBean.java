package com.raltanix.app.translation.text.bean;

import java.util.List;

public class TranslationBean {

    private List<SentencesBean> sentences;
    private List<DictBean> dict;
    private String src;

    public List<SentencesBean> getSentences() {
        return sentences;
    }

    public List<DictBean> getDict() {
        return dict;
    }

    public String getSrc() {
        return src;
    }

    public static class SentencesBean {

        private String trans;
        private String orig;
        private String translit;
        private String src_translit;

        public String getTrans() {
            return trans;
        }

        public String getOrig() {
            return orig;
        }

        public String getTranslit() {
            return translit;
        }

        public String getSrc_translit() {
            return src_translit;
        }
    }

    public static class DictBean {

        private String pos;
        private List<String> terms;

        public String getPos() {
            return pos;
        }

        public List<String> getTerms() {
            return terms;
        }
    }
}
