/*
 * Compresses a comma-separated int list (a code, a frequency, then a data series read as value
 * pairs) into hex text and reads it back. encode writes a header of the code, the frequency in
 * thousands and the four thresholds. It then finds runs of eight pairs that each lie near one of
 * two threshold pairs: each run becomes one block byte whose bits choose the pair, and all other
 * values go out in raw sections opened by a lowercase ffff. decode first hands the text to
 * YKTools. Its own parser and php store the thresholds they read into the shared field, which
 * later encode calls then use.
 */
package com.calvirio.crypt;

import android.util.Log;

import com.dorlavex.yk.YKTools;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AdvCompressCrypt implements Crypt {
    /**
     * 编码字符串
     */
    private String hexValue = "0123456789ABCDEF";
    /**
     * 4个校验值
     */
    private int[] thresholds = new int[]{20, 20, 20, 60};


    @Override
    public void init(Object obj) {
        // obj must be a String; each comma-separated entry sets the next threshold in order, 20
        // when it is not an int, and thresholds without an entry keep their value.
        if (obj != null) {
            String text = (String) obj;
            String[] args = text.split(",");
            for (int i = 0; i < args.length; i++) {
                thresholds[i] = CryptUtils.CInt(args[i], 20);
            }
        }
    }

    /**
     * 编码
     * @param result
     * @return
     */
    @Override
    public String encode(String result) {
        if (result!=null&&result.length()!=0) {
            // Only letters, digits and commas pass; a letter entry later becomes 0 in String2Int.
            // Failures return a message instead of hex.
            boolean matcher = CryptUtils.matcherEncodeNum(result);
            if (!matcher){
                return "传入格式字符串不匹配";
            }
            StringBuffer sb = new StringBuffer();
            //转换成整型数组
            int[] intArr = CryptUtils.String2Int(result);
            //构建这个字节流
            ByteBuffer dbuf = ByteBuffer.allocate(128);
            // Header: code as one byte, frequency divided by 1000 as one byte (38000 gives 26),
            // then each threshold through putBuffer; the defaults 20,20,20,60 give 1414143C.
            dbuf.put((byte) intArr[0]);
            dbuf.put((byte) (intArr[1] / 1000));
            int len = 2;
            for (int i = 0; i < thresholds.length; i++) {
                len = len + putBuffer(dbuf, thresholds[i]);
            }
            byte[] dbyte = new byte[len];
            System.arraycopy(dbuf.array(), 0, dbyte, 0, len);
            sb.append(CryptUtils.bytesToHexString(dbyte));
            //解析其他逻辑……
            int[] datas = new int[intArr.length - 2];
            System.arraycopy(intArr, 2, datas, 0, intArr.length - 2);
            int count = 0;
            //可以进行连续压缩的元素位置
            List<Integer> poslist = new ArrayList<Integer>();
            // count counts consecutive matching pairs; it resets on a mismatch and after each full
            // run of eight, so runs never overlap, and an odd last value is never paired.
            for (int i = 0; i < datas.length; i = i + 2) {
                int a = datas[i];
                if ((i + 1) > datas.length - 1) {
                    break;
                }
                int b = datas[i + 1];
                if ((compData(a, thresholds[0]) && compData(b, thresholds[1])) || (compData(a, thresholds[2]) && compData(b, thresholds[3]))) {
                    count++;
                    if (count == 8) {//验证逻辑
                        // i is the first index of the eighth pair, so the run starts 14 values
                        // earlier: pairs at 0,2,...,14 matching store 0. Positions go in
                        // increasing order.
                        poslist.add(i - 14);
                        count = 0;
                    }
                } else {
                    count = 0;
                }
            }

            int pos = 0;
            //压缩后的逻辑
            for (int i = 0; i < poslist.size(); i++) {
                int tpos = poslist.get(i);
                // Values between pos and this run go out as a raw ffff section; none when the run
                // starts right at pos.
                if (tpos > pos) {
                    int len2 = tpos - pos;
                    int[] tdata = new int[len2];
                    System.arraycopy(datas, pos, tdata, 0, len2);
                    sb.append(getUnzipData(tdata));
                }
                StringBuffer buf1 = new StringBuffer();
                int communit = 0;
                //以8个数字为一组计算
                for (int j = 0; j < 8; j++) {
                    int a = datas[tpos + (j * 2)];
                    int b = datas[tpos + (j * 2) + 1];
                    // Bit 7-j is 0 when pair j matches the first threshold pair and 1 otherwise,
                    // which inside a run means the second pair matched; first, second, then six
                    // first pairs give 01000000, hex 40.
                    boolean is1 = true;
                    if (compData(a, thresholds[0])) {
                        if (!compData(b, thresholds[1])) {
                            is1 = false;
                        }
                    } else is1 = false;
                    is1 = !is1;
                    communit = communit + (is1 ? (int) Math.pow(2, 7 - j) : 0);
                }
                // Always two uppercase digits, so a block is one slot and an all-ones block FF
                // stays distinct from the lowercase ffff marker.
                String hex = Integer.toHexString(communit & 0xFF).toUpperCase(Locale.getDefault());
                if (hex.length() < 2) buf1.append(0);
                buf1.append(hex);
                sb.append(buf1);
                pos = tpos + 16;
            }

            // len3 counts values after the last run. With no runs pos is 0, and the else branch
            // writes all of datas as one raw section when it holds at least two values.
            int len3 = datas.length - 1 - pos + 1;
            int[] tdata3 = new int[len3];
            if (pos > 0 && pos < datas.length) {
                System.arraycopy(datas, pos, tdata3, 0, len3);
                sb.append(getUnzipData(tdata3));
            } else if (pos < datas.length - 1) {
                sb.append(getUnzipData(datas));
            }
            return sb.toString();
        }else{
            return "传入字符串为空";
        }
    }



    /**
     * 解码
     *
     * @param result
     * @return
     */
    @Override
    public String decode(String result) {
        if (result!=null&&result.length()!=0){
            // Needs letters and digits only and a lowercase ffff, i.e. at least one raw section.
            if (!(result.contains("ffff")&&CryptUtils.matcherDecodeNum(result))){
                return "传入数据字符串不匹配";
            }
            // Whatever YKTools.decode2 returns is the result; only when it throws is the exception
            // dropped and the parser below used.
            try {
                /**
                 * 调用YKTools解压
                 */
                return new YKTools().decode2(result);
            } catch (Exception e) {
            }
            int len = result.length() / 2;
            IntBuffer ibuf = IntBuffer.allocate(4096);
            int pos = 0;
            ibuf.put(hexValue.indexOf(result.charAt(pos)) * 16 + hexValue.indexOf(result.charAt(pos + 1)));
            pos++;
            pos++;
            // Frequency comes back times 1000, so 26 gives 38000; any part below 1000 was lost in
            // encode.
            ibuf.put(1000 * (hexValue.indexOf(result.charAt(pos)) * 16 + hexValue.indexOf(result.charAt(pos + 1))));
            pos++;
            pos++;
            // tag counts thresholds read; length is the index of the last stored value, 1 after
            // the two header values.
            int tag = 0;
            int length = 1;
            for (int i = pos / 2; i < len; i++) {
                if (i < 0) {
                    return "";
                }
                int ai = i * 2;
                char a = result.charAt(ai);
                char b = result.charAt(ai + 1);
                // The first four values after the header replace thresholds; a 00 slot means the
                // value is in the next two slots, so i skips them.
                if (tag < thresholds.length) {
                    byte data = CryptUtils.getBufferValue(hexValue, a, b);
                    int data2 = 0;
                    if (data == 0) {
                        data2 = getBigValue(result, i);
                        i = i + 2;
                        thresholds[tag] = data2 & 0xFFFF;
                    } else {
                        data2 = data & 0xFF;
                        thresholds[tag] = data2;
                    }
                    tag++;
                } else if ('f' == a && 'f' == b) {
                    pos = i + 2;
                    int ai2 = pos * 2;
                    char c = result.charAt(ai2);
                    char d = result.charAt(ai2 + 1);
                    int num = CryptUtils.getBufferValue(hexValue, c, d) & 0xFF;
                    int temp = pos + 1;
                    // num counts bytes, and a 00 slot with its two value slots uses three, hence j
                    // += 2; ffff040002581E yields 600 then 30.
                    for (int j = 0; j < num; j++) {
                        int bj = temp + j;
                        int bj2 = bj * 2;
                        char bjc = result.charAt(bj2);
                        char bjd = result.charAt(bj2 + 1);
                        byte data = CryptUtils.getBufferValue(hexValue, bjc, bjd);
                        int data2 = 0;
                        if (data == 0) {
                            length++;
                            data2 = getBigValue(result, bj);
                            j = j + 2;
                            data2 = data2 & 0xFFFF;
                            ibuf.put(data2);
                        } else {
                            length++;
                            data2 = data & 0xFF;
                            ibuf.put(data2);
                        }
                    }
                    i = temp + num - 1;
                } else {
                    // Block byte to eight pairs, most significant bit first: bit 0 restores the
                    // first threshold pair, bit 1 the second, so run values come back as the exact
                    // thresholds.
                    byte next = CryptUtils.getBufferValue(hexValue, a, b);
                    byte[] bool = getBooleanArray(next);
                    for (int j = 0; j < bool.length; j++) {
                        if (bool[j] == 0) {
                            ibuf.put(thresholds[0]);
                            ibuf.put(thresholds[1]);
                        } else {
                            ibuf.put(thresholds[2]);
                            ibuf.put(thresholds[3]);
                        }
                    }
                    length = length + 16;
                }
            }
            // ibuf holds up to 4096 values; length + 1 of them, every value stored, are copied
            // out.
            int[] intArr = ibuf.array();
            int[] intArr2 = new int[length + 1];
            System.arraycopy(intArr, 0, intArr2, 0, length + 1);
            return CryptUtils.int2Str(intArr2);
        }else {
            return "传入数据为空";
        }
    }

    /**
     * 比较
     *
     * @param a
     * @param b
     * @return
     */
    private boolean compData(int a, int b) {
        // True when a equals b or differs by under 15 percent of the larger, by integer division:
        // 600 and 560 give 4000/9000 = 0, a match; 600 and 500 give 1, no match.
        if (a == b) {
            return true;
        } else {
            int big = b > a ? b : a;
            int s = Math.abs(b - a);
            s = (s * 100) / (big * 15);
            return s < 1;
        }
    }


    /**
     * 获取解压后的字符串
     *
     * @param intArr
     * @return
     */
    private String getUnzipData(int[] intArr) {
        // Returns ffff, a one-byte length, then the putBuffer bytes in uppercase hex: {600, 30}
        // gives ffff040002581E and an empty array ffff00.
        ByteBuffer buf = ByteBuffer.allocate(1024);
        int hslen = 0;
        for (int i = 0; i < intArr.length; i++) {
            int i2 = intArr[i];
            int len = putBuffer(buf, i2);
            // The length byte allows at most 255 bytes, so the array splits before the value that
            // would pass it and each half becomes its own section.
            if (hslen + len > 255) {
                return getUnzipData(Arrays.copyOfRange(intArr, 0, i)) + getUnzipData(Arrays.copyOfRange(intArr, i, intArr.length));
            }
            hslen = hslen + len;
        }
        byte[] b = buf.array();
        byte[] b2 = new byte[hslen + 1];
        b2[0] = (byte) hslen;
        System.arraycopy(b, 0, b2, 1, hslen);
        String hex = CryptUtils.bytesToHexString(b2);
        return "ffff" + hex;
    }


    /**
     * 向字节流中写入值
     *
     * @param dbuf
     * @param val
     * @return
     */
    private int putBuffer(ByteBuffer dbuf, int val) {
        int len = 0;
        // Values below 255 other than 0 take one byte. 0 and values of 255 and above take a 00
        // marker, then the high and low byte, e.g. 600 is 00 02 58. Above 65535 the high part is
        // truncated.
        if (val != 0 && val < 255) {
            dbuf.put((byte) val);
            len = 1;
        } else {
            int v1 = val % 256;
            int v2 = val / 256;
            dbuf.put((byte) 0);
            dbuf.put((byte) v2);
            dbuf.put((byte) v1);
            len = 3;
        }
        return len;
    }


    private int getBigValue(String result, int i) {
        // Reads the value after a 00 marker at slot i: slot i+1 is the high byte, slot i+2 the
        // low, so 00 02 58 gives 600. Returns 0 and logs if slot i+2 passes the end.
        int a = (i + 2) * 2;
        int b = a + 1;
        int data2;
        if (b > result.length() - 1) {
            data2 = 0;
            Log.e("TTTT", "EEEE");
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
     * 获取字节的布尔值
     *
     * @param b
     * @return
     */
    private byte[] getBooleanArray(byte b) {
        // Most significant bit first, 0x40 giving 0,1,0,0,0,0,0,0; only the low bit is read after
        // each shift, so sign extension does not matter.
        byte[] array = new byte[8];
        for (int i = 7; i >= 0; i--) {
            array[i] = (byte) (b & 1);
            b = (byte) (b >> 1);
        }
        return array;
    }


    @Override
    public void setFlag(String flag) {
        if (flag!=null){
            String[] args = flag.split(",");
            for (int i=0;i<args.length;i++){
                thresholds[i] = CryptUtils.CInt(args[i] , 20);
            }
        }
    }




    /**
     * 解析压缩后的十六进制字符串
     *
     * @param result
     */
    public String php(String result) {
        // Parses compressed text another way. Each lowercase ffff becomes ~~ before uppercasing so
        // a raw run starts in one two-char slot. Thresholds are read as single bytes here.
        result = result.replaceAll("ffff", "~~").toUpperCase();
        char[] chars = result.toCharArray();
        ArrayList<Integer> datalist = new ArrayList<Integer>();
        int next;
        // i starts the current two-character slot and next is its last character; branches that
        // read more slots move next on, and the loop resumes after it.
        for (int i = 0; i < chars.length; i = next + 1) {
            next = i + 1;
            if (next >= chars.length) {
                break;
            }
            int data;
            boolean tag;
            if (chars[i] == '~') {
                data = 0;
                tag = true;
            } else {
                data = CryptUtils.getBufferValue(hexValue, chars[i], chars[next]) & 0xFF;
                tag = false;
            }
            //根据不同的标志信息进行解析
            if (next == 1) {
                datalist.add(data);
            } else if (next == 3) {
                datalist.add(data * 1000);
            } else if (next == 5) {//获取校验值
                thresholds[0] = data;
                next++;
                char c = chars[next];
                next++;
                thresholds[1] = CryptUtils.getBufferValue(hexValue, c, chars[next]) & 0xFF;
                next++;
                c = chars[next];
                next++;
                thresholds[2] = CryptUtils.getBufferValue(hexValue, c, chars[next]) & 0xFF;
                next++;
                c = chars[next];
                next++;
                thresholds[3] = CryptUtils.getBufferValue(hexValue, c, chars[next]) & 0xFF;
            } else if (tag) {//判断原始值
                next++;
                char c = chars[next];
                next++;
                int count = CryptUtils.getBufferValue(hexValue, c, chars[next]) & 0xFF;
                for (int j = 0; j < count; j++) {
                    next++;
                    c = chars[next];
                    next++;
                    byte value = CryptUtils.getBufferValue(hexValue, c, chars[next]);
                    int value2;
                    if (value == 0) {//如果是数字多加两位
                        // When the four value characters would pass the end, the values parsed so
                        // far are returned.
                        if (next + 4 >= chars.length) {
                            return CryptUtils.int2Str(datalist);
                        }
                        next++;
                        char bb = chars[next];
                        next++;
                        char bc = chars[next];
                        next++;
                        char bd = chars[next];
                        next++;
                        value2 = CryptUtils.getBufferValue(hexValue, bb, bc, bd, chars[next]);
                        j = j + 2;
                    } else {//如果是边界值
                        value2 = value & 0xFF;
                    }
                    datalist.add(value2);
                }
            } else {
                // Reads both hex digits of a block byte together, giving the same 8 pairs as
                // decode.
                char c = chars[next];
                byte[] bits = getBooleanArray(CryptUtils.getBufferValue(hexValue, chars[i], c));
                for (int j = 0; j < bits.length; j++) {
                    if (bits[j] == 0) {
                        datalist.add(thresholds[0]);
                        datalist.add(thresholds[1]);
                    } else {
                        datalist.add(thresholds[2]);
                        datalist.add(thresholds[3]);
                    }
                }
            }
        }
        return CryptUtils.int2Str(datalist);
    }

    /**
     * 获取字节的布尔值
     *
     * @param b
     * @return
     */
    private byte[] getBooleanArray2(byte b) {
        // Four-bit form of getBooleanArray for the low nibble: 0x0A gives 1,0,1,0.
        byte[] array = new byte[4];
        for (int i = 3; i >= 0; i--) {
            array[i] = (byte) (b & 1);
            b = (byte) (b >> 1);
        }
        return array;
    }
}
