// Stand-in for Google's translate server on loopback: dj=1 answers from a tiny word list, silent WAV speech.
package translate;

import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.*;
import java.nio.*;
import java.util.*;

public final class TranslateServer {

    private static final List<String> LANGUAGES = Arrays.asList("en", "zh-CN", "fr");
    // the word in each language, the pinyin of the Chinese one, its part of speech
    private static final String[][] WORDS = {
            {"hello", "你好", "bonjour", "Nǐ hǎo", "interjection"},
            {"world", "世界", "monde", "Shìjiè", "noun"},
    };

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/translate_a/single", exchange -> send(exchange, translate(query(exchange)).getBytes("UTF-8")));
        // Speech is a silent WAV of 800 samples per character of q, whatever the language, where
        // the real service returns spoken audio.
        server.createContext("/translate_tts", exchange -> send(exchange, wav(800 * query(exchange).get("q").length())));
        server.start();
        return server;
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            params.put(pair.split("=")[0], URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
        }
        return params;
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static String translate(Map<String, String> params) {
        String text = params.get("q").trim().replace("\\", "\\\\").replace("\"", "\\\"");
        String sl = params.get("sl").equals("auto") ? text.matches("(?s).*[\\u4e00-\\u9fff].*") ? "zh-CN" : "en" : params.get("sl");
        int from = LANGUAGES.indexOf(sl);
        int to = LANGUAGES.indexOf(params.get("tl"));
        String trans = "";
        String translit = "";
        String[] known = null;
        for (String token : text.split("\\s+")) {
            known = null;
            for (String[] row : WORDS) {
                known = from >= 0 && to >= 0 && row[from].equalsIgnoreCase(token) ? row : known;
            }
            // A token not in WORDS is copied through unchanged, unlike the real service, which
            // translates free text.
            trans += " " + (known == null ? token : known[to]);
            translit += known != null && from + to == 1 ? " " + known[3] : "";
        }
        String json = "{\"sentences\":[{\"trans\":\"" + trans.trim() + "\",\"orig\":\"" + text + "\"}";
        json += translit.isEmpty() ? "]" : ",{\"" + (from == 1 ? "src_" : "") + "translit\":\"" + translit.trim() + "\"}]";
        json += known != null && !text.contains(" ") ? ",\"dict\":[{\"pos\":\"" + known[4] + "\",\"terms\":[\"" + known[to] + "\"]}]" : "";
        return json + ",\"src\":\"" + sl + "\"}";
    }

    private static byte[] wav(int samples) {
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(samples);
        Arrays.fill(wav.array(), 44, wav.capacity(), (byte) 128);
        return wav.array();
    }
}
