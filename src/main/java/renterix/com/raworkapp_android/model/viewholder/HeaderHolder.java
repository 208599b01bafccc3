/*
 * Finds the header's TextView once, when the holder is made, so binding a section reuses it
 * without searching the layout again.
 */
package renterix.com.raworkapp_android.model.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;

/**
 * The letter header of a contact section (layout item_header).
 */
public class HeaderHolder extends RecyclerView.ViewHolder {
    public final TextView tv_header;

    public HeaderHolder(View itemView) {
        super(itemView);
        tv_header = (TextView) itemView.findViewById(R.id.tv_header);
    }
}
