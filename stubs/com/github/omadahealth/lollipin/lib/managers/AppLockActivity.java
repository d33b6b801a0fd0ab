/*
 * Stand-in for lollipin's AppLockActivity (not served by any registry here): the PIN screen.
 * Extra "type": 0 sets a new PIN (typed twice), 1 turns the lock off once the right PIN is typed,
 * 4 unlocks the app. A PIN is taken as soon as getPinLength() digits are typed; success ends the
 * screen with RESULT_OK.
 */
package com.github.omadahealth.lollipin.lib.managers;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public abstract class AppLockActivity extends AppCompatActivity {
    private static final int ENABLE_PINLOCK = 0;
    private int type;
    private int attempts;
    private String firstPin;
    private TextView prompt;

    public abstract void onPinFailure(int attempts);

    public abstract void onPinSuccess(int attempts);

    public abstract void showForgotDialog();

    public int getPinLength() {
        return 4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", AppLock.UNLOCK_PIN);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        prompt = new TextView(this);
        prompt.setText(type == ENABLE_PINLOCK ? "Choose a PIN" : "Type your PIN");
        EditText pinField = new EditText(this);
        pinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        pinField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == getPinLength()) {
                    String pin = s.toString();
                    s.clear();
                    onPinTyped(pin);
                }
            }
        });
        layout.addView(prompt);
        layout.addView(pinField);
        setContentView(layout);
    }

    private void onPinTyped(String pin) {
        if (type == ENABLE_PINLOCK && firstPin == null) {
            firstPin = pin;
            prompt.setText("Type the PIN again");
        } else if (type == ENABLE_PINLOCK ? firstPin.equals(pin) : AppLock.checkPin(this, pin)) {
            if (type == ENABLE_PINLOCK) AppLock.setPin(this, pin);
            AppLock appLock = LockManager.getInstance().getAppLock();
            if (appLock != null) appLock.unlocked();
            onPinSuccess(attempts);
            setResult(RESULT_OK);
            finish();
        } else {
            firstPin = null;
            prompt.setText(type == ENABLE_PINLOCK ? "The PINs differ: choose a PIN" : "Wrong PIN, try again");
            onPinFailure(++attempts);
        }
    }

    /** Back on the unlock screen leaves the app locked: it closes the app's activities. */
    @Override
    public void onBackPressed() {
        if (type == AppLock.UNLOCK_PIN) finishAffinity();
        else super.onBackPressed();
    }
}
