/*
 * One instance per tab holds that tab's tag and fragment class, along with the fragment once it
 * exists. The action bar calls the select and unselect callbacks with its own transaction, and
 * this code only adds, attaches or detaches the fragment on it. A fragment restored after
 * recreation is found by tag and reused.
 */
package com.amazon.ember.android.merchant.tabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Shows one tab's fragment in android.R.id.content. The fragment is added under the tab's tag on
 * its first selection, detached while its tab is unselected and attached again when it is
 * selected anew.
 */
public class EmberActionBarTabListener<T extends Fragment> implements ActionBar.TabListener {
    private final SherlockFragmentActivity mActivity;
    private final String mTag;
    private final Class<T> mClass;
    /**
     * Null until the tab is first selected, unless a restored fragment was found under mTag.
     */
    private Fragment mFragment;

    public EmberActionBarTabListener(SherlockFragmentActivity activity, String tag, Class<T> clz) {
        mActivity = activity;
        mTag = tag;
        mClass = clz;
        // A recreated activity gets the fragment back from the fragment manager. It stays detached
        // until its tab is selected.
        mFragment = mActivity.getSupportFragmentManager().findFragmentByTag(mTag);
        // Detaches a restored fragment that is still attached, so it is not shown over the
        // selected tab. This commits a separate transaction, outside the action bar's.
        if (mFragment != null && !mFragment.isDetached()) {
            FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
            ft.detach(mFragment);
            ft.commit();
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        if (mFragment == null) {
            // Created through its no-argument constructor, the same way the system recreates
            // fragments.
            mFragment = Fragment.instantiate(mActivity, mClass.getName());
            // Added under mTag so the constructor can find it again after the activity is
            // recreated.
            ft.add(android.R.id.content, mFragment, mTag);
        } else {
            // Reattaching rebuilds the fragment's view but keeps its instance and state.
            ft.attach(mFragment);
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        if (mFragment != null) {
            ft.detach(mFragment);
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
