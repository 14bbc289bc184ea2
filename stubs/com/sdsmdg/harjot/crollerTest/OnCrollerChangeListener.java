package com.sdsmdg.harjot.crollerTest;

/** Replacement for Croller's change listener. */
public interface OnCrollerChangeListener {
    void onProgressChanged(Croller croller, int progress);

    void onStartTrackingTouch(Croller croller);

    void onStopTrackingTouch(Croller croller);
}
