/*
 * Home screen that lists the categories from CategoryRepository in a vertical RecyclerView, with a
 * navigation drawer and header actions. The list is reloaded in every onResume, so coming back
 * from colouring or unlocking shows fresh thumbnails and lock states. A tap on a locked category
 * opens PromptActivity for a result and remembers the category; a RESULT_OK reply then opens that
 * category's works, as a tap on an unlocked category does at once. The remove-ads entry stays
 * visible until ColorPrefs reports ad-free, which is checked again when billing connects and after
 * a successful purchase.
 */
package com.ixtafen.tint;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.ixtafen.common.util.FileUtils;
import com.ixtafen.tint.dao.CategoryRecord;
import com.ixtafen.tint.util.CategoryRepository;
import com.ixtafen.tint.util.ColorPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: the categories, and a drawer reaching the settings, the app share, ad removal,
 * more apps and the store page.
 */
public class MainActivity extends BaseActivity implements BillingManager.BillingListener, View.OnClickListener,
        NavigationView.OnNavigationItemSelectedListener {
    private static final int REQUEST_SHARE_APP = 1;
    /** PromptActivity returns RESULT_OK once the app was shared, which unlocks the category. */
    private static final int REQUEST_UNLOCK = 2;
    /** BillingManager starts the purchase of "remove_ads" under this request code. */
    private static final int REQUEST_BUY = 1000;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.drawer)
    DrawerLayout drawer;
    @BindView(R.id.navigation)
    NavigationView navigationView;
    @BindView(R.id.scrim)
    View scrim;
    @BindView(R.id.toolbarLayout)
    View toolbarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.remove_ads)
    View removeAds;
    @BindView(R.id.more_app)
    View moreApp;
    @BindView(R.id.rate)
    View rate;
    @BindView(R.id.end_padder)
    View endPadder;

    private BillingManager billingManager;
    private List<CategoryRecord> categories = new ArrayList<>();
    /**
     * Set just before PromptActivity starts and read in onActivityResult, because the returned
     * intent is not used to learn which category was unlocked.
     */
    private String lockedCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // The same preference drives this padder in WorkCollectionActivity.
        endPadder.setVisibility(ColorPrefs.shouldHideEndPadder(this) ? View.GONE : View.VISIBLE);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.home_open_drawer, R.string.home_close_drawer);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        removeAds.setOnClickListener(this);
        moreApp.setOnClickListener(this);
        rate.setOnClickListener(this);
        // Shows the stored ad-free state before billing connects; onConnected checks it again.
        updateRemoveAds();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CategoryAdapter());
        // This activity is the billing listener, so onConnected arrives later and buy is refused
        // with a toast until then.
        billingManager = BillingManager.create(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Thumbnails change when a work is coloured.
        categories = CategoryRepository.getCategories(this);
        // The adapter reads the categories field, so the list must be replaced before the notify.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Released here, before super.onDestroy, so the billing connection does not outlive the
        // activity.
        billingManager.disconnect();
        super.onDestroy();
    }

    @Override
    public void onConnected() {
        // The purchase query comes before updateRemoveAds, which reads the ad-free flag again from
        // ColorPrefs.
        billingManager.getPurchases();
        updateRemoveAds();
    }

    private void updateRemoveAds() {
        removeAds.setVisibility(ColorPrefs.isAdFree(this) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.remove_ads:
                // Buying while disconnected only shows buy_error; no purchase is queued.
                if (billingManager.isConnected()) billingManager.buy("remove_ads");
                else Toast.makeText(this, R.string.buy_error, Toast.LENGTH_SHORT).show();
                break;
            case R.id.more_app:
                startActivity(new Intent(this, MoreAppActivity.class));
                break;
            case R.id.rate:
                startActivity(FileUtils.getStoreIntent(this, getPackageName()));
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer closes for every item, including those that fall through and return false.
        drawer.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.nav_setting:
                startActivity(new Intent(this, SettingActivity.class));
                return true;
            case R.id.nav_share:
                ShareActivity.startForResult(this, REQUEST_SHARE_APP);
                return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful purchase is acted on only while billing is still connected; otherwise the
        // entry keeps its old visibility until the next onConnected.
        if (requestCode == REQUEST_BUY && resultCode == RESULT_OK && billingManager.isConnected()) {
            billingManager.getPurchases();
            updateRemoveAds();
        } else if (requestCode == REQUEST_UNLOCK && resultCode == RESULT_OK) {
            WorkCollectionActivity.start(this, lockedCategory);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only on a second press.
        if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START);
        else super.onBackPressed();
    }

    class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.item_category, parent, false)) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The position indexes the list that was loaded in the last onResume.
            final CategoryRecord category = categories.get(position);
            // A reset or a delete may have removed the thumbnail: the category's picture stands in.
            Bitmap thumb = FileUtils.loadBitmap(MainActivity.this, category.getThumbPath());
            ((ImageView) holder.itemView.findViewById(R.id.image)).setImageBitmap(thumb != null ? thumb
                    : FileUtils.loadBitmap(MainActivity.this, category.getImagePath()));
            ((TextView) holder.itemView.findViewById(R.id.name)).setText(category.getName());
            // The lock is checked again at tap time, so a category unlocked since binding opens
            // directly.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CategoryRepository.isLocked(MainActivity.this, category.getName())) {
                        lockedCategory = category.getName();
                        startActivityForResult(new Intent(MainActivity.this, PromptActivity.class)
                                .putExtra("extra_category_name", lockedCategory), REQUEST_UNLOCK);
                    } else {
                        WorkCollectionActivity.start(MainActivity.this, category.getName());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }
}
