/*
 * Delegates encoding and decoding to the static YKTools.e and YKTools.d; init and setFlag do
 * nothing.
 */
package com.calvirio.crypt;

import com.dorlavex.yk.YKTools;

public class PrimitiveCrypt implements Crypt {


    @Override
    public void init(Object obj) {

    }

    @Override
    public void setFlag(String flag) {

    }


    @Override
    public String encode(String result) {
        return YKTools.e(result);
    }

    @Override
    public String decode(String result) {
        return YKTools.d(result);
    }
}
