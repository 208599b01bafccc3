/*
 * Drives the door-unlock screen: initView binds the annotated views, makes the slide control show
 * a toast when it is released, and sets the title. Taps go through onViewClicked, which closes the
 * screen, opens VisitorActivity, shows a toast, or slides up the start_ctrl popup. While that
 * popup is visible, the three action views are made unclickable. Only the popup's start_login
 * button hides it again and makes them clickable.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.view.custom.SlideRightViewDragHelper;

/**
 * 开锁控制界面
 */
public class KeyDoorActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    RelativeLayout          ivBack;
    @BindView(R.id.tv_title)
    TextView                tvTitle;
    @BindView(R.id.activity_key_door)
    RelativeLayout activityKeyDoor;
    @BindView(R.id.rl)
    RelativeLayout          rl;
    @BindView(R.id.tv_title_right)
    TextView                tvTitleRight;
    @BindView(R.id.linearLayout9)
    LinearLayout            linearLayout9;
    @BindView(R.id.qr_code)
    LinearLayout            qrCode;
    @BindView(R.id.open_door)
    ImageView               openDoor;
    @BindView(R.id.linvisitor)
    LinearLayout            linvisitor;
    /**
     * Popup panel looked up by hand in initView instead of being bound. It must be set before the
     * qr_code branch runs, because that branch posts to it and searches inside it.
     */
    private RelativeLayout mPopupLayout;

    @Override
    public void initView() {
        // Has to run before any bound field such as tvTitle is used, since those fields stay null
        // until binding.
        ButterKnife.bind(this);
        mPopupLayout = findViewById(R.id.start_ctrl);
        SlideRightViewDragHelper storeScrollLayout = findViewById(R.id.swipe_right);
        // Runs when the slide control reports a release; the only reaction here is a confirmation
        // toast.
        storeScrollLayout.setOnReleasedListener(new SlideRightViewDragHelper.OnReleasedListener() {
            @Override
            public void onReleased() {
                BToast.showText(KeyDoorActivity.this, "接单成功！");
            }
        });
        tvTitle.setText(getResources().getString(R.string.open_door));
    }

    @Override
    public void initData() {

    }

    @Override
    public int initLayout() {
        return R.layout.activity_key_door;
    }

    @OnClick({R.id.iv_back, R.id.linvisitor,R.id.open_door,R.id.qr_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.linvisitor:
                startActivity(new Intent(this, VisitorActivity.class));
                break;
            case R.id.open_door:
                BToast.showText(this, "点击");
                break;
            case R.id.qr_code:

                // Moves the popup vertically from one full height of itself below its place (1.0)
                // back to its place (0.0). X stays at 0, so it slides straight up over 400 ms.
                final TranslateAnimation ctrlAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                ctrlAnimation.setDuration(400);
                // Showing is delayed by 500 ms, so the toast below appears first. The other
                // actions are locked only when the popup actually appears.
                mPopupLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openDoor.setClickable(false);
                        qrCode.setClickable(false);
                        linvisitor.setClickable(false);
                        mPopupLayout.setVisibility(View.VISIBLE);
                        mPopupLayout.startAnimation(ctrlAnimation);
                    }
                }, 500);
                // The close listener is attached right away, before the delayed show. It hides the
                // popup and unlocks the three actions that the delayed block locked.
                mPopupLayout.findViewById(R.id.start_login).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupLayout.setVisibility(View.GONE);
                        openDoor.setClickable(true);
                        qrCode.setClickable(true);
                        linvisitor.setClickable(true);
                    }
                });
                BToast.showText(this, "点击");
                break;
        }
    }
}
