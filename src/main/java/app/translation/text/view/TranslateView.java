/*
 * Callbacks through which a presenter updates a translation screen. It sets flags for the like
 * state and for which optional panels show, and one call fills all the result text at once.
 */
package app.translation.text.view;

import com.raltanix.app.translation.text.bean.TranslationBean;

public interface TranslateView {

    void setLiked(boolean liked);

    void setSrcTranslitVisible(boolean visible);

    void setTranslitVisible(boolean visible);

    void setDictVisible(boolean visible);

    void showTranslation(TranslationBean bean, String sourceText, String sourceLanguage, String srcTranslit,
                         String targetText, String translit, String explanation);
}
