package com.uei.control;

/** Stand-in for the QuickSet air-con display helper: shows a state's value as text. */
public class AirConDefines {

    public static String getStateDisplay(int functionType, AirConState state) {
        return String.valueOf(state.Value);
    }
}
