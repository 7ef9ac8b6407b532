// Stand-in for Google's translate server, on loopback: translate_a/single answers in the dj=1 shape from a tiny
// word list (unknown words come back as they are, sl=auto is guessed from the script), translate_tts answers a
// silent WAV whose length follows the text. Run: java stubs/server/translate/TranslateServer.java [port]
package translate;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

public final class TranslateServer {

    // en, zh-CN, its pinyin, ja, its romaji, fr, part of speech
    private static final String[][] WORDS = {
            {"hello", "你好", "Nǐ hǎo", "こんにちは", "Kon'nichiwa", "bonjour", "interjection"},
            {"world", "世界", "Shìjiè", "世界", "Sekai", "monde", "noun"},
            {"cat", "猫", "Māo", "猫", "Neko", "chat", "noun"},
            {"water", "水", "Shuǐ", "水", "Mizu", "eau", "noun"},
    };
    private static final String[] COLUMNS = {"en", "zh-CN", null, "ja", null, "fr"};

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/translate_a/single", exchange ->
                send(exchange, "application/json; charset=UTF-8", translate(query(exchange)).getBytes("UTF-8")));
        server.createContext("/translate_tts", exchange ->
                send(exchange, "audio/wav", wav(query(exchange).getOrDefault("q", "").length())));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("translate stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String translate(Map<String, String> params) {
        String text = params.getOrDefault("q", "");
        String sl = params.getOrDefault("sl", "auto");
        if (sl.equals("auto")) {
            sl = text.matches("(?s).*[\\u3040-\\u30ff].*") ? "ja" : text.matches("(?s).*[\\u4e00-\\u9fff].*") ? "zh-CN" : "en";
        }
        int from = column(sl);
        int to = column(params.getOrDefault("tl", "en"));
        StringBuilder trans = new StringBuilder();
        StringBuilder translit = new StringBuilder();
        StringBuilder srcTranslit = new StringBuilder();
        String[] tokens = text.trim().split("\\s+");
        String[] known = null;
        for (String token : tokens) {
            known = null;
            for (String[] row : WORDS) {
                if (from >= 0 && row[from].equalsIgnoreCase(token)) {
                    known = row;
                }
            }
            join(trans, known == null || to < 0 ? token : known[to]);
            join(translit, translit(known, to));
            join(srcTranslit, translit(known, from));
        }
        StringBuilder json = new StringBuilder("{\"sentences\":[{\"trans\":").append(quote(trans))
                .append(",\"orig\":").append(quote(text)).append('}');
        if (translit.toString().trim().length() + srcTranslit.toString().trim().length() > 0) {
            json.append(",{\"translit\":").append(quote(translit)).append(",\"src_translit\":").append(quote(srcTranslit)).append('}');
        }
        json.append(']');
        if (tokens.length == 1 && known != null && to >= 0) {
            json.append(",\"dict\":[{\"pos\":").append(quote(known[6])).append(",\"terms\":[").append(quote(known[to])).append("]}]");
        }
        return json.append(",\"src\":").append(quote(sl)).append('}').toString();
    }

    private static int column(String language) {
        for (int i = 0; i < COLUMNS.length; i++) {
            if (language.equals(COLUMNS[i])) {
                return i;
            }
        }
        return -1;
    }

    private static String translit(String[] row, int column) {
        return row == null || column < 0 || column + 1 >= COLUMNS.length || COLUMNS[column + 1] != null ? "" : row[column + 1];
    }

    private static void join(StringBuilder builder, String word) {
        builder.append(builder.length() > 0 && !word.isEmpty() ? " " : "").append(word);
    }

    private static String quote(CharSequence text) {
        return '"' + text.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
    }

    static byte[] wav(int length) {
        int samples = 800 * Math.max(length, 1);
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(samples);
        while (wav.hasRemaining()) {
            wav.put((byte) 128);
        }
        return wav.array();
    }
}
