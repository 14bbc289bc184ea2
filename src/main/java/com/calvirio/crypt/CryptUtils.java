/*
 * Static helpers shared by the Crypt classes: regex input checks, conversion between
 * comma-separated int text and int arrays or lists, and between bytes and hex text. The
 * getBufferValue overloads turn one, two or four digits into a value through a caller-supplied
 * digit string, giving 0 when a char is not in it; decoders treat a 0 byte as the marker for a
 * 16-bit value.
 */
package com.calvirio.crypt;

import android.util.Log;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class CryptUtils {

    /**
     * 匹配解码字符串
     *
     * @param str
     * @return
     */
    public static boolean matcherDecodeNum(String str) {
        // Whole-string match of ASCII letters and digits, at least one character; an empty string
        // fails.
        String regex = "[a-zA-Z0-9]+";
        return Pattern.matches(regex, str);
    }

    /**
     * 匹配编码字符串
     *
     * @param str
     * @return
     */
    public static boolean matcherEncodeNum(String str) {
        // Like matcherDecodeNum but commas are also allowed, so 1,38000,600 passes.
        String regex = "[a-zA-Z0-9,]+";
        return Pattern.matches(regex, str);
    }



    /**
     * 字符串转换为整形数组
     *
     * @param str
     * @return
     */
    public static int[] String2Int(String str) {
        // Each comma-separated entry becomes an int, 0 when it does not parse; split drops
        // trailing empty entries, so 1,2,, gives two ints.
        String[] sarr = str.split(",");
        int[] intarr = new int[sarr.length];
        for (int i = 0; i < sarr.length; i++) {
            intarr[i] = CInt(sarr[i], 0);
        }
        return intarr;
    }

    /**
     * 字符串转换为数字
     *
     * @param str
     * @param result
     * @return
     */
    public static int CInt(String str, int result) {
        // Returns the parsed int, or the given default when parsing throws NumberFormatException.
        try {
            result = Integer.parseInt(str);
        }catch (NumberFormatException e){}
        return result;
    }

    /**
     * 数组转字符串
     *
     * @param sarr
     * @return
     */
    public static String int2Str(int[] sarr) {
        // Joins with commas, e.g. {1, 38000, 600} gives 1,38000,600; an empty array gives an empty
        // string.
        String str = "";
        for (int i = 0; i < sarr.length; i++) {
            if (str.equals("")) {
                str = "" + sarr[i];
            } else {
                str = str + "," + sarr[i];
            }
        }
        return str;
    }

    public static String int2Str(ArrayList<Integer> list) {
        String str = "";
        for (int i = 0; i < list.size(); i++) {
            if (str.equals("")) {
                str = "" + String.valueOf(list.get(i));
            } else {
                str = str + "," + String.valueOf(list.get(i));
            }
        }
        return str;
    }


    /**
     * 获取字节数组的字符串类型
     *
     * @param sarr
     * @return
     */
    public static String b2Str(byte[] sarr) {
        // Bytes appear as signed decimals, so 0xFF is written as -1.
        String str = "";
        for (int i = 0; i < sarr.length; i++) {
            if (str.equals("")) {
                str = "" + sarr[i];
            } else {
                str = str + "," + sarr[i];
            }
        }
        return str;
    }

    public static String bytesToHexString(byte[] src) {
        // Two uppercase digits per byte, masked to 0..255, e.g. 0x00 0x02 0x58 give 000258; null
        // or empty input returns null.
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v).toUpperCase();
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    public static String bytesToHexString2(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Not masked: a negative byte sign-extends, so 0x80 gives FFFFFF80 while 0x7F gives
            // 7F.
            int v = src[i];
            String hv = Integer.toHexString(v).toUpperCase();
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }



    /**
     * 以两个字符为一组获取字节数据
     *
     * @param hexValue
     * @param a
     * @param b
     * @return
     */
    public static byte getBufferValue(String hexValue, char a, char b) {
        // Index of a times 16 plus index of b, e.g. 5 and 8 give 0x58; if either char is not in
        // hexValue, such as a lowercase letter against uppercase digits, the result is 0.
        byte data = 0;
        int c1 = hexValue.indexOf(a);
        int c2 = hexValue.indexOf(b);
        if ((c1 >= 0) && (c2 >= 0)) {
            data = (byte) (c1 * 16 + c2);
        }
        return data;
    }

    /**
     * 以一个字母为一组获取字节数据
     *
     * @param hexValue
     * @param a
     * @return
     */
    public static byte getBufferValue(String hexValue, char a) {
        byte data = 0;
        int c1 = hexValue.indexOf(a);
        if ((c1 >= 0)) {
            data = (byte) (c1);
        }

        return data;
    }


    /**
     * 以四个字母为一组获取字符数据
     *
     * @param hexValue
     * @param a
     * @param b
     * @param c
     * @param d
     * @return
     */
    public static int getBufferValue(String hexValue, char a, char b, char c, char d) {
        // Four digits to a 16-bit value, e.g. 0258 gives 600; 0 if any char is absent. Each
        // successful call logs the value.
        int data = 0;
        int c1 = hexValue.indexOf(a);
        int c2 = hexValue.indexOf(b);
        int c3 = hexValue.indexOf(c);
        int c4 = hexValue.indexOf(d);
        if ((c1 >= 0) && (c2 >= 0) && (c3 >= 0) && (c4 >= 0)) {
            data = (c1 * 16 * 16 * 16 + c2 * 16 * 16 + c3 * 16 + c4);
            Log.e("T", data + "");
        } else {
            data = 0;
        }
        return data;
    }

    /**
     * 以两个字符为一组获取字节，取两组字符进行组合
     *
     * @param hexValue
     * @param result
     * @param i
     * @return
     */
    public static int getBigValue(String hexValue, String result, int i) {
        // Value after a 00 marker at slot i: slot i+1 is the high byte, slot i+2 the low; 0 when
        // slot i+2 passes the end.
        int a = (i + 2) * 2;
        int b = a + 1;
        int data2;
        if (b > result.length() - 1) {
            data2 = 0;
        } else {
            int c = (i + 1) * 2;
            char s1 = result.charAt(c);
            char s2 = result.charAt(c + 1);
            char s3 = result.charAt(a);
            char s4 = result.charAt(b);
            byte a2 = CryptUtils.getBufferValue(hexValue, s1, s2);
            byte a3 = CryptUtils.getBufferValue(hexValue, s3, s4);
            data2 = (a2 & 0xFF);
            data2 = data2 * 256;
            int data3 = (a3 & 0xFF);
            data2 = data2 + data3;
        }
        return data2;
    }

    /**
     * 字符串转换成十六进制字节数组
     *
     * @param hexString
     * @return byte[]
     */
    public static byte[] string2Byte(String hexString) {
        // Each pair of hex digits becomes one byte, FF giving -1; a trailing odd digit is ignored
        // and a non-hex pair throws NumberFormatException.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
                    16).byteValue();
        return result;
    }

}
