/*
 * Signed-in home that shows one fragment per tab in a single container. Each tab selection builds
 * a new fragment and replaces the container's content, so a fragment's state does not survive
 * switching away and back. Other screens steer it through the static flags: setting
 * isReservationAdded before returning here makes onResume move to the Drive tab, and
 * navigateToReserveFragment lets callers jump back to Reserve.
 */
package com.ZenraDor.dorrilor.Activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;

import com.ZenraDor.dorrilor.Fragments.NavigationAccountFragment;
import com.ZenraDor.dorrilor.Fragments.NavigationDriveFragment;
import com.ZenraDor.dorrilor.Fragments.NavigationMyTripsFragment;
import com.ZenraDor.dorrilor.Fragments.NavigationReserveFragment;
import com.ZenraDor.dorrilor.R;

/**
 * The signed-in home: Reserve, Drive, My Trips and Account tabs in one container.
 */
public class MainActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener
{
    /**
     * Static, so they are shared by the whole process; RegistrationActivity sets
     * isRegistrationCompleted before starting this activity.
     */
    public static boolean isRegistrationCompleted, isReservationAdded;
    TabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tabs = findViewById(R.id.MainTabs);
        // Registered before any tab is added, so the automatic selection of the first tab reaches
        // onTabSelected and fills the container.
        tabs.addOnTabSelectedListener(this);
        // The first tab added is selected, which shows the Reserve tab.
        tabs.addTab(tabs.newTab().setText(R.string.tab_reserve));
        tabs.addTab(tabs.newTab().setText(R.string.tab_drive));
        tabs.addTab(tabs.newTab().setText(R.string.tab_my_trips));
        tabs.addTab(tabs.newTab().setText(R.string.tab_account));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (isReservationAdded)
        {
            // Cleared first so the switch happens once each time the flag is set, not on every
            // later resume.
            isReservationAdded = false;
            tabs.getTabAt(1).select();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    public void navigateToReserveFragment()
    {
        tabs.getTabAt(0).select();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab)
    {
        Fragment fragment;
        // Positions follow the addTab order above; default covers position 3, Account.
        switch (tab.getPosition())
        {
            case 0:
                fragment = new NavigationReserveFragment();
                break;
            case 1:
                fragment = new NavigationDriveFragment();
                break;
            case 2:
                fragment = new NavigationMyTripsFragment();
                break;
            default:
                fragment = new NavigationAccountFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.MainFragmentContainer, fragment).commit();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab)
    {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab)
    {
    }
}
