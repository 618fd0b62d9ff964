/*
 * A dialog listing the user's balance and bank cards, used to choose how to pay. Its content is
 * built once in the constructor from KPayManager's balance, frozen flag and card list. Each card
 * becomes a CardItemView wired to the shared CardClickListener, which reads the package-visible
 * listener field. Choosing the balance reports null and choosing a card reports that card; both
 * close the dialog. The add-card button is only forwarded to the outer listener.
 * updateBalanceState can be called later to enable or dim the balance row against an amount due.
 */
package com.cyvirix.kzhuopay.pay.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.kubang.utils.AmountFormatter;
import com.cyvirix.kzhuopay.KPayManager;
import com.cyvirix.kzhuopay.model.BankCardInfo;

import java.util.List;

public class PayCardDialog extends Dialog  implements View.OnClickListener{
    /**
     * Package-visible because CardClickListener calls it directly; while it is null, a selection
     * only closes the dialog.
     */
    CardSelectListener listener;

    private LinearLayout cardContainer;
    private TextView balanceView;
    private View.OnClickListener cardClickListener = new CardClickListener(this);
    private View.OnClickListener outerClickListener ;

    public PayCardDialog(Context context) {
        super(context, R.style.kpay_dialog);
        initView();
    }

    private void initView(){
        setContentView(R.layout.dialog_kpaylist);
        cardContainer = (LinearLayout) findViewById(R.id.cards_container);
        findViewById(R.id.add_card_iv).setOnClickListener(this);

        balanceView = (TextView) findViewById(R.id.cards_balance_tv);
        balanceView.setOnClickListener(this);
        // A frozen balance gets the suffix and a disabled row, so taps on it never reach onClick.
        String content = "余额(￥"+ AmountFormatter.format(KPayManager.getInstance().getBalance())+")";
        if(!KPayManager.getInstance().isBalanceEnabled()) {//冻结状态
            content += "(已冻结)";
            balanceView.setEnabled(false);
        }
        balanceView.setText(content);

        cardContainer.removeAllViews();
        List<BankCardInfo> list = KPayManager.getInstance().getCardList();

        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = (int) getContext().getResources().getDimension(R.dimen.kpay_card_margin);
        // One LayoutParams object is shared by every item, giving each a full kpay_card_margin
        // above and below.
        itemParams.setMargins(0, margin, 0, margin);
        // Each card is followed by a 2-pixel divider, so n cards add 2n children; an empty list
        // leaves only the balance row.
        for (BankCardInfo bean:list) {
            CardItemView item = new CardItemView(getContext());
            item.setCardBean(bean);
            item.setLayoutParams(itemParams);
            item.setOnClickListener(cardClickListener);
            // Only status 1 is selectable; any other value dims the row, removes its arrow and
            // keeps taps from firing the click listener.
            if(bean.status == 1){
                item.setEnabled(true);
            }else{
                item.setEnabled(false);
            }
            cardContainer.addView(item);
            addDivider();
        }
    }

    /**
     * 设置余额区域是否显示
     * @param show boolean
     */
    public void setBalanceVisible(boolean show){
        if (show) {
            balanceView.setVisibility(View.VISIBLE);
        } else {
            // GONE also frees the row's space in the layout.
            balanceView.setVisibility(View.GONE);
        }

    }

    /**
     * 更新余额状态
     * @param amount 需要支付的总金额，如果总金额大于余额，则显示为disable状态
     */
    public void updateBalanceState(int amount){
        try {
            // Example: with a balance of 500 and an amount of 300, the row is shown at full
            // opacity with the arrow; with 800 it is disabled, dimmed to 0.6 and loses the arrow.
            // A frozen balance is not re-enabled here even when it covers the amount.
            if (KPayManager.getInstance().getBalance() >= amount) {
                // 状态冻结判定
                if (KPayManager.getInstance().isBalanceEnabled()) {
                    balanceView.setEnabled(true);
                }
                balanceView.setAlpha(1);
                Drawable[] drawables = balanceView.getCompoundDrawables();
                Drawable balanceIcon = getContext().getResources().getDrawable(2130837574);
                balanceIcon.setBounds(0, 0, balanceIcon.getIntrinsicWidth(), balanceIcon.getIntrinsicHeight());
                // Keeps the left icon from the layout and puts the arrow on the right.
                balanceView.setCompoundDrawables(drawables[0], null, balanceIcon, null);
            }else{
                balanceView.setEnabled(false);
                balanceView.setAlpha(0.6f);
                Drawable[] drawables = balanceView.getCompoundDrawables();
                balanceView.setCompoundDrawables(drawables[0], null, null, null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void addDivider(){
        TextView divider = new TextView(getContext());
        divider.setBackgroundColor(Color.parseColor("#e5e5e5"));
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
        divider.setLayoutParams(dividerParams);
        cardContainer.addView(divider);
    }

    public void setCardSelectListener(CardSelectListener listener) {
        this.listener = listener;
    }

    public void setOuterClickListener(View.OnClickListener listener){
        this.outerClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cards_balance_tv:
                if(listener!=null){
                    listener.onCardSelected(null);
                }
                // The dialog closes even when no listener is set.
                dismiss();
                break;
            case R.id.add_card_iv:
                // The dialog stays open here; the add-card handler decides what happens next.
                if(outerClickListener!=null){
                    outerClickListener.onClick(v);
                }
                break;
            default:
                break;
        }
    }
}
