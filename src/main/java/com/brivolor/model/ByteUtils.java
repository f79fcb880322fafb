/*
 * Static helpers for raw bytes: big-endian long packing, hex encoding and decoding, byte-sequence
 * search, left padding and phone-digit extraction. The hex helpers return "" or null for null or
 * malformed input. hexPreview passes a DataBuffer's backing array to toHexString. indexOf and
 * prefixTable together form a Knuth–Morris–Pratt search.
 */
package com.brivolor.model;

import android.telephony.PhoneNumberUtils;

import com.brivolor.android.logging.Logger;

import com.brivolor.util.buffer.DataBuffer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ByteUtils
{
    public static String urlRegex = "http(s)?://([\\w-]+\\.)+[\\w-]+(/[\\w- ./?%&=]*)?";
    /**
     * Group 1 takes an optional 00 or + prefix, so group 2 holds only the digit run after it.
     */
    public static final Pattern phonePattern = Pattern.compile("(00|\\+)?([\\d]{1}[\\d]*)");
    private static final String[] emptyStrings = {};

    /**
     * Widens a signed byte without sign extension, e.g. -1 (0xFF) becomes 255.
     */
    public static int toUnsignedInt(final byte value) {
        return value & 0xFF;
    }

    /**
     * Writes the value big-endian at n..n+7 and returns the count written: 8, or 0 with the array
     * untouched when fewer than 8 bytes remain from n.
     */
    public static int writeLong(final long value, final byte[] array, final int n) {
        int result;
        if (array.length - n < 8) {
            result = 0;
        } else {
            array[n + 0] = (byte)(value >>> 56);
            array[n + 1] = (byte)(value >>> 48);
            array[n + 2] = (byte)(value >>> 40);
            array[n + 3] = (byte)(value >>> 32);
            array[n + 4] = (byte)(value >>> 24);
            array[n + 5] = (byte)(value >>> 16);
            array[n + 6] = (byte)(value >>> 8);
            array[n + 7] = (byte)value;
            result = 8;
        }
        return result;
    }

    /**
     * Returns the first index where array2 occurs in array, or -1. After a mismatch, n falls back
     * through the prefix table instead of restarting, so i never moves backward. E.g. finding
     * {1,2} in {0,1,2} completes at i = 2 and returns 2 - 2 + 1 = 1.
     */
    public static int indexOf(final byte[] array, final byte[] array2) {
        final int[] prefixTable = prefixTable(array2);
        int n = 0;
        for (int i = 0; i < array.length; ++i) {
            while (n > 0 && array2[n] != array[i]) {
                n = prefixTable[n - 1];
            }
            if (array2[n] == array[i]) {
                ++n;
            }
            if (n == array2.length) {
                return i - array2.length + 1;
            }
        }
        return -1;
    }

    /**
     * Each byte is masked with 0xFF before shifting so its sign bits don't spread. Returns 0 when
     * fewer than 8 bytes follow n, which a caller cannot tell apart from a stored zero.
     */
    public static long readLong(final byte[] array, final int n) {
        long result;
        if (array.length - n < 8) {
            result = 0L;
        } else {
            result = ((long)(array[n + 0] & 0xFF) << 56 | (long)(array[n + 1] & 0xFF) << 48 | (long)(array[n + 2] & 0xFF) << 40 | (long)(array[n + 3] & 0xFF) << 32 | (long)(array[n + 4] & 0xFF) << 24 | (long)(array[n + 5] & 0xFF) << 16 | (long)(array[n + 6] & 0xFF) << 8 | (long)(array[n + 7] & 0xFF));
        }
        return result;
    }

    /**
     * Hex-encodes min(n, limit) bytes of the backing array starting at arrayOffset, independent of
     * the current position.
     */
    public static String hexPreview(final DataBuffer dataBuffer, final int n) {
        int n2 = 0;
        final int min = Math.min(n, dataBuffer.limit());
        String s = toHexString(dataBuffer.array(), dataBuffer.arrayOffset(), min);
        if (min == n) {
            n2 = 1;
        }
        if (n2 != 0) {
            s += "...";
        }
        return s;
    }

    /**
     * Returns the first digit run without a leading 00 or +, e.g. "+44 20" gives "44" because the
     * space ends the match. Returns "" when s has no digit.
     */
    public static String normalizePhoneNumber(final String s) {
        final Matcher matcher = ByteUtils.phonePattern.matcher(s);
        String group = "";
        if (matcher.find()) {
            group = PhoneNumberUtils.stripSeparators(matcher.group(2));
        }
        return group;
    }

    /**
     * Pads the input string on the left with a specified character until the string reaches
     * a certain length.
     * 
     * @param s String to be padded
     * @param n int number of characters that string needs to have following the pad operation
     *   if negative or 0, function just passes the input string back
     * @param c char character to pad the string with
     */
    public static final String padLeft(final String s, final int n, final char c)
    {
        int lenOrig;

        lenOrig = s.length();
        String paddedStr;
        if (lenOrig < n)
        {
            StringBuffer paddingBuffer;
            paddingBuffer = new StringBuffer(n);

            int padCount = n - lenOrig;
            for (int i = 0; i < padCount; i++)
            {
                paddingBuffer.append(c);
            }

            paddedStr = paddingBuffer.append(s).toString();
        }
        else
            paddedStr = s;

        return paddedStr;
    }

    public static String toHexString(final byte[] array) {
        return toHexString(array, 0, array.length);
    }

    /**
     * Encodes n2 bytes starting at n as two lowercase hex digits each. Null input or a range
     * running past the array end is logged and yields "".
     */
    public static String toHexString(final byte[] array, final int n, final int n2) {
        String s;
        if (array == null) {
            Logger.errorMessage("toHexString -- null data");
            s = "";
        } else if (array.length - n < n2) {
            Logger.errorMessage("toHexString -- invalid length");
            s = "";
        } else {
            final StringBuffer sb = new StringBuffer();
            for (int i = n; i < n + n2; ++i) {
                // high nibble first, then low nibble
                int n3 = array[i] >>> 4 & 0xF;
                for (int j = 0; j < 2; ++j) {
                    int n4;
                    // 48 is '0' and 97 - 10 shifts 10..15 onto 'a'..'f', so byte 0x3F gives '3'
                    // then 'f'. Masking with 0xF keeps each nibble right for negative bytes, whose
                    // int form is sign-extended.
                    if (n3 >= 0 && n3 <= 9) {
                        n4 = 48;
                    }
                    else {
                        n4 = 97 - 10;
                    }
                    sb.append((char)(n4 + n3));
                    n3 = array[i] & 0xF;
                }
            }
            s = sb.toString();
        }
        return s;
    }

    /**
     * The array always has room for 8 bytes, so writeLong fills all of it.
     */
    public static byte[] toBytes(final long n) {
        final byte[] array = new byte[8];
        writeLong(n, array, 0);
        return array;
    }

    /**
     * Decodes pairs of hex digits into bytes; n is the output length, and 0 means half the string
     * length. Returns null for null, empty or odd-length input, and for any pair that
     * Integer.parseInt rejects.
     */
    public static byte[] parseHex(final String s, final int n) {
        byte[] array = null;
        if (s != null && s.length() != 0 && s.length() % 2 == 0) {
            try {
                int n2;
                if (n == 0) {
                    n2 = s.length() / 2;
                }
                else {
                    n2 = n;
                }
                final byte[] array2 = new byte[n2];
                for (int length = s.length(), i = 0; i < length; i += 2) {
                    array2[i / 2] = (byte)Integer.parseInt(s.substring(i, i + 2), 16);
                }
                array = array2;
            }
            catch (NumberFormatException ex) {}
        }
        return array;
    }

    /**
     * Reads element 0 first, so the array must be non-empty; a one-byte array returns true.
     */
    public static boolean allBytesEqual(final byte[] array) {
        boolean bEqual = true;

        int index = 0;
        byte firstByte = array[index];

        for (int i = 1; i < array.length; i++)
        {
            if( array[i] != firstByte )
            {
                bEqual = false;
                break;
            }
        }

        return bEqual;
    }

    /**
     * Converts a string in hex format to an array of bytes.
     * 
     * @param pHexStr The string in hex format (e.g. "75ABC012")
     * 
     * @return an array of bytes, or null if the string is null, empty, of odd length
     *         or not valid hex.
     */
    public static byte[] hexToBytes(final String pHexStr)
    {
        // When zero is supplied, then the internal logic of "parseHex" calculates the
        // length it needs based on the string input.
        return parseHex(pHexStr, 0);
    }

    /**
     * array2[i] is the length of the longest proper prefix of the pattern that ends at i, e.g.
     * {1,2,1,2} gives {0,0,1,2}. indexOf uses it to resume after a mismatch.
     */
    private static int[] prefixTable(final byte[] array) {
        final int[] array2 = new int[array.length];
        int i = 1;
        int n = 0;
        while (i < array.length) {
            while (n > 0 && array[n] != array[i]) {
                n = array2[n - 1];
            }
            if (array[n] == array[i]) {
                ++n;
            }
            array2[i] = n;
            ++i;
        }
        return array2;
    }
}
