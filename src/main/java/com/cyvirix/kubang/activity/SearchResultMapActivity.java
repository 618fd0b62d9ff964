/*
 * Holds search results for a map view. It reads a table list, two coordinates and the
 * NearShopListView string from the intent, exposes them through getters, and places a new
 * SearchResultMapFragment in shopMap_fra. A new intent repeats all of this with a fresh fragment.
 * Any result from a screen started here is passed on to this activity's caller, and the activity
 * then finishes.
 */
package com.cyvirix.kubang.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.fragment.SearchResultMapFragment;
import com.cyvirix.kubang.utils.AnalyticsHelper;

import java.util.List;

public class SearchResultMapActivity extends BaseFragmentActivity {
    private List<TableInfo> tableList;
    private String xPos, yPos;
    private String nearShopListView;

    public List<TableInfo> getTableList() {
        return tableList;
    }

    public String getxPos() {
        return xPos;
    }

    public String getyPos() {
        return yPos;
    }

    public String getNearShopListView() {
        return nearShopListView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_map_info);
        intitView(getIntent());
    }

    @SuppressWarnings("unchecked")
    private void intitView(Intent intent) {
        if (intent != null) {
            tableList = (List<TableInfo>) intent.getSerializableExtra("tableInfolist");    //TODO 有可能为空
            xPos = intent.getStringExtra("xPos");
            yPos = intent.getStringExtra("yPos");
            nearShopListView = intent.getStringExtra("NearShopListView");
            // Empty coordinates become "0.0", while a missing extra leaves the value null.
            if ("".equals(xPos)) {
                xPos = "0.0";
            }
            if ("".equals(yPos)) {
                yPos = "0.0";
            }
            // replace is used rather than add, so a repeat call from onNewIntent still leaves one
            // fragment in the container.
            getSupportFragmentManager().beginTransaction().replace(R.id.shopMap_fra, new SearchResultMapFragment()).commit();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        intitView(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.pageStart("page_shopmap");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.pageEnd("page_shopmap");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its code, is handed to the caller before finishing.
        setResult(resultCode, data);
        finish();
        super.onActivityResult(requestCode, resultCode, data);
    }
}
