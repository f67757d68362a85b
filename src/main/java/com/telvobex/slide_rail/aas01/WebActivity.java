/*
 * Screen that only inflates the activity_web layout. It reads no intent extras and holds no state
 * of its own.
 */
package com.telvobex.slide_rail.aas01;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telvobex.slide_rail.R;

/**
 * Shows activity_web; the screen opens it for the user manual and about pages.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
    }
}
