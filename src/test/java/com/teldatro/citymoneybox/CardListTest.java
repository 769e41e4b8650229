package com.teldatro.citymoneybox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardListTest {

    @Rule
    public TestWebService service = new TestWebService();

    private static CardList start(int userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardList.class).putExtra("UserId", userId);
        return Robolectric.buildActivity(CardList.class, intent).setup().get();
    }

    @Test
    public void listsTheUsersCardsAndOpensTheTappedOne() throws Exception {
        CardList list = start(1);
        ListView lstCards = list.findViewById(R.id.lstCards);
        assertTrue(TestWebService.waitFor(() -> lstCards.getAdapter().getCount() == 2));
        View complete = lstCards.getAdapter().getView(0, null, lstCards);
        View partial = lstCards.getAdapter().getView(1, null, lstCards);
        TextView completeName = complete.findViewById(R.id.txtCardName);
        TextView partialName = partial.findViewById(R.id.txtCardName);
        assertEquals("Coffee Corner", completeName.getText().toString());
        assertEquals("Stickers: 5 / 5 [COMPLETED]", ((TextView) complete.findViewById(R.id.txtCardStickers)).getText().toString());
        assertEquals(Color.GREEN, completeName.getCurrentTextColor());
        assertEquals("Book Shop", partialName.getText().toString());
        assertEquals("Stickers: 3 / 5", ((TextView) partial.findViewById(R.id.txtCardStickers)).getText().toString());
        assertNotEquals(Color.GREEN, partialName.getCurrentTextColor());
        View recycled = lstCards.getAdapter().getView(1, complete, lstCards);
        assertEquals(partialName.getCurrentTextColor(), ((TextView) recycled.findViewById(R.id.txtCardName)).getCurrentTextColor());

        lstCards.performItemClick(partial, 1, 1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(CardDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("ActivityId", -1));
        assertEquals(1, detail.getIntExtra("UserId", -1));

        list.findViewById(R.id.btnAbout).performClick();
        assertEquals(About.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aUserWithoutCardsGetsAnEmptyListAndAFailedCallAToast() throws Exception {
        CardList empty = start(9);
        TestWebService.waitFor(2000, () -> false);
        assertEquals(0, ((ListView) empty.findViewById(R.id.lstCards)).getAdapter().getCount());
        assertEquals(null, ShadowToast.getLatestToast());

        System.setProperty("wsUrl", service.url("missing/"));
        start(1);
        assertTrue(TestWebService.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals("Connection not available", ShadowToast.getTextOfLatestToast());
    }
}
