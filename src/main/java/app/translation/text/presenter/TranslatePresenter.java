/*
 * Drives the translate screen. It looks up a source text and language pair in the local History
 * table and shows the stored result when it parses; otherwise it requests a translation over the
 * network and saves the reply as a new row. Every result reaches the view through
 * applyTranslation, which works out which transliteration and dictionary sections are visible
 * before calling showTranslation. After a result is shown, speak and the clipboard preference act
 * on the target text, and a HistoryChangedEvent is posted. Rows are keyed by the triple srcText,
 * sl and tl, and each view call checks the inherited viewRef and its referent for null first.
 */
package app.translation.text.presenter;

import android.util.Log;

import app.base.mvp.presenter.BasePresenter;
import app.translation.text.coroutine.CoroutineUtils;
import app.translation.text.event.HistoryChangedEvent;
import app.translation.text.helper.ClipboardHelper;
import app.translation.text.helper.FileUtils;
import app.translation.text.helper.JsonUtils;
import app.translation.text.helper.PreferenceHelper;
import app.translation.text.repository.TranslateRepository;
import app.translation.text.utils.TranslationUtils;
import app.translation.text.utils.TranslationUtils.TtsCallback;
import app.translation.text.utils.TtsRequest;
import app.translation.text.utils.word.WordRules;
import app.translation.text.view.TranslateView;

import com.raltanix.app.translation.text.bean.TranslationBean;
import com.raltanix.app.translation.text.function.db.History;
import com.hlfta.wbfyq.R;

import java.lang.ref.Reference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import com.google.gson.Gson;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class TranslatePresenter extends BasePresenter<TranslateView> {

    /**
     * Flips the liked flag of the stored row for this text and language pair, then updates the
     * view. Nothing happens at all when WordRules rejects the input. If no row matches, or the
     * query throws, nothing is saved and no toast is shown, but the view is still set to not liked
     * and the event is still posted.
     */
    public final void toggleWord(String content, String sl, String tl) {
        Integer liked = null;
        if (WordRules.instance.isValid(content, sl, tl)) {
            History history;
            try {
                List<History> historyList =
                        LitePal.where("srcText = ? and sl = ? and tl = ?", content, sl, tl).find(History.class);
                if (!historyList.isEmpty()) {
                    history = historyList.get(0);
                } else {
                    history = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                history = null;
            }
            if (history != null) {
                // liked keeps the value from before the flip so the toast can use it. A stored 1
                // becomes 0 and shows the removed message; a stored 0 becomes 1 and shows the
                // added message.
                liked = history.getLiked();
                history.setLiked(liked == 0 ? 1 : 0);
                // Writes back using the same condition as the lookup, so the update targets the
                // rows matching this text and language triple.
                history.saveOrUpdate("srcText = ? and sl = ? and tl = ?", content, sl, tl);
                CoroutineUtils.showToast(this,
                        liked.intValue() != 0 ? R.string.removed_from_words : R.string.added_to_words);
            }
            Reference<TranslateView> viewRef = this.viewRef;
            if (viewRef != null) {
                TranslateView view = viewRef.get();
                if (view != null) {
                    // Reads the flag after the flip, so the view shows the new state; a missing
                    // row shows as not liked.
                    view.setLiked(history != null && history.getLiked() == 1);
                }
            }

            // Posted whenever the input passes WordRules, even when no row changed.
            EventBus.getDefault().post(new HistoryChangedEvent());
        }
    }


    /**
     * Transliterations are read only when the sentence list has at least two entries. A null list,
     * a single entry, a null entry or a null field each yield "". For example, two entries where
     * entry 1 has a non-null src_translit make the source transliteration row visible.
     */
    public final void applyTranslation(TranslationBean bean) {
        // Transliterations are taken from the second sentence entry
        List<TranslationBean.SentencesBean> sentences = bean.getSentences();
        CharSequence srcTranslit;
        if ((sentences != null ? sentences.size() : 0) > 1) {
            List<TranslationBean.SentencesBean> srcSentences = bean.getSentences();
            TranslationBean.SentencesBean srcSentence;
            if (srcSentences != null) {
                srcSentence = srcSentences.get(1);
            } else {
                srcSentence = null;
            }
            if (srcSentence != null) {
                srcTranslit = srcSentence.getSrc_translit();
                if (srcTranslit == null) {
                    srcTranslit = "";
                }
            } else {
                srcTranslit = "";
            }
        } else {
            srcTranslit = "";
        }

        // The target transliteration follows the same index and length rule, but reads getTranslit
        // instead of getSrc_translit.
        List<TranslationBean.SentencesBean> translitSentences = bean.getSentences();
        CharSequence translit;
        if ((translitSentences != null ? translitSentences.size() : 0) > 1) {
            List<TranslationBean.SentencesBean> targetSentences = bean.getSentences();
            TranslationBean.SentencesBean targetSentence;
            if (targetSentences != null) {
                targetSentence = targetSentences.get(1);
            } else {
                targetSentence = null;
            }
            if (targetSentence != null) {
                translit = targetSentence.getTranslit();
                if (translit == null) {
                    translit = "";
                }
            } else {
                translit = "";
            }
        } else {
            translit = "";
        }

        // Each visibility toggle depends only on whether its string is non-empty, and it is
        // skipped silently when the view is gone.
        if (srcTranslit.length() > 0) {
            Reference<TranslateView> viewRef = this.viewRef;
            if (viewRef != null) {
                TranslateView view = viewRef.get();
                if (view != null) {
                    view.setSrcTranslitVisible(true);
                }
            }
        } else {
            Reference<TranslateView> viewRef = this.viewRef;
            if (viewRef != null) {
                TranslateView view = viewRef.get();
                if (view != null) {
                    view.setSrcTranslitVisible(false);
                }
            }
        }

        if (translit.length() > 0) {
            Reference<TranslateView> viewRef = this.viewRef;
            if (viewRef != null) {
                TranslateView view = viewRef.get();
                if (view != null) {
                    view.setTranslitVisible(true);
                }
            }
        } else {
            Reference<TranslateView> viewRef = this.viewRef;
            if (viewRef != null) {
                TranslateView view = viewRef.get();
                if (view != null) {
                    view.setTranslitVisible(false);
                }
            }
        }

        // The dictionary section is shown only when the helper returns a non-empty explanation for
        // this bean.
        if (TranslationUtils.helper.getExplanation(bean).length() > 0) {
            Reference<TranslateView> viewRef = this.viewRef;
            if (viewRef != null) {
                TranslateView view = viewRef.get();
                if (view != null) {
                    view.setDictVisible(true);
                }
            }
        } else {
            Reference<TranslateView> viewRef = this.viewRef;
            if (viewRef != null) {
                TranslateView view = viewRef.get();
                if (view != null) {
                    view.setDictVisible(false);
                }
            }
        }

        Reference<TranslateView> viewRef = this.viewRef;
        if (viewRef != null) {
            TranslateView view = viewRef.get();
            if (view != null) {
                // The transliterations recomputed below come from the same bean with the same
                // index rule, so they match the values that set visibility above.
                String sourceText = TranslationUtils.helper.getSourceText(bean);
                String sourceLanguage = TranslationUtils.helper.getSourceLanguage(bean);
                List<TranslationBean.SentencesBean> shownSrcSentences = bean.getSentences();
                String shownSrcTranslit;
                if ((shownSrcSentences != null ? shownSrcSentences.size() : 0) > 1) {
                    List<TranslationBean.SentencesBean> srcSentences = bean.getSentences();
                    TranslationBean.SentencesBean srcSentence;
                    if (srcSentences != null) {
                        srcSentence = srcSentences.get(1);
                    } else {
                        srcSentence = null;
                    }
                    if (srcSentence != null) {
                        shownSrcTranslit = srcSentence.getSrc_translit();
                        if (shownSrcTranslit == null) {
                            shownSrcTranslit = "";
                        }
                    } else {
                        shownSrcTranslit = "";
                    }
                } else {
                    shownSrcTranslit = "";
                }

                String targetText = TranslationUtils.helper.getTargetText(bean);
                List<TranslationBean.SentencesBean> shownTargetSentences = bean.getSentences();
                String shownTranslit;
                if ((shownTargetSentences != null ? shownTargetSentences.size() : 0) > 1) {
                    List<TranslationBean.SentencesBean> targetSentences = bean.getSentences();
                    TranslationBean.SentencesBean targetSentence = null;
                    if (targetSentences != null) {
                        targetSentence = targetSentences.get(1);
                    }
                    if (targetSentence != null) {
                        shownTranslit = targetSentence.getTranslit();
                        if (shownTranslit == null) {
                            shownTranslit = "";
                        }
                    } else {
                        shownTranslit = "";
                    }
                } else {
                    shownTranslit = "";
                }

                // The explanation is fetched a second time here rather than reused from the
                // visibility check.
                view.showTranslation(bean, sourceText, sourceLanguage, shownSrcTranslit, targetText, shownTranslit,
                        TranslationUtils.helper.getExplanation(bean));
            }
        }
    }

    /**
     * When KEY_AUTO_PLAY_AUDIO is true, which is also the default when it is unset, audio plays at
     * once through playAudio. When it is false, a getTts call is built and enqueued, and its
     * response is handled later by ttsRequest. The length argument is the character count as a
     * string: "hello" sends "5".
     */
    public final void speak(final String content, final String tl) {
        if (PreferenceHelper.getBoolean("KEY_AUTO_PLAY_AUDIO", true)) {
            this.playAudio(content, tl);
        } else {
            TtsCallback ttsCallback = new TtsCallback(content, tl, null);
            TtsRequest ttsRequest = new TtsRequest(content, tl, ttsCallback);
            TranslateRepository.api
                    .getTts(content, "gtx", "UTF-8", tl, "zh-CN", "1", "0", String.valueOf(content.length()), "")
                    .enqueue(ttsRequest);
        }
    }

    /**
     * Passes straight through to the shared helper; used by speak and open to callers.
     */
    public final void playAudio(String content, String translateLanguage) {
        TranslationUtils.helper.playTts(content, translateLanguage);
    }

    /**
     * The context is typed as Object and handed to the helper unchanged.
     */
    public final void shareResult(Object context, String content, String tl) {
        TranslationUtils.helper.shareText(context, content, tl);
    }

    /**
     * Checks the local cache first and falls back to the network only when no stored result
     * parses. content must be non-null, because length() is called on it first.
     */
    public final void loadTranslation(final String content, final String sl, final String translateLanguage) {
        History history = null;
        // Empty input stops here with a toast, before any query or request is made.
        if (content.length() == 0) {
            CoroutineUtils.showToast(this, R.string.please_input_content);
            return;
        }
        // A failing query is logged and treated the same as a cache miss.
        try {
            List<History> historyList =
                    LitePal.where("srcText = ? and sl = ? and tl = ?", content, sl, translateLanguage).find(History.class);
            if (!historyList.isEmpty()) {
                history = historyList.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String result;
        // A missing row or a null stored result becomes "", so fromJson always receives a String.
        if (history == null || (result = history.getResult()) == null) {
            result = "";
        }

        TranslationBean cachedBean = JsonUtils.fromJson(result, TranslationBean.class);
        // A non-null parse takes the cached path, which ends in return, so no network request is
        // made.
        if (cachedBean != null) {
            this.applyTranslation(cachedBean);
            Reference<TranslateView> viewRef = this.viewRef;
            if (viewRef != null) {
                TranslateView view = viewRef.get();
                if (view != null) {
                    view.setLiked(history != null && history.getLiked() == 1);
                }
            }

            String targetText = TranslationUtils.helper.getTargetText(cachedBean);
            // Speaking and copying are skipped when the cached target text is empty.
            if (targetText.length() > 0) {
                this.speak(targetText, translateLanguage);
                if (PreferenceHelper.getBoolean("KEY_COPY_TO_CLIPBOARD", true)) {
                    ClipboardHelper.instance.copy(targetText);
                }
            }

            CoroutineUtils.log(this, "获取到数据库翻译内容");
            // Updates the row's time so it counts as just used. The row is saved under its own
            // stored key triple.
            if (history != null) {
                history.setTime(System.currentTimeMillis());
            }

            if (history != null) {
                history.saveOrUpdate("srcText = ? and sl = ? and tl = ?", history.getSrcText(), history.getSl(),
                        history.getTl());
            }

            EventBus.getDefault().post(new HistoryChangedEvent());
            return;
        }

        // Callbacks are delivered on the main thread, as set up by observeOn below.
        Subscriber<TranslationBean> translateObserver = new Subscriber<TranslationBean>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                CoroutineUtils.log(this, "失败");
            }

            @Override
            public void onNext(TranslationBean bean) {
                TranslatePresenter.this.applyTranslation(bean);
                final String targetText = TranslationUtils.helper.getTargetText(bean);
                Reference<TranslateView> viewRef = TranslatePresenter.this.viewRef;
                if (viewRef != null) {
                    TranslateView view = viewRef.get();
                    if (view != null) {
                        // A fresh result always shows as not liked, which matches the liked value
                        // of 0 saved below.
                        view.setLiked(false);
                    }
                }

                // Unlike the cached path, speak and copy run here without checking whether the
                // target text is empty.
                TranslatePresenter.this.speak(targetText, translateLanguage);
                if (PreferenceHelper.getBoolean("KEY_COPY_TO_CLIPBOARD", true)) {
                    ClipboardHelper.instance.copy(targetText);
                }

                // Stores the reply as a new row with the full bean as JSON. A false return from
                // save() and a thrown exception are both logged as failures, and the event below
                // is posted either way.
                try {
                    History newHistory = new History();
                    newHistory.setSrcText(content);
                    newHistory.setSl(sl);
                    newHistory.setTl(translateLanguage);
                    newHistory.setTime(System.currentTimeMillis());
                    newHistory.setLiked(0);
                    String json = new Gson().toJson(bean);
                    newHistory.setResult(json);
                    // The audio file name joins the content and the target language: "hello" with
                    // "fr" gives "hellofr.mp3".
                    newHistory.setTtsPath(FileUtils.getTtsPath(content + translateLanguage + ".mp3"));
                    if (newHistory.save()) {
                        Log.d("ILogger", "保存翻译成功");
                    } else {
                        Log.e("ILogger", "保存翻译失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("ILogger", "保存翻译失败");
                }

                EventBus.getDefault().post(new HistoryChangedEvent());
            }

            @Override
            public void onCompleted() {
            }
        };
        // The request runs on the io scheduler and results come back on the Android main thread,
        // so onNext can touch the view. Unsubscribing is moved to io as well.
        TranslateRepository.api
                .translate(content, "gtx", "t", "bd", "rm", "1", "UTF-8", "UTF-8", sl, translateLanguage, "zh-CN", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(translateObserver);
    }
}
