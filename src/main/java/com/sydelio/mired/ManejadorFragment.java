/*
 * Places a fragment into the R.id.frame container of the given activity with a fade transition,
 * and pushes each change onto the back stack so the back button undoes it.
 */
package com.sydelio.mired;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

public class ManejadorFragment {
    /**
     * The context must be a FragmentActivity or the cast fails. replace removes whatever fragments
     * the container holds, while addFragment below stacks the new one on top of them.
     */
    public void setFragment(Context context, Fragment fragment){
        FragmentActivity activity = (FragmentActivity) context;
        activity.getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(R.id.frame, fragment).addToBackStack(null).commit();
    }
    public void addFragment(Context context, Fragment fragment){
        FragmentActivity activity = (FragmentActivity) context;
        activity.getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).add(R.id.frame, fragment).addToBackStack(null).commit();
    }
}
