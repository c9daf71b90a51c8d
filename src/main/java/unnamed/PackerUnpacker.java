/*
 * Finds the first packed call in the text and rebuilds its source. First the payload's escaped
 * quotes and backslashes are unescaped. Then every word-like token is read as a number in the
 * radix and replaced by that entry of the word list. Tokens that are not numbers in the radix,
 * fall outside the list, or point to an empty entry are left as written.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unpacks a script packed by Dean Edwards' P.A.C.K.E.R., the
 * eval(function(p,a,c,k,e,d){...}('payload',radix,count,'w0|w1|...'.split('|'),...)) form that
 * embed hosts hide their player setup in: each word of the payload is a number in the radix that
 * indexes the word list (an empty entry keeps the word as written). Gives "" when the text holds no
 * packed script.
 */
public class PackerUnpacker {
    /**
     * Captures four groups: (1) the quoted payload, (2) the radix or [], (3) the count, (4) the
     * |-joined word list. DOTALL lets the payload span lines, and the lazy quantifiers stop at the
     * first quote that completes the match.
     */
    private static final Pattern PACKED = Pattern.compile(
            "\\}\\s*\\('(.*?)',\\s*(\\d+|\\[\\]),\\s*(\\d+),\\s*'(.*?)'\\.split\\('\\|'\\)", Pattern.DOTALL);
    private static final Pattern WORD = Pattern.compile("\\b\\w+\\b");
    private static final Pattern ESCAPED = Pattern.compile("\\\\(['\\\\])");
    private static final String DIGITS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private final String script;

    public PackerUnpacker(String script) {
        this.script = script;
    }

    /** Unpacks with the radix the script names ("[]" stands for 62). */
    public String unpack() {
        return unpack(0);
    }

    /** Unpacks reading the payload's words in the given radix; 0 takes the one the script names. */
    public String unpack(int radix) {
        Matcher packed = PACKED.matcher(script);
        if (!packed.find()) {
            return "";
        }
        // Turns \' into ' and \\ into \, so the output shows the script's real text.
        String payload = ESCAPED.matcher(packed.group(1)).replaceAll("$1");
        // A positive radix argument wins. Otherwise "[]" means 62 and digits are parsed, so '36'
        // gives 36.
        int base = radix > 0 ? radix : packed.group(2).equals("[]") ? 62 : Integer.parseInt(packed.group(2));
        // Limit -1 keeps trailing empty entries, so the array holds every entry of the list.
        String[] words = packed.group(4).split("\\|", -1);
        Matcher word = WORD.matcher(payload);
        // appendReplacement and appendTail copy the text between tokens unchanged.
        StringBuffer out = new StringBuffer();
        while (word.find()) {
            int index = unbase(word.group(), base);
            // With radix 62 and words a|b|c, token "2" gives index 2 and becomes "c". Token "z"
            // gives 35, past the list, so "z" stays.
            String replacement = index >= 0 && index < words.length && !words[index].isEmpty() ? words[index] : word.group();
            // quoteReplacement keeps a $ or \ inside a word from being read as a group reference.
            word.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        word.appendTail(out);
        return out.toString();
    }

    // The packer's digits are 0-9, a-z, then A-Z; -1 for a word that is no number in this radix.
    private static int unbase(String word, int base) {
        int value = 0;
        for (int i = 0; i < word.length(); i++) {
            // A digit's value is its position in DIGITS: 'a' is 10 and 'A' is 36. A character such
            // as '_' is not found, so the token gives -1.
            int digit = DIGITS.indexOf(word.charAt(i));
            // Rejects a token before value*base+digit could pass Integer.MAX_VALUE. For example,
            // base 10, value 214748364 and digit 8 exceeds the limit (214748363), so the result is
            // -1.
            if (digit < 0 || digit >= base || value > (Integer.MAX_VALUE - digit) / base) {
                return -1;
            }
            value = value * base + digit;
        }
        return value;
    }
}
