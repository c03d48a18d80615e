/*
 * Holds a list of fragments for a ViewPager, one page per added fragment, in the order they were
 * added. getItemPosition always returns POSITION_NONE, so every page is dropped and rebuilt when
 * notifyDataSetChanged is called. That call is what makes clearLocations followed by new
 * addLocationFragment calls take effect.
 */
package com.ZenraDor.dorrilor.Adapters;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReserveLocationsPagerAdapter extends FragmentStatePagerAdapter
{
    private List<Fragment> locations;

    public ReserveLocationsPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);

        locations = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        return locations.get(position);
    }

    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    public void addLocationFragment(Fragment fragment) {
        locations.add(fragment);
    }

    public void clearLocations() {
        locations.clear();
    }
}
