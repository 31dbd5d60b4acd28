package com.evnorio.printlib.utils;

import android.content.Context;

import com.evnorio.printlib.IPrintToPrinter;
import com.evnorio.printlib.WCharMapperBixolonDef;
import com.evnorio.printlib.WoosimPrnMng;
import com.evnorio.printlib.printerWordMng;

/**
 * Builds the printer manager and the paper helpers the receipts use.
 */
public class printerFactory {

    /**
     * A manager that connects to the printer at the given Bluetooth address and prints what
     * printToPrinter puts in its buffer.
     */
    public static WoosimPrnMng createPrnMng(Context context, String address, IPrintToPrinter printToPrinter) {
        return new WoosimPrnMng(context, address, printToPrinter, new WCharMapperBixolonDef());
    }

    public static printerWordMng createPaperMng(Context context) {
        return new printerWordMng();
    }
}
