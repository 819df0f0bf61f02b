package com.sydelio.mired;

// ESC/POS commands sent to the Bluetooth receipt printer.
public class GPrinterCommand {

    // ESC @: initialize printer
    public static byte[] reset = {0x1B, 0x40};
    // LF: print buffer and feed one line
    public static byte[] print = {0x0A};
    // LF: feed one line
    public static byte[] FEED_LINE = {0x0A};
    // ESC a 0: left alignment
    public static byte[] left = {0x1B, 0x61, 0x00};
    // ESC a 1: centered alignment
    public static byte[] center = {0x1B, 0x61, 0x01};
}
