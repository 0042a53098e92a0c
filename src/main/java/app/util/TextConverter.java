/*
 * Normalises text to Unicode NFC in both directions, so composed and decomposed spellings of the
 * same text end as one string. decompose and normalize therefore give the same result for the same
 * input, and null passes through both.
 */
package app.util;

import java.text.Normalizer;

/**
 * Converts between the dictionary's stored text and the text shown or typed; stored text is plain NFC.
 */
public class TextConverter {
    private static final TextConverter INSTANCE = new TextConverter();

    public static TextConverter instance() {
        return INSTANCE;
    }

    /** Stored text to display text; null stays null. */
    public String decompose(String text) {
        return text == null ? null : Normalizer.normalize(text, Normalizer.Form.NFC);
    }

    /** Player input to the stored form; null stays null. */
    public String normalize(String text) {
        return text == null ? null : Normalizer.normalize(text, Normalizer.Form.NFC);
    }
}
