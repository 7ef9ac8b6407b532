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

    public static final TranslationUtils helper = new TranslationUtils();

    public String getSourceText(TranslationBean bean) {
        return join(bean, true);
    }

    public String getTargetText(TranslationBean bean) {
        return join(bean, false);
    }

    private static String join(TranslationBean bean, boolean source) {
        StringBuilder builder = new StringBuilder();
        if (bean.getSentences() != null) {
            for (TranslationBean.SentencesBean sentence : bean.getSentences()) {
                String part = source ? sentence.getOrig() : sentence.getTrans();
                if (part != null) {
                    builder.append(part);
                }
            }
        }
        return builder.toString();
    }

    public String getSourceLanguage(TranslationBean bean) {
        return bean.getSrc() == null ? "" : bean.getSrc();
    }

    public String getExplanation(TranslationBean bean) {
        StringBuilder builder = new StringBuilder();
        if (bean.getDict() != null) {
            for (TranslationBean.DictBean dict : bean.getDict()) {
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(dict.getPos()).append(": ").append(TextUtils.join(", ", dict.getTerms()));
            }
        }
        return builder.toString();
    }

    public void playTts(String content, String tl) {
        TtsCallback callback = new TtsCallback(content, tl, new MediaPlayer());
        if (new File(FileUtils.getTtsPath(content + tl + ".mp3")).exists()) {
            callback.onSaved();
        } else {
            TranslateRepository.api
                    .getTts(content, "gtx", "UTF-8", tl, "zh-CN", "1", "0", String.valueOf(content.length()), "")
                    .enqueue(new TtsRequest(content, tl, callback));
        }
    }

    public void shareText(Object context, String content, String tl) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, content);
        ((Context) context).startActivity(Intent.createChooser(intent, null));
    }

    public static final class TtsCallback {

        private final String content;
        private final String tl;
        private final MediaPlayer player;

        public TtsCallback(String content, String tl, MediaPlayer player) {
            this.content = content;
            this.tl = tl;
            this.player = player;
        }

        void onSaved() {
            if (player == null) {
                return;
            }
            try {
                player.setDataSource(FileUtils.getTtsPath(content + tl + ".mp3"));
                player.setOnCompletionListener(MediaPlayer::release);
                player.prepare();
                player.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
