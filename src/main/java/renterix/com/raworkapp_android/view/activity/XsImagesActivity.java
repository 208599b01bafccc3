/*
 * Full-screen viewer that uses Glide to load the image named by the "image" intent extra into a
 * zoomable PhotoView. It hides a progress bar after a fixed delay and closes when the photo is
 * tapped. initView, initData and initLayout are hooks of BaseActivity, and initLayout supplies the
 * layout whose views the bindings look up.
 */
package renterix.com.raworkapp_android.view.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;

public class XsImagesActivity extends BaseActivity {

    protected final String TAG = getClass().getSimpleName();
    @BindView(R.id.image_ck)
    PhotoView imageCk;
    @BindView(R.id.progrs)
    ProgressBar progrs;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // On API 21 and later, content is laid out behind the status bar, and the status bar is
        // made transparent so the image can fill the whole screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        ButterKnife.bind(this);
        // The extra string is handed to Glide unchanged as the source to load.
        String image=getIntent().getStringExtra("image");
        Glide.with(XsImagesActivity.this).load(image).into(imageCk);

    }

    @Override
    public void initData() {

        // The bar is hidden after one second whether or not Glide has finished loading.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                progrs.setVisibility(View.GONE);
            }
        }, 1000);
        // Tapping anywhere on the photo closes the viewer.
        imageCk.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                finish();
            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.activity_xs_images;
    }
}
