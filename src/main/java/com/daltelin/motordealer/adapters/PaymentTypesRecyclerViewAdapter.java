/*
 * Shows payment types as cards with radio buttons and allows a single selection, kept as an
 * adapter position. Tapping a card or its radio button marks the old and new positions as changed.
 * Rebinding then updates the check mark and text color. The constructor preselects position 0 when
 * the list has exactly one entry, and getSelectedPaymentTypePosition reports the choice, or NONE
 * when nothing is selected.
 */
package com.daltelin.motordealer.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.models.signUp.PaymentType;

import java.util.List;

public class PaymentTypesRecyclerViewAdapter extends RecyclerView.Adapter<PaymentTypesRecyclerViewAdapter.ViewHolder> {

    private static final String TAG = "PaymentMethodsRecyclerV";
    /**
     * Marks "nothing selected". It is the starting value unless the list has exactly one element.
     */
    public static final int NONE = -1;
    private int selectedPaymentTypePosition = NONE;

    private List<PaymentType> paymentTypes;
    private Context context;

    public PaymentTypesRecyclerViewAdapter(Context context, List<PaymentType> paymentMethods) {
        this.context = context;
        this.paymentTypes = paymentMethods;

        // set the first element selected when we have one element
        if (paymentTypes != null
                && paymentTypes.size() == 1) {
            // With a single payment type, that type starts out chosen.
            selectedPaymentTypePosition = 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cardLL)
        protected CardView cardLL;
        @BindView(R.id.nameTV)
        protected TextView nameTV;
        @BindView(R.id.paymentTypeRB)
        protected RadioButton paymentTypeRB;

        public ViewHolder(View itemView) {
            super(itemView);
            // Assigns the @BindView fields through the generated ViewBinding class, so cardLL and
            // paymentTypeRB exist before the listeners are attached.
            ButterKnife.bind(this, itemView);

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.d(TAG, "onClick: selectedPaymentTypePosition:" + selectedPaymentTypePosition + "; position: " + getAdapterPosition());

                    // For example, with position 2 selected and a tap on 4: position 2 is notified
                    // and rebinds unchecked, the selection becomes 4, and position 4 is notified
                    // and rebinds checked.
                    notifyItemChanged(selectedPaymentTypePosition);
                    selectedPaymentTypePosition = getAdapterPosition();
                    notifyItemChanged(selectedPaymentTypePosition);

                }
            };

            cardLL.setOnClickListener(onClickListener);
            paymentTypeRB.setOnClickListener(onClickListener);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cardRowView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_dealer_payment_type_card, parent, false);
        return new ViewHolder(cardRowView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final PaymentType paymentType = paymentTypes.get(position);
        Log.d(TAG, "onBindViewHolder: " + paymentType);
        holder.nameTV.setText(paymentType.getDescriptionLong());

        // The check state and color come only from the selected position, so recycled holders
        // never carry a stale check.
        holder.paymentTypeRB.setChecked(position == selectedPaymentTypePosition);
        // The selected row uses red text and every other row uses dark gray.
        holder.paymentTypeRB.setTextColor(context.getResources().getColor(position == selectedPaymentTypePosition? R.color.red_e6 : R.color.black_33));
    }

    @Override
    public int getItemCount() {
        return paymentTypes.size();
    }

    public List<PaymentType> getPaymentTypes() {
        return paymentTypes;
    }

    /**
     * Returns NONE (-1) while no payment type is selected.
     */
    public int getSelectedPaymentTypePosition() {
        return selectedPaymentTypePosition;
    }
}
