package com.evnorio.printlib;

/**
 * Turns text into single-byte printer codes. Plain ASCII goes out as it is. Any other character
 * goes through the form method that matches how its neighbours join it (isolated, initial, medial
 * or final, for Arabic-script letters); a character that joins nothing goes through isolatedForm.
 * A subclass gives the codes of its printer's code page; here every form falls back to otherChars,
 * which prints '?'.
 */
public class WCharMapperCT41 {

    /**
     * The printer bytes for the text, one byte per character.
     */
    public byte[] getBytes(String text) {
        byte[] out = new byte[text.length()];
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch < 0x80) {
                out[i] = (byte) ch;
                continue;
            }
            boolean joinsPrevious = i > 0 && isJoiningLetter(ch) && isDualJoining(text.charAt(i - 1));
            boolean joinsNext = i + 1 < text.length() && isDualJoining(ch) && isJoiningLetter(text.charAt(i + 1));
            int code;
            if (joinsPrevious && joinsNext) {
                code = medialForm(ch);
            } else if (joinsPrevious) {
                code = finalForm(ch);
            } else if (joinsNext) {
                code = initialForm(ch);
            } else {
                code = isolatedForm(ch);
            }
            out[i] = (byte) code;
        }
        return out;
    }

    /**
     * Arabic and Persian letters that take a joined form.
     */
    protected boolean isJoiningLetter(char ch) {
        return (ch >= '\u0622' && ch <= '\u063A') || (ch >= '\u0641' && ch <= '\u064A')
                || ch == '\u067E' || ch == '\u0686' || ch == '\u0698' || ch == '\u06A9'
                || ch == '\u06AF' || ch == '\u06CC';
    }

    /**
     * Letters that join on both sides. Alef forms, DAL, THAL, REH, ZAIN, JEH and WAW only join
     * the letter before them.
     */
    protected boolean isDualJoining(char ch) {
        if (!isJoiningLetter(ch)) {
            return false;
        }
        switch (ch) {
            case '\u0622': case '\u0623': case '\u0624': case '\u0625': case '\u0627':
            case '\u0629': case '\u062F': case '\u0630': case '\u0631': case '\u0632':
            case '\u0698': case '\u0648': case '\u0649':
                return false;
            default:
                return true;
        }
    }

    protected int isolatedForm(char ch) {
        return otherChars(ch);
    }

    protected int initialForm(char ch) {
        return otherChars(ch);
    }

    protected int medialForm(char ch) {
        return otherChars(ch);
    }

    protected int finalForm(char ch) {
        return otherChars(ch);
    }

    protected int otherChars(char ch) {
        return '?';
    }
}
