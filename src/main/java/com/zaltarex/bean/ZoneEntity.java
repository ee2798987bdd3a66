package com.zaltarex.bean;

import java.util.List;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * 小区：服务器的小区列表项，也是小区选择列表按名称建索引的条目
 */
public class ZoneEntity implements IndexableEntity {
    /**
     * 小区ID
     */
    public int id;
    /**
     * 小区名字
     */
    public String name;
    /**
     * 小区的区域（期、区）
     */
    public List<RegionTO> regions;
    /**
     * The key the index list sorted this zone by; transient, so it never reaches JSON.
     */
    private transient String pinyin;

    @Override
    public String getFieldIndexBy() {
        return name;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        this.name = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        this.pinyin = pinyin;
    }
}
