package com.teldatro.citymoneybox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void showsTheWebLinkWithoutUnderlineAndOpensTheLicense() {
        About about = Robolectric.setupActivity(About.class);
        TextView txtUrlCmb = about.findViewById(R.id.txtUrlCmb);
        Spanned text = (Spanned) txtUrlCmb.getText();
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals("http://www.citymoneybox.example/", links[0].getURL());
        assertTrue(txtUrlCmb.getMovementMethod() instanceof LinkMovementMethod);
        TextPaint paint = new TextPaint();
        paint.setUnderlineText(true);
        for (UnderlineSpan span : text.getSpans(text.getSpanStart(links[0]), text.getSpanEnd(links[0]), UnderlineSpan.class)) {
            span.updateDrawState(paint);
        }
        assertFalse(paint.isUnderlineText());

        about.findViewById(R.id.btnLicense).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(AboutLicense.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void licenseShowsTheLicenceTextScrolling() {
        AboutLicense license = Robolectric.setupActivity(AboutLicense.class);
        TextView txtLicense = license.findViewById(R.id.txtLicense);
        assertTrue(txtLicense.getText().toString().contains("Apache License, Version 2.0"));
        assertTrue(txtLicense.getMovementMethod() instanceof ScrollingMovementMethod);
    }
}
