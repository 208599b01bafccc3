/*
 * Displays contact search results in a RecyclerView. Each pinyin index match shows the contact's
 * avatar and name, with the matched span of the name in blue and the department appended in
 * full-width parentheses. setNewDatas replaces the results in place, and taps go to a
 * ContactAdapter.ItemClickListener when one was set before binding.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.viewholder.ContactHolder;
import renterix.com.raworkapp_android.third_party_api.cn.CNPinyinIndex;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.view.search.Contact;

public class SearchAdapter extends RecyclerView.Adapter<ContactHolder> {

    private Context context;

    /**
     * The list passed to the constructor is used directly, so setNewDatas clears and refills the
     * caller's list too.
     */
    private final List<CNPinyinIndex<Contact>> contactList;
    private ContactAdapter.ItemClickListener mItemClickListener;
    private Contact contact;

    public SearchAdapter(List<CNPinyinIndex<Contact>> list,Context context) {
        contactList = list;
        this.context=context;
    }

    public void setOnItemClickListener(ContactAdapter.ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }

    @Override
    public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.activity_main_item, parent, false);

        return new ContactHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ContactHolder holder, final int position) {
        CNPinyinIndex index = contactList.get(position);
        final Contact contact = (Contact)index.cnPinyin.data;
        // Highlight the matched part of the name
        SpannableStringBuilder sp = new SpannableStringBuilder(contact.chinese());
        // index.start and index.end must lie within the name or setSpan throws; for a
        // two-character name with start 0 and end 1, only the first character turns blue.
        sp.setSpan(new ForegroundColorSpan(Color.BLUE),index.start,index.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if(!PublicUtils.isEmpty(contact.imgUrl)){
            Glide.with(context).load(contact.imgUrl).into(holder.iv_header);
        }else{
            Glide.with(context).load(R.mipmap.mopoicon).into(holder.iv_header);
        }

        // Appending after the span keeps the highlight on the name only.
        holder.tv_name.setText(sp.append("（"+contact.department+"）"));

        holder.ckb.setVisibility(View.GONE);

        // A listener set after rows are bound reaches only the rows bound later.
        if (mItemClickListener != null) {
            holder.lin_peopleint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(position, contact);
                }
            });
        }
    }

    public void setNewDatas(List<CNPinyinIndex<Contact>> list) {
        contactList.clear();
        // Both branches notify, and an empty or null list leaves the adapter with no rows. Passing
        // contactList itself clears it before copying, which also leaves it empty.
        if(list!=null&&!list.isEmpty()) {
            contactList.addAll(list);
            notifyDataSetChanged();
        }else{
            notifyDataSetChanged();
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position, Contact data);
    }
}
