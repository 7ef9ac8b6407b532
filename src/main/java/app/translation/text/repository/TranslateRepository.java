/*
 * Builds one shared Retrofit client for the translate service. Its base URL comes from the
 * translate.host system property, which AppTest points at a loopback server; otherwise it falls
 * back to the public host. Gson parses translate responses into TranslationBean and delivers them
 * as an RxJava Observable. Speech requests return a plain Call, and the caller saves its raw body.
 */
package app.translation.text.repository;

import com.raltanix.app.translation.text.bean.TranslationBean;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

public final class TranslateRepository {

    /**
     * The property is read once, when this class initialises, so it must be set before the class
     * is first used. Retrofit needs the base URL to end in a slash.
     */
    public static final Api api = new Retrofit.Builder()
            .baseUrl(System.getProperty("translate.host", "https://translate.googleapis.com/"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()
            .create(Api.class);

    public interface Api {

        /**
         * The dt name is bound to three arguments, so the request carries three dt parameters in
         * argument order.
         */
        @GET("translate_a/single")
        Observable<TranslationBean> translate(@Query("q") String q, @Query("client") String client,
                @Query("dt") String dt, @Query("dt") String dt2, @Query("dt") String dt3, @Query("dj") String dj,
                @Query("ie") String ie, @Query("oe") String oe, @Query("sl") String sl, @Query("tl") String tl,
                @Query("hl") String hl, @Query("tk") String tk);

        /**
         * Unlike translate, this returns a Call with an unparsed ResponseBody, so the caller gets
         * the raw bytes.
         */
        @GET("translate_tts")
        Call<ResponseBody> getTts(@Query("q") String q, @Query("client") String client, @Query("ie") String ie,
                @Query("tl") String tl, @Query("hl") String hl, @Query("total") String total, @Query("idx") String idx,
                @Query("textlen") String textlen, @Query("tk") String tk);
    }
}
