/*
 * Fills the company selection list: each entity is bound to item_company_layout with only its
 * enterprise name shown.
 */
package com.talrivel.newdemo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrivel.newdemo.R;
import com.talrivel.newdemo.entity.SelectCompanyEntity;

/**
 * 选择企业列表
 */

public class SelectCompanyAdapter extends BaseQuickAdapter<SelectCompanyEntity.EntityBean, BaseViewHolder> {
    public SelectCompanyAdapter() {
        super(R.layout.item_company_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectCompanyEntity.EntityBean item) {
        // Only the enterprise name of the entity is used.
        helper.setText(R.id.item_company_name, item.getEnterpriseName());
    }
}
