/*
 * Pages through one product's promotion card over several backgrounds. The page count is the size
 * of MiniBean's background list. Every page shows the same product image, price, market price,
 * name and code image on a different background. instantiateItem inflates, fills and adds each
 * page, destroyItem removes it, and setPrimaryItem records the current page's card layout for
 * getPrimaryItem.
 */
package com.selribex.app.utils.adapter.score;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selribex.app.R;
import com.selribex.app.api.model.advert.MiniBean;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.math.BigDecimal;

public class GoodSelectAdapter extends PagerAdapter {

    private Activity mContext;
    private MiniBean mData;
    private View currentView;

    public GoodSelectAdapter(Activity context, MiniBean mData) {
        this.mContext = context;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // A null bean, a null list or an empty list all give zero pages, so no page is built
        // without a background URL.
        if (mData == null || mData.getBgList() == null || mData.getBgList().size() == 0) {
            return 0;
        }
        return mData.getBgList().size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(mContext, R.layout.layout_item_good, null);
        RelativeLayout rlGood = view.findViewById(R.id.rl_good);
        ImageView ivGood = view.findViewById(R.id.iv_good);
        TextView tvAmount = view.findViewById(R.id.tv_amount);
        TextView tvRest = view.findViewById(R.id.tv_rest);
        TextView tvBefore = view.findViewById(R.id.tv_before);
        TextView tvName = view.findViewById(R.id.tv_name);
        ImageView ivCode = view.findViewById(R.id.iv_code);
        // Load the page background off the main thread, then apply it on the UI thread
        new Thread(() -> {
            try {
                // Picasso's get() loads synchronously and is not allowed on the main thread, hence
                // the separate thread; a failed load only prints the stack trace and leaves the
                // layout's own background.
                Bitmap bitmap = Picasso.with(mContext).load(mData.getBgList().get(position)).get();
                mContext.runOnUiThread(() -> rlGood.setBackground(new BitmapDrawable(bitmap)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
        Glide.with(mContext).load(mData.getProImg()).into(ivGood);
        // Rounding to two places half-up always produces a decimal point, so the split has two
        // parts; a price of 9.5 becomes "9.50", shown as "9" in tvAmount and ".50" in tvRest.
        String price = new BigDecimal(mData.getProPrice()).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        tvAmount.setText(price.split("\\.")[0]);
        tvRest.setText("." + price.split("\\.")[1]);
        tvBefore.setText("市场价：¥" + new BigDecimal(mData.getPrice()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        // setFlags replaces every paint flag, so anti-aliasing is set again together with the
        // strike-through.
        tvBefore.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvName.setText(mData.getProName());
        Glide.with(mContext).load(mData.getNimicode()).into(ivCode);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Stores the card layout inside the page rather than the page root, so getPrimaryItem
        // returns the view that carries the background; it is null until the ViewPager first
        // reports a primary item.
        currentView = ((View) object).findViewById(R.id.rl_good);
    }

    public View getPrimaryItem() {
        return currentView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
