/*
 * Binds a pinyin-sorted list of contacts to rows showing an avatar and "name（department）" text,
 * and also acts as the StickyHeaderAdapter that groups rows by first pinyin letter. The list is
 * read by index on each bind, in the click handlers and in the header callbacks, so all of them
 * see its current contents. Tap and long-press handlers look up the contact at the holder's
 * current position, and are ignored when no listener is set.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.stickyheader.StickyHeaderAdapter;
import renterix.com.raworkapp_android.third_party_api.cn.CNPinyin;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.view.search.Contact;

/**
 * The personal phone book: a row per contact (avatar, name and department) in pinyin order, with
 * a sticky header per first letter. A tap and a long press go to their listeners with the
 * contact.
 */
public class PerBookAdapter extends RecyclerView.Adapter<PerBookAdapter.BookHolder>
        implements StickyHeaderAdapter<PerBookAdapter.IndexHolder> {

    /**
     * Kept by reference; the screen refills it and calls notifyDataSetChanged.
     */
    private final ArrayList<CNPinyin<Contact>> cnPinyinList;
    private final Activity mActivity;
    private ItemClickListener mItemClickListener;
    /**
     * Null until set; a long press then returns false, so the press is not consumed.
     */
    private ItemLongClickListener mItemLongClickListener;

    public interface ItemClickListener {
        void onItemClick(int position, Contact item);
    }

    public interface ItemLongClickListener {
        /**
         * view is the pressed row, for anchoring a popup.
         */
        void onItemLongClick(int position, Contact item, View view);
    }

    public PerBookAdapter(ArrayList<CNPinyin<Contact>> cnPinyinList, Activity activity) {
        this.cnPinyinList = cnPinyinList;
        this.mActivity = activity;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(ItemLongClickListener listener) {
        this.mItemLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return cnPinyinList == null ? 0 : cnPinyinList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they name slots in the list rather than particular contacts.
        return position;
    }

    @Override
    public BookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_per_book, parent, false));
    }

    @Override
    public void onBindViewHolder(final BookHolder holder, int position) {
        final Contact contact = cnPinyinList.get(position).data;
        // An empty image URL falls back to the default icon.
        if (!PublicUtils.isEmpty(contact.imgUrl)) {
            // Glide.with(activity) loads the image asynchronously and ties the request to the
            // activity's lifecycle.
            Glide.with(mActivity).load(contact.imgUrl).into(holder.ivHeader);
        } else {
            // Loading the default resource, rather than leaving the view as it is, also replaces
            // the image a recycled row showed before.
            Glide.with(mActivity).load(R.mipmap.mopoicon).into(holder.ivHeader);
        }
        // Full-width parentheses wrap the department; a null name or department prints as "null".
        holder.tvName.setText(contact.name + "（" + contact.department + "）");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (mItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    // The contact is fetched again at the tapped position rather than captured at
                    // bind time, so it matches the row even after inserts or removals.
                    mItemClickListener.onItemClick(pos, cnPinyinList.get(pos).data);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                if (mItemLongClickListener == null || pos == RecyclerView.NO_POSITION) {
                    return false;
                }
                mItemLongClickListener.onItemLongClick(pos, cnPinyinList.get(pos).data, v);
                // Returning true consumes the long press, so no tap follows it.
                return true;
            }
        });
    }

    /**
     * The section of a row is its first pinyin letter (as a char code).
     */
    @Override
    public long getHeaderId(int position) {
        // The first letter is widened to a long, so 'A' becomes 65. Rows with the same first
        // letter share a header id, and because the list is in pinyin order each letter forms one
        // run.
        return cnPinyinList.get(position).getFirstChar();
    }

    @Override
    public IndexHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new IndexHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_per_book_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(IndexHolder holder, int position) {
        // The header shows the letter itself, taken from the row that starts the section.
        holder.tvHeader.setText(String.valueOf(cnPinyinList.get(position).getFirstChar()));
    }

    public static class BookHolder extends RecyclerView.ViewHolder {
        private final ImageView ivHeader;
        private final TextView tvName;

        BookHolder(View itemView) {
            super(itemView);
            ivHeader = itemView.findViewById(R.id.iv_per_book_avatar);
            tvName = itemView.findViewById(R.id.tv_per_book_name);
        }
    }

    public static class IndexHolder extends RecyclerView.ViewHolder {
        private final TextView tvHeader;

        IndexHolder(View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tv_per_book_header);
        }
    }
}
