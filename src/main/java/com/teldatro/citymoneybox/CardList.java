package com.teldatro.citymoneybox;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The start screen: lists the user's cards from the web service; a tapped card opens its detail.
 */
public class CardList extends AppCompatActivity {

    private CardAdapter adapter;
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);

        //Block rotation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        userId = getIntent().getIntExtra("UserId", -1);
        adapter = new CardAdapter(this, new ArrayList<Card>(), imageLoader);
        ListView lstCards = findViewById(R.id.lstCards);
        lstCards.setAdapter(adapter);
        lstCards.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CardList.this, CardDetail.class);
                intent.putExtra("ActivityId", adapter.getItem(position).getId());
                intent.putExtra("UserId", userId);
                startActivity(intent);
            }
        });

        findViewById(R.id.btnAbout).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                startActivity(new Intent(CardList.this, About.class));
            }
        });

        RequestParams params = new RequestParams();
        params.put("userId", userId);
        InvokeWS(params);
    }

    /**
     * Fetches the user's activities and adds one Card per activity to the list.
     */
    public void InvokeWS(RequestParams params){
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Utility.GetWsUrl() + Utility.GetWsFn(4), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    JSONArray arr = new JSONArray(new String(response, "UTF-8"));
                    //Element 0 tells whether the search found any activity
                    if(arr.getJSONObject(0).getBoolean("success")){
                        for (int i = 1; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            int stickersUsed = Integer.parseInt(obj.getString("stickersUsed"));
                            int stickersNeeded = Integer.parseInt(obj.getString("stickersNeeded"));
                            adapter.add(new Card(Integer.parseInt(obj.getString("id")), obj.getString("name"),
                                    obj.getString("thumbImg"), stickersUsed, stickersNeeded, stickersUsed == stickersNeeded));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.txtConnectionNotAvailable), Toast.LENGTH_LONG).show();
            }
        });
    }
}
