/*
 * A Retrofit callback that stores a downloaded speech body in the cache file for one text and
 * language, then calls TtsCallback.onSaved to play it. A null body or a failed request plays
 * nothing. A failed write deletes the partial file, so a later playTts does not find a truncated
 * file and play it from cache.
 */
package app.translation.text.utils;

import app.translation.text.helper.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TtsRequest implements Callback<ResponseBody> {

    private final String path;
    private final TranslationUtils.TtsCallback callback;

    public TtsRequest(String content, String tl, TranslationUtils.TtsCallback callback) {
        this.path = FileUtils.getTtsPath(content + tl + ".mp3");
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Retrofit gives a null body for non-2xx responses, so error replies end here without
        // playing.
        if (response.body() == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // bytes() reads the whole body into memory before anything is written.
            out.write(response.body().bytes());
        } catch (IOException e) {
            e.printStackTrace();
            new File(path).delete();
            return;
        }
        callback.onSaved();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        t.printStackTrace();
    }
}
