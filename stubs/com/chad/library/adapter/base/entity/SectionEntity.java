// Stand-in for BaseRecyclerViewAdapterHelper 2.x's SectionEntity (2.x is not served; the served 3.x/4.x have another shape): a list entry that is a header or holds an item.
package com.chad.library.adapter.base.entity;

public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.t = t;
    }
}
