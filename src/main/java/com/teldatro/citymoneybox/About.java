/*
 * Shows the about screen in portrait only. It renders the web link markup from Utility as
 * clickable text without underlines, and opens AboutLicense when the license button is tapped.
 */
package com.teldatro.citymoneybox;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class About extends AppCompatActivity {

    private TextView txtUrlCmb;
    private Button btnLicense;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        //Block rotation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //City Money Box WebSite
        txtUrlCmb = findViewById(R.id.txtUrlCmb);

        // Html.fromHtml turns each link in the markup into a URLSpan, and the cast to Spannable is
        // what lets setSpan below add more spans to the same text.
        Spannable html = (Spannable) Html.fromHtml(Utility.GetCityMoneyBoxWebLink());

        // Each link gets a span over exactly its start and end, and that span's updateDrawState
        // clears the underline flag on the paint every time the text is drawn.
        for(URLSpan span : html.getSpans(0, html.length(), URLSpan.class)) {

            //Hide the link underline
            html.setSpan(new UnderlineSpan() {

                @Override
                public void updateDrawState(TextPaint txt) {
                    txt.setUnderlineText(false);
                }

            }, html.getSpanStart(span), html.getSpanEnd(span), 0);
        }
        txtUrlCmb.setText(html);
        // Without LinkMovementMethod the URLSpans would still be drawn, but tapping them would not
        // open the link.
        txtUrlCmb.setMovementMethod(LinkMovementMethod.getInstance());

        //License
        btnLicense = findViewById(R.id.btnLicense);

        View.OnClickListener handler = new View.OnClickListener() {

            public void onClick(View v) {

                Intent intent;

                // The listener picks its action by view id, and only btnLicense is given this
                // listener, so a tap starts AboutLicense on top of this screen.
                switch (v.getId()) {
                    case R.id.btnLicense:
                        intent = new Intent(About.this, AboutLicense.class);
                        startActivity(intent);
                        break;
                }
            }
        };

        btnLicense.setOnClickListener(handler);
    }
}
