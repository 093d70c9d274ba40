// Stands in for the UI kit's COUIFragmentStateAdapter: AndroidX's FragmentStateAdapter (pages are created by createFragment).
package com.garberex.appcompat.viewpager.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public abstract class COUIFragmentStateAdapter extends FragmentStateAdapter {
    public COUIFragmentStateAdapter(FragmentActivity fragmentActivity) { super(fragmentActivity); }
    public COUIFragmentStateAdapter(Fragment fragment) { super(fragment); }
    public COUIFragmentStateAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) { super(fragmentManager, lifecycle); }
}
