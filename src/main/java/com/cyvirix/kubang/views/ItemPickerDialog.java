/*
 * Shows QuestionInfo items in a ListView, with a close button that dismisses the dialog. The items
 * and the pick listener must be set before the dialog is first shown, because onCreate reads the
 * items once to fill the adapter. A PickerItemClickListener then reports the tapped item to
 * pickListener and dismisses the dialog.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.adapter.QuestionAdapter;
import com.cyvirix.kubang.api.QuestionInfo;

import java.util.ArrayList;

public class ItemPickerDialog extends CommonDialog implements DialogInterface.OnDismissListener,View.OnClickListener{


    private ImageView closeButton;
    private ListView listView;

    /**
     * Read by PickerItemClickListener; when it is null, a pick only dismisses the dialog.
     */
    OnItemPickedListener pickListener;
    /**
     * Indexed by list position when an item is picked, so it must match the adapter's rows
     * position for position.
     */
    ArrayList<QuestionInfo> items;



    public ItemPickerDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_picker_dialog);
        initViews();
    }


    public void initViews(){
        closeButton=(ImageView)findViewById(R.id.picker_back);
        closeButton.setOnClickListener(this);
        listView=(ListView)findViewById(R.id.picker_listview);
        QuestionAdapter adapter=new QuestionAdapter(getContext());
        // setItems called after this point only replaces the field; the list is not handed to the
        // adapter again.
        adapter.setItems(this.items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PickerItemClickListener(this));
    }


    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.picker_back:
                dismiss();
                break;
        }
    }

    public void setPickListener(OnItemPickedListener pickListener){
        this.pickListener=pickListener;
    }

    public void setItems(ArrayList<QuestionInfo> items) {
        this.items = items;
    }
}
