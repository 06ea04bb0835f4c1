package com.galnerex.util.printer;

/**
 * ESC/POS commands sent by PrinterService.
 */
public class Commands {
    // line feed
    public static final byte[] CTL_LF = {0x0A};
    // GS V 1: partial cut
    public static final byte[] PAPER_PART_CUT = {0x1D, 0x56, 0x01};
    // GS V 0: full cut
    public static final byte[] PAPER_FULL_CUT = {0x1D, 0x56, 0x00};
    // ESC J 50: feed the paper 50 dots
    public static final byte[] feed50 = {0x1B, 0x4A, 0x32};
}
