package com.zalsatec.ykds.ctrl.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An input for a short code. When the text reaches the length its LengthFilter allows, the
 * listener is told the whole code.
 */
public class PasswordInputEdt extends EditText {

    public interface onInputOverListener {
        void onInputOver(String mText);
    }

    private onInputOverListener inputOverListener;

    public PasswordInputEdt(Context context) {
        this(context, null);
    }

    public PasswordInputEdt(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int max = getMaxLength();
                if (inputOverListener != null && max > 0 && s.length() == max) {
                    inputOverListener.onInputOver(s.toString());
                }
            }
        });
    }

    private int getMaxLength() {
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                return ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        return -1;
    }

    public String getMText() {
        return getText() == null ? "" : getText().toString();
    }

    public void setOnInputOverListener(onInputOverListener listener) {
        this.inputOverListener = listener;
    }
}
