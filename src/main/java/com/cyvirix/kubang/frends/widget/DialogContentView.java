/*
 * An abstract dialog body that inflates a layout of four text views and adds it as a child.
 * setButtons fills the first three with labels and gives each one a click listener carrying its
 * action. The fourth gets its own listener at construction. Subclasses supply onDismiss.
 */
package com.cyvirix.kubang.frends.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;

public abstract class DialogContentView extends LinearLayout{
    private TextView firstTextView;
    private TextView secondTextView;
    private TextView thirdTextView;
    private TextView fourthTextView;

    public DialogContentView(Context context) {
        super(context);
        initView(context);
    }

    public DialogContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DialogContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context){
        // Inflated without a parent, so explicit params are set before adding it: full width, with
        // the height wrapping the content.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        firstTextView = (TextView)view.findViewById(R.id.first_tv);
        secondTextView = (TextView)view.findViewById(R.id.second_tv);
        thirdTextView = (TextView)view.findViewById(R.id.third_tv);
        fourthTextView = (TextView)view.findViewById(R.id.fourth_tv);
        // This listener is bound once here and is not changed by setButtons.
        fourthTextView.setOnClickListener(new ContentClickListener(this));
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        addView(view);
    }

    public void setBluredView(View view){
    }

    /**
     * strings needs at least three entries or indexing throws; any extra entries are ignored. The
     * third view is made visible here, whatever its inflated visibility was.
     */
    public void setButtons(String[] strings,ClickAction action1, ClickAction action2, ClickAction action3){
        firstTextView.setText(strings[0]);
        secondTextView.setText(strings[1]);
        thirdTextView.setText(strings[2]);
        thirdTextView.setVisibility(VISIBLE);
        bindClick(firstTextView, action1);
        bindClick(secondTextView,action2);
        bindClick(thirdTextView,action3);
    }

    private void bindClick(View view,ClickAction action){
        // The null guard skips binding when a view was not found in the layout.
        if(view!=null)
            view.setOnClickListener(new ContentActionClickListener(this,action));
    }

    public abstract void onDismiss();
}
