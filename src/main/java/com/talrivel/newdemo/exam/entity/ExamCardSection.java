package com.talrivel.newdemo.exam.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

/** A row of the answer card: a group header or a question cell. */
public class ExamCardSection extends SectionEntity<ExamCardEntity> {

    public ExamCardSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ExamCardSection(ExamCardEntity entity) {
        super(entity);
    }
}
