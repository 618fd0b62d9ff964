/*
 * A gender picker that inflates its own layout and puts a two-entry label array on a cyclic wheel
 * showing three rows. The wheel starts at index 0. Callers pick an entry by its label or read the
 * current label back. They can also show or hide the inner selector layout.
 */
package com.cyvirix.kubang.activity.dateselector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.cyvirix.kubang.R;

/**
 * 性别选择滚轮控件
 */
public class SexSelectorWheelView extends RelativeLayout implements CycleCallback{


    private ArrayWheelAdapter adapter;
    private WheelView wheelView;
    /**
     * The array order sets each label's wheel index: index 0 holds the first label and index 1 the
     * second.
     */
    private String[] sexItems = new String[2];

    private LinearLayout dateSelectorLayout;




    public SexSelectorWheelView(Context context) {
        super(context);

        initView(context);
    }

    public SexSelectorWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public SexSelectorWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    /**
     * Each of the three constructors calls this. Views must be inflated before they are looked up,
     * and the wheel must exist before its data is set.
     */
    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.sex_select_view, this, true);

        dateSelectorLayout = (LinearLayout) findViewById(R.id.date_selector_layout);

        wheelView = (WheelView) findViewById(R.id.wheel_view);
        wheelView.addChangingListener(this);


        initWheelData();
    }



    private void initWheelData() {

        // Only indices 0 and 1 exist, so each pass assigns one of the two labels.
        for (int i=0; i<sexItems.length; i++){
            if (i ==0){
                sexItems[i] = "男";
            }else if (i ==1){
                sexItems[i] = "女";
            }
        }
        adapter = new ArrayWheelAdapter(sexItems);
        wheelView.setAdapter(adapter);
        wheelView.setCurrentItem(getDefaultsex());

        wheelView.setVisibleItems(3);
        // With only two entries, scrolling past the last one wraps back to the first.
        wheelView.setCyclic(true);

    }

    /**
     * Both branches and the fallback give 0, so the wheel always starts on the first entry.
     */
    private int getDefaultsex(){
        int defaultsex = 0;

        if ("男".equals(sexItems[0])){
            defaultsex = 0;
        }else if ("女".equals(sexItems[0])){
            defaultsex = 0;
        }

        return defaultsex;
    }



    /**
     * 设置当前性别
     */
    public void setCurrentsex(String gender){

        // A linear search by label: "女" matches index 1. A label that matches nothing leaves the
        // selection unchanged, and a null gender throws a NullPointerException.
        for (int i=0; i<sexItems.length; i++){
            if (gender.equals(sexItems[i])){
                wheelView.setCurrentItem(i);
                break;
            }
        }
    }

    public String getSelectedgender(){
        return wheelView.getCurrentItemValue();
    }

    /**
     * Takes the standard View visibility constants and applies them only to the inner selector
     * layout, not to this whole view.
     */
    public void setDateSelectorVisiblility(int visiblility){
        dateSelectorLayout.setVisibility(visiblility);
    }

    public int getDateSelectorVisibility(){
        return dateSelectorLayout.getVisibility();
    }



    @Override
    public void onItemChanged(WheelView wheelView, int oldValue, int newValue) {

        // Both branches set the same adapter again, so the result is the same whichever wheel
        // reports the change.
        switch (wheelView.getId()){

            case R.id.wheel_view:

                this.wheelView.setAdapter(this.adapter);
                break;


            default:
                this.wheelView.setAdapter(this.adapter);
                break;

        }
    }


}
