/*
 * Builds pairing and control code strings. Some are fixed hex templates joined with random hex,
 * one is a comma list of random pairs compressed by OrdyCompressCrypt, and one is a hex block
 * passed from AdvCompressCrypt to OrdyCompressCrypt. Random hex from getRandomHex is checked with
 * LitePalUtils.hasRandom and then saved as an AppRandom, so getYltCode and getHwCode rely on that
 * store to avoid repeats. The socket and strip codes come straight from SocketCode and
 * PowerStripCode.
 */
package com.common;

import com.calvirio.crypt.AdvCompressCrypt;
import com.calvirio.crypt.OrdyCompressCrypt;
import com.dorlavex.yaokansdk.model.AppRandom;
import com.dorlavex.yk.YKTools;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.model.PowerStripCode;
import com.zalsatec.ykds.ctrl.model.SocketCode;
import com.zalsatec.ykds.ctrl.model.emuns.key.JackRFDataKey;
import com.zalsatec.ykds.sys.utils.Logger;

public class CodeFactory {

    /**
     * 黄标插座
     * */
    public static  String getYkSocketCode(boolean on){
       SocketCode socketCode = new SocketCode();
       socketCode.setSwitch(on);
       return  socketCode.getCode();
    }

    /**
     * 黄标排插获得匹配码
     * */
    public static  String getYkStripCode(JackRFDataKey powerSwitchKey){
        PowerStripCode powerStripCode =new PowerStripCode();
        powerStripCode.setSwitch(powerSwitchKey);
        return  powerStripCode.getCode();
    }


    /*十六进制字符表*/
    private static final char HEX_CHAR[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    public static final int YLT_BID = 3145;
    public static final int HW_BID = 3168;
    public static final int YBL_BID = 3175;


    public static  String getYltCode() {
        StringBuffer sb = new StringBuffer();

        // The result is the fixed template followed by 4 random hex characters, all upper-cased.
        StringBuffer codeBuff = sb.append("22").append("0066EC1D30801408910202D0AEE0350000F410E2422000814271CE1C425B1C1C9DD8791034211F0A1F7D2920E06800532800B40000010000220400AA060000000091D391D3051F010000000003FFFF60FF00001F1070077E000030008A18FF7F054bcb44")
                .append(getRandomHex(4));
        return codeBuff.toString().toUpperCase();

    }

    /*
    * 得到指定长度的随机16进制字符串
    * */
    public static String getRandomHex(int codeLength){
        String str = "";
        while (str.length()<codeLength){
            // pp is an int from 1 to 15. Values 1..10 map to ASCII 48..57 ('0'..'9') and 11..15
            // map to 66..70 ('B'..'F'), so pp=12 gives 'C' and 'A' never appears.
            int pp = (int)(1+Math.random()*(15-1+1));
            if(pp<=10){   //0-9
                pp = pp+0+48-1;
                str+=(char)pp;
            } else {
                pp =pp -10 ;
                pp = pp+65;   //B-F
                str+=(char)pp;
            }

        }
        // The whole string is checked against the store only after it reaches codeLength.
        boolean isExit = LitePalUtils.hasRandom(str);
        Logger.e("getRandomHex:"+isExit+" "+str);
        // On a repeat, a fresh string of the same codeLength is drawn, and that call
        // checks again.
        if (isExit){   //已经存在
            return getRandomHex(codeLength);
        }
        // Saving the string makes later calls treat it as taken.
        AppRandom random = new AppRandom();
        random.setCode(str);
        random.save();
        return  str;
    }


    public static   String getEncode433() {
        String  temp = getRandom();
        String s = new OrdyCompressCrypt().encode(temp);    // 数据压缩
        // This needs the compressed output to have at least four characters; otherwise substring
        // throws StringIndexOutOfBoundsException.
        String s2 = s.substring(4, s.length());             // 去掉前4个字符
        StringBuffer sb = new StringBuffer();
        sb.append("1926");              //添加引导码
        sb.append(s2);                  //添加基本数据信息
        return sb.toString();
    }

    public static String getRandom(){
        // The same three random codes go into all four copies.
        String code1 = getRandomCode();
        String code2 = getRandomCode();
        String code3 = getRandomCode();
        String key = "6,192,";          //设置按键引导码
        key += code1;//设置按键配对码1
        key += ",";
        key += code2;//设置按键配对码2
        key += ",";
        key += code3;//设置按键配对码3
        key += ",";
        String keys = "6,192,";        //设置按键引导码
        keys += code1;//设置按键配对码1
        keys += ",";
        keys += code2;//设置按键配对码2
        keys += ",";
        keys += code3;//设置按键配对码3

        // Three copies of key end with a comma and the final keys does not, so the list after
        // "1,38000," has no trailing comma.
        StringBuffer encode = new StringBuffer();
        encode.append("1,38000,");
        encode.append(key).append(key).append(key);
        encode.append(keys);
        return  encode.toString();
    }

    public static String getRandomCode(){
        StringBuffer  codeBuff = new StringBuffer();
        // Eight isOne pairs joined by commas give 16 numbers, for example "6,18,18,6,...".
        return codeBuff.append(isOne()).append(",").append(isOne()).append(",").append(isOne()).append(",")
                .append(isOne()).append(",").append(isOne()).append(",").append(isOne()).append(",").
                        append(isOne()).append(",").append(isOne())
                .toString();
    }

    public static String isOne(){
        double a = Math.random();
        // A draw of exactly 0.5 gives "18,6".
        return a>0.5?"6,18":"18,6";
    }


    public static  String getHwCode(){
        StringBuffer sb = new StringBuffer();
        // One 6-character random value is shared by all four repeated blocks.
        String  cc_01 = getRandomHex(6);
        StringBuffer buffer = sb.append("0126")
                .append("280D")
                .append("0D28")
                .append("ffff040D000190"+cc_01)
                .append("ffff040D000190"+cc_01)
                .append("ffff040D000190"+cc_01)
                .append("ffff040D000190"+cc_01);

        // The assembled hex is decoded with AdvCompressCrypt, re-encoded with OrdyCompressCrypt
        // and then prefixed with "18".
        String s = new AdvCompressCrypt().decode(buffer.toString());
        return "18"+ new OrdyCompressCrypt().encode(s);
    }


    /**
     * 黄标彩灯配对码
     * */
    public static String getYBLCode(){
        // The suffix is the bytes from YKTools.YBLCode() written as upper-case hex, two characters
        // per byte.
        return "220066EC1D70801408910202D0AEE0350000F410E2422000814260481B424A961A3FF0631063120B089F6C2929C00401532000B4000001000022080055060000000023A421540006000000000000000060FF00001F1050A117000030008A187F7F07"+bytesToHexFun1(YKTools.YBLCode());
    }



    /**
     * 将byte转换为String字符串，16进制
     */
    public static String bytesToHexFun1(byte[] b) {
        char[] buf = new char[b.length * 2];
        int index = 0;
        for (byte value : b) {
            int a = value;
            // Java bytes are signed, so negative values are moved into 0..255. For example, -1
            // becomes 255, which gives HEX_CHAR[15] twice and so "FF". An empty array gives an
            // empty string.
            if (a < 0)
                a += 256;
            buf[index++] = HEX_CHAR[a / 16];
            buf[index++] = HEX_CHAR[a % 16];
        }
        // Upper-casing is needed because HEX_CHAR holds lower-case letters.
        return new String(buf).toUpperCase();
    }
}
