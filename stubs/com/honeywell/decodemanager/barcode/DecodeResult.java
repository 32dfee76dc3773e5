/*
 * Stand-in for Honeywell's decode result (com.honeywell.decodemanager.barcode): what the decoder
 * read, sent to the handler as the object of message 4096.
 */
package com.honeywell.decodemanager.barcode;

public class DecodeResult {

    public String barcodeData;
    public byte codeId;
    public byte aimId;
    public int length;
}
