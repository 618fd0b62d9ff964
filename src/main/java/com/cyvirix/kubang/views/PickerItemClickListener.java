/*
 * Handles a tap in the picker list. It marks the tapped row's radio image as checked and passes
 * the item at that position to the dialog's listener. It then dismisses the dialog.
 */
package com.cyvirix.kubang.views;

import android.view.View;
import android.widget.AdapterView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.adapter.QuestionViewHolder;
import com.cyvirix.kubang.utils.AppUtils;

class PickerItemClickListener implements AdapterView.OnItemClickListener{
    final ItemPickerDialog dialog;

    PickerItemClickListener(ItemPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        try{
            // Assumes each row's tag is a QuestionViewHolder; any other tag, or an out-of-range
            // position, throws and is reported.
            QuestionViewHolder holder=(QuestionViewHolder) view.getTag();
            holder.image.setImageDrawable(dialog.getContext().getResources().getDrawable(R.drawable.ic_radio_button_checked_black_18dp));
            if(dialog.pickListener!=null){
                dialog.pickListener.onItemPicked(dialog.items.get(pos));
            }

        }catch(Exception e){
            AppUtils.reportError(dialog.getContext(),e);
            e.printStackTrace();
        }
        // This call sits outside the try, so the dialog closes even when marking or reporting the
        // pick fails.
        dialog.dismiss();
    }
}
