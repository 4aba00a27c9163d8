/*
 * Lays out vehicle types as cards whose label shows the type's name in upper case, with an icon
 * above it chosen from the type's icon code. The adapter registers itself as the click listener on
 * every card it creates and passes clicks on to whichever listener was set through setListener, if
 * any. Each bound card carries its VehicleType as a view tag, so that listener can read the
 * clicked type from the view it receives.
 */
package com.daltelin.motordealer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.models.VehicleType;

import java.util.ArrayList;

public class TypeRecycleAdapter extends RecyclerView.Adapter<TypeRecycleAdapter.ViewHolder> implements View.OnClickListener {

    private ArrayList<VehicleType> arrayVehicleType;
    private View.OnClickListener listener;
    private Context context;

    @Override
    public void onClick(View view) {
        // Clicks that arrive before setListener is called, or after it is given null, are dropped.
        if (listener != null) {
            listener.onClick(view);
        }
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public TypeRecycleAdapter(ArrayList<VehicleType> data, Context context) {
        this.arrayVehicleType = data;
        this.context = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public ViewHolder(View convertView) {
            super(convertView);
            this.title = (TextView) convertView.findViewById(R.id.titleTV);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_type_card, parent, false);

        ViewHolder viewHolder = new ViewHolder(convertView);

        // The listener is attached once per created view, not per bind; the tag set in
        // onBindViewHolder is what tells clicks on recycled cards apart.
        convertView.setOnClickListener(this);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TypeRecycleAdapter.ViewHolder holder, int position) {
        VehicleType dataModel = arrayVehicleType.get(position);

        if (dataModel != null) {
            int drawableRes = R.drawable.otros_wraped;

            // Unknown icon codes, including pt-others, keep the default drawable set above; the
            // code must not be null, since switching on a null String throws a
            // NullPointerException.
            switch (dataModel.getIcon()) {
                case "pt-auto":
                    drawableRes = R.drawable.autos_wraped;
                    break;
                case "pt-moto":
                    drawableRes = R.drawable.motos_wraped;
                    break;
                case "pt-bicycle":
                    drawableRes = R.drawable.bicicletas_wraped;
                    break;
                case "pt-heavy":
                    drawableRes = R.drawable.pesados_wraped;
                    break;
                case "pt-machine":
                    drawableRes = R.drawable.maquinaria_wraped;
                    break;
                case "pt-fly":
                    drawableRes = R.drawable.aereos_wraped;
                    break;
                case "pt-aquatic":
                    drawableRes = R.drawable.acuaticos_wraped;
                    break;
                case "pt-others":
                default:
                    // Done above.
                    break;
            }

            // Only the top slot is set, so the icon sits above the text at its intrinsic size.
            holder.title.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);

            holder.title.setText(dataModel.getName().toUpperCase());

            holder.itemView.setTag(dataModel);
        }
    }

    @Override
    public int getItemCount() {
        return arrayVehicleType.size();
    }
}
