/*
 * Shows the license text in portrait only, and ScrollingMovementMethod lets the TextView scroll
 * its own content, so text taller than the view can be reached by dragging.
 */
package com.teldatro.citymoneybox;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class AboutLicense extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_license);

        //Block rotation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        TextView textLicense = findViewById(R.id.txtLicense);
        textLicense.setMovementMethod(new ScrollingMovementMethod());
    }
}
