/*
 * Fills the work type selection list, reusing the company entity class and row layout but showing
 * each entity's work type name instead.
 */
package com.talrivel.newdemo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.entity.SelectCompanyEntity;

/**
 * 选择工种列表
 */
public class SelectWorkerAdapter extends BaseQuickAdapter<SelectCompanyEntity.EntityBean, BaseViewHolder> {
    public SelectWorkerAdapter() {
        super(R.layout.item_company_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectCompanyEntity.EntityBean item) {
        // Same view id as the company list, since both adapters inflate one layout.
        helper.setText(R.id.item_company_name, item.getWorktypeName());
    }
}
