package com.evnorio.printlib;

/**
 * Text helpers for the receipt paper (48 columns).
 */
public class printerWordMng {

    public static final int LINE_WIDTH = 48;

    /**
     * A full line of dashes for the paper width.
     */
    public String getHorizontalUnderline() {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < LINE_WIDTH; i++) {
            line.append('-');
        }
        return line.toString();
    }
}
