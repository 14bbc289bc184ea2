/*
 * Converts between comma-separated ints (a code, a frequency, then values) and hex text without
 * run compression: a code byte, the frequency in thousands, then each value as one byte or as 00
 * followed by a 16-bit value. encode and decode reverse each other for codes 0 to 255, values 0 to
 * 65535 and frequencies that are multiples of 1000 up to 255000. init and setFlag have no effect.
 */
package com.calvirio.crypt;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public class OrdyCompressCrypt implements Crypt {

    private String hexValue = "0123456789ABCDEF";

    @Override
    public void init(Object obj) {

    }

    @Override
    public void setFlag(String flag) {

    }


    @Override
    public String encode(String result) {
        if (result!=null&&result.length()!=0){
            boolean numb = CryptUtils.matcherEncodeNum(result);
            if (!numb){
                return "传入格式字符串不匹配";
            }
            int[] intArr = CryptUtils.String2Int(result);
            ByteBuffer ibuf = ByteBuffer.allocate(2048);
            //写入码库和频率
            ibuf.put((byte) intArr[0]);
            ibuf.put((byte) (intArr[1] / 1000));
            // Position is 2 here, the two header bytes.
            int len = ibuf.position();
            // Values from 1 to 255 take one byte. 0 and larger ones take 00, then the high and low
            // byte, e.g. 600 becomes 000258. The buffer holds 2048 bytes.
            for (int i = 2; i < intArr.length; i++) {
                int ii = intArr[i];
                if (ii > 255 || ii == 0) {
                    int ii1 = ii / 256;
                    int ii2 = ii % 256;
                    ibuf.put((byte) 0);
                    ibuf.put((byte) ii1);
                    ibuf.put((byte) ii2);
                    len = len + 3;
                } else {
                    ibuf.put((byte) ii);
                    len++;
                }
            }
            byte[] barr = ibuf.array();
            byte[] barr2 = new byte[len];
            System.arraycopy(barr, 0, barr2, 0, len);
            return CryptUtils.bytesToHexString(barr2);
        }else {
            return "传入字符串为空";
        }
    }


    @Override
    public String decode(String result) {
        if (result!=null&&result.length()!=0){
            boolean matchernum = CryptUtils.matcherDecodeNum(result);
            if (!matchernum){
                return "传入数据字符串不匹配";
            }
            // len counts two-character slots; the first two give the code and the frequency times
            // 1000.
            int len = result.length() / 2;
            IntBuffer ibuf = IntBuffer.allocate(4096);
            int pos = 0;
            //写入码库和频率
            ibuf.put(hexValue.indexOf(result.charAt(pos)) * 16 + hexValue.indexOf(result.charAt(pos + 1)));
            pos++;
            pos++;
            ibuf.put(1000 * (hexValue.indexOf(result.charAt(pos)) * 16 + hexValue.indexOf(result.charAt(pos + 1))));
            pos++;
            pos++;
            // length is the index of the last stored value: 1 after the header, plus one per
            // value, so length + 1 values are copied out.
            int length = 1;
            // E.g. 01260002581E: slot 0 gives 1, slot 1 gives 38000, slot 2 is 00 so slots 3 and 4
            // give 600 and i skips them, slot 5 gives 30, returning 1,38000,600,30.
            for (int i = pos / 2; i < len; i++) {
                StringBuffer buf = new StringBuffer();
                char a = result.charAt(i * 2);
                buf.append("for  :" + a);
                char b = result.charAt((i * 2) + 1);
                buf.append("   nex  :" + a);
                byte data = CryptUtils.getBufferValue(hexValue, a, b);
                if (data == 0) {
                    length++;
                    int data2 = CryptUtils.getBigValue(hexValue, result, i);
                    i = i + 2;
                    data2 = data2 & 0xFFFF;
                    ibuf.put(data2);
                    buf.append("   re  :" + data2);
                } else {
                    length++;
                    ibuf.put(data & 0xFF);
                    buf.append("   te  :" + (data & 0xFFFF));
                }
            }
            int[] intArr = ibuf.array();
            int[] intArr2 = new int[length + 1];
            System.arraycopy(intArr, 0, intArr2, 0, length + 1);
            return CryptUtils.int2Str(intArr2);
        }else {
            return "传入数据为空";
        }

    }

}
