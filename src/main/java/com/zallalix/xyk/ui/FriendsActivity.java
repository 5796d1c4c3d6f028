/*
 * Puts a new FriendsFragment in the content area, with no layout of its own, and routes back
 * presses through it.
 */
package com.zallalix.xyk.ui;

import android.os.Bundle;
import android.view.View;

import com.zallalix.xyk.R;
import com.zallalix.xyk.ui.base.BaseTopActivity;
import com.zallalix.xyk.ui.fragment.FriendsFragment;

/**
 * 我的好友: holds FriendsFragment; the back key closes its search panel first.
 */
public class FriendsActivity extends BaseTopActivity {
    private FriendsFragment friendsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        friendsFragment = new FriendsFragment();
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, friendsFragment).commit();
    }

    @Override
    public void onBackPressed() {
        // While the fragment's llSearch view is visible, back is handed to the fragment instead of
        // closing the activity.
        if (friendsFragment.getView(R.id.llSearch).getVisibility() == View.VISIBLE) {
            friendsFragment.onBackKeyDown();
        } else {
            super.onBackPressed();
        }
    }
}
