/*
 * Shows one activity card's details and a three-column grid of sticker slots. onCreate first reads
 * values cached in a SharedPreferences file named after activityId. Only when nothing is cached
 * does InvokeWS fetch the user's activities from the web service, pick the one whose id matches,
 * show it, cache it and build the grid. Both paths fill the same views and build GridViewAdapter
 * from the same total, used and type values.
 */
package com.teldatro.citymoneybox;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class CardDetail extends AppCompatActivity {

    private GridView gridViewStickers;
    private TextView txtActivityName;
    private TextView txtStickersNumber;
    private TextView txtMsgStickersCompleted;
    private TextView txtCardCreateDate;
    private TextView txtCreateDate;
    private ImageLoader imageLoader;
    private SharedPreferences settings;
    private int activityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_detail);

        //Block rotation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //GridViewImageLoader
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .build();
        // getInstance returns a process-wide singleton that must be initialised before any
        // displayImage call, and this same instance is later handed to GridViewAdapter.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

        txtActivityName = findViewById(R.id.txtActivityName);
        txtStickersNumber = findViewById(R.id.txtStickersNumber);
        txtMsgStickersCompleted = findViewById(R.id.txtMsgStickersCompleted);
        gridViewStickers = findViewById(R.id.gridViewStickers);
        txtCardCreateDate = findViewById(R.id.txtCardCreateDate);
        txtCreateDate = findViewById(R.id.txtCreateDate);
        Intent intent = getIntent();
        // Missing extras default to -1, which gives the preferences file name Activity-1 and sends
        // userId -1 to the service.
        activityId = intent.getIntExtra("ActivityId", -1);
        int userId = intent.getIntExtra("UserId", -1);
        //Recupero i dettagli shared della card e li mostro (se non sono disponibili richiamo il WS)
        settings = getSharedPreferences("Activity" + activityId, Context.MODE_PRIVATE);
        String activityName = settings.getString("activityName", "");
        int numberOfStickers = settings.getInt("numberOfStickers", 0);
        int stickersUsed = settings.getInt("stickersUsed", 0);
        String msgStickersCompleted = settings.getString("msgStickersCompleted", "");
        int typeId = settings.getInt("typeId", 0);
        int showCardCreateDate = settings.getInt("showCardCreateDate",0);
        String cardCreateDate = settings.getString("cardCreateDate","");
        // All three values are still at their defaults only when nothing was cached for this
        // activity, so that triggers the network call. A cached activity with an empty name, type
        // 0 and zero stickers would also be fetched again on every visit.
        if(activityName.equals("") && typeId == 0 && numberOfStickers == 0) {
            //Richiamo il webservice
            RequestParams params = new RequestParams();
            // Only userId is sent, because the reply lists several activities and onSuccess finds
            // the one matching activityId.
            params.put("userId", userId);
            InvokeWS(params);
        }
        else{
            //Sistemo i dettagli nelle textbox
            txtActivityName.setText(activityName);
            txtStickersNumber.setText(stickersUsed + " / " + numberOfStickers);
            // Equal counts mean the card is complete: 5 / 5 shows the stored message, while 3 / 5
            // leaves that view as laid out.
            if(stickersUsed == numberOfStickers) {
                txtMsgStickersCompleted.setText(msgStickersCompleted);
            }
            // The cached date is shown as stored, because onSuccess saves it already rewritten as
            // day/month/year whenever parsing worked. The two date views appear only when the flag
            // is exactly 1.
            if(showCardCreateDate == 1) {
                txtCreateDate.setText(cardCreateDate);
                txtCardCreateDate.setVisibility(View.VISIBLE);
                txtCreateDate.setVisibility(View.VISIBLE);
            }
            //Sistemo la GridView
            gridViewStickers.setNumColumns(3);
            gridViewStickers.setAdapter(new GridViewAdapter(this, numberOfStickers, stickersUsed, typeId, imageLoader));
        }
    }

    /**
     * Sends an asynchronous GET to the address joined from Utility's service URL and function
     * name, with the given parameters. Results are handled in the callbacks below, and nothing is
     * returned to the caller.
     */
    public void InvokeWS(RequestParams params){
        // Make RESTful webservice call using AsyncHttpClient object
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Utility.GetWsUrl() + Utility.GetWsFn(4), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // Any JSON error, missing key or non-numeric field lands in the catch at the end,
                // which only prints the stack trace, so the views stay empty and nothing is
                // cached.
                try {
                    //Trasformo la response in un JSONArray in modo tale che possa contenere più elementi
                    JSONArray arr = new JSONArray(new String(response, "UTF-8"));
                    //L'elemento 0 dell'array indica il successo o l'insuccesso della ricerca
                    if(arr.getJSONObject(0).getBoolean("success")){
                        //Elaboro la response del WS solo nel caso in cui restituisca delle righe
                        if(arr.length() > 0) {
                            //Cerco l'attività tra quelle restituite (partendo da 1 perché nella posizione 0 c'è success)
                            for (int i = 1; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                // Fields come as strings and are parsed to int, ids are compared
                                // as numbers, and the loop stops at the first match.
                                if(activityId == Integer.parseInt(obj.getString("id"))){
                                    String activityName = obj.getString("name");
                                    obj.getString("thumbImg");
                                    int stickersUsed = Integer.parseInt(obj.getString("stickersUsed"));
                                    int numberOfStickers = Integer.parseInt(obj.getString("stickersNeeded"));
                                    String msgStickersCompleted = obj.getString("stickersCompleteMsg");
                                    int typeId = Integer.parseInt(obj.getString("typeId"));
                                    int showCardCreateDate = Integer.parseInt(obj.getString("showCardCreateDate"));
                                    String cardCreateDate = obj.getString("cardCreateDate");
                                    //Mostro i dettagli dell'attività
                                    txtActivityName.setText(activityName);
                                    txtStickersNumber.setText(stickersUsed + " / " + numberOfStickers);
                                    if(stickersUsed == numberOfStickers) {
                                        txtMsgStickersCompleted.setText(msgStickersCompleted);
                                    }
                                    if(showCardCreateDate == 1) {
                                        try {
                                            // A date in yyyy-MM-dd HH:mm:ss is rewritten as
                                            // dd/MM/yyyy. If parsing fails, the empty catch leaves
                                            // the original string, which is then shown and cached
                                            // unchanged.
                                            SimpleDateFormat formatter = new SimpleDateFormat(
                                                    "yyyy-MM-dd HH:mm:ss");
                                            Date date = formatter.parse(cardCreateDate);
                                            SimpleDateFormat newFormat = new SimpleDateFormat(
                                                    "dd/MM/yyyy");
                                            cardCreateDate = newFormat.format(date);
                                        } catch (Exception exp) {
                                        }
                                        txtCreateDate.setText(cardCreateDate);
                                        txtCardCreateDate.setVisibility(View.VISIBLE);
                                        txtCreateDate.setVisibility(View.VISIBLE);
                                    }
                                    //Salvo nelle shared queste informazioni
                                    SharedPreferences.Editor editor = getSharedPreferences("Activity" + activityId, Context.MODE_PRIVATE).edit();
                                    // Saving under the same file name and keys that onCreate reads
                                    // lets the next visit to this activity skip the network call.
                                    editor.putString("activityName", activityName);
                                    editor.putInt("stickersUsed", stickersUsed);
                                    editor.putInt("numberOfStickers", numberOfStickers);
                                    editor.putString("msgStickersCompleted", msgStickersCompleted);
                                    editor.putInt("typeId", typeId);
                                    editor.putInt("showCardCreateDate",showCardCreateDate);
                                    editor.putString("cardCreateDate",cardCreateDate);
                                    // commit writes synchronously before returning, so the cache
                                    // is complete before the grid is built.
                                    editor.commit();
                                    //Mostro la GridView
                                    gridViewStickers.setNumColumns(3);
                                    // CardDetail.this is needed because a plain this here would be
                                    // the response handler, not a Context.
                                    gridViewStickers.setAdapter(new GridViewAdapter(CardDetail.this, numberOfStickers, stickersUsed, typeId, imageLoader));
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // When the response returned by REST has Http response code other than '200'
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // When Http response code is '404'
                try {
                    // Responses outside the success range arrive here. 404 and 500 get fixed
                    // English messages, and every other code shows the localized
                    // connection-unavailable string.
                    if (statusCode == 404) {
                        Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                    }
                    // When Http response code is '500'
                    else if (statusCode == 500) {
                        Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_LONG).show();
                    }
                    // When Http response code is other than 200
                    else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.txtConnectionNotAvailable), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
