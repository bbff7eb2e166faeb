/*
 * Reformats an EditText's content in place. setActive(true) registers the watcher and formats the
 * text already there, afterTextChanged reformats after every edit, and setActive(false)
 * unregisters it. The selfChange flag, shared by applyMask and afterTextChanged, keeps the
 * watcher's own replace from being formatted again.
 */
package melrolio.suamusicaapp.ui.custom.etc;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats what is typed into an EditText with a mask: each '#' takes one digit, every other
 * character of the mask is written in by itself (e.g. "##/##/####" turns 01021990 into
 * 01/02/1990).
 */
public class MaskedWatcher implements TextWatcher {

    private final EditText editText;

    private final String mask;

    public Activity activity;

    private boolean active;

    /**
     * True only while applyMask writes its result, so the nested afterTextChanged call returns
     * without work.
     */
    private boolean selfChange;

    public MaskedWatcher(EditText editText, String mask) {
        this.editText = editText;
        this.mask = mask;
    }

    public void setActive(boolean active) {
        // Repeating the current state does nothing, so the watcher is never added twice.
        if (this.active == active) {
            return;
        }
        this.active = active;
        if (active) {
            editText.addTextChangedListener(this);
            applyMask(editText.getText());
        } else {
            editText.removeTextChangedListener(this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!selfChange) {
            applyMask(s);
        }
    }

    private void applyMask(Editable s) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (Character.isDigit(s.charAt(i))) {
                digits.append(s.charAt(i));
            }
        }

        StringBuilder masked = new StringBuilder();
        int next = 0;
        // Stops as soon as the digits run out, so literals after the last digit are dropped: with
        // mask "##/##" the digits 12 give "12" and the digits 123 give "12/3". Digits beyond the
        // end of the mask are dropped too.
        for (int i = 0; i < mask.length() && next < digits.length(); i++) {
            char m = mask.charAt(i);
            if (m == '#') {
                masked.append(digits.charAt(next++));
            } else {
                masked.append(m);
            }
        }

        // Writes only when the result differs, so text that is already masked is left as it is.
        if (!masked.toString().equals(s.toString())) {
            selfChange = true;
            s.replace(0, s.length(), masked);
            selfChange = false;
        }
    }
}
