/*
 * Shows the repayment panel for one credit card. setDetails fills the card views from an
 * InfoCreditIndexList, or switches to an empty state when given null, and derives cardStatus from
 * the plan status. Three clickable areas report to a DataChangeListener with a view code (-1 for
 * the title button, 0 for the empty/card image, 1 for the main button) plus the current
 * cardStatus, so the host reacts to both. initView runs through init and must run before
 * setDetails, because setDetails writes to the views it looks up.
 */
package com.velnemex.repayment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.repayment.BaseFragment;
import com.velnemex.base.tools.ToolsText;
import com.velnemex.repayment.info.InfoCreditIndexList;

public class CreditIndexFragment extends BaseFragment {

    /**
     * Starts true, so the panel counts as empty until setDetails receives a non-null details
     * object.
     */
    private boolean isEmpty = true;

    private TextView textTitle;

    private View viewCard;
    private ImageView cardImage;
    private TextView cardBank;
    private TextView cardName;
    private TextView cardCard;

    private TextView cardRepay;
    private TextView cardBill;

    private TextView cardMoney0;
    private TextView cardMoney1;

    private TextView cardState;

    private InfoCreditIndexList details;
    /**
     * Stays at its previous value when setDetails receives null, so clicks in the empty state
     * still report the last known status.
     */
    private int cardStatus;//状态

    private ImageView viewEmpty;

    @Override
    protected int getLayoutId() {
        return R.layout.wannoo_fragment_credit_index;
    }

    @Override
    protected void init() {
        initView();
    }

    private void initView() {
        textTitle = (TextView) inflate.findViewById(R.id.wannoo_credit_index_title);

        // Each click listener checks for null because setListener may never be called, and the int
        // code lets one callback tell the three targets apart.
        inflate.findViewById(R.id.wannoo_credit_index_title_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(-1, cardStatus);
                }
            }
        });

        viewEmpty = (ImageView) inflate.findViewById(R.id.wannoo_credit_index_empty);

        viewCard = inflate.findViewById(R.id.wannoo_credit_index_card);

        cardImage = (ImageView) inflate.findViewById(R.id.wannoo_credit_index_card_image);
        cardBank = (TextView) inflate.findViewById(R.id.wannoo_credit_index_card_bank);
        cardName = (TextView) inflate.findViewById(R.id.wannoo_credit_index_card_name);
        cardCard = (TextView) inflate.findViewById(R.id.wannoo_credit_index_card_card);

        cardRepay = (TextView) inflate.findViewById(R.id.wannoo_credit_index_card_repay);
        cardBill  = (TextView) inflate.findViewById(R.id.wannoo_credit_index_card_bill);

        cardMoney0 = (TextView) inflate.findViewById(R.id.wannoo_credit_index_card_money0);
        cardMoney1 = (TextView) inflate.findViewById(R.id.wannoo_credit_index_card_money1);

        cardState = (TextView) inflate.findViewById(R.id.wannoo_credit_index_card_state);

        viewEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(0, cardStatus);
                }
            }
        });

        inflate.findViewById(R.id.wannoo_credit_index_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(1, cardStatus);
                }
            }
        });
    }




    public InfoCreditIndexList getDetails() {
        return details;
    }

    public void setDetails(InfoCreditIndexList details) {
        this.details = details;

        isEmpty = details == null;

        this.textTitle.setText(isEmpty ? "请先添加信用卡" : "还款设置");

        // The same image view is an add-card prompt when empty and a card graphic otherwise, and a
        // tap reports code 0 in both states.
        this.viewEmpty.setImageResource(isEmpty ? R.drawable.wannoo_credit_index_empty : R.drawable.wannoo_credit_index_credit);
        this.viewCard.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

        if (!isEmpty) {
            ToolsImage.loaderUser(context, details.getCb_bank_logo(), cardImage);

            this.cardBank.setText(details.getCb_bank());
            this.cardName.setText(details.getCb_name());

            final String cardnum = details.getCb_number();
            // Only the trailing four characters are shown; for example, "6222000012341234"
            // displays "1234".
            this.cardCard.setText(cardnum.substring(cardnum.length() - 4));

            this.cardRepay.setText("还款日:" + details.getCb_repay_date());
            this.cardBill.setText("账单日:" + details.getCb_bill_date());

            this.cardMoney0.setText(details.getPlan_amount());
            this.cardMoney1.setText(details.getTotal_poundage());

            this.cardState.setText(details.getStatus_remark());

            // The listener hears the status on every non-null update, even when the value has not
            // changed.
            cardStatus = ToolsText.getInt(details.getSplan_status());
            if (listener != null) {listener.onStatus(cardStatus);}
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }





    private DataChangeListener listener;//Fragment 向 Activity间接传递数据。

    /**
     * view is the click code (-1, 0 or 1) set in initView; onStatus fires from setDetails each
     * time a non-null card is shown.
     */
    public interface DataChangeListener {
        void onClick(int view, int cardStatus);
        void onStatus(int cardStatus);
    }

    public void setListener(DataChangeListener listener) {
        this.listener = listener;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    /**
     * Writing cardStatus here does not redraw the views or call onStatus; it only changes what
     * later clicks report.
     */
    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    /**
     * Changes only the flag, so the title, image and card visibility keep whatever setDetails last
     * drew.
     */
    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }
}
