package com.teldatro.citymoneybox;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a device would, CardList for the user in the system property userId, and prints
 * each card row as shown. Run: mvn -q test -Dtest=LaunchApp -DuserId=1 (the stub running).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void run() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardList.class)
                .putExtra("UserId", Integer.parseInt(System.getProperty("userId", "-1")));
        CardList list = Robolectric.buildActivity(CardList.class, intent).setup().get();
        ListView lstCards = list.findViewById(R.id.lstCards);
        TestWebService.waitFor(() -> lstCards.getAdapter().getCount() > 0 || ShadowToast.getLatestToast() != null);
        System.out.println("Cards of user " + System.getProperty("userId") + ": " + lstCards.getAdapter().getCount());
        for (int i = 0; i < lstCards.getAdapter().getCount(); i++) {
            View row = lstCards.getAdapter().getView(i, null, lstCards);
            TextView name = row.findViewById(R.id.txtCardName);
            System.out.println(name.getText() + " | " + ((TextView) row.findViewById(R.id.txtCardStickers)).getText()
                    + (name.getCurrentTextColor() == Color.GREEN ? " | green" : ""));
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
