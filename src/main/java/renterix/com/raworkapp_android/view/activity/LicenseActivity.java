/*
 * Lets the user photograph a permit with the camera app, up to two pictures, and shows the newest
 * one. A tap on iv_pictures checks the camera permission on Android 6+, builds a time-stamped file
 * under SavePictures on external storage, and starts the capture with a URI for that file.
 * onActivityResult then stores the URI string in imageBeanlist and loads the image with Glide.
 * pictureUri and imageBeanlist carry state from launch to result, so both are saved and restored
 * with the instance state.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.PermissionUtil;

/**
 * 派发许可证
 */
public class LicenseActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    RelativeLayout        ivBack;
    @BindView(R.id.tv_title)
    TextView              tvTitle;
    @BindView(R.id.tv_title_right)
    TextView              tvTitleRight;
    @BindView(R.id.tv_num)
    TextView              tvNum;
    @BindView(R.id.image_jz)
    ImageView             imageJz;
    @BindView(R.id.iv_pictures)
    RelativeLayout        ivPictures;
    @BindView(R.id.bt_submit)
    Button                btSubmit;
    @BindView(R.id.titletv)
    TextView              titletv;
    @BindView(R.id.activity_license)
    RelativeLayout        activityLicense;
    /**
     * URI strings of pictures taken so far. Its size is compared with 2 before each capture.
     */
    private ArrayList<String> imageBeanlist             = new ArrayList<>();
    private final   String ProjectConstant_PNG          = ".png";
    private final   String ProjectConstant_UNDER_LINE   = "_";
    /**
     * Authority passed to FileProvider.getUriForFile. It has to match a provider declared for the
     * app, otherwise the call throws.
     */
    private final  String ProjectConstant_FILEPROVIDER = "renterix.com.raworkapp_android.fileprovider";
    /**
     * Request code for the capture, matched again in onActivityResult.
     */
    private final   int    PICK                         = 1;
    /**
     * URI given to the camera for the pending capture. It is read back in onActivityResult, so it
     * must survive a recreation of the activity.
     */
    private Uri            pictureUri;
    private String pics;
    @BindView(R.id.iv_lie)
    ImageView ivlie;
    private File cameraSavePath;

    @Override
    public void initData() {

    }

    @Override
    public int initLayout() {
        return R.layout.activity_license;
    }


    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText("派发许可证");

    }

    @OnClick({R.id.iv_back, R.id.iv_pictures, R.id.bt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_pictures:
                // Captures are allowed until two URIs are recorded. After that, a tap shows the
                // limit toast instead.
                if (imageBeanlist.size() != 2) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // On Android 6 and later, a missing permission only triggers the request
                        // and ends this tap. The user has to tap again after granting it.
                        if (!PermissionUtil.checkTakePhotoPermission(this)) {
                            PermissionUtil.initTakePhotoPermissions(this);
                            return;
                        }
                    }
                    // mkdir creates only the last level, the SavePictures folder itself.
                    File file = new File(mSavePictures);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    // The name comes from the clock. If currentTimeMillis returns 1000, pics is
                    // 1000.png and the file is <external storage>/SavePictures/_1000.png.
                    pics = System.currentTimeMillis() + ProjectConstant_PNG;
                    cameraSavePath = new File(mSavePictures + ProjectConstant_UNDER_LINE + pics);
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        pictureUri = FileProvider.getUriForFile(this, ProjectConstant_FILEPROVIDER, cameraSavePath);
                        //添加权限
                        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        pictureUri = Uri.fromFile(cameraSavePath);
                    }
                    // EXTRA_OUTPUT makes the camera write the image to this URI, so the result is
                    // read through pictureUri instead of from the returned Intent.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
                    startActivityForResult(cameraIntent, PICK);
                } else {
                    BToast.showText(this, getResources().getString(R.string.upload_two_pictures));
                }

                break;
            default:
                break;
        }
    }

    private final String ProjectConstant_SAVEPICTURES = "/SavePictures/";
    /**
     * Built once, when the activity object is created: the external storage root plus the folder
     * constant, ending in a slash.
     */
    private String       mSavePictures      = Environment.getExternalStorageDirectory().getPath() + ProjectConstant_SAVEPICTURES;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The activity may be destroyed while the camera app runs. Saving the pending URI and the
        // list lets onActivityResult still work on the recreated instance.
        outState.putParcelable("pictureUri", pictureUri);
        outState.putStringArrayList("imageBeanlist", imageBeanlist);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        pictureUri = savedInstanceState.getParcelable("pictureUri");
        ArrayList<String> saved = savedInstanceState.getStringArrayList("imageBeanlist");
        // When the bundle holds no list, the empty list from the field initializer is kept.
        if (saved != null) {
            imageBeanlist = saved;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK:
                // A cancelled capture, or one with no pending URI, is ignored and nothing is
                // added.
                if (resultCode == RESULT_OK && pictureUri != null) {
                    imageBeanlist.add(pictureUri.toString());
                    // The placeholder views are hidden, and imageJz shows only the newest picture
                    // even when two are stored.
                    ivlie.setVisibility(View.GONE);
                    tvNum.setVisibility(View.GONE);
                    imageJz.setVisibility(View.VISIBLE);
                    Glide.with(this).load(pictureUri.toString()).into(imageJz);
                }
                break;
        }
    }
}
