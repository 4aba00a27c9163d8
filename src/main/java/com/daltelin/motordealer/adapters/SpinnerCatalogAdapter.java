/*
 * Feeds a spinner from a Catalog's attribute list instead of ArrayAdapter's own storage. getCount,
 * getItem, getView and getDropDownView all index into catalog.getAttibutes(), and each row shows
 * the attribute's value in dark gray. updateCtalog swaps the catalog, and cleanData empties the
 * catalog's list in place. Neither method sends a change notification, so the spinner refreshes
 * only when notifyDataSetChanged is called.
 */
package com.daltelin.motordealer.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.models.Catalog;
import com.daltelin.motordealer.models.GenericObjectWithValue;

public class SpinnerCatalogAdapter extends ArrayAdapter<GenericObjectWithValue> {
  private Catalog catalog;
  private Resources resource;


  /**
   * The resource id goes only to ArrayAdapter. getView and getDropDownView inflate Android's
   * built-in spinner layouts instead.
   */
  public SpinnerCatalogAdapter(Context context, int resource, Catalog catalog) {
    super(context, resource);
      this.catalog = catalog;
  }

  /**
   * Replaces the data source without notifying the spinner.
   */
  public void updateCtalog(Catalog catalog){
      this.catalog = catalog;
  }

  @Override
  public GenericObjectWithValue getItem(int position) {
    // With no catalog, every position yields null.
    if (catalog == null) {
      return null;
    }

    return catalog.getAttibutes().get(position);
  }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled convertView is reused as is, and only its text and color are reset.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
              .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
        }
        TextView spinnerText = convertView.findViewById(android.R.id.text1);
        spinnerText.setTextColor(getContext().getResources().getColor(R.color.black_33));
        // Assumes a catalog is present, which holds whenever getCount reported a position.
        spinnerText.setText(catalog.getAttibutes().get(position).getValue());
        return convertView;
      }

      @Override
      public View getDropDownView(int position, View convertView, ViewGroup parent) {

          if (convertView == null) {
              LayoutInflater inflater = (LayoutInflater) getContext()
                      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
              // The drop-down list uses the platform's drop-down row layout, while the closed
              // spinner uses simple_spinner_item.
              convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
          }
          TextView spinnerText = convertView.findViewById(android.R.id.text1);
          spinnerText.setTextColor(getContext().getResources().getColor(R.color.black_33));
          spinnerText.setText(catalog.getAttibutes().get(position).getValue());
          return convertView;
      }

      @Override public int getCount() {
        // Reports 0 when the catalog or its attribute list is null, so the spinner then asks for
        // no rows.
        return catalog == null || catalog.getAttibutes() == null? 0 : catalog.getAttibutes().size();
      }

      @Override
      public long getItemId(int position) {
        return super.getItemId(position);
      }

    /**
     * Clears the list owned by the Catalog itself, so every holder of that same Catalog sees it
     * emptied.
     */
    public void cleanData(){
      if(catalog != null){
        catalog.getAttibutes().clear();
      }
    }
}
