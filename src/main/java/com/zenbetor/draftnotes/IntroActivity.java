/*
 * Shows the activity_intro layout; tapping intro_done finishes the activity, so it keeps no state
 * and sets no result.
 */
package com.zenbetor.draftnotes;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A short tutorial screen; its button closes it.
 */
public class IntroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        findViewById(R.id.intro_done).setOnClickListener(view -> finish());
    }
}
