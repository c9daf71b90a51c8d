/*
 * Wraps a list entry either as a section header carrying its title text or as a row holding an
 * AnimeItem.
 */
package xyz.vc.gogomovies.model;

import com.chad.library.adapter.base.entity.SectionEntity;

import unnamed.AnimeItem;

public final class CategorySection extends SectionEntity<AnimeItem> {
   public CategorySection(AnimeItem category) {
      super(category);
   }

   public CategorySection(boolean isHeader, String header) {
      super(isHeader, header);
   }
}
