/*
 * Holds the views of one row in ShareItemAdapter's list and fills them from a RiceRollStage. The
 * adapter creates one holder per inflated row, keeps it in the row's tag and calls bind for each
 * position; bind reads the adapter's selectedItems to show or hide the check mark.
 */
package com.cyvirix.drarinor.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.RiceRollStage;
import com.cyvirix.kubang.utils.ImageLoader;

class ItemViewHolder{
    ImageView iconView;
    TextView numView;
    ImageView checkView;
    TextView amountView;

    final ShareItemAdapter adapter;

    public ItemViewHolder(ShareItemAdapter adapter, View convertView) {
        this.adapter = adapter;
        iconView = (ImageView) convertView.findViewById(R.id.image);
        numView = (TextView) convertView.findViewById(R.id.text);
        checkView = (ImageView) convertView.findViewById(R.id.check);
        amountView = (TextView) convertView.findViewById(R.id.tag);
    }

    public void bind(RiceRollStage itemData){
        // Icon codes 1, 3 and 5 use bundled images and fixed labels; any other value goes to
        // ImageLoader with R.drawable.b5 as fallback.
        switch (itemData.icon) {
            case "1":
                iconView.setImageResource(R.drawable.dabao);
                amountView.setText("X1");
                break;
            case "3":
                iconView.setImageResource(R.drawable.kuaican);
                amountView.setText("X3");
                break;
            case "5":
                iconView.setImageResource(R.drawable.icon_x5);
                amountView.setText("X5");
                break;
            default:
                ImageLoader.displayWithFallback(itemData.icon, iconView, R.drawable.b5);
                // The label uses integer division of useAmt by 100, e.g. "250" gives X2; a
                // non-numeric useAmt throws NumberFormatException, which ShareItemAdapter.getView
                // catches.
                amountView.setText("X" + (Integer.valueOf(itemData.useAmt) / 100));
        }
        numView.setText(itemData.num + "个饭团");
        // contains relies on RiceRollStage equality; INVISIBLE keeps the check mark's space so the
        // row layout does not shift.
        if (adapter.selectedItems.contains(itemData)) {
            checkView.setVisibility(View.VISIBLE);
        } else {
            checkView.setVisibility(View.INVISIBLE);
        }
    }
}
