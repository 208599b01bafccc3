/*
 * Binds one row per household record: its name, its bracketed id and a nested list of meter items
 * driven by an EnerAdapter that is built fresh on each bind. handleItem wires three EnerAdapter
 * callbacks: reusing a previous reading stored in SharedPreferences, forwarding a single-item
 * save, and a TextWatcher that shows usage while a new reading is typed. The EditText fields
 * gathered by that watcher go into etvList, which the submit, save and single-save callbacks
 * receive together with the row's household id. Those outer callbacks must be set before rows are
 * bound, because handleItem only attaches click handlers for callbacks already present.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.ParmSingleBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.custom.MyListView;
import renterix.com.raworkapp_android.view.dialog.PopupDialog;

public class EnerRecyclerrPeoAdapter extends BaseAdapter {


    private final Context context;
    private ItemSubmitClickListener mItemSubmitClickListener;
    private ItemSaveHttpClickListener itemSaveHttpClickListener;
    /**
     * Replaced by a new EnerAdapter on every handleItem call, so it always refers to the nested
     * adapter of the row bound most recently.
     */
    private EnerAdapter enerAdapter;
    private ItemImgViewClickListener mItemImgViewClickListener;
    /**
     * Name of the SharedPreferences file that holds both the per-item previous readings and the
     * serialized household under the key pview.
     */
    private final String ProjectConstant_USER_SHARED = "user";
    private SharedPrefUtil mSps;
    /**
     * One list shared by every row: each EditText is added once, the first time its edit callback
     * fires, and the whole list is passed to the submit, save and single-save callbacks, whichever
     * row's button was pressed.
     */
    private ArrayList<EditText> etvList = new ArrayList<>();
    private ItemSingleSaveListener mItemSingleSaveListener;
    //声明Gson对象
    private Gson mGson = new Gson();


    public EnerRecyclerrPeoAdapter(Context context) {
        super(context);
        this.context = context;
        mSps = new SharedPrefUtil(context, ProjectConstant_USER_SHARED);

    }

    /**
     * 请求最终确认接口
     */
    public interface ItemSubmitClickListener {
        /**
         * Called from a row's submit button with every collected reading field and that row's
         * household id.
         */
        void onItemClick(ArrayList<EditText> etvList, String currentIdUsers);
    }


    public void setOnSubmitItemClickListener(ItemSubmitClickListener mItemSubmitClickListener) {
        this.mItemSubmitClickListener = mItemSubmitClickListener;
    }


    /**
     * 请求保存接口
     */
    public interface ItemSaveHttpClickListener {
        /**
         * Called from a row's save button with the same arguments as the submit callback.
         */
        void onItemClick(ArrayList<EditText> etvList, String currentIdUsers);
    }


    public void setOnItemSaveHttpClickListener(ItemSaveHttpClickListener itemSaveHttpClickListener) {
        this.itemSaveHttpClickListener = itemSaveHttpClickListener;
    }

    /**
     * 抄表记录点击
     */
    public interface ItemImgViewClickListener {
        void onItemClick(int i);
    }


    public void setOnItemClickListener(ItemImgViewClickListener itemImgViewClickListener) {
        this.mItemImgViewClickListener = itemImgViewClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the single layout returned below.
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.enerad_itemerpeo;
    }


    /**
     * 单户单项保存
     */
    public interface ItemSingleSaveListener {
        /**
         * Called when a nested item's single save fires; it gets the shared field list, not the
         * single field that was saved.
         */
        void onItemClick(ArrayList<EditText> etvList, String currentIdUsers);
    }


    public void setItemSingleSaveListener(ItemSingleSaveListener itemSingleSaveListener) {
        this.mItemSingleSaveListener = itemSingleSaveListener;
    }


    @Override
    public void handleItem(final int viewType, final int position, Object item, ViewHolder holder, boolean isScrolling) {

        MyListView tvll = (MyListView) holder.get(R.id.tvll);
        final TextView tvRoomUsername = (TextView) holder.get(R.id.tv_room_username);
        final TextView tvIdUser = (TextView) holder.get(R.id.tv_id_users);
        final ImageView ivMeterHistory = (ImageView) holder.get(R.id.iv_meter_history);
        final Button btSubmit = (Button) holder.get(R.id.bt_submit);

        final Button btConfirm = (Button) holder.get(R.id.bt_confirm);

        // The item must be a ParmSingleBean.DataBean; any other type fails this cast.
        final ParmSingleBean.DataBean roomsBean = (ParmSingleBean.DataBean) item;
        tvRoomUsername.setText("" + roomsBean.getUsername());
        tvIdUser.setText("[" + roomsBean.getIdusers() + "]");

        // Captured by the callbacks below, so each row's buttons report their own household id.
        final String currentIdUsers = roomsBean.getIdusers();

        // A new nested adapter is created per bind, so the callbacks set on it belong only to this
        // row's items.
        enerAdapter = new EnerAdapter(context);

        enerAdapter.setData(roomsBean.getItems());
        tvll.setAdapter(enerAdapter);
        enerAdapter.notifyDataSetChanged();


        /**
         * 传入EnerAdapter使用上次记录点击事件得到的参数
         */
        enerAdapter.setUseLReadItemClickListener(new EnerAdapter.UseLReadItemClickListener() {
            @Override
            public void onItemClick(String objCode, String idchild, final ImageView imageView, final EditText etNread) {

                /**
                 * 遍历数据源所有数据，将单户单项表数存入SharedPreference中,做为使用上次记录需要使用的数据
                 */
                for (int i = 0; i < roomsBean.getItems().size(); i++) {

                    // Every item whose reading is not the literal "0.0" is written under the key
                    // household id + objcode + idchild, which is the key the lookup below builds;
                    // items at "0.0" leave any earlier stored value untouched.
                    if (!"0.0".equals(roomsBean.getItems().get(i).getNread())) {

                        mSps.putString(currentIdUsers + roomsBean.getItems().get(i).getObjcode() + roomsBean.getItems().get(i).getIdchild(), roomsBean.getItems().get(i).getNread());
                        mSps.commit();
                    }

                }

                // A missing key defaults to "0.0", which the checks below treat like an empty
                // value, meaning there is no previous reading.
                final String savedNewRead = mSps.getString(currentIdUsers + objCode + idchild, "0.0");

                /**
                 * 若sharedPreference中有数据，设置上次记录可用，反之，不可用
                 */
                if ("0.0".equals(savedNewRead) || TextUtils.isEmpty(savedNewRead)) {
                    //若上次表数不存在，显示不可用图标
                    imageView.setImageResource(R.mipmap.noeditor);
                } else {
                    //若上次表数存在，显示可用图标
                    imageView.setImageResource(R.mipmap.yeseditor);
                }
                /**
                 * 上次表数点击，将上次表数输入表底的EditText中
                 */
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /**
                         * 若sharePreference中有数据，弹窗确认后在表底输入
                         * ；反之只有toast提示
                         */
                        if (!"0.0".equals(savedNewRead) && !TextUtils.isEmpty(savedNewRead)) {


                            // The check uses the value read when the callback ran, not a fresh
                            // read at click time.
                            PopupDialog.oncreate(mContext, mContext.getResources().getString(R.string.tips), "检测到您上次存在抄表数，是否重新抄表？", "确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //去掉所有的逗号字符
                                            int lastRead = Double.valueOf(savedNewRead.contains(",") ? savedNewRead.replaceAll(",", "") : savedNewRead).intValue();

                                            // Commas are stripped and the value truncated, so a
                                            // stored "1,234.7" fills the field with 1234.
                                            etNread.setText("" + lastRead);
                                        }
                                    }, "取消",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }, true, false, false).show();
                        } else {
                            BToast.showText(mContext, "没有新表数，请您直接输入新表底数。");
                        }

                    }
                });


            }
        });


        /**
         * 传入EnerAdapter保存单项点击事件
         */
        enerAdapter.setSaveSingleItemClickListener(new EnerAdapter.SaveSingleItemClickListener() {
            @Override
            public void onItemClick(String objCode, String idchild, EditText editText) {

                // Only the stored callback is notified; the objCode, idchild and field passed in
                // here are not forwarded.
                if (null != mItemSingleSaveListener) {
                    mItemSingleSaveListener.onItemClick(etvList, currentIdUsers);
                }
            }
        });

        /**
         * 传入Adapter实时计算用量
         */
        enerAdapter.setOnItemEditListener(new EnerAdapter.ItemEditListener() {
            @Override
            public void onItemEdit(final EditText etNewRead, String newread, final TextView tvUsedCount,
                                   final ParmSingleBean.DataBean.ItemsBean mpsBean) {
                // Edit callbacks may fire more than once for the same field; this check keeps one
                // list entry and one TextWatcher per EditText.
                if (!etvList.contains(etNewRead)) {
                    etvList.add(etNewRead);

                    etNewRead.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                        }


                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                            if (!TextUtils.isEmpty(s.toString().trim())) {
                                // Text with a decimal part, such as "12.5", is truncated to its
                                // whole part.
                                Integer integerNewRead = Double.valueOf(s.toString().trim()).intValue();

                                //去掉上次计度中所有的逗号字符
                                int lastRead = Double.valueOf(mpsBean.getLread().contains(",") ? mpsBean.getLread().replaceAll(",", "") : mpsBean.getLread()).intValue();

                                // A higher reading gives (new - last) * rate; with last 120, rate
                                // 2 and a typed 150, usage is (150 - 120) * 2 = 60.
                                if (integerNewRead > lastRead) {
                                    tvUsedCount.setVisibility(View.VISIBLE);
                                    // mrate must be an integer string, otherwise Integer.valueOf
                                    // throws NumberFormatException.
                                    Integer integerRate = Integer.valueOf(mpsBean.getMrate());

                                    Integer integerUsedCount = (integerNewRead - lastRead) * integerRate;
                                    tvUsedCount.setText("用量：" + integerUsedCount);
                                } else if (integerNewRead == lastRead) {
                                    tvUsedCount.setText("用量：" + 0);
                                    tvUsedCount.setVisibility(View.VISIBLE);
                                } else {

                                    //根据表数的位数，取出10的次幂的值，例如四位量程，位数为四位
                                    int integerBit = Double.valueOf(Math.pow(10, Integer.valueOf(mpsBean.getMbit()))).intValue();

                                    // A lower reading is treated as the meter wrapping past its
                                    // maximum: with mbit 4 the range is 10^4 = 10000, so last 9950
                                    // and new 30 give (30 + 10000 - 9950) * rate = 80 * rate.
                                    int usedCount = (integerNewRead + (integerBit - lastRead)) * Integer.valueOf(mpsBean.getMrate());
                                    tvUsedCount.setText("用量：" + usedCount);
                                    tvUsedCount.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A blank field hides the usage line.
                                tvUsedCount.setVisibility(View.GONE);
                            }

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            Integer integer = 0;
                            if (!TextUtils.isEmpty(s)) {
                                integer = Double.valueOf(s.toString().trim()).intValue();
                                // The truncated whole number becomes the item's new reading, and
                                // the whole household with all its items is serialized and written
                                // over the single pview entry, so that entry holds only the
                                // household edited last.
                                mpsBean.setNread("" + integer);

                                //使用Gson将对象转换为json字符串
                                String json = mGson.toJson(roomsBean);
                                //将用户修改后的数据存储在本地
                                mSps.putString("pview", json);
                                mSps.commit();
                            } else {
                                //如果表底输入框输入为空时，保持原样，即表数=上次计度
                                integer = Double.valueOf(mpsBean.getLread().replace(",", "")).intValue();
                                // Writing the previous reading back fires this watcher again with
                                // non-empty text, so that pass stores it as nread and saves the
                                // JSON; a cleared field therefore never stays blank.
                                etNewRead.setText(integer.toString());
                            }

                        }
                    });
                }

            }
        });
        //最终确认按钮
        if (null != mItemSubmitClickListener) {
            // Attached only when the callback already exists at bind time; a callback set later
            // reaches only rows bound afterwards.
            btSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemSubmitClickListener.onItemClick(etvList, currentIdUsers);
                }
            });
        }
        //按照每单户保存
        if (null != itemSaveHttpClickListener) {
            // Same rule as the submit button: attached only if the save callback is already set.
            btConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemSaveHttpClickListener.onItemClick(etvList, currentIdUsers);
                }
            });
        }

        if (null != mItemImgViewClickListener) {
            ivMeterHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the adapter position of the row, not its household id.
                    mItemImgViewClickListener.onItemClick(position);
                }
            });
        }

    }


}
