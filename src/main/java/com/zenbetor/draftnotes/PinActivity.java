/*
 * Extends the library's PIN lock screen. Failure, forgotten-PIN and success callbacks do nothing,
 * and the PIN length is the superclass default.
 */
package com.zenbetor.draftnotes;

import com.github.omadahealth.lollipin.lib.managers.AppLockActivity;

public class PinActivity extends AppLockActivity {

    @Override
    public void onPinFailure(int attempts) {
    }

    @Override
    public void showForgotDialog() {
    }

    @Override
    public void onPinSuccess(int attempts) {
    }

    @Override
    public int getPinLength() {
        return super.getPinLength();
    }
}
