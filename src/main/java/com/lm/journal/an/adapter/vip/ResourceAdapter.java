/*
 * Builds the vertical list on a membership resource screen, where each entry of data becomes one
 * of three row kinds chosen from its resType: a vertical list of purchasable goods, an
 * auto-playing banner of membership features, or a titled horizontal strip of resources. Each
 * strip kind (brand, bg, brush, template, font, effect) gets one lazily created child adapter held
 * in a field, so the first list seen for that kind is the one kept, and later binds only reattach
 * it to whatever RecyclerView the row now holds. Background and font clicks copy the whole strip
 * into static lists on DiaryHelper before opening a detail activity at the clicked position. The
 * goods adapter owns countdown timers, so the host calls release to stop them and getVipAdapter to
 * read the chosen good.
 */
package com.lm.journal.an.adapter.vip;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.littlejerk.rvdivider.builder.XLinearBuilder;
import com.lm.journal.an.R;
import com.lm.journal.an.activity.BgDetailActivity;
import com.lm.journal.an.activity.DiaryEditActivity;
import com.lm.journal.an.activity.FontDetailActivity;
import com.lm.journal.an.network.entity.BgListEntity;
import com.lm.journal.an.network.entity.bonus.GoodEntity;
import com.lm.journal.an.network.entity.res.FontEntity;
import com.lm.journal.an.network.entity.vip.VipResourceEntity;
import com.lm.journal.an.popup.DiaryTemplateDetailPopup;
import com.lm.journal.an.popup.StickerDetailPopup;
import com.to.aboomy.pager2banner.Banner;
import com.to.aboomy.pager2banner.IndicatorView;
import com.to.aboomy.pager2banner.ScaleInTransformer;

import com.littlejerk.rvdivider.builder.DividerBuilder;

import app.util.DensityUtils;
import app.util.DiaryHelper;
import app.util.VipFuncs;

import java.util.ArrayList;
import java.util.List;

public class ResourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row kind for an entry whose resType is "goodList"; the three kind values only need to differ
     * from each other.
     */
    private static final int TYPE_GOOD_LIST = 6;

    private static final int TYPE_FUNC_LIST = 7;

    /**
     * Fallback row kind for every other resType, null included, drawn as a title plus a horizontal
     * strip.
     */
    private static final int TYPE_RES = 8;

    private final Activity activity;

    /**
     * Chooses the full feature list over the basic one when the banner adapter is first built.
     */
    private final boolean isSVip;

    public List<VipResourceEntity.ListDTO> data;

    /**
     * Index of the good highlighted at first; stays 0 unless a time-limited good is found when the
     * goods row is first bound.
     */
    private int curGoodSelect = 0;

    public ResourceAdapter(final Activity activity, boolean isSVip, List<VipResourceEntity.ListDTO> data) {
        this.activity = activity;
        this.data = data;
        this.isSVip = isSVip;
    }

    /**
     * Spacing decoration shared by the horizontal strips: a spacing of 10 around each item, the
     * first and last included, drawn in color 0, which as an Android ARGB int is fully
     * transparent, so only empty space shows.
     */
    private RecyclerView.ItemDecoration getItemDecoration() {
        return new XLinearBuilder(activity)
                .setSpacing(10.0f)
                .setShowFirstTopLine(true)
                .setShowLastLine(true)
                .setColor(0)
                .setOnItemNoDivider(() -> null)
                .setOnItemDividerDecorate(params -> new DividerBuilder(activity)
                        .setSideLines(true, true, true, true)
                        .setColor(0))
                .build();
    }

    /**
     * Makes a row's RecyclerView show the given strip adapter; each step runs only when missing,
     * so repeated binds of the same view add no extra decorations and do not set the adapter
     * again.
     */
    private void attach(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        }
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(getItemDecoration());
        }
        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Builds the feature banner once; while vipFuncAdapter exists, further binds leave the holder
     * untouched.
     */
    private void initFuncList(FuncViewHolder holder) {
        if (vipFuncAdapter == null) {
            if (isSVip) {
                vipFuncAdapter = new VipFuncAdapter(activity, true, VipFuncs.buildFullVipFuncs(activity));
            } else {
                vipFuncAdapter = new VipFuncAdapter(activity, false, VipFuncs.buildBasicVipFuncs(activity));
            }
            holder.indicatorView.setIndicatorColor(activity.getColor(R.color.color_D5D5D5))
                    .setIndicatorSpacing(8.5f).setIndicatorStyle(0)
                    .setIndicatorSelectorColor(activity.getColor(R.color.color_919681));
            holder.banner.setIndicator(holder.indicatorView, false);
            holder.banner.setAdapter(vipFuncAdapter);
            // Page margins are given in dp and converted to pixels for the current density.
            holder.banner.setPageMargin(DensityUtils.dpToPx(17f), DensityUtils.dpToPx(15f));
            holder.banner.addPageTransformer(new ScaleInTransformer());
            holder.banner.setAutoPlay(true);
            // With auto play on, the banner turns a page every 4000 ms.
            holder.banner.setAutoTurningTime(4000L);
            holder.banner.setCurrentItem(0, false);

        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void initGoodList(GoodViewHolder holder, List<GoodEntity.GoodBean> list) {

        if (vipAdapter == null) {
            vipAdapter = new VipAdapter(activity, R.layout.item_s_vip, list);
            holder.recyclerView.setAdapter(vipAdapter);
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            RecyclerView.ItemDecoration decoration = new XLinearBuilder(activity)
                    .setSpacing(7f)
                    .setLeftPadding(3f)
                    .setRightPadding(3f)
                    .setShowFirstTopLine(true)
                    .setShowLastLine(true)
                    .setColor(0)
                    .setOnItemDividerDecorate(params -> new DividerBuilder(activity)
                            .setSideLines(true, null, true, null)
                            .setColor(0))
                    .build();
            holder.recyclerView.addItemDecoration(decoration);
            // The last time-limited good wins: when indexes 0 and 2 have isTimeLimit 1,
            // curGoodSelect ends at 2; with none, it keeps its earlier value.
            if (list != null)
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isTimeLimit == 1) {
                        curGoodSelect = i;
                    }
                }
            // Setting the index also redraws the list, so the selected good's row posts its
            // refresh event when bound.
            vipAdapter.setSelectIndex(curGoodSelect);
        }

    }

    /**
     * Each strip adapter below is created on the first bind of its kind and kept for the life of
     * this adapter.
     */
    private BgAdapter bgAdapter;

    /**
     * On click, every resource in the captured list is converted and parked in DiaryHelper.bgList
     * so BgDetailActivity can page through them from the clicked position.
     */
    private void setUpBg(RecyclerView recyclerView, List<VipResourceEntity.ListDTO.ResListDTO> list) {
        if (bgAdapter == null) {
            bgAdapter = new BgAdapter(R.layout.item_vip_bg, list);
            bgAdapter.setOnItemClickListener((adapter, view, position) -> {
                Intent intent = new Intent(activity, BgDetailActivity.class);
                List<BgListEntity.ListDTO> bgListDTOS = new ArrayList<>();
                for (VipResourceEntity.ListDTO.ResListDTO resListDTO : list) {
                    bgListDTOS.add(new BgListEntity.ListDTO(resListDTO));
                }
                DiaryHelper.bgList = bgListDTOS;
                intent.putExtra("intent_item_pos", position);
                intent.putExtra("is_from_edit_diary", false);
                activity.startActivity(intent);
            });
            // These three steps make the following attach call change nothing; attach matters on
            // later binds, when the row may hold a different RecyclerView.
            recyclerView.setAdapter(bgAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            recyclerView.addItemDecoration(getItemDecoration());
        }
        attach(recyclerView, bgAdapter);
    }

    private BrandAdapter brandAdapter;

    private void setUpBrand(RecyclerView recyclerView, List<VipResourceEntity.ListDTO.ResListDTO> list) {
        if (brandAdapter == null) {
            brandAdapter = new BrandAdapter(R.layout.item_vip_brand, list);
            recyclerView.setAdapter(brandAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            recyclerView.addItemDecoration(getItemDecoration());

            // Opens the sticker detail popup by resource code, read from the list captured at the
            // first bind.
            brandAdapter.setOnItemClickListener((adapter, view, position) -> new StickerDetailPopup(activity, list.get(position).resCode, null).show());
        }
        attach(recyclerView, brandAdapter);
    }

    private TemplateAdapter templateAdapter;

    private void setUpTemplate(RecyclerView recyclerView, List<VipResourceEntity.ListDTO.ResListDTO> list) {
        if (templateAdapter == null) {
            templateAdapter = new TemplateAdapter(R.layout.item_vip_template, list);
            recyclerView.setAdapter(templateAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            recyclerView.addItemDecoration(getItemDecoration());


            // The popup gets a callback that opens the diary editor with edit type 1 and this
            // template's code as the template id.
            templateAdapter.setOnItemClickListener((adapter, view, position) -> new DiaryTemplateDetailPopup(activity, list.get(position).resCode, "template", true, () -> {
                Intent intent = new Intent(activity, DiaryEditActivity.class);
                intent.putExtra("diary_edit_type_key", 1);
                intent.putExtra("intent_template_id", list.get(position).resCode);
                activity.startActivity(intent);
            }

            ).show());
        }
        attach(recyclerView, templateAdapter);
    }

    private BrushAdapter brushAdapter;

    private void setUpBrush(RecyclerView recyclerView, List<VipResourceEntity.ListDTO.ResListDTO> list) {
        if (brushAdapter == null) {
            brushAdapter = new BrushAdapter(R.layout.item_vip_brush, list);
            recyclerView.setAdapter(brushAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            recyclerView.addItemDecoration(getItemDecoration());
        }
        attach(recyclerView, brushAdapter);
    }

    private EffectAdapter effectAdapter;

    private void setUpEffect(RecyclerView recyclerView, List<VipResourceEntity.ListDTO.ResListDTO> list) {
        if (effectAdapter == null) {
            effectAdapter = new EffectAdapter(R.layout.item_vip_effect, list);
            recyclerView.setAdapter(effectAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            recyclerView.addItemDecoration(getItemDecoration());
        }
        attach(recyclerView, effectAdapter);
    }

    private FontAdapter fontAdapter;

    /**
     * A click converts the whole list into DiaryHelper.fontList and opens FontDetailActivity for a
     * result with request code 1, which arrives at the activity that owns this adapter.
     */
    private void setUpFont(RecyclerView recyclerView, List<VipResourceEntity.ListDTO.ResListDTO> list) {
        if (fontAdapter == null) {
            fontAdapter = new FontAdapter(R.layout.item_vip_font, list);
            recyclerView.setAdapter(fontAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            recyclerView.addItemDecoration(getItemDecoration());

            fontAdapter.setOnItemClickListener((adapter, view, position) -> {
                List<FontEntity.ListDTO> fontList = new ArrayList<>();
                for (VipResourceEntity.ListDTO.ResListDTO resListDTO : list) {
                    fontList.add(new FontEntity.ListDTO(resListDTO));
                }
                Intent intent = new Intent(activity, FontDetailActivity.class);
                DiaryHelper.fontList = fontList;
                intent.putExtra("is_from_edit_diary", false);
                intent.putExtra("intent_item_pos", position);
                activity.startActivityForResult(intent, 1);
            });
        }
        attach(recyclerView, fontAdapter);
    }

    private VipAdapter vipAdapter;

    private VipFuncAdapter vipFuncAdapter;

    /**
     * Maps resType to a row kind; calling equals on the literal keeps a null resType on TYPE_RES.
     */
    @Override
    public int getItemViewType(int position) {
        VipResourceEntity.ListDTO dto = data.get(position);
        if ("goodList".equals(dto.resType)) {
            return TYPE_GOOD_LIST;
        }
        if ("funcList".equals(dto.resType)) {
            return TYPE_FUNC_LIST;
        }
        return TYPE_RES;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VipResourceEntity.ListDTO dto = data.get(position);
        if (getItemViewType(position) == TYPE_GOOD_LIST) {
            initGoodList((GoodViewHolder) holder, dto.goodList);
        } else if (getItemViewType(position) == TYPE_FUNC_LIST) {
            initFuncList((FuncViewHolder) holder);
        } else {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.name.setText(dto.title);
            // 去掉焦点
            viewHolder.recyclerView.setFocusableInTouchMode(false);

            // Each strip kind binds its one cached adapter, so dto.list only counts the first time
            // that kind is bound.
            if ("brand".equals(dto.resType)) {
                setUpBrand(viewHolder.recyclerView, dto.list);
            } else if ("bg".equals(dto.resType)) {
                setUpBg(viewHolder.recyclerView, dto.list);
            } else if ("brush".equals(dto.resType)) {
                setUpBrush(viewHolder.recyclerView, dto.list);
            } else if ("template".equals(dto.resType)) {
                setUpTemplate(viewHolder.recyclerView, dto.list);
            } else if ("font".equals(dto.resType)) {
                setUpFont(viewHolder.recyclerView, dto.list);
            } else if ("effect".equals(dto.resType)) {
                setUpEffect(viewHolder.recyclerView, dto.list);
            } else {
                // An unknown resType clears the adapter so a recycled row stops showing another
                // kind's items.
                viewHolder.recyclerView.setAdapter(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        if (type == TYPE_GOOD_LIST) {
            return new GoodViewHolder(LayoutInflater.from(activity).inflate(R.layout.recyclerview_item, parent, false));
        }
        if (type == TYPE_FUNC_LIST) {
            return new FuncViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_func_list, parent, false));
        }
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_vip_resource, parent, false));
    }

    /**
     * Cancels the goods countdown timers and drops the goods adapter; the banner and strip
     * adapters are kept.
     */
    public void release() {
        if (vipAdapter != null) {
            vipAdapter.release();
            vipAdapter = null;
        }
    }

    /**
     * Null before the goods row is first bound and after release.
     */
    public VipAdapter getVipAdapter() {
        return vipAdapter;
    }

    /**
     * Holder for a strip row: a title and the horizontal RecyclerView that receives a strip
     * adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        RecyclerView recyclerView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    public static class FuncViewHolder extends RecyclerView.ViewHolder {

        Banner banner;
        IndicatorView indicatorView;

        public FuncViewHolder(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            indicatorView = itemView.findViewById(R.id.indicatorView);
        }
    }

    public static class GoodViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        public GoodViewHolder(@NonNull View itemView) {
            super(itemView);

            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }
}
