/*
 * Supplies the pages of a tabbed pager: the page count and each tab title come from the titles
 * array given to the constructor. getItem builds a new fragment for a position, picks its class by
 * index, and passes the position under the "type" argument key. As a FragmentStatePagerAdapter it
 * may ask for the same position again after a page is dropped, and each call returns a fresh
 * instance.
 */
package com.my.adapter.viewpageradapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.my.lovebestapplication.fragment.MainActivity_Fragment_AiYou;
import com.my.lovebestapplication.fragment.MainActivity_Fragment_MostHot;
import com.my.lovebestapplication.fragment.MainActivity_Fragment_Other;
import com.my.lovebestapplication.fragment.MainActivity_Fragment_Recommend;
import com.my.lovebestapplication.fragment.MainActivity_Fragment_ScreenNumber_More;
import com.my.lovebestapplication.fragment.MainActivity_Fragment_ScreenNumber_One;
import com.my.lovebestapplication.fragment.MainActivity_Fragment_Type;

public class MainActivity_ViewPagerAdapter extends FragmentStatePagerAdapter
{
    /**
     * Tab titles; getCount returns its length, so there is one page per title, and getPageTitle
     * indexes it directly with the pager position.
     */
    private String[] titles;

    public MainActivity_ViewPagerAdapter(FragmentManager fm,String[] titles)
    {
        super(fm);
        this.titles=titles;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position)
    {
        // 带值传递
        Bundle mBundle=new Bundle();
        // The position travels as the "type" argument, so the fragment built below can read which
        // page it sits on.
        mBundle.putInt("type", position);

        Fragment fragment;
        // Positions 0 to 5 each map to a distinct fragment class, and every position from 6 up
        // falls to the last branch. For example, eight titles give positions 6 and 7 both an Other
        // fragment, told apart only by their "type" value.
        if(position==0)
        {
            fragment = new MainActivity_Fragment_AiYou();
            fragment.setArguments(mBundle);
        }
        else if(position==1)
        {
            fragment = new MainActivity_Fragment_MostHot();
            fragment.setArguments(mBundle);
        }
        else if(position==2)
        {
            fragment = new MainActivity_Fragment_Recommend();
            fragment.setArguments(mBundle);
        }
        else if(position==3)
        {
            fragment = new MainActivity_Fragment_Type();
            fragment.setArguments(mBundle);
        }
        else if(position==4)
        {
            fragment = new MainActivity_Fragment_ScreenNumber_One();
            fragment.setArguments(mBundle);
        }
        else if(position==5)
        {
            fragment = new MainActivity_Fragment_ScreenNumber_More();
            fragment.setArguments(mBundle);
        }
        else
        {
            fragment = new MainActivity_Fragment_Other();
            fragment.setArguments(mBundle);
        }
        return fragment;
    }

    @Override
    public int getCount()
    {
        return titles.length;
    }
}
