package unnamed;

import android.graphics.drawable.Drawable;

/**
 * 可以控制Drawable添加和删除的宿主
 */
public interface DrawableHost {

    /**
     * 添加Drawable到Host
     */
    void add(Drawable drawable);

    /**
     * 从Host移除Drawable
     */
    void remove(Drawable drawable);
}
