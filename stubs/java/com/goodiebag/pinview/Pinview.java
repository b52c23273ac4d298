// Stand-in for the PIN entry library in this project: a numeric field of PIN_LENGTH digits that tells
// its listener once each time the PIN becomes full.
package com.goodiebag.pinview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class Pinview extends AppCompatEditText {
    /**
     * The PIN length is fixed at four and no length attribute is read. The library's Pinview is a
     * row of separate digit boxes whose count comes from its attributes; this stub is one text
     * field.
     */
    private static final int PIN_LENGTH = 4;

    private PinViewEventListener listener;
    private boolean settingValue;
    private int lengthBefore;

    public interface PinViewEventListener {
        void onDataEntered(Pinview pinview, boolean fromUser);
    }

    public Pinview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    private void setUp() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PIN_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lengthBefore = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null && lengthBefore < PIN_LENGTH && s.length() == PIN_LENGTH) {
                    listener.onDataEntered(Pinview.this, !settingValue);
                }
            }
        });
    }

    public String getValue() {
        return getText().toString();
    }

    public void setValue(String value) {
        settingValue = true;
        setText(value);
        settingValue = false;
    }

    public void setPinViewEventListener(PinViewEventListener listener) {
        this.listener = listener;
    }
}
