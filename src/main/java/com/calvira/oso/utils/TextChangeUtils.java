package com.calvira.oso.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.calvira.oso.R;

import java.util.Collections;
import java.util.List;

/**
 * From its making and after each change, makes the button clickable with the red background while
 * every field has text, and unclickable with the grey one otherwise.
 */
public class TextChangeUtils implements TextWatcher {

    private List<EditText> fields;
    private TextView button;

    public TextChangeUtils(List<EditText> fields, TextView button) {
        this.fields = fields;
        this.button = button;
        afterTextChanged(null);
    }

    public TextChangeUtils(EditText field, TextView button) {
        this(Collections.singletonList(field), button);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean filled = true;
        for (EditText field : fields) {
            if (field.getText().length() == 0) {
                filled = false;
            }
        }
        button.setClickable(filled);
        button.setBackgroundResource(filled ? R.drawable.red_arc_bg : R.drawable.gray_arc_bg);
    }
}
