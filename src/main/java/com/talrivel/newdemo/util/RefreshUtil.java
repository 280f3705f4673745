package com.talrivel.newdemo.util;

import cn.bingoogolapple.refreshlayout.BGAMeiTuanRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.R;

/**
 * The pull-to-refresh header used by the lists (the library's own loading pictures).
 */
public class RefreshUtil {

    /**
     * @param isLoadingMoreEnabled whether the list also loads more at its end
     */
    public static BGAMeiTuanRefreshViewHolder getRefreshHolder(boolean isLoadingMoreEnabled) {
        BGAMeiTuanRefreshViewHolder holder = new BGAMeiTuanRefreshViewHolder(ToastUtil.appContext(), isLoadingMoreEnabled);
        holder.setPullDownImageResource(R.mipmap.bga_refresh_loading01);
        holder.setChangeToReleaseRefreshAnimResId(R.drawable.bga_refresh_loding);
        holder.setRefreshingAnimResId(R.drawable.bga_refresh_loding);
        return holder;
    }
}
