/*
 * Value pair of value and parentId whose equality and hash use both fields; for example value 2
 * and parentId 5 hash to 2*31+5 = 67.
 */
package com.melnetix.xutils.view;

final class ViewInfo {
   public int value;
   public int parentId;

   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (o != null && this.getClass() == o.getClass()) {
         ViewInfo viewInfo = (ViewInfo)o;
         return this.value != viewInfo.value ? false : this.parentId == viewInfo.parentId;
      } else {
         return false;
      }
   }

   public int hashCode() {
      return this.value * 31 + this.parentId;
   }
}
