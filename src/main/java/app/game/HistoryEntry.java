/*
 * Immutable pair of a view id and a title with value equality: entries match when the ids are
 * equal and the titles are both null or equal, and hashCode combines them as 31 times viewId plus
 * the title hash.
 */
package app.game;

import java.util.Objects;

public final class HistoryEntry {
   public final int viewId;
   public final String title;

   public HistoryEntry(int viewId, String title) {
      super();
      this.viewId = viewId;
      this.title = title;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (!(other instanceof HistoryEntry)) {
            return false;
         }

         HistoryEntry entry = (HistoryEntry)other;
         if (this.viewId != entry.viewId || !Objects.equals(this.title, entry.title)) {
            return false;
         }
      }

      return true;
   }

   @Override
   public int hashCode() {
      int result = this.viewId * 31;
      String title = this.title;
      // A null title adds zero, so viewId 2 with no title hashes to 62.
      return result + (title != null ? title.hashCode() : 0);
   }

   @Override
   public String toString() {
      return "HistoryData(viewId=" + this.viewId + ", title=" + this.title + ")";
   }
}
