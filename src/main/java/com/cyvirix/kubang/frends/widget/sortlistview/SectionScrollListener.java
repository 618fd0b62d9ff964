/*
 * Scrolls the list to the first entry of the letter picked on the SideBar.
 */
package com.cyvirix.kubang.frends.widget.sortlistview;

 /**根据拼音和索引滑动的监听
 * @see LetterChangedListener
 */
 class SectionScrollListener implements LetterChangedListener {

    SectionScrollListener(SortListView sortListView) {
        this.owner = sortListView;
    }

    @Override
    public void onLetterChanged(String letter) {
        int position = owner.adapter.getPositionForSection(letter.charAt(0));
        // -1 means no entry for that letter, so the list stays where it is.
        if (position != -1) {
            owner.listView.setSelection(position);
        }
    }

    final SortListView owner;
}
