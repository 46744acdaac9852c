/*
 * Int codes for document file types, with NONE as 0 and XPF through ZIP numbered 1 to 7; each code
 * must stay unique.
 */
package com.example.pdfreaderandroidclient.constant;

public final class DocumentFormat {
    public static final int NONE = 0;
    public static final int XPF = 1;
    public static final int APF = 2;
    public static final int PDF = 3;
    public static final int DOC = 4;
    public static final int DOCX = 5;
    public static final int RAR = 6;
    public static final int ZIP = 7;
}
