/*
 * A TabLayout that pairs titles with fragments, drives a ViewPager through an inner
 * FragmentPagerAdapter, and gives each tab an inflated text view that switches size, color and
 * optional fake bold between a selected and an unselected style. Callers add title and fragment
 * pairs with addFragment, then call the two-argument setupWithViewPager. That call builds the
 * adapter, creates the tabs, attaches the styling listener and installs the custom views.
 * setTitlesText can later rename those views, and the style values are read from styled attributes
 * in the constructor.
 */
package com.selribex.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selribex.app.R;

import java.util.ArrayList;

public class TestTabLayout extends TabLayout {


    private Context mContext;

    private int mCurrentType = 0;

    private int mTextSelectColor;        // 选中文字颜色
    private int mTextUnSelectColor;      // 未选中文字颜色
    private float mTextSelectSize;       // 选中文字大小
    private float mTextUnSelectSize;   // 未选中文字大小
    private boolean mTextBold;
    private int mTabLineOffset;



    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();





    public TestTabLayout(Context context) {
        this(context,null);
    }

    public TestTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TestTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mContext must be set before obtainAttributes runs, because its default sizes go through
        // dp2px, which reads the display density from it.
        this.mContext = context;
        obtainAttributes(context,attrs);
    }


    public void obtainAttributes(Context context, AttributeSet attrs) {
        // Sizes come back in pixels, and the defaults are 15dp for selected and 14dp for
        // unselected, converted at the current density.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlidingTabLayout);
        mTextSelectSize = ta.getDimension(20, dp2px(15f));
        mTextUnSelectSize = ta.getDimension(21, dp2px(14f));
        mTextSelectColor = ta.getColor(19, 0xffffff);
        mTextUnSelectColor = ta.getColor(22, 0xffffff);
        mTextBold = ta.getBoolean(18, false);
        mTabLineOffset = ta.getDimensionPixelSize(12, 0);
        ta.recycle();
    }


    /**
     * 设置tab自定义布局
     */
    public View getTabView(int position) {
        // Position 0 is styled as selected to match the pager's first page, and later switches are
        // restyled by changeTitles through the tab listener.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_tab, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(titles.get(position));
        if (position == 0) {
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSelectSize);
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTextSelectSize);
            tv_title.setTextColor(mTextSelectColor);
            // Fake bold is only touched when mTextBold is set; otherwise the paint keeps its
            // inflated state.
            if(mTextBold){tv_title.getPaint().setFakeBoldText(true);}
        } else {
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTextUnSelectSize);
            tv_title.setTextColor(mTextUnSelectColor);
            if(mTextBold){tv_title.getPaint().setFakeBoldText(false);}
        }
        return view;
    }

    /**
     * 关联 ViewPager
     */
    public void setupWithViewPager(@Nullable ViewPager viewPager,FragmentActivity mFragmentActivity) {
        // The adapter must be set before the base setupWithViewPager call, which creates one tab
        // per adapter page (titles.size()), and custom views are then attached to those tabs by
        // index.
        FragmentManager fragmentManager = mFragmentActivity.getSupportFragmentManager();
        PagerAdapter mPagerAdapter = new PagerAdapter(fragmentManager);
        viewPager.setAdapter(mPagerAdapter);
        // Keeps every page alive, so 4 titles give a limit of 3; with no titles the call is
        // skipped.
        if (titles.size() > 0) {
            viewPager.setOffscreenPageLimit(titles.size() - 1);
        }

        this.setupWithViewPager(viewPager);
        this.addOnTabSelectedListener(tabSelect);
        // getTabAt(i) relies on the tab count equaling titles.size(), which holds because getCount
        // returns that size.
        for (int i = 0; i < titles.size(); i++) {
            View view = this.getTabView(i);
            this.getTabAt(i).setCustomView(view);
        }
    }
    /**
     * Pages are read from the outer lists at call time, so titles and fragments must stay the same
     * length and order.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (fragments == null) {
               return null;
            }
            return fragments.get(position);
        }


        @Override
        public int getCount() {
            if (titles == null) {
                return 0;
            }
            return titles.size();
        }
    }

    /**
     * 添加fragment
     */
    public void addFragment(String title,Fragment fragment) {
        // Both lists grow together, so index i of titles labels fragment i.
        titles.add(title);
        fragments.add(fragment);
    }

    /**
     * 设置标题显示
     */
    public void setTitlesText(ArrayList<String> titlesList) {
        // Replaces the list the adapter counts from, so getCount now reports the size of
        // titlesList. Each index must already have a tab with a custom view, so call this after
        // setupWithViewPager with no more titles than tabs.
        this.titles = titlesList;
        for (int i = 0; i < titles.size(); i++) {
            View view = this.getTabAt(i).getCustomView();
            TextView tv_title = view.findViewById(R.id.tv_title);
            tv_title.setText(titles.get(i));
        }
    }

    //选中头部文字变色
    TabLayout.OnTabSelectedListener tabSelect = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(Tab tab) {
            changeTitles(true, tab);
        }

        @Override
        public void onTabUnselected(Tab tab) {
            changeTitles(false, tab);
        }

        @Override
        public void onTabReselected(Tab tab) {

        }
    };

    /**
     * 选中对应 头部文字显示
     */
    public void changeTitles(boolean select, Tab tab) {
        // Tabs that have no custom view yet, such as before setupWithViewPager attaches them, are
        // skipped.
        View view = tab.getCustomView();
        if (view == null) {
            return;
        }
        TextView tv_title = view.findViewById(R.id.tv_title);
        if (select) {
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSelectSize);
            tv_title.setTextColor(mTextSelectColor);
            if(mTextBold){tv_title.getPaint().setFakeBoldText(true);}
        } else {
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTextUnSelectSize);
            tv_title.setTextColor(mTextUnSelectColor);
            if(mTextBold){tv_title.getPaint().setFakeBoldText(false);}

        }
    }



    /**
     * 根据分辨率从 dp 的单位 转成为 px
     */
    protected int dp2px(float dpValue) {
        // Rounds to the nearest pixel: 15dp at density 2.0 gives 30.5, truncated to 30, and at
        // density 1.5 gives 23.
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }



}
