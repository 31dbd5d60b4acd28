package com.evnorio.printlib;

/**
 * What a printout has to do: fill the printer's buffer, and handle the end of the print.
 */
public interface IPrintToPrinter {

    /**
     * Called on the main thread once the printer is connected: adds the printout to
     * printer.buffer through the print helpers.
     */
    void printContent(WoosimPrnMng printer);

    /**
     * Called when the print is over; printer.printSucc() tells whether it went out.
     */
    void printEnded(WoosimPrnMng printer);
}
