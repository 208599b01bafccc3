/*
 * Looks up the views of one contact row once, when the holder is made, so binding a row reuses
 * them instead of searching the layout again.
 */
package renterix.com.raworkapp_android.model.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;

/**
 * Views of one contact row (layout activity_main_item).
 */
public class ContactHolder extends RecyclerView.ViewHolder {
    public final View lin_peopleint;
    public final ImageView iv_header;
    public final TextView tv_name;
    public final CheckBox ckb;

    public ContactHolder(View itemView) {
        super(itemView);
        // Kept as a plain View, with no cast, unlike the other three.
        lin_peopleint = itemView.findViewById(R.id.lin_peopleint);
        iv_header = (ImageView) itemView.findViewById(R.id.iv_header);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        ckb = (CheckBox) itemView.findViewById(R.id.ckb);
    }
}
