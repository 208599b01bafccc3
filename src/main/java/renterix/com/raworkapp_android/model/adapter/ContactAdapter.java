/*
 * Feeds a RecyclerView of contacts wrapped in CNPinyin, with sticky section headers keyed by each
 * contact's first pinyin character. On each bind it loads the avatar through Glide, reads the
 * saved staff list as JSON from the "user" preferences, and disables rows whose idstaff is already
 * in that list. Tapping a row toggles its check, copies the contact into a shared StafflistBean,
 * passes it to the reduce or add listener, and then tells the AllCheckListener whether every
 * contact is now checked. The add and reduce listeners are called without null checks, so both
 * must be set before rows are tapped.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.stickyheader.StickyHeaderAdapter;
import renterix.com.raworkapp_android.model.bean.GetMePhoneListBean;
import renterix.com.raworkapp_android.model.bean.SyncPhoneListBean;
import renterix.com.raworkapp_android.model.viewholder.ContactHolder;
import renterix.com.raworkapp_android.model.viewholder.HeaderHolder;
import renterix.com.raworkapp_android.third_party_api.cn.CNPinyin;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.AddBookActivity;
import renterix.com.raworkapp_android.view.search.Contact;

/**
 * Function: 联系人适配
 */


public class ContactAdapter extends RecyclerView.Adapter<ContactHolder>
        implements StickyHeaderAdapter<HeaderHolder> {
    /**
     * Saved staff list parsed from the "staff" preference during binding; it is reassigned only
     * when that preference is non-empty.
     */
    List<GetMePhoneListBean.DataBean.StafflistdiyBean> stList;
    protected final String TAG = this.getClass().getSimpleName();
    private final String ProjectConstant_USER_SHARED = "user";//个人用户信息
    /**
     * Receives true once every contact in the list is checked, and false otherwise, after each row
     * tap.
     */
    private AddBookActivity.AllCheckListener allCheckListener;//全选接口回调
    /**
     * List of contacts with their pinyin; it is both the data source and the source of the section
     * ids.
     */
    private final List<CNPinyin<Contact>> cnPinyinList;
    /**
     * State strings written into the bean: "del" when a tap unchecks a row, "ins" when a tap
     * checks it.
     */
    private final String ProjectConstant_SYNC_STATE_DEL = "del";
    private final String ProjectConstant_SYNC_STATE_INS = "ins";
    private ItemClickListener mItemClickListener;
    private AddListener addListener;
    private ReduceListener reduceListener;
    /**
     * A single instance reused for every tap; each click overwrites its fields before it is passed
     * to a listener.
     */
    private SyncPhoneListBean.StafflistBean stafflistBean = new SyncPhoneListBean.StafflistBean();
    private Context context;

    public ContactAdapter(List<CNPinyin<Contact>> cnPinyinList, Context context, AddBookActivity.AllCheckListener allCheckListener) {
        this.cnPinyinList = cnPinyinList;
        this.context = context;
        this.allCheckListener = allCheckListener;

    }

    /*** 条目点击监听接口*/
    public interface ItemClickListener {
        void onItemClick(int position, Contact venObj);
    }

    public interface AddListener {
        void onAddItemClick(SyncPhoneListBean.StafflistBean stafflistBean);
    }

    public interface ReduceListener {
        void onReduceItemClick(SyncPhoneListBean.StafflistBean stafflistBean);
    }

    /**
     * 条目点击监听方法
     */

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setAddOnItemClickListener(AddListener listener) {
        this.addListener = listener;
    }

    public void setReduceOnItemClickListener(ReduceListener listener) {
        this.reduceListener = listener;
    }

    /**
     * Returns the CNPinyin wrapper rather than the Contact inside it.
     */
    public Object getItem(int position) {
        return cnPinyinList.get(position);
    }

    @Override
    public int getItemCount() {
        return cnPinyinList.size();
    }

    @Override
    public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_main_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ContactHolder holder, final int position) {
        final Contact contact = cnPinyinList.get(position).data;

        // Loads the contact's image URL when there is one, and the bundled mopoicon otherwise,
        // into the header image.
        RequestBuilder<Drawable> builder;
        if (!PublicUtils.isEmpty(contact.imgUrl)) {
            builder = Glide.with(this.context).load(contact.imgUrl);
        } else {
            builder = Glide.with(this.context).load(R.mipmap.mopoicon);
        }

        builder.into(holder.iv_header);
        holder.tv_name.setText(contact.name + "（" + contact.department + "）");
        String str = "";
        holder.ckb.setChecked(contact.ischeck());
        // The preferences are opened and the staff JSON is parsed again on every bind.
        SharedPrefUtil prefUtil = new SharedPrefUtil(context, ProjectConstant_USER_SHARED);
        String staff = prefUtil.getString("staff", null);
        if (!PublicUtils.isEmpty(staff)) {
            str = staff;
            Gson gson = new Gson();
            // Gson needs the TypeToken so the JSON array is read as a list of StafflistdiyBean
            // objects rather than untyped maps.
            stList = gson.fromJson(str, new TypeToken<List<GetMePhoneListBean.DataBean.StafflistdiyBean>>() {
            }.getType());
        }
        // staff already in the saved list cannot be picked again
        if (stList != null && stList.size() > 0) {
            for (int i = 0; i < stList.size(); i++) {
                String idstaff = stList.get(i).getIdstaff();
                // Matching is by idstaff. A match disables the row's click target and shows the
                // add_selected drawable on its checkbox.
                if (contact.idstaff.equals(idstaff)) {
                    holder.lin_peopleint.setEnabled(false);
                    holder.ckb.setButtonDrawable(R.mipmap.add_selected);
                }
            }
        }

        // The listener reads position and contact from this bind, so it acts on the item that was
        // bound here.
        holder.lin_peopleint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item click listener is optional and runs before the toggle.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position, cnPinyinList.get(position).data);
                }
                CheckBox checkBox = holder.ckb;
                Contact checkAddBook = cnPinyinList.get(position).data;
                // Copies the tapped contact's fields into the shared bean, which is then handed to
                // the listener.
                stafflistBean.setIdstaff(checkAddBook.idstaff);
                stafflistBean.setStaffname(checkAddBook.name);
                stafflistBean.setOrganize(checkAddBook.department);
                stafflistBean.setRolename(checkAddBook.rolename);
                stafflistBean.setAvatar(checkAddBook.imgUrl);
                stafflistBean.setEmail(checkAddBook.email);
                stafflistBean.setAddress(checkAddBook.address);
                stafflistBean.setTelphone(checkAddBook.special_tel);
                String state = "";
                // The checkbox is toggled by hand: checked goes to unchecked with a "del" state
                // and the reduce listener, unchecked goes to checked with an "ins" state and the
                // add listener; the Contact's flag is kept in step with the box.
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                    contact.setIscheck(false);
                    state = ProjectConstant_SYNC_STATE_DEL;
                    reduceListener.onReduceItemClick(stafflistBean);
                } else {
                    checkBox.setChecked(true);
                    contact.setIscheck(true);
                    state = ProjectConstant_SYNC_STATE_INS;
                    addListener.onAddItemClick(stafflistBean);
                }
                stafflistBean.setState(state);
                boolean isHasNoCheck = false;
                // Stops at the first unchecked contact. Only when none is found, which includes an
                // empty list, is true reported.
                for (CNPinyin<Contact> contactCNPinyin : cnPinyinList) {
                    Contact listAddBook = contactCNPinyin.data;
                    if (!listAddBook.ischeck()) {
                        isHasNoCheck = true;
                        break;
                    }
                }
                if (isHasNoCheck) {
                    allCheckListener.onCheckedChanged(false);
                } else {
                    allCheckListener.onCheckedChanged(true);
                }
            }
        });
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so RecyclerView only reuses a holder for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * call this method to get the 'section' id, here the first pinyin character of each contact
     *
     * @param position the position in the RecyclerView
     * @return the section id
     */
    @Override
    public long getHeaderId(int position) {
        // Contacts whose first pinyin character is the same share a section id; the char is
        // widened to its code value, so 'A' gives 65.
        return cnPinyinList.get(position).getFirstChar();
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
        // The header text is the first pinyin character of the contact at this position.
        holder.tv_header.setText(String.valueOf(cnPinyinList.get(position).getFirstChar()));

    }

    /**
     * Creates the view holder for a section header.
     *
     * @param parent the parent view group
     * @return the header view holder
     */
    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false));
    }
}
