/*
 * Builds a two-page pager for one book's classes. onCreate gives both page fragments the intent's
 * bid and type as arguments. It then hands the fixed array to a FragmentPagerAdapter, which
 * returns those same instances by position. The Up button finishes the activity.
 */
package com.bralavel.gujbooks;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bralavel.gujbooks.fragment.EnglishBookFrag;
import com.bralavel.gujbooks.fragment.UrduBookFrag;

/**
 * The classes of one book (extras bid, limit, type) on two pages: EnglishBookFrag (lang 1) and
 * UrduBookFrag (lang 3). limit is the pager's offscreen page limit.
 */
public class ListClassActivity extends AppCompatActivity {

    ActionBar actionBar;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listclassactivity);

        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Classes");

        // The pages are created once per onCreate, and getItem hands back these same objects, so
        // the arguments set below are the ones each page sees once the adapter adds it.
        final Fragment[] pages = {new EnglishBookFrag(), new UrduBookFrag()};
        for (Fragment page : pages) {
            Bundle bundle = new Bundle();
            bundle.putString("bid", getIntent().getStringExtra("bid"));
            bundle.putString("type", getIntent().getStringExtra("type"));
            page.setArguments(bundle);
        }

        viewPager = findViewById(R.id.viewPager);
        // The limit extra must be a decimal integer string, since Integer.parseInt throws on a
        // null or non-numeric value. With limit 1 and two pages, the page beside the current one
        // is also kept created.
        viewPager.setOffscreenPageLimit(Integer.parseInt(getIntent().getStringExtra("limit")));
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed; the other
        // stays at started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
