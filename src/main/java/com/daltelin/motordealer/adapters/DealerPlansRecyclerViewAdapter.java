/*
 * Shows dealer plans as selectable cards and keeps the single chosen card's index in
 * selectedPlanPosition. Each card shows a colour band and icon, a name, a price and limits. The
 * constructor picks the starting choice from a plan id or, failing that, from the plan named like
 * PlansEnum.COMPLETE. onBindViewHolder draws each card's checked state from that index. A click in
 * ViewHolder moves the index and redraws the old and new rows, and callers read the result through
 * getSelectedPlanPosition together with getPlans.
 */
package com.daltelin.motordealer.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.enums.PlansEnum;
import com.daltelin.motordealer.models.signUp.DealerPlan;

import java.util.List;

public class DealerPlansRecyclerViewAdapter extends RecyclerView.Adapter<DealerPlansRecyclerViewAdapter.ViewHolder> {
    private static final String TAG = "DealerPlansRecyclerView";

    /**
     * Value of selectedPlanPosition when no card is chosen; no list index equals it, so every
     * radio button binds unchecked.
     */
    public static final int NONE = -1;

    private Context context;
    private List<DealerPlan> plans;
    private boolean hideRadioButton;

    private int selectedPlanPosition = NONE;

    /**
     * plans is kept as passed, so selectedPlanPosition indexes into the caller's list. With
     * hideRadioButton true the radio row is hidden on every card, yet a tap on the card still
     * moves the selection.
     */
    public DealerPlansRecyclerViewAdapter(Context context, List<DealerPlan> plans, boolean hideRadioButton, Long planId) {
        this.context = context;
        this.plans = plans;
        this.hideRadioButton = hideRadioButton;

        // A null or zero planId means none was given: the loop does not break, so the last plan
        // whose name equals COMPLETE's name, ignoring case, is chosen, and with no match the
        // selection stays NONE. Otherwise the first plan with an equal id wins, e.g. planId 3
        // among ids 1, 3, 5 gives position 1.
        if (planId == null || planId == 0L) {
            for (int i = 0; i < plans.size(); i++) {
                if (plans.get(i).getName().equalsIgnoreCase(PlansEnum.COMPLETE.getName())) {
                    selectedPlanPosition = i;
                }
            }
        } else {
            for (int i = 0; i < plans.size(); i++) {
                if (plans.get(i).getId().equals(planId)) {
                    selectedPlanPosition = i;
                    break;
                }
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.row_dealer_plan_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DealerPlan dealerPlan = plans.get(position);

        Log.d(TAG, "onBindViewHolder: " + dealerPlan);

        // Plan ids that PlansEnum does not know get the layout's default: no border colour or icon.
        if (PlansEnum.getEnumById(dealerPlan.getId()) != null) {
            // The same enum colour tints both the top border and the icon background.
            holder.topBorderV.setBackgroundColor(Color.parseColor(PlansEnum.getEnumById(dealerPlan.getId()).getColor()));
            holder.planIconIV.setBackgroundColor(Color.parseColor(PlansEnum.getEnumById(dealerPlan.getId()).getColor()));
            holder.planIconIV.setImageResource(PlansEnum.getEnumById(dealerPlan.getId()).getIconResource());
        } else {
            // Reset explicitly because a recycled holder may come from a card with a known plan;
            // without this its colour and icon would remain.
            holder.topBorderV.setBackgroundColor(Color.TRANSPARENT);
            holder.planIconIV.setBackgroundColor(Color.TRANSPARENT);
            holder.planIconIV.setImageDrawable(null);
        }

        holder.nameTV.setText(dealerPlan.getName());

        // A null or empty price blanks the text and removes the currency symbol, so no lone symbol
        // is shown.
        if ((dealerPlan.getPrice() != null && !dealerPlan.getPrice().isEmpty())) {
            holder.priceTV.setText(dealerPlan.getPrice());
            holder.priceCurrencySymbolTV.setVisibility(View.VISIBLE);
        } else {
            holder.priceTV.setText("");
            holder.priceCurrencySymbolTV.setVisibility(View.GONE);
        }

        // The CUSTOM plan replaces the three limit rows with fixed strings and always shows them;
        // getId() is unboxed here, so it must not be null.
        if (PlansEnum.CUSTOM.getId() == dealerPlan.getId().longValue()) {
            holder.maxCarsTV.setText(context.getString(R.string.motorweb));
            holder.maxHighlightedTV.setText(context.getString(R.string.facebook));
            holder.whatsappTV.setText(context.getString(R.string.nitros));

            holder.maxCarsTV.setVisibility(View.VISIBLE);
            holder.maxHighlightedTV.setVisibility(View.VISIBLE);
            holder.whatsappTV.setVisibility(View.VISIBLE);
        } else {

            // A null or zero limit hides its row.
            if (dealerPlan.getMaxCars() != null && dealerPlan.getMaxCars() != 0) {
                holder.maxCarsTV.setText(context.getString(R.string.max_cars, dealerPlan.getMaxCars()));
                holder.maxCarsTV.setVisibility(View.VISIBLE);
            } else {
                holder.maxCarsTV.setVisibility(View.GONE);
            }

            if (dealerPlan.getMaxFeaturedAdsUsed() != null && dealerPlan.getMaxFeaturedAdsUsed() != 0) {
                holder.maxHighlightedTV.setText(context.getString(R.string.max_highlighted, dealerPlan.getMaxFeaturedAdsUsed()));
                holder.maxHighlightedTV.setVisibility(View.VISIBLE);
            } else {
                holder.maxHighlightedTV.setVisibility(View.GONE);
            }

            // Only a whatsapp value of exactly 1 shows the row; null, 0 or any other number hide
            // it.
            holder.whatsappTV.setVisibility(showWhatsapp(dealerPlan.getWhatsapp()) ? View.VISIBLE : View.GONE);
        }

        // Visibility, checked state and colour are set on every bind because a recycled holder
        // keeps whatever the previous row set.
        holder.planRadioButtonLL.setVisibility(hideRadioButton ? View.GONE : View.VISIBLE);
        holder.planRB.setChecked(position == selectedPlanPosition);
        // The checked card's radio text is red_e6, every other card's black_33.
        holder.planRB.setTextColor(context.getResources().getColor(position == selectedPlanPosition ? R.color.red_e6 : R.color.black_33));
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cardLL)
        protected CardView cardLL;
        @BindView(R.id.topBorderV)
        protected View topBorderV;
        @BindView(R.id.planIconIV)
        protected ImageView planIconIV;
        @BindView(R.id.nameTV)
        protected TextView nameTV;
        @BindView(R.id.priceTV)
        protected TextView priceTV;
        @BindView(R.id.priceCurrencySymbolTV)
        protected TextView priceCurrencySymbolTV;
        @BindView(R.id.planRadioButtonLL)
        protected LinearLayout planRadioButtonLL;
        @BindView(R.id.maxCarsTV)
        protected TextView maxCarsTV;
        @BindView(R.id.maxHighlightedTV)
        protected TextView maxHighlightedTV;
        @BindView(R.id.whatsappTV)
        protected TextView whatsappTV;
        @BindView(R.id.planRB)
        protected RadioButton planRB;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);

            // One listener serves both the card and its radio button. It redraws the previously
            // selected row, then stores this row's adapter position and redraws that row.
            // onBindViewHolder then unchecks the old card and checks the new one. Tapping the card
            // already chosen just redraws it twice.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(TAG, "onClick: selectedPlanPosition:" + selectedPlanPosition + "; position: " + getAdapterPosition());

                    notifyItemChanged(selectedPlanPosition); // deselect current
                    selectedPlanPosition = getAdapterPosition(); // set new
                    notifyItemChanged(selectedPlanPosition); // select new

                }
            };

            cardLL.setOnClickListener(clickListener);
            planRB.setOnClickListener(clickListener);
        }
    }

    public List<DealerPlan> getPlans() {
        return plans;
    }

    /**
     * NONE when nothing was chosen, otherwise an index into getPlans().
     */
    public int getSelectedPlanPosition() {
        return selectedPlanPosition;
    }

    private boolean showWhatsapp(Long value) {
        // Comparing with 1 unboxes value, which the null check guards.
        return value != null && value == 1;
    }
}
