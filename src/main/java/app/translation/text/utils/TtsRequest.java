package app.translation.text.utils;

import app.translation.text.helper.FileUtils;

import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TtsRequest implements Callback<ResponseBody> {

    private final String content;
    private final String tl;
    private final TranslationUtils.TtsCallback callback;

    public TtsRequest(String content, String tl, TranslationUtils.TtsCallback callback) {
        this.content = content;
        this.tl = tl;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        ResponseBody body = response.body();
        if (body == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(FileUtils.getTtsPath(content + tl + ".mp3"))) {
            out.write(body.bytes());
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        callback.onSaved();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        t.printStackTrace();
    }
}
