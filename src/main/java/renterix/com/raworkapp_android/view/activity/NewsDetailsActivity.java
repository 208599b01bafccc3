/*
 * Shows one news item and, on one path, records it. The int extra "details_type" picks the mode.
 * Value 10 copies title, content, time and username from intent extras. Any other value reads the
 * notification title and alert from the extras bundle, stamps the current time and the stored user
 * name, prepends a NewsBean to the JSON list kept under "newlist" in the "user" preferences, and
 * raises callback code 10. Separately, a stored "jpushkz" JSON string fills the service fields and
 * supplies the image names for the list. The click handler set in initData reads curimg only when
 * tapped, so it sees whatever initView assigned.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.PublicCallBack;
import renterix.com.raworkapp_android.model.adapter.LvImageAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.NewsBean;
import renterix.com.raworkapp_android.model.bean.OneJpushBean;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.custom.MyListView;

public class NewsDetailsActivity extends BaseActivity {

    private static final String TAG = "NewsDetailsActivity";

    /**
     * Name of the preference file and the keys read or written here, plus the two extra names
     * passed to PhotoViewActivity.
     */
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AVATAR = "Avatar";
    private final String ProjectConstant_NEWS_NEWLIST = "newlist";
    /**
     * Stored as the source of every NewsBean created on the notification path.
     */
    private final String ProjectConstant_NEWS_GSGG = "公司公告";
    private final String ProjectConstant_LISTPHOTO = "listPhoto";
    private final String ProjectConstant_CURRENTPOSITION = "currentPosition";

    /**
     * Both are queried once per instance while fields initialise. A photo URL is FileDataUrl +
     * TaskImage + image name, so the name "a.jpg" gets both values prefixed in that order.
     */
    private final String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    private final String TaskImage = DBManagerSingletonUtil.getDBManager().qurey("TaskImage");

    /**
     * Decoded from preferences only on the notification path; a missing value, or one that decodes
     * to null or empty, is replaced by a new empty list before use.
     */
    private List<NewsBean> newList;
    /**
     * Image names read by the click handler; stays empty unless a stored extension bean supplies a
     * list.
     */
    private List<String> curimg = new ArrayList<>();
    /**
     * Adapter data held as a list of image lists; initView adds at most one entry.
     */
    private ArrayList<List<String>> ivlist = new ArrayList<>();

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.iv_head_portrait)
    CircleImageView ivHeadPortrait;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_serve_type)
    TextView tvServtype;
    @BindView(R.id.tv_state_name)
    TextView statename;
    @BindView(R.id.tv_owner)
    TextView tvOwner;
    @BindView(R.id.tv_gender)
    TextView tvSex;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_curdate)
    TextView tvCurdate;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.textView3)
    TextView textView3;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_titlename)
    TextView tvTitlename;
    @BindView(R.id.diand)
    View diand;
    @BindView(R.id.tv_info_title)
    TextView tvInfoTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.ib_callphone)
    ImageView ibCallphone;

    private LvImageAdapter lvImageAdapter;
    @BindView(R.id.lv_image)
    MyListView lvImage;


    @Override
    public int initLayout() {
        return R.layout.activity_news_details;
    }

    @Override
    public void initView() {
        // Views must be bound before any of the setText calls below.
        ButterKnife.bind(this);
        tvTitle.setText(R.string.news_details);

        lvImageAdapter = new LvImageAdapter(NewsDetailsActivity.this);

        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        String avatar = sharedPrefUtil.getString(ProjectConstant_AVATAR, null);
        String name = sharedPrefUtil.getPrimitiveString(ProjectConstant_NAME, null);

        // An empty or missing avatar falls back to the bundled head picture.
        if (!PublicUtils.isEmpty(avatar)) {
            Glide.with(this).load(avatar).into(ivHeadPortrait);
        } else {
            Glide.with(this).load(R.mipmap.head_picture).into(ivHeadPortrait);
        }
        String jpushkz = sharedPrefUtil.getString("jpushkz", null);
        // Without a stored extension string, the service fields keep their layout text and lvImage
        // never gets an adapter.
        if (!TextUtils.isEmpty(jpushkz)) {
            OneJpushBean KzBean = GsonUtil.GsonToBean(jpushkz, OneJpushBean.class);

            Log.e("TATAT", "扩展字段--"+jpushkz);
            Log.e("TATAT", "地址--" + KzBean.toString());
            tvServtype.setText(KzBean.getServtype());
            statename.setText(KzBean.getStatecode());
            tvOwner.setText(KzBean.getPartyuser());
            tvPhone.setText(KzBean.getTelcode());
            tvCurdate.setText(KzBean.getCurdate());
            tvAddress.setText(KzBean.getAddress());
            tvInfoTitle.setText(KzBean.getTitle());

//            图片解析
            curimg = KzBean.getCurimg();
            // The adapter gets a one-element outer list wrapping the bean's image list.
            ivlist.add(KzBean.getCurimg());
            lvImageAdapter.setData(ivlist);
            lvImage.setAdapter(lvImageAdapter);
        }

        Intent intent = getIntent();
        String title = intent.getStringExtra("titlename");
        String content = intent.getStringExtra("content");
        String time = intent.getStringExtra("time");
        String username = intent.getStringExtra("username");
        // An absent extra defaults to 0, which takes the notification branch below.
        int details_type = intent.getIntExtra("details_type", 0);

        // Each extra is shown only when non-empty, so a missing one leaves that view's layout
        // text. Nothing is stored on this path.
        if (details_type == 10) {

            if (!PublicUtils.isEmpty(title)) {
                tvTitlename.setText(title);
            }

            if (!PublicUtils.isEmpty(content)) {
                tvContent.setText(content);

            }

            if (!PublicUtils.isEmpty(time)) {
                tvTime.setText(time);
            }

            if (!PublicUtils.isEmpty(username)) {
                tvUsername.setText(username);
            }
        } else {
            // A null extras bundle leaves the views unchanged and stores nothing.
            Bundle bundle = intent.getExtras();
            if (bundle != null) {

                // Keys under which the notification title and alert text arrive. Both are shown
                // and stored even when null.
                String title1 = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                String contents = bundle.getString("cn.jpush.android.ALERT");

                Log.e(TAG,"title --- "+title1);
                Log.e(TAG,"contents --- "+contents);

                tvTitlename.setText(title1);
                tvContent.setText(contents);

                String newlist = sharedPrefUtil.getString(ProjectConstant_NEWS_NEWLIST, null);
                Log.e(TAG,"newlist ------------------- "+newlist);
                // No stored string, or JSON that decodes to null or an empty list, leaves a fresh
                // empty list, so newList is non-null from here on.
                if (!PublicUtils.isEmpty(newlist)) {
                    newList = new Gson().fromJson(newlist, new TypeToken<List<NewsBean>>(){}.getType());
                }

                if (newList == null || newList.size() <= 0) {
                    newList = new ArrayList<>();
                }
                // One timestamp at minute precision, in yyyy-MM-dd HH:mm form and the default
                // locale, is both displayed and stored, so the list entry matches the screen.
                String timenews = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                tvTime.setText(timenews);
                // The stored name may be null, which the TextView shows as empty text.
                tvUsername.setText(name);

                // The intent outlives a recreated screen, so an item already stored from it is
                // not stored or announced again.
                if (intent.getBooleanExtra("news_stored", false)) {
                    return;
                }
                // Marking the intent before writing means any recreation after this point takes
                // the early return above.
                intent.putExtra("news_stored", true);

                NewsBean newsBean = new NewsBean();
                newsBean.setTitlename(title1);
                newsBean.setContent(contents);
                newsBean.setSources(ProjectConstant_NEWS_GSGG);
                newsBean.setTime(timenews);
                // Read back from the view rather than from name, so a null name is stored as an
                // empty string.
                newsBean.setUsername(tvUsername.getText().toString());
                // Both branches put the item at the front: [A, B] becomes [new, A, B], and an
                // empty list becomes [new].
                if (newList != null && newList.size() > 0) {
                    newList.add(0, newsBean);
                } else {
                    newList.add(newsBean);
                }

                // The whole list is serialised back to JSON and committed before callback code 10
                // is raised.
                sharedPrefUtil.putString(ProjectConstant_NEWS_NEWLIST, GsonUtil.GsonString(newList));
                sharedPrefUtil.commit();

                PublicCallBack.showCallBack(10);
            }
        }
    }

    @Override
    public void initData() {
        lvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Belongs to the listener, so the same list is reused across taps.
            public ArrayList<String> listPhoto = new ArrayList<>();

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing stops repeated taps from accumulating earlier URLs.
                if (listPhoto != null && listPhoto.size() > 0) {
                    listPhoto.clear();
                }
                // curimg is read at tap time. For the names a and b, the viewer gets two URLs,
                // each prefixed with FileDataUrl and TaskImage.
                for (int i = 0; i < curimg.size(); i++) {
                    String url = FileDataUrl + TaskImage + curimg.get(i);
                    listPhoto.add(url);
                }
                // The tapped row position becomes the viewer's starting index.
                statPhotoViewActivity(position, listPhoto);
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /*打开图片查看器*/
    private void statPhotoViewActivity(int position, ArrayList<String> listPhoto) {
        // The URL list travels in a Bundle under "listPhoto", and the start index as the int extra
        // "currentPosition".
        Intent intent = new Intent(this, PhotoViewActivity.class);
        Bundle b = new Bundle();
        b.putStringArrayList(ProjectConstant_LISTPHOTO, listPhoto);
        intent.putExtras(b);
        intent.putExtra(ProjectConstant_CURRENTPOSITION, position);
        startActivity(intent);
    }
}
