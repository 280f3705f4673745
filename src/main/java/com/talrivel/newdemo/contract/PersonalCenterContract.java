package com.talrivel.newdemo.contract;

import com.talrivel.newdemo.base.BaseView;
import com.talrivel.newdemo.entity.ImgEntity;
import com.talrivel.newdemo.entity.PublicEntity;

import java.io.File;
import java.util.ArrayList;

/**
 * The personal centre (and the Me tab): the user's profile, its edits and the avatar.
 */
public interface PersonalCenterContract {

    interface View extends BaseView<PublicEntity> {
        /** The avatar files were uploaded; the entity maps each file to its address. */
        void updateImg(ImgEntity imgEntity);
    }

    interface Presenter {
        void updateUserInfo(String nickName, String gender, String birthday, String enterpriseId, String worktypeId, String idNumber);

        void updateImg(ArrayList<File> files);

        void updataUserAvatar(String avatar);

        void getUserInfo();
    }
}
