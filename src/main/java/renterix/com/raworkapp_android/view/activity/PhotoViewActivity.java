/*
 * Full-screen photo pager. onCreate reads the photo list and start page from the extras, clamps
 * the page, and attaches PhotoPagerAdapter. The adapter builds one ImageView per page, loads it
 * with Glide and closes the screen on a tap. The page-change listener keeps the "n/total" label in
 * step with the pager.
 */
package renterix.com.raworkapp_android.view.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import renterix.com.raworkapp_android.R;

/**
 * Shows photos full screen, one per page. Extras: "listPhoto" (a string list of URLs, file
 * paths or content URIs) and "currentPosition" (the page to open on, default 0). A tap closes
 * the screen.
 */
public class PhotoViewActivity extends AppCompatActivity {
    /**
     * TaskDetailsActivity sends these same keys, "listPhoto" and "currentPosition", when it opens
     * this screen.
     */
    public static final String EXTRA_LIST_PHOTO = "listPhoto";
    public static final String EXTRA_CURRENT_POSITION = "currentPosition";

    private ArrayList<String> mPhotos;
    private TextView mTvIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photo_view);

        mPhotos = getIntent().getStringArrayListExtra(EXTRA_LIST_PHOTO);
        // A missing list becomes empty: the pager then has no pages and the index label stays
        // blank.
        if (mPhotos == null) {
            mPhotos = new ArrayList<>();
        }
        // The clamp that follows maps e.g. position 7 in a list of 3 to page 2, and -1 to 0. With
        // an empty list min(p, -1) is -1, which the max turns into 0.
        int position = getIntent().getIntExtra(EXTRA_CURRENT_POSITION, 0);
        // a position outside the list opens the nearest end
        position = Math.max(0, Math.min(position, mPhotos.size() - 1));

        mTvIndex = (TextView) findViewById(R.id.tv_photo_index);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_photo);
        pager.setAdapter(new PhotoPagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                showIndex(page);
            }
        });
        // Jumps without animation. The label is set directly because opening on page 0 is no page
        // change and fires no onPageSelected.
        pager.setCurrentItem(position, false);
        showIndex(position);
    }

    private void showIndex(int page) {
        // One-based for the reader: page index 1 of 5 photos shows "2/5".
        mTvIndex.setText(mPhotos.isEmpty() ? "" : (page + 1) + "/" + mPhotos.size());
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPhotos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity is the
            // test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Glide accepts URLs, file paths and content URIs as strings; the load is tied to this
            // activity's lifecycle.
            Glide.with(PhotoViewActivity.this).load(mPhotos.get(position)).into(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes a page's view when the pager drops it from its kept range.
            container.removeView((View) object);
        }
    }
}
