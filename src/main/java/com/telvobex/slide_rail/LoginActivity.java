package com.telvobex.slide_rail;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telvobex.slide_rail.databinding.ActivityLoginBinding;

/**
 * The launcher: the connect button scans for rails and connects to the one tapped.
 */
public class LoginActivity extends AppCompatActivity {

    private ActivityLoginBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }
}
