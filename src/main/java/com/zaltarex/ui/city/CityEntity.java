/*
 * Holds one city for the indexed list. The library reads name through getFieldIndexBy to build the
 * index, may write a value back through setFieldIndexBy, and hands the pinyin key it computed to
 * setFieldPinyinIndexBy.
 */
package com.zaltarex.ui.city;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * 城市：城市选择列表的一项，按城市名称建索引
 */
public class CityEntity implements IndexableEntity {
    private String name;
    /**
     * The key the index list sorted this city by.
     */
    private String pinyin;

    public CityEntity() {
    }

    public CityEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getFieldIndexBy() {
        return name;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        // Writes go to name, so getName returns whatever the list last set here.
        this.name = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        this.pinyin = pinyin;
    }
}
