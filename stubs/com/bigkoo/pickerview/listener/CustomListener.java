package com.bigkoo.pickerview.listener;

import android.view.View;

/** Replacement for the hook that lets the caller wire up its own picker layout. */
public interface CustomListener {
    void customLayout(View v);
}
