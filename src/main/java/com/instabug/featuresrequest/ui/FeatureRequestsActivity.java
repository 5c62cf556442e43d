/*
 * Closes itself at once when FeatureRequestsManager reports the feature unavailable. Otherwise it
 * stacks an all-requests fragment and a my-requests fragment in one container and lets a two-tab
 * TabLayout switch which one is visible. The tab listener finds both fragments by tag, so it works
 * on the instances the FragmentManager restores after recreation as well as on the ones added
 * here.
 */
package com.instabug.featuresrequest.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.instabug.featuresrequest.R;
import com.instabug.featuresrequest.settings.FeatureRequestsManager;
import com.instabug.featuresrequest.ui.list.filtered.FilteredRequestsFragment;
import com.instabug.featuresrequest.ui.list.unfiltered.UnfilteredRequestsFragment;

/**
 * The feature-requests screen: every request in one tab, the user's own in the other. Details and
 * the add form open on top of the tabs, in {@code R.id.instabug_fragment_container}.
 */
public class FeatureRequestsActivity extends AppCompatActivity {

    private static final String TAG_ALL = "all_requests";
    private static final String TAG_MINE = "my_requests";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not shown while the feature is turned off.
        if (!FeatureRequestsManager.getInstance().isAvailable()) {
            finish();
            // Returning here keeps the layout and fragments from being set up on an activity that
            // is finishing.
            return;
        }
        setContentView(R.layout.ib_fr_activity_feature_requests);
        // Fragments are added only on a first creation; after recreation the FragmentManager
        // brings back the earlier ones with their tags, and adding again would stack duplicates.
        if (savedInstanceState == null) {
            Fragment mine = FilteredRequestsFragment.newInstance(false);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.ib_fr_list_container, UnfilteredRequestsFragment.newInstance(false), TAG_ALL)
                    .add(R.id.ib_fr_list_container, mine, TAG_MINE)
                    .hide(mine)
                    .commit();
        }
        TabLayout tabs = findViewById(R.id.ib_fr_tabs);
        // The first tab added becomes selected before the listener exists, so no transaction runs
        // for it; the all-requests list is visible at start only because the my-requests fragment
        // was hidden when it was added.
        tabs.addTab(tabs.newTab().setText(R.string.feature_request_str_all));
        tabs.addTab(tabs.newTab().setText(R.string.feature_request_str_my_posts));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment all = fragmentManager.findFragmentByTag(TAG_ALL);
                Fragment mine = fragmentManager.findFragmentByTag(TAG_MINE);
                // Position 0 shows all requests and hides the user's own; any other position does
                // the reverse.
                fragmentManager.beginTransaction()
                        .show(tab.getPosition() == 0 ? all : mine)
                        .hide(tab.getPosition() == 0 ? mine : all)
                        .commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
