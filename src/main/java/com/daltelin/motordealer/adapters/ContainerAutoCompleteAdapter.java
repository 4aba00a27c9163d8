/*
 * Flattens a two-level list into one suggestion row per child and hands the rows to
 * SuggestionAdapter, which filters on the text from textOf. Rows built by setDataList always carry
 * a one-item child list, while the rows from whenNoneMatch carry null. textOf, selectionOf and
 * getView all tell the two kinds apart by that null. The not-found texts are formatted at the
 * moment filtering finds nothing, so the setters take effect at the next filtering.
 */
package com.daltelin.motordealer.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.models.GenericObjectModelWithName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Suggests one row per container and child, e.g. per brand and model or per state and city. A
 * row keeps the container's id and name with that one child, shown as "Brand - Model". When
 * nothing matches it offers the "not found" row (id -1) and, with setMailToSugestion, the "suggest
 * by mail" row (id -2); these have no children.
 */
public class ContainerAutoCompleteAdapter extends SuggestionAdapter<GenericObjectModelWithName> {

    private String failFindExtraText = "";
    private String failFindArticle = "";
    private boolean mailToSugestion;
    private boolean hasRightIcon;

    public ContainerAutoCompleteAdapter(Context context, int layout, int rowLayout, ArrayList<GenericObjectModelWithName> dataList) {
        super(context, layout, rowLayout);
        // Rows are built once here; the container list itself is not kept.
        setDataList(dataList);
    }

    /**
     * A null list, or containers without children, give no rows.
     */
    public void setDataList(ArrayList<GenericObjectModelWithName> dataList) {
        List<GenericObjectModelWithName> rows = new ArrayList<>();
        if (dataList != null) {
            for (GenericObjectModelWithName container : dataList) {
                if (container.getChildList() != null) {
                    for (GenericObjectModelWithName child : container.getChildList()) {
                        // Each row is a new object carrying the container's id and name. For
                        // example, a brand with models A and B gives two rows, both with the
                        // brand's id, one holding only A and one holding only B.
                        rows.add(new GenericObjectModelWithName(container.getId(), container.getName(), Collections.singletonList(child)));
                    }
                }
            }
        }
        // Replaces the rows the filter scans. The suggestions on screen change only at the next
        // filtering.
        setRows(rows);
    }

    /**
     * What could not be found, e.g. "modelo"; the not-found rows name it.
     */
    public void setFailFindExtraText(String failFindExtraText) {
        this.failFindExtraText = failFindExtraText;
    }

    /**
     * The article that goes before the extra text, e.g. "el" or "la".
     */
    public void setFailFindArticle(String failFindArticle) {
        this.failFindArticle = failFindArticle;
    }

    public void setMailToSugestion(boolean mailToSugestion) {
        this.mailToSugestion = mailToSugestion;
    }

    /**
     * Shows the row layout's autocompleteIV on the found rows.
     */
    public void setHasRightIcon(boolean hasRightIcon) {
        this.hasRightIcon = hasRightIcon;
    }

    @Override
    String textOf(GenericObjectModelWithName row) {
        if (row.getChildList() == null) {
            return row.getName();
        }
        // A brand Toyota with the one child Corolla gives "Toyota - Corolla", which is both shown
        // and matched against the typed words.
        return row.getName().concat(" - ").concat(row.getChildList().get(0).getName());
    }

    /**
     * Picking a not-found row keeps what was typed.
     */
    @Override
    String selectionOf(GenericObjectModelWithName row) {
        // typed is set by SuggestionAdapter's filter before whenNoneMatch builds these rows, so it
        // holds the text that found nothing.
        return row.getChildList() == null ? typed : textOf(row);
    }

    @Override
    List<GenericObjectModelWithName> whenNoneMatch() {
        List<GenericObjectModelWithName> rows = new ArrayList<>();
        // Built anew on each empty result, so the current article, extra text and mail flag are
        // used every time.
        rows.add(new GenericObjectModelWithName(GenericObjectModelWithName.FAIL_ID,
                getContext().getString(R.string.autocomplete_not_found, failFindArticle, failFindExtraText), null));
        // The mail row only ever follows the not-found row, never appears alone.
        if (mailToSugestion) {
            rows.add(new GenericObjectModelWithName(GenericObjectModelWithName.REQUEST_ID,
                    getContext().getString(R.string.autocomplete_suggest_by_mail, failFindArticle, failFindExtraText), null));
        }
        return rows;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ImageView icon = view.findViewById(R.id.autocompleteIV);
        // Row layouts without autocompleteIV are left as they are.
        if (icon != null) {
            // Set on every call because row views are reused. A reused view that showed the icon
            // for a found row must hide it for a not-found row.
            icon.setVisibility(hasRightIcon && getItem(position).getChildList() != null ? View.VISIBLE : View.GONE);
        }
        return view;
    }
}
