/*
 * Hosts SearchShopinfoFagment for the ShopListMode passed in the mode extra, which getLaunchIntent
 * builds. onCreate adds the fragment only on first creation. After recreation the fragment manager
 * has already restored it, so it is looked up instead, which avoids a duplicate.
 */
package com.cyvirix.kubang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.fragment.SearchShopinfoFagment;
import com.cyvirix.kubang.fragment.ShopListMode;
import com.cyvirix.kubang.utils.AnalyticsHelper;

public class SearchShopActivity extends BaseFragmentActivity {
    private SearchShopinfoFagment searchshopfragment;
    private FragmentManager manager;
    private ShopListMode mode;

    public static Intent getLaunchIntent(Context context,ShopListMode shoplistmode) {
        Intent intent = new Intent(context, SearchShopActivity.class);

        intent.putExtra("mode", shoplistmode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(View.inflate(this, R.layout.me_search_shop_layout, null));

        // mode is null if the intent lacks the extra, and it is passed to newInstance as it is.
        mode = (ShopListMode) getIntent().getSerializableExtra("mode");

        manager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            searchshopfragment = SearchShopinfoFagment.newInstance(mode);
            manager.beginTransaction().add(R.id.searchshop_container, searchshopfragment).commit();
        } else {
            searchshopfragment = (SearchShopinfoFagment) manager.findFragmentById(R.id.searchshop_container);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.pageStart("page_searchinfoshop");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.pageEnd("page_searchinfoshop");
    }


    @Override
    public void onBackPressed() {
        // super may only pop a fragment back stack entry, so the extra finish makes back always
        // close the activity.
        super.onBackPressed();
        finish();
    }
}
