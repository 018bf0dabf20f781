/*
 * Renders a list of advert sections in a RecyclerView, where each BannerListBean row carries a
 * numeric type string, a list of BannerBean entries and optional "more" text and link.
 * getItemViewType parses the type, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder dispatches on the holder class to the setSample*Data method that fills it.
 * Sections with nested lists hand their entries to child adapters that share one RecycledViewPool.
 * Clicks from banners, images and child adapters all go through setItemClick to the single
 * BannerClickListener.
 */
package com.selribex.app.utils.adapter.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.selribex.app.R;
import com.selribex.app.api.model.advert.BannerBean;
import com.selribex.app.api.model.advert.BannerListBean;
import com.selribex.app.listener.NoDoubleClickListener;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.common.GlideImageLoader;
import com.selribex.app.utils.common.TextUtil;
import com.selribex.app.view.RoundView;
import com.squareup.picasso.Picasso;
import com.youth.banner.Banner;

import java.util.ArrayList;

public class KaolaAdvertAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;

    /**
     * Rows in display order. The field is null until setData runs, and getItemCount treats null as
     * zero rows. Positions index this list directly in getItemViewType and onBindViewHolder.
     */
    ArrayList<BannerListBean> adverts;

    /**
     * Receives every click that setItemClick forwards. The field is public but is normally set
     * through setmListener.
     */
    public BannerClickListener mListener;
    /**
     * One pool is shared by the nested lists of the Sample2, Sample4, Sample5, Sample6 and Sample7
     * holders, so child item views from one section can be reused in another.
     */
    RecyclerView.RecycledViewPool viewPool;

    /**
     * The pool is created once per adapter so it outlives individual rows. Rows stay empty until
     * setData is called.
     */
    public KaolaAdvertAdapter(Context context) {
        mContext = context;
        viewPool = new RecyclerView.RecycledViewPool();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // Type numbers do not follow holder or layout names: 3 builds Sample7Holder, 4 builds
        // Sample3Holder, and 5, 6 and 7 build the Sample4, Sample5 and Sample6 holders.
        if (viewType == 0) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_banner_sample,
                    parent, false);
            return new SampleHolder(itemView);
        } else if (viewType == 1) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_banner_sample1,
                    parent, false);
            return new Sample1Holder(itemView);
        } else if (viewType == 2) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_banner_sample2,
                    parent, false);
            return new Sample2Holder(itemView);
        } else if (viewType == 4) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_banner_sample3,
                    parent, false);
            return new Sample3Holder(itemView);
        } else if (viewType == 5) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_banner_sample4,
                    parent, false);
            return new Sample4Holder(itemView);
        } else if (viewType == 6) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_banner_sample5,
                    parent, false);
            return new Sample5Holder(itemView);
        } else if (viewType == 7) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_banner_sample6,
                    parent, false);
            return new Sample6Holder(itemView);
        } else if (viewType == 3) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_banner_sample7,
                    parent, false);
            return new Sample7Holder(itemView);
        }
        // Any other type gets a holder around a bare View. onBindViewHolder matches none of its
        // branches, so such a row shows nothing.
        return new RecyclerView.ViewHolder(new View(mContext)) {
        };

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class rather than by view type, so the mapping in
        // onCreateViewHolder alone decides which setter runs.
        if (holder instanceof SampleHolder) {
            setSampleData((SampleHolder) holder, adverts.get(position).getList());
        } else if (holder instanceof Sample1Holder) {
            setSample1Data(((Sample1Holder) holder), adverts.get(position).getList());
        } else if (holder instanceof Sample2Holder) {
            setSample2Data(((Sample2Holder) holder), adverts.get(position).getList());
        } else if (holder instanceof Sample3Holder) {
            setSample3Data(((Sample3Holder) holder), adverts.get(position).getList());
        } else if (holder instanceof Sample4Holder) {
            setSample4Data(((Sample4Holder) holder), adverts.get(position).getList());
        } else if (holder instanceof Sample5Holder) {
            setSample5Data(((Sample5Holder) holder), adverts.get(position).getList());
        } else if (holder instanceof Sample6Holder) {
            setSample6Data(((Sample6Holder) holder), adverts.get(position).getList());
        } else if (holder instanceof Sample7Holder) {
            // Only this section reads the row's moreContent and isMoreLink values, and isMoreLink
            // is passed on as the URL for the "more" text.
            setSample7Data(((Sample7Holder) holder), adverts.get(position).getList(),
                    adverts.get(position).getMoreContent(), adverts.get(position).getIsMoreLink());
        }
    }

    @Override
    public int getItemCount() {
        return adverts == null ? 0 : adverts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Parses the row's type string; for example, "4" gives 4 and therefore a Sample3Holder.
        // The value must be an integer string, otherwise Integer.parseInt throws
        // NumberFormatException.
        int type = Integer.parseInt(adverts.get(position).getType());
        return type;
    }

    /**
     * A notice block with up to two rows. Each tvInfo field shows an entry title and each tvTime
     * field shows that entry's content title.
     */
    public static class SampleHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.ll_content)
        public LinearLayout llContent;
        @InjectView(R.id.tv_info)
        public TextView tvInfo1;
        @InjectView(R.id.tv_time)
        public TextView tvTime1;
        @InjectView(R.id.ll_item1)
        public LinearLayout llItem1;
        @InjectView(R.id.ll_item2)
        public LinearLayout llItem2;
        @InjectView(R.id.tv_info2)
        public TextView tvInfo2;
        @InjectView(R.id.tv_time2)
        public TextView tvTime2;

        SampleHolder(View view) {
            super(view);
            // ButterKnife.inject fills the annotated fields from the item view, and they stay null
            // until this line runs.
            ButterKnife.inject(this, view);
        }


    }

    /**
     * Holds the Banner that setSample1Data fills with image pages for type 1 rows.
     */
    public static class Sample1Holder extends RecyclerView.ViewHolder {

        @InjectView(R.id.bn_content)
        Banner banner;

        Sample1Holder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

    }

    /**
     * Type 2 section: header texts plus a nested list that receives the entries in pairs.
     */
    public static class Sample2Holder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_title)
        TextView tvTitle;
        @InjectView(R.id.tv_content_title)
        TextView tvContentTitle;
        @InjectView(R.id.rv_content)
        RecyclerView rvContent;

        Sample2Holder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

    }

    /**
     * Type 4 section: two image views for the first two entries.
     */
    public static class Sample3Holder extends RecyclerView.ViewHolder {

        @InjectView(R.id.iv_content)
        ImageView ivContent;
        @InjectView(R.id.iv_content1)
        ImageView ivContent1;

        Sample3Holder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

    }


    /**
     * Type 5 section: header texts plus a nested list of all entries, unpaired.
     */
    public static class Sample4Holder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_title)
        TextView tvTitle;
        @InjectView(R.id.tv_content_title)
        TextView tvContentTitle;
        @InjectView(R.id.rv_content)
        RecyclerView rvContent;

        Sample4Holder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

    }


    /**
     * Type 6 section: only a nested list, with no header texts.
     */
    public static class Sample5Holder extends RecyclerView.ViewHolder {

        @InjectView(R.id.rv_content)
        RecyclerView rvContent;

        Sample5Holder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Type 7 section: header texts plus a nested list of all entries.
     */
    public static class Sample6Holder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_title)
        TextView tvTitle;
        @InjectView(R.id.tv_content_title)
        TextView tvContentTitle;
        @InjectView(R.id.rv_content)
        RecyclerView rvContent;

        Sample6Holder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Type 3 section: header texts, an optional "more" row, and a nested list of entry pairs.
     */
    public static class Sample7Holder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_title)
        TextView tvTitle;
        @InjectView(R.id.tv_content_title)
        TextView tvContentTitle;
        @InjectView(R.id.rl_more)
        RelativeLayout rlMore;
        @InjectView(R.id.tv_more)
        TextView tvMore;
        @InjectView(R.id.rv_content)
        RecyclerView rvContent;

        Sample7Holder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

    }

    /**
     * Shows at most the first two entries, and later entries are ignored. The first row is only
     * ever set VISIBLE here; the second is hidden when there is no second entry.
     */
    public void setSampleData(SampleHolder holder, ArrayList<BannerBean> advertList) {
        // With an empty list, the first row keeps whatever state the recycled view had, and only
        // the second row is hidden by the else branch below.
        if (advertList.size() >= 1) {
            holder.llItem1.setVisibility(View.VISIBLE);
            holder.tvInfo1.setText(advertList.get(0).getTitle());
            holder.tvTime1.setText(advertList.get(0).getContentTitle());
        }
        if (advertList.size() >= 2) {
            holder.llItem2.setVisibility(View.VISIBLE);
            holder.tvInfo2.setText(advertList.get(1).getTitle());
            holder.tvTime2.setText(advertList.get(1).getContentTitle());
        } else {
            holder.llItem2.setVisibility(View.GONE);
        }
        // The whole container opens the user notice link from LocalData, not an entry link, and
        // setItemClick drops the click when that link is empty. The listener is replaced on every
        // bind.
        holder.llContent.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                setItemClick("", LocalData.getUserParams().getUserNoticeLink(), "9", "");
            }
        });

    }

    public void setSample1Data(Sample1Holder holder, ArrayList<BannerBean> advertList) {
        // list and shown grow in step, so banner page i maps to shown.get(i) even when entries
        // without an image are skipped. For example, images only at entries 0 and 2 give pages 0
        // and 1, which point to entries 0 and 2.
        ArrayList<String> list = new ArrayList<>();
        ArrayList<BannerBean> shown = new ArrayList<>();
        for (int i = 0; i < advertList.size(); i++) {
            if (!TextUtil.isEmpty(advertList.get(i).getImage())) {
                list.add(advertList.get(i).getImage());
                shown.add(advertList.get(i));
            }
        }
        holder.banner.setImageLoader(new GlideImageLoader());
        holder.banner.setImages(list);
        holder.banner.setBannerStyle(1);
        // The delay is counted from the unfiltered list: three entries give setDelayTime(3000)
        // even if one of them has no image.
        holder.banner.setDelayTime(advertList.size() * 1000);
        holder.banner.setOnBannerListener(position -> {
            setItemClick(shown.get(position).getCardId(), shown.get(position).getLink(),
                    shown.get(position).getWebclickType(),
                    shown.get(position).getShorthand());
        });
        // start runs after all the setters, so the banner pages through the images set on this
        // bind. It runs again on every rebind of the row.
        holder.banner.start();

    }

    public void setSample2Data(Sample2Holder holder, ArrayList<BannerBean> advertList) {

        // A null or empty list returns before any view is touched, so a recycled holder keeps its
        // previous titles and child adapter.
        if (advertList == null || advertList.size() <= 0) {
            return;
        }
        // The section header texts come from the first entry's title and desc.
        holder.tvTitle.setText(advertList.get(0).getTitle());
        holder.tvContentTitle.setText(advertList.get(0).getDesc());
        holder.rvContent.setRecycledViewPool(viewPool);

        ArrayList<ArrayList<BannerBean>> adList = new ArrayList<>();
        // Items are shown in pairs; an odd count is not displayed
        if (advertList.size() % 2 != 0) {
            // Clearing the adapter removes the child list left over from a previous row, while the
            // header texts set above stay.
            holder.rvContent.setAdapter(null);
            return;
        }
        // The index advances twice per pass and so builds pairs: four entries become
        // [[0,1],[2,3]]. The even-size check above keeps the second get within range.
        for (int i = 0; i < advertList.size(); i++) {
            ArrayList<BannerBean> list = new ArrayList<>();
            list.add(advertList.get(i));
            i++;
            list.add(advertList.get(i));
            adList.add(list);
        }

        // A new child adapter is built on every bind, and its clicks go through setItemClick like
        // all other clicks.
        Advert2SampleAdapter adapter = new Advert2SampleAdapter(mContext, adList);
        adapter.setOnItemClickListener((cardId, link, webclickType, shorthand) -> {
            setItemClick(cardId, link, webclickType, shorthand);
        });
        holder.rvContent.setAdapter(adapter);
    }


    public void setSample3Data(Sample3Holder holder, ArrayList<BannerBean> advertList) {
        // At least two entries are needed. With fewer, the method returns and leaves the previous
        // images and listeners in place, and entries past the second are ignored.
        if (advertList.size() < 2) {
            return;
        }
        Picasso.with(mContext).load(advertList.get(0).getImage())
                .transform(new RoundView(5, 0))
                .into(holder.ivContent);
        // Each bind replaces the listeners, so a click uses the entries captured from the latest
        // bind of this holder.
        holder.ivContent.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                setItemClick(advertList.get(0).getCardId(), advertList.get(0).getLink(),
                        advertList.get(0).getWebclickType(), advertList.get(0).getShorthand());
            }
        });
        Picasso.with(mContext).load(advertList.get(1).getImage())
                .transform(new RoundView(5, 0))
                .into(holder.ivContent1);
        holder.ivContent1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                setItemClick(advertList.get(1).getCardId(), advertList.get(1).getLink(),
                        advertList.get(1).getWebclickType(), advertList.get(1).getShorthand());
            }
        });
    }

    public void setSample4Data(Sample4Holder holder, ArrayList<BannerBean> advertList) {
        if (advertList == null || advertList.size() <= 0) {
            return;
        }
        // Unlike the Sample2 and Sample7 sections, the whole list goes to the child adapter
        // without pairing.
        holder.rvContent.setRecycledViewPool(viewPool);
        holder.tvTitle.setText(advertList.get(0).getTitle());
        holder.tvContentTitle.setText(advertList.get(0).getDesc());

        Advert4SampleAdapter adapter = new Advert4SampleAdapter(mContext, advertList);
        adapter.setOnItemClickListener((cardId, link, webclickType, shorthand) -> {
            setItemClick(cardId, link, webclickType, shorthand);
        });
        holder.rvContent.setAdapter(adapter);
    }

    public void setSample5Data(Sample5Holder holder, ArrayList<BannerBean> advertList) {
        if (advertList == null || advertList.size() <= 0) {
            return;
        }
        // This type has no header texts, so only the child list is filled.
        holder.rvContent.setRecycledViewPool(viewPool);
        Advert5SampleAdapter adapter = new Advert5SampleAdapter(mContext, advertList);
        adapter.setOnItemClickListener((cardId, link, webclickType, shorthand) -> {
            setItemClick(cardId, link, webclickType, shorthand);
        });
        holder.rvContent.setAdapter(adapter);

    }

    public void setSample6Data(Sample6Holder holder, ArrayList<BannerBean> advertList) {
        if (advertList == null || advertList.size() <= 0) {
            return;
        }
        // Same flow as setSample4Data, but the entries go to an Advert6SampleAdapter.
        holder.rvContent.setRecycledViewPool(viewPool);
        holder.tvTitle.setText(advertList.get(0).getTitle());
        holder.tvContentTitle.setText(advertList.get(0).getDesc());
        Advert6SampleAdapter adapter = new Advert6SampleAdapter(mContext, advertList);
        adapter.setOnItemClickListener((cardId, link, webclickType, shorthand) -> {
            setItemClick(cardId, link, webclickType, shorthand);
        });
        holder.rvContent.setAdapter(adapter);

    }

    public void setSample7Data(Sample7Holder holder, ArrayList<BannerBean> advertList, String moreContent, String moreLink) {
        // The "more" row shows only when both its text and link are non-empty. This runs before
        // the empty-list return, so the row is updated even for sections with no entries.
        if (TextUtil.isEmpty(moreContent) || TextUtil.isEmpty(moreLink)) {
            holder.rlMore.setVisibility(View.GONE);
        } else {
            holder.rlMore.setVisibility(View.VISIBLE);
        }
        holder.tvMore.setText(moreContent);
        holder.tvMore.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The link is checked again at click time because tvMore gets a listener even
                // while its row is hidden.
                if (!TextUtil.isEmpty(moreLink)) {
                    AppManager.getInstance().showWebActivity(moreLink);
                }
            }
        });

        // An empty list keeps the previous header texts and child adapter from a recycled holder.
        if (advertList == null || advertList.size() <= 0) {
            return;
        }
        holder.tvTitle.setText(advertList.get(0).getTitle());
        holder.tvContentTitle.setText(advertList.get(0).getDesc());
        holder.rvContent.setRecycledViewPool(viewPool);

        ArrayList<ArrayList<BannerBean>> adList = new ArrayList<>();
        // Pad with an empty item so the list can be split into pairs
        if (advertList.size() % 2 == 1) {
            // The padding goes into the row's own list and stays there, so a later bind of the
            // same row sees an even size and adds nothing. For example, three entries become
            // [[0,1],[2,empty bean]].
            advertList.add(new BannerBean());
        }
        for (int i = 0; i < advertList.size(); i++) {
            ArrayList<BannerBean> list = new ArrayList<>();
            list.add(advertList.get(i));
            i++;
            list.add(advertList.get(i));
            adList.add(list);
        }

        // The pairs go to Advert3SampleAdapter, not to the adapter used by the type 2 section.
        Advert3SampleAdapter adapter = new Advert3SampleAdapter(mContext, adList);
        adapter.setOnItemClickListener((cardId, link, webclickType, shorthand) -> {
            setItemClick(cardId, link, webclickType, shorthand);
        });
        holder.rvContent.setAdapter(adapter);
    }


    /**
     * Stores the reference without notifying observers, so the RecyclerView picks up the new rows
     * only after a notify call.
     */
    public void setData(ArrayList<BannerListBean> listBean) {
        adverts = listBean;
    }

    public void setmListener(BannerClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Clicks whose url is null or empty are dropped by TextUtils.isEmpty. Otherwise mListener is
     * dereferenced, so it has to be set before any click that carries a link.
     */
    public void setItemClick(String id, String url, String webclickType, String shorthand) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mListener.onBannerClick(id, url, webclickType, shorthand);
    }

    /**
     * Receives the id, url, click type and shorthand strings of the clicked entry, passed through
     * unchanged.
     */
    public interface BannerClickListener {
        void onBannerClick(String id, String url, String webclickType, String shorthand);
    }
}
