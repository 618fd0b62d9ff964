/*
 * Keeps a second wheel in step with a first one. On any wheel change it looks up the first wheel's
 * selected item in the linkage map and loads the mapped collection into the second wheel.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import com.cyvirix.kzhuopay.bindcard.view.wheelview.LoopView;
import com.cyvirix.kzhuopay.bindcard.view.wheelview.WheelChangeListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

class LinkageWheelListener implements WheelChangeListener {

    final ArrayList items;

    final Map linkageMap;
    final ArrayList firstItems;

    final LoopView firstWheel;
    final LoopView secondWheel;

    final AddCardStepTwoActivity activity;

    LinkageWheelListener(AddCardStepTwoActivity activity, ArrayList currentItems, Map linkageMap, ArrayList firstLevelItems, LoopView firstWheel,
            LoopView secondWheel) {
        this.activity = activity;

        this.items = currentItems;

        this.linkageMap = linkageMap;
        this.firstItems = firstLevelItems;

        this.firstWheel = firstWheel;
        this.secondWheel = secondWheel;
    }

    @Override
    public void onWheelChanged(int selectedItem) {
        // The shared list is cleared and refilled in place, so any holder of the same list sees
        // the new entries. The index passed in is ignored in favour of the first wheel's current
        // selection, and every first-level item needs a map entry because addAll on a missing
        // (null) value throws.
        this.items.clear();
        this.items.addAll((Collection) this.linkageMap.get(this.firstItems.get(this.firstWheel.getSelectedItem())));
        this.secondWheel.setItems(items);
    }

}
