/*
 * Turns numbers into currency text with dot grouping and comma decimals, and turns strings into
 * lowercase hexadecimal MD5 digests, through two independent static helpers.
 */
package com.daltelin.motordealer.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class Formatter {
    static DecimalFormatSymbols symbols = new DecimalFormatSymbols();
    static DecimalFormat formatter = null;

    static {
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        // The pattern keeps at most two decimals, so 1234567.891 gives "1.234.567,89" and 5 gives
        // "5".
        formatter = new DecimalFormat("#,###.##", symbols);
    }

    public static String formatCurrency(Number value) {
        return value != null ? formatter.format(value) : "0";
    }

    public static String MD5(String texto) {
        try {
            MessageDigest mdEnc = MessageDigest.getInstance("MD5");

            byte[] md5hash = mdEnc.digest(texto.getBytes());

            StringBuffer cadenahex = new StringBuffer();

            for (int i = 0; i < md5hash.length; i++)
                cadenahex.append(Integer.toHexString(0x0100 + (md5hash[i] & 0x00FF)).substring(1, 3));

            return cadenahex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
