package bz.grail.logic;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches the login form's fields and runs the callback after every change of any of them, and once when the
 * callback is set, so the form's state is right from the start.
 */
public class GrlLoginTextWatcher implements TextWatcher {

    private Runnable callback;

    public GrlLoginTextWatcher watchLoginEditText(EditText editText) {
        editText.addTextChangedListener(this);
        return this;
    }

    public GrlLoginTextWatcher setCallback(Runnable callback) {
        this.callback = callback;
        callback.run();
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (callback != null) {
            callback.run();
        }
    }
}
