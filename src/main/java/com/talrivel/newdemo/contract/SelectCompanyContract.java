package com.talrivel.newdemo.contract;

import com.talrivel.newdemo.base.BaseView;
import com.talrivel.newdemo.entity.SelectCompanyEntity;

/**
 * The company list (showDataSuccess) or the work-type list (setWorkerList).
 */
public interface SelectCompanyContract {

    interface View extends BaseView<SelectCompanyEntity> {

        void setWorkerList(SelectCompanyEntity entity);
    }

    interface Presenter {

        void getWorkerList();

        void getCompanyList();
    }
}
