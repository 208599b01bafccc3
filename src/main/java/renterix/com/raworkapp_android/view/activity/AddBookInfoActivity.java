/*
 * Shows one staff contact's details taken from intent extras, hiding each row whose value is
 * empty, and lets the user call a number or open an editor. The edit button passes every field to
 * BookInfoEditActivity and waits for a result. Result 31 refreshes the fields from the returned
 * extras, and result 32 closes this screen with result 130. The edits_type value from a 31 result
 * decides whether leaving by back also reports 130 to the caller. Calling needs the CALL_PHONE
 * permission; when it is missing, the code asks for it or opens the app settings.
 */
package renterix.com.raworkapp_android.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.utils.PermissionUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;

public class AddBookInfoActivity extends BaseActivity {
    private static final String TAG = "AddBookInfoActivity";

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;

    @BindView(R.id.book_image)
    ImageView bookImage;
    @BindView(R.id.book_name)
    TextView bookName;

    @BindView(R.id.rl_department)
    RelativeLayout rlDepartment;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.rl_rolename)
    RelativeLayout rlRolename;
    @BindView(R.id.tv_rolename)
    TextView tvRolename;

    @BindView(R.id.rl_phone1)
    RelativeLayout rlPhone1;
    @BindView(R.id.tv_phone1)
    TextView tvPhone1;
    @BindView(R.id.rl_phone2)
    RelativeLayout rlPhone2;
    @BindView(R.id.tv_phone2)
    TextView tvPhone2;

    @BindView(R.id.rl_landline)
    RelativeLayout rlLandline;
    @BindView(R.id.tv_landline)
    TextView tvLandline;

    @BindView(R.id.rl_email)
    RelativeLayout rlEmail;
    @BindView(R.id.tv_email)
    TextView tvEmail;

    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(R.id.tv_address)
    TextView tvAddress;

    private Context mContext;

    private String idstaff;
    private String image;
    private String pername;
    private String department;
    private String rolename;
    private String contact_tel1;
    private String contact_tel2;
    private String special_tel;
    private String email;
    private String address;
    private String org_list;

    /**
     * Permission requests and activity results come back through separate callbacks, so both codes
     * can use the value 1 without clashing.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;// 拨打电话权限
    private static final int REQUEST_CODE = 1;
    /**
     * Set only from a result 31 reply, and 0 when that extra is missing; the value 6 makes back
     * navigation return 130.
     */
    private int edits_type;


    @Override
    public void initView() {
        mContext = this;
        ButterKnife.bind(this);

        tvTitle.setText(R.string.personal_data);
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(R.string.atten_editor);

        Intent intent = getIntent();
        idstaff = intent.getStringExtra("idstaff");
        pername = intent.getStringExtra("name");
        image = intent.getStringExtra("image");
        department = intent.getStringExtra("department");
        rolename = intent.getStringExtra("rolename");
        contact_tel1 = intent.getStringExtra("contact_tel1");
        contact_tel2 = intent.getStringExtra("contact_tel2");
        special_tel = intent.getStringExtra("special_tel");
        email = intent.getStringExtra("email");
        address = intent.getStringExtra("address");
        org_list = intent.getStringExtra("org_list");

        // The name is always shown, even when the extra is absent.
        bookName.setText(pername);

        // When PublicUtils.isEmpty reports the URL as empty, the bundled default picture is loaded
        // instead.
        if (!PublicUtils.isEmpty(image)) {
            Glide.with(this).load(image).into(bookImage);
        } else {
            Glide.with(this).load(R.mipmap.mopoicon).into(bookImage);
        }

        visibility();
    }

    /**
     * Every row is checked again on each call, so a field that the editor cleared hides its row
     * again; a row shows only when its value is not empty.
     */
    private void visibility() {
        if (!PublicUtils.isEmpty(department)) {
            rlDepartment.setVisibility(View.VISIBLE);
            tvDepartment.setText(department);
        } else {
            rlDepartment.setVisibility(View.GONE);
        }

        if (!PublicUtils.isEmpty(rolename)) {
            rlRolename.setVisibility(View.VISIBLE);
            tvRolename.setText(rolename);
        } else {
            rlRolename.setVisibility(View.GONE);
        }

        if (!PublicUtils.isEmpty(contact_tel1)) {
            rlPhone1.setVisibility(View.VISIBLE);
            tvPhone1.setText(contact_tel1);
        } else {
            rlPhone1.setVisibility(View.GONE);
        }

        if (!PublicUtils.isEmpty(contact_tel2)) {
            rlPhone2.setVisibility(View.VISIBLE);
            tvPhone2.setText(contact_tel2);
        } else {
            rlPhone2.setVisibility(View.GONE);
        }

        if (!PublicUtils.isEmpty(special_tel)) {
            rlLandline.setVisibility(View.VISIBLE);
            tvLandline.setText(special_tel);
        } else {
            rlLandline.setVisibility(View.GONE);
        }

        if (!PublicUtils.isEmpty(email)) {
            rlEmail.setVisibility(View.VISIBLE);
            tvEmail.setText(email);
        } else {
            rlEmail.setVisibility(View.GONE);
        }

        if (!PublicUtils.isEmpty(address)) {
            rlAddress.setVisibility(View.VISIBLE);
            tvAddress.setText(address);
        } else {
            rlAddress.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int initLayout() {
        return R.layout.activity_add_book_info;
    }

    @OnClick({R.id.iv_back, R.id.tv_phone1, R.id.tv_phone2, R.id.tv_landline, R.id.tv_title_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Returns 130 only when the last edit reply carried edits_type 6; otherwise the
                // caller gets the default cancelled result.
                if (edits_type == 6) {
                    setResult(130);
                }

                finish();
                break;

            case R.id.tv_phone1:    // 联系电话1
                checkCallPermission(contact_tel1);
                break;

            case R.id.tv_phone2:    // 联系电话2
                checkCallPermission(contact_tel2);
                break;

            case R.id.tv_landline:    // 座机号码
                checkCallPermission(special_tel);
                break;

            case R.id.tv_title_right: // 编辑
                // Sends every field plus intent_type 12 and waits for the reply under
                // REQUEST_CODE.
                Intent intent = new Intent(mContext, BookInfoEditActivity.class);
                intent.putExtra("idstaff", idstaff);
                intent.putExtra("name", pername);
                intent.putExtra("image", image);
                intent.putExtra("department", department);
                intent.putExtra("rolename", rolename);
                intent.putExtra("contact_tel1", contact_tel1);
                intent.putExtra("contact_tel2", contact_tel2);
                intent.putExtra("special_tel", special_tel);
                intent.putExtra("email", email);
                intent.putExtra("address", address);
                intent.putExtra("org_list", org_list);
                intent.putExtra("intent_type", 12);
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 31 carries the edited fields; name, image and org_list are not returned and keep
        // their old values.
        if (REQUEST_CODE == requestCode && 31 == resultCode) {
            // A 31 result without data leaves every field unchanged.
            if (data != null) {
                department = data.getStringExtra("department");
                rolename = data.getStringExtra("rolename");
                contact_tel1 = data.getStringExtra("contact_tel1");
                contact_tel2 = data.getStringExtra("contact_tel2");
                special_tel = data.getStringExtra("special_tel");
                email = data.getStringExtra("email");
                address = data.getStringExtra("address");
                edits_type = data.getIntExtra("edits_type", 0);

                // The texts are set before visibility(), which then hides each row whose new value
                // is empty.
                tvDepartment.setText(department);
                tvRolename.setText(rolename);
                tvPhone1.setText(contact_tel1);
                tvPhone2.setText(contact_tel2);
                tvLandline.setText(special_tel);
                tvEmail.setText(email);
                tvAddress.setText(address);

                visibility();
            }
        } else if (REQUEST_CODE == requestCode && 32 == resultCode) {
            // The editor's 32 reply also ends this screen and passes 130 on to the caller.
            setResult(130);
            finish();
        }
    }

    /**
     * 点击拨打电话按钮
     *
     * @param tel
     */
    private void checkCallPermission(String tel) {
        // With the permission, the number is dialled at once; otherwise PermissionUtil starts its
        // permission flow and this tap places no call.
        if (PermissionUtil.checkCallPermission(this)) {
            callPhone(tel);
        } else {
            PermissionUtil.initCallPermission(this);
        }
    }

    /**
     * 拨打电话(直接拨打电话)
     *
     * @param tel
     */
    public void callPhone(String tel) {
        // The permission is checked again here, so callPhone can also be called directly;
        // ACTION_CALL places the call without the dialer confirmation and needs CALL_PHONE.
        if (PermissionUtil.checkCallPermission(this)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            // For example, "12345" becomes the URI tel:12345.
            intent.setData(Uri.parse("tel:" + tel));
            startActivity(intent);
        } else {
            // After an earlier denial, the app's settings page opens instead of asking again;
            // otherwise the system dialog is requested with MY_PERMISSIONS_REQUEST_CALL_PHONE.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);

            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key does the same as the back button: it reports 130 when edits_type
        // is 6, then finishes without passing the event to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (edits_type == 6) {
                setResult(130);
            }

            finish();
            return false;
        }
        // Every other key goes to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
