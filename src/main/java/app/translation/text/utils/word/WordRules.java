/*
 * isValid is true only when content, sl and tl are all non-null and each holds a non-whitespace
 * character, so "  " or null in any one of them fails.
 */
package app.translation.text.utils.word;

public final class WordRules {

    public static final WordRules instance = new WordRules();

    public boolean isValid(String content, String sl, String tl) {
        return !isBlank(content) && !isBlank(sl) && !isBlank(tl);
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
