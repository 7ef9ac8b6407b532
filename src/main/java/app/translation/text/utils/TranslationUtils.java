/*
 * Turns a parsed translation response into display strings, and plays or shares results. Source
 * and target text join the orig and trans fields of every sentence, and the dictionary becomes one
 * line per entry. Speech is cached in one file per text and language. playTts plays that file at
 * once if it exists; otherwise it downloads it through TranslateRepository, and TtsRequest writes
 * the body and then calls TtsCallback.onSaved to play it.
 */
package app.translation.text.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;

import app.translation.text.helper.FileUtils;
import app.translation.text.repository.TranslateRepository;

import com.raltanix.app.translation.text.bean.TranslationBean;

import java.io.File;
import java.io.IOException;

public final class TranslationUtils {

    /**
     * A single shared instance; the class has no fields, so sharing it carries no state.
     */
    public static final TranslationUtils helper = new TranslationUtils();

    public String getSourceText(TranslationBean bean) {
        String text = "";
        // Pieces are joined with no separator, and a null orig adds nothing. For example, orig
        // "Hi. " and then "Bye." give "Hi. Bye.".
        for (TranslationBean.SentencesBean sentence : bean.getSentences()) {
            text += sentence.orig == null ? "" : sentence.orig;
        }
        return text;
    }

    public String getTargetText(TranslationBean bean) {
        String text = "";
        for (TranslationBean.SentencesBean sentence : bean.getSentences()) {
            text += sentence.trans == null ? "" : sentence.trans;
        }
        return text;
    }

    public String getSourceLanguage(TranslationBean bean) {
        return bean.src == null ? "" : bean.src;
    }

    public String getExplanation(TranslationBean bean) {
        String text = "";
        // A null dict gives the empty string. For example, entries (interjection, [你好]) and (noun,
        // [a, b]) give "interjection: 你好\nnoun: a, b".
        for (int i = 0; bean.dict != null && i < bean.dict.size(); i++) {
            text += (i > 0 ? "\n" : "") + bean.dict.get(i).pos + ": " + TextUtils.join(", ", bean.dict.get(i).terms);
        }
        return text;
    }

    public void playTts(String content, String tl) {
        TtsCallback callback = new TtsCallback(content, tl, new MediaPlayer());
        // The key content + tl + ".mp3" is the same one TtsCallback and TtsRequest build, so all
        // three resolve the same cache path.
        if (new File(FileUtils.getTtsPath(content + tl + ".mp3")).exists()) {
            callback.onSaved();
        } else {
            // Arguments fill q, client, ie, tl, hl, total, idx, textlen and tk in order; textlen
            // is content's length in UTF-16 chars. enqueue runs the request in the background and
            // calls TtsRequest when it finishes.
            TranslateRepository.api
                    .getTts(content, "gtx", "UTF-8", tl, "zh-CN", "1", "0", String.valueOf(content.length()), "")
                    .enqueue(new TtsRequest(content, tl, callback));
        }
    }

    /**
     * Only content goes into the share. A context that is not a Context makes the cast throw
     * ClassCastException. A null chooser title lets the system chooser show its default heading.
     */
    public void shareText(Object context, String content, String tl) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, content);
        ((Context) context).startActivity(Intent.createChooser(intent, null));
    }

    public static final class TtsCallback {

        private final String path;
        private final MediaPlayer player;

        public TtsCallback(String content, String tl, MediaPlayer player) {
            this.path = FileUtils.getTtsPath(content + tl + ".mp3");
            this.player = player;
        }

        void onSaved() {
            try {
                if (player != null) {
                    // Releasing on completion frees the native player once playback ends; AppTest
                    // observes this as the END state.
                    player.setOnCompletionListener(MediaPlayer::release);
                    player.setDataSource(path);
                    // prepare() is synchronous, so the file is opened and read on the calling
                    // thread before start().
                    player.prepare();
                    player.start();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Reached only with a non-null player, because the try body does nothing when
                // player is null.
                player.release();
            }
        }
    }
}
