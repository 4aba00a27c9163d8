/*
 * Shows one card for each sales lead, with the contact name, date, lead type, vehicle summary and
 * photo, and the phone and email when present. The same archived flag passed to the constructor is
 * written onto every lead as it is bound. Tapping a card opens LeadProspectDetailActivity with
 * that lead as an extra. ViewHolder gets its views from ButterKnife binding.
 */
package com.daltelin.motordealer.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.daltelin.motordealer.R;
import com.daltelin.motordealer.activities.LeadProspectDetailActivity;
import com.daltelin.motordealer.enums.LeadType;
import com.daltelin.motordealer.models.Lead;
import com.daltelin.motordealer.utils.Convert;

import java.util.List;

public class LeadProspectsRecyclerViewAdapter extends RecyclerView.Adapter<LeadProspectsRecyclerViewAdapter.ViewHolder> {

    private static final String TAG = "LeadProspectsRecyclerVi";
    private List<Lead> prospects;
    private Context context;
    /**
     * Written onto each Lead in onBindViewHolder, so the detail screen gets the flag through the
     * Lead object itself.
     */
    private boolean isArchived;

    public LeadProspectsRecyclerViewAdapter(
            Context context,
            List<Lead> prospects,
            boolean isArchived) {

        this.context = context;
        this.prospects = prospects;
        this.isArchived = isArchived;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_lead_prospects_card, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Lead lead = prospects.get(position);
        // Changes the caller's Lead objects in place, not copies.
        lead.setArchived(isArchived);
        Log.d(TAG, "onBindViewHolder: " + lead);

        // For example, brand A, model B, year 2018 and vehicle id 42 give "A B - 2018 - ID:42".
        StringBuilder builder = new StringBuilder(lead.getVehicleBrand()).
                append(" ")
                .append(lead.getVehicleModel()).
                        append(" - ")
                .append(lead.getVehicleYear())
                .append(" - ID:")
                .append(lead.getIdVehicle());

        // A null or empty contact name falls back to the anonymous-user string.
        holder.userTV.setText(lead.getContactName() != null && !lead.getContactName().isEmpty() ? lead.getContactName() : context.getString(R.string.anonymous_user));
        holder.dateTV.setText(lead.getDate());
        // Clearing the text when there is no type keeps a reused card from showing the type of a
        // previous lead.
        if (lead.getLeadType() != null)
            holder.leadTypeTV.setText(context.getString(R.string.separator) + lead.getLeadType().getDescription());
        else
            holder.leadTypeTV.setText("");
        // GONE rather than INVISIBLE, so the hidden icon takes no space on the card.
        holder.messageSDV.setVisibility(showMessageIcon(lead)? View.VISIBLE: View.GONE);
        holder.vehicleTV.setText(builder.toString());
        holder.photoSDW.setImageURI(Uri.parse(lead.getVehiclePhoto()));

        // When a phone exists, the email gets 16 dp of left padding so it sits apart from the
        // phone on the same contact row. A reused row starts from the layout's hidden contacts.
        holder.contactLL.setVisibility(View.GONE);
        holder.phoneTV.setVisibility(View.GONE);
        holder.emailTV.setVisibility(View.GONE);
        holder.emailTV.setPadding(0, 0, 0, 0);
        if (lead.getContactPhone() != null && !lead.getContactPhone().isEmpty()) {
            holder.contactLL.setVisibility(View.VISIBLE);
            holder.phoneTV.setVisibility(View.VISIBLE);
            holder.phoneTV.setText(lead.getContactPhone());
            holder.emailTV.setPadding(Convert.dpToPx(16, context), 0, 0, 0);
        }
        if (lead.getContactEmail() != null && !lead.getContactEmail().isEmpty()) {
            holder.contactLL.setVisibility(View.VISIBLE);
            holder.emailTV.setVisibility(View.VISIBLE);
            holder.emailTV.setText(lead.getContactEmail());
        }

        // The listener captures this bind's lead and position, so a rebind replaces it with one
        // that uses the current data.
        holder.cardLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d(TAG, "onClick: " + position);

                Intent intent = new Intent(v.getContext(), LeadProspectDetailActivity.class);
                // The Lead is sent under the "Lead" key, and the detail activity must read it with
                // that same key.
                intent.putExtra("Lead", lead);
                v.getContext().startActivity(intent);
            }
        });
    }

    /**
     * The icon is shown only for the two lead types checked here, and only when the message is
     * non-null and not empty.
     */
    private boolean showMessageIcon(Lead lead) {
        return (lead.getLeadType() == LeadType.LEAD_FORM || lead.getLeadType() == LeadType.FACEBOOK)
                && lead.getMessage() != null && !lead.getMessage().isEmpty();
    }

    @Override
    public int getItemCount() {
        return prospects.size();
    }

    /**
     * An inner class, not static, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cardLL)
        protected LinearLayout cardLL;
        @BindView(R.id.dateTV)
        protected TextView dateTV;
        @BindView(R.id.leadTypeTV)
        protected TextView leadTypeTV;
        @BindView(R.id.messageSDV)
        protected SimpleDraweeView messageSDV;
        @BindView(R.id.userTV)
        protected TextView userTV;
        @BindView(R.id.vehicleTV)
        protected TextView vehicleTV;
        @BindView(R.id.photoSDW)
        protected SimpleDraweeView photoSDW;
        @BindView(R.id.contactLL)
        protected LinearLayout contactLL;
        @BindView(R.id.phoneTV)
        protected TextView phoneTV;
        @BindView(R.id.emailTV)
        protected TextView emailTV;

        public ViewHolder(final View itemView) {

            super(itemView);
            // Fills every @BindView field from itemView, and it fails at once if the row layout
            // lacks one of the ids.
            ButterKnife.bind(this, itemView);
        }
    }
}
