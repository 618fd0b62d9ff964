/*
 * Advances an ImageCycleView by one page and wraps to the first page after the last. With three
 * indicators the page goes 0, 1, 2, 0.
 */
package com.drarinor;

class ImageCycleRunnable implements Runnable {
   
   final ImageCycleView view;
   
   ImageCycleRunnable(ImageCycleView view) {
      this.view = view;
   }
   
   @Override
   public void run() {
      // Does nothing until the indicators exist.
      if (this.view.indicators == null)
         return;
      
      ++this.view.currentPage;
      
      if (this.view.currentPage == this.view.indicators.length) {
         this.view.currentPage = 0;
      }
      
      this.view.viewPager.setCurrentItem(this.view.currentPage);
   }
}
