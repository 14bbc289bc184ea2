package com.uei.control;

/** Stand-in for the QuickSet result-code names: gives the code as text. */
public class ResultCode {

    public static String getString(int code) {
        return code == 0 ? "Success" : "Error " + code;
    }
}
