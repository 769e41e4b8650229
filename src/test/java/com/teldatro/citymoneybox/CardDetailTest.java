package com.teldatro.citymoneybox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardDetailTest {

    @Rule
    public TestWebService service = new TestWebService();

    private CardDetail start(int activityId, int userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardDetail.class)
                .putExtra("ActivityId", activityId).putExtra("UserId", userId);
        return Robolectric.buildActivity(CardDetail.class, intent).setup().get();
    }

    private static String text(CardDetail detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static SharedPreferences cache(int activityId) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Activity" + activityId, Context.MODE_PRIVATE);
    }

    @Test
    public void loadsTheCardFromTheServiceAndCachesIt() throws Exception {
        CardDetail detail = start(1, 1);
        GridView grid = detail.findViewById(R.id.gridViewStickers);
        assertTrue(TestWebService.waitFor(() -> grid.getAdapter() != null));
        assertEquals("Coffee Corner", text(detail, R.id.txtActivityName));
        assertEquals("5 / 5", text(detail, R.id.txtStickersNumber));
        assertEquals("Well done: your free coffee is waiting!", text(detail, R.id.txtMsgStickersCompleted));
        assertEquals("07/03/2020", text(detail, R.id.txtCreateDate));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.txtCardCreateDate).getVisibility());
        assertEquals("Coffee Corner", cache(1).getString("activityName", ""));
        assertEquals("07/03/2020", cache(1).getString("cardCreateDate", ""));
        assertEquals(5, cache(1).getInt("numberOfStickers", 0));
        assertEquals(1, cache(1).getInt("typeId", 0));
        assertEquals(5, grid.getAdapter().getCount());

        CardDetail partial = start(2, 1);
        GridView partialGrid = partial.findViewById(R.id.gridViewStickers);
        assertTrue(TestWebService.waitFor(() -> partialGrid.getAdapter() != null));
        assertEquals("3 / 5", text(partial, R.id.txtStickersNumber));
        assertEquals("", text(partial, R.id.txtMsgStickersCompleted));
        assertEquals(View.GONE, partial.findViewById(R.id.txtCardCreateDate).getVisibility());
        assertEquals(View.GONE, partial.findViewById(R.id.txtCreateDate).getVisibility());
        // Used cells load their type's sticker; the others, recycled ones too, stay empty.
        ListAdapter cells = partialGrid.getAdapter();
        ImageView used = (ImageView) cells.getView(2, null, partialGrid);
        assertTrue(TestWebService.waitFor(() -> used.getDrawable() != null));
        assertNull(((ImageView) cells.getView(3, null, partialGrid)).getDrawable());
        assertNull(((ImageView) cells.getView(4, used, partialGrid)).getDrawable());
    }

    @Test
    public void showsTheCachedCardWithoutCallingTheService() throws Exception {
        cache(2).edit().putString("activityName", "Cached Shop").putInt("stickersUsed", 4)
                .putInt("numberOfStickers", 4).putString("msgStickersCompleted", "All done")
                .putInt("typeId", 2).putInt("showCardCreateDate", 1).putString("cardCreateDate", "01/02/2023").commit();
        CardDetail detail = start(2, 1);
        // A call would replace the name with the service's "Book Shop".
        TestWebService.waitFor(2000, () -> !text(detail, R.id.txtActivityName).equals("Cached Shop"));
        assertEquals("Cached Shop", text(detail, R.id.txtActivityName));
        assertEquals("4 / 4", text(detail, R.id.txtStickersNumber));
        assertEquals("All done", text(detail, R.id.txtMsgStickersCompleted));
        assertEquals("01/02/2023", text(detail, R.id.txtCreateDate));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.txtCreateDate).getVisibility());
        assertEquals(4, ((GridView) detail.findViewById(R.id.gridViewStickers)).getAdapter().getCount());
    }

    @Test
    public void failuresShowTheirMessagesAndAnUnknownCardNothing() throws Exception {
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(Integer.parseInt(exchange.getRequestURI().getPath().split("/")[1]), -1);
            exchange.close();
        });
        failing.start();
        try {
            String[][] cases = {{"404", "Requested resource not found"}, {"500", "Server Error"}, {"403", "Connection not available"}};
            for (String[] c : cases) {
                ShadowToast.reset();
                System.setProperty("wsUrl", "http://127.0.0.1:" + failing.getAddress().getPort() + "/" + c[0] + "/");
                start(1, 1);
                assertTrue(c[0], TestWebService.waitFor(() -> ShadowToast.getLatestToast() != null));
                assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            }
        } finally {
            failing.stop(0);
        }

        System.setProperty("wsUrl", service.url(""));
        CardDetail unknown = start(3, 1);
        TestWebService.waitFor(2000, () -> false);
        assertEquals("", text(unknown, R.id.txtActivityName));
        assertNull(((GridView) unknown.findViewById(R.id.gridViewStickers)).getAdapter());
        assertTrue(cache(3).getAll().isEmpty());
    }
}
