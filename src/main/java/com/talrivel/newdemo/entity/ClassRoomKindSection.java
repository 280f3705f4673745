package com.talrivel.newdemo.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the kind filter: a header with a title, or a kind to choose.
 */
public class ClassRoomKindSection extends SectionEntity<ClassRoomKindEntity.EntityBean> {

    public ClassRoomKindSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ClassRoomKindSection(ClassRoomKindEntity.EntityBean bean) {
        super(bean);
    }
}
