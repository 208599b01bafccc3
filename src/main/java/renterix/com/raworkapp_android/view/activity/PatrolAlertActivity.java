/*
 * Shows a dialog-sized popup for a new task pushed as JSON in the "bean" extra, with the task type
 * and task content. It also raises the music volume to a stored percentage, requests transient
 * audio focus and speaks a fixed Chinese prompt through TextToSpeech. The volume saved in
 * preVolume is put back when speech finishes or fails, when TTS init fails, and in onDestroy,
 * while onStop releases the TTS engine and the audio focus. The check button forwards the route
 * details to RoutePlanActivity, and both buttons close the popup. Without a non-empty bean extra,
 * no audio or speech starts and routeBean stays null.
 */
package renterix.com.raworkapp_android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Locale;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.JPushRouteBean;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class PatrolAlertActivity extends Activity {

    protected final String TAG=OnePiexlActivity.class.getSimpleName();

    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_EXITCODE = "exitcode";
    private final String Http= DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash=DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String OrderReceive=DBManagerSingletonUtil.getDBManager().qurey("OrderReceive");

    private SharedPrefUtil sps;

    @BindView(R.id.iv_close_window)
    ImageView ivCloseWindow;
    @BindView(R.id.iv_check_new_order)
    ImageView ivCheckNewOrder;
    @BindView(R.id.tv_info_title)
    TextView tvInfoTitle;
    @BindView(R.id.tv_curdate)
    TextView tvCurdate;
    @BindView(R.id.tv_owner)
    TextView tvOwner;
    @BindView(R.id.tv_gender)
    TextView tvSex;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address_head)
    TextView tvAddressHead;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    private TextToSpeech tts;
    private JPushRouteBean routeBean;
    private AudioManager am;
    /**
     * Music volume captured before it is raised; it is set only when the AudioManager was
     * obtained.
     */
    private int preVolume;
    private AudioFocusRequest afRequest;

    private String listck;
    /**
     * Percentage (0 to 100) of the maximum music volume; 100 is used when the "volume" preference
     * is absent.
     */
    private int vol=100;
    private String idevent;
    private int codee;
    private int wsCode;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // Touching outside does not close the popup, so only the two buttons finish it.
        this.setFinishOnTouchOutside(false);
        setContentView(R.layout.pop_push_qiang);
        ButterKnife.bind(this);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用

        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // For example, a 1080 by 1920 display gives a window height of 768 and a width of 864.
        p.height = (int) (d.getHeight() * 0.4); // 高度设置为屏幕的0.4
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        getWindow().setAttributes(p); // 设置生效
        sps = new SharedPrefUtil(PatrolAlertActivity.this,ProjectConstant_USER_SHARED);
        String bean = getIntent().getStringExtra("bean");
        vol = sps.getInt("volume",vol);

        if(!PublicUtils.isEmpty(bean)){
            routeBean = GsonUtil.GsonToBean(bean, JPushRouteBean.class);
            // The feature code picks the title: OSI is a patrol inspection task, ORI a temporary
            // equipment inspection, AYI an annual equipment inspection, and anything else shows
            // "other".
            switch (routeBean.getFeature()){
                case "OSI":
                    tvInfoTitle.setText("巡视巡检任务");
                    break;
                case "ORI":
                    tvInfoTitle.setText("设备临检任务");
                    break;
                case "AYI":
                    tvInfoTitle.setText("设备年检任务");
                    break;
                default:
                    tvInfoTitle.setText("其他");
                    break;
            }
            // The cast relies on the title's parent being a LinearLayout in pop_push_qiang.
            LinearLayout.LayoutParams tl= (LinearLayout.LayoutParams) tvInfoTitle.getLayoutParams();
            tl.gravity= Gravity.CENTER;
            tvInfoTitle.setLayoutParams(tl);
            tvAddressHead.setText("任务内容：");
            tvAddress.setText(routeBean.getWorktask());
            am = (AudioManager)getSystemService(AUDIO_SERVICE);
            if(am!=null){
                preVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                // The stored percentage is scaled to the stream range and truncated; for a maximum
                // of 15, 60 gives 9 and 33 gives 4 (from 4.95).
                int cur = (int) (am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)*vol*0.01);
                //从 0 到 streamMaxVolume 。
                am.setStreamVolume(AudioManager.STREAM_MUSIC, cur, 0);
                String result ;
                // Before Android O, focus is requested by stream type; from O on, an
                // AudioFocusRequest is built, so afRequest stays null on older versions, which
                // onStop checks.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    result = am.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED ? "成功" : "失败";
                } else {
                    AudioAttributes mPlaybackAttributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build();
                    afRequest = new AudioFocusRequest
                            .Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
                            .setAudioAttributes(mPlaybackAttributes)
                            .setAcceptsDelayedFocusGain(true)
                            .setOnAudioFocusChangeListener(listener)
                            .build();
                    result = am.requestAudioFocus(afRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED ? "成功" : "失败";
                }
                // The result is only logged; speech goes ahead whether or not focus was granted.
                Log.d("请求焦点结果", result);
            }

            tts=new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                /**
                 * @param status //
                 * SUCCESS == 0
                 * ERROR == -1
                 */
                @Override
                public void onInit(int status) {
                    if(status == TextToSpeech.SUCCESS){
                        //第1步选择朗读的语言
                        tts.setLanguage(Locale.CHINESE);//表示普通话
                        /**
                         * 第2步开始朗读,参数有4个，分别为要朗读的内容，添加到队列的模式，参数，唯一的标记
                         */
                        Bundle bundle = new Bundle();
                        // This volume is relative to the stream volume just set, and 1.0 is its
                        // full level.
                        bundle.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1.0f);
                        // The current time in milliseconds serves as the utterance id, which the
                        // progress callbacks receive.
                        String utteranceId = System.currentTimeMillis() + "";
                        tts.speak("您有一个新的任务 请及时查看处理",TextToSpeech.QUEUE_FLUSH,bundle,utteranceId);
                        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                            @Override
                            public void onStart(String s) {

                            }

                            @Override
                            public void onDone(String s) {
                                // Speech is finished, so the music volume goes back to the level
                                // saved before the raise.
                                if(am!=null){
                                    am.setStreamVolume(AudioManager.STREAM_MUSIC, preVolume, 0);
                                }
                            }

                            @Override
                            public void onError(String s) {
                                if(am!=null){
                                    am.setStreamVolume(AudioManager.STREAM_MUSIC, preVolume, 0);
                                }
                            }
                        });
                    } else if(am!=null){
                        am.setStreamVolume(AudioManager.STREAM_MUSIC, preVolume, 0);
                    }

                }
            });
        }
    }

    //创建一个OnAudioFocusChangeListener对象，这里用匿名类的方法实现，做焦点改变的事件处理，也就是当焦点改变的时候，我们需要干的事情
    AudioManager.OnAudioFocusChangeListener listener = new AudioManager.OnAudioFocusChangeListener() {
        //对焦点进行改变
        public void onAudioFocusChange(int focusChange) {
            // Focus changes are only logged; speech is not paused or ducked in response.
            Log.d("focusChange",focusChange+"");
        }
    };


    @OnClick({R.id.iv_check_new_order, R.id.iv_close_window})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_check_new_order:
                // fi and progre are always 0 here, while idevent and listck come from the pushed
                // route.
                startActivity(new Intent(this, RoutePlanActivity.class)
                        .putExtra("feature",routeBean.getFeature())
                        .putExtra("fi",0)
                        .putExtra("idevent",routeBean.getIdevent())
                        .putExtra("listck",routeBean.getCk())
                        .putExtra("progre",0)
                );
                // The popup closes so that it does not remain behind the route screen.
                finish();
                break;
            case R.id.iv_close_window:
                finish();
                break;
        }
    }

    @Override
    protected void onStop() {
        // Stopping and shutting down the engine releases it as soon as the popup is no longer
        // visible, cutting off any speech still playing.
        if(tts!=null){
            tts.stop();
            tts.shutdown();
        }
        if(am!=null){
            // The release call matches how focus was requested: by request object on O and later,
            // and by listener before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O&&afRequest!=null) {
                am.abandonAudioFocusRequest(afRequest);
            } else {
                am.abandonAudioFocus(listener);
            }
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The music volume raised in onCreate is put back when the popup goes away.
        if(am!=null){
            am.setStreamVolume(AudioManager.STREAM_MUSIC, preVolume, 0);
        }
        super.onDestroy();
    }
}
