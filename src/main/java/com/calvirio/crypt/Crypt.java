package com.calvirio.crypt;

/**
 * A codec of IR code strings: encode packs a code into its stored/sent form, decode unpacks it.
 */
public interface Crypt {
    void init(Object obj);

    void setFlag(String flag);

    String encode(String result);

    String decode(String result);
}
