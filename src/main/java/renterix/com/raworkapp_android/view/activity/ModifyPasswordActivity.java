/*
 * Lets a signed-in user change the password. Three fields take the old password, the new one and
 * its confirmation, and a form POST sends the old and new values along with session values read
 * from the "user" preferences. initView binds the views and loads those session values. initData
 * attaches watchers that grade each typed password with checkPassWord and show strength hints. The
 * tap handler checks the fields and the shared grade integepsw before HttpCharge queues the
 * request on OkHttp; results are posted to the UI thread, where success resets the stored login
 * flags and opens LoginActivity.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.CheckChargeBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.utils.SuperEscUtil;
import renterix.com.raworkapp_android.view.dialog.PopupDialog;

public class ModifyPasswordActivity extends BaseActivity {

  @BindView(R.id.iv_back)
  RelativeLayout ivBack;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.tv_title_right)
  TextView tvTitleRight;
  @BindView(R.id.textView66)
  TextView textView66;
  @BindView(R.id.orig_password)
  RelativeLayout origPassword;
  @BindView(R.id.mod_password)
  RelativeLayout modPassword;
  @BindView(R.id.linprogrs)
  LinearLayout LinProgrs;
  @BindView(R.id.exit_login)
  Button exitLogin;
  @BindView(R.id.activity_mod_password)
  RelativeLayout activityModPassword;
  @BindView(R.id.po_password)
  EditText poPassword;
  @BindView(R.id.yes_password)
  EditText yesPassword;
  @BindView(R.id.newnew_password)
  EditText newnewPassword;
  @BindView(R.id.textView71)
  TextView textView71;
  @BindView(R.id.passwordView1)
  TextView passwordView1;
  @BindView(R.id.passwordView2)
  TextView passwordView2;
  @BindView(R.id.passwordLayout)
  LinearLayout passwordLayout;
  @BindView(R.id.new_password)
  RelativeLayout newPassword;
  @BindView(R.id.textView72)
  TextView textView72;
  @BindView(R.id.passwordView11)
  TextView passwordView11;
  @BindView(R.id.passwordView21)
  TextView passwordView21;
  @BindView(R.id.passwordLayout1)
  LinearLayout passwordLayout1;


  /**
   * Used only to tag the log line that prints the response body.
   */
  protected final String TAG = getClass().getSimpleName();

  /**
   * Keys into the "user" shared preferences file; the values read with them in initView go into
   * the request form and URL.
   */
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
  private final String ProjectConstant_CK = "Ck";
  private final String ProjectConstant_FINGERPRINT = "fingerprint";
  private final String ProjectConstant_USERLOGIN = "userlogin";

  /**
   * Resolved once per instance, when the activity object is constructed, by key lookups through
   * DBManagerSingletonUtil. HttpCharge joins Http, Service, Slash, Gateway, Slash and
   * AppUpdUserPwd in that order to build the request URL.
   */
  private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
  private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");

  private final String AppUpdUserPwd = DBManagerSingletonUtil.getDBManager().qurey("AppUpdUserPwd");

  /**
   * Session values copied from preferences in initView. Service and Gateway default to null; the
   * others default to the empty string.
   */
  private String code, Service, Gateway, Conn, name, Auth, accesstokens, ck, devicecode, exitcode;
  private SharedPrefUtil sps;

  /**
   * Grade from checkPassWord for whichever of the two watched fields changed last, since both
   * watchers write it. It stays 0 until text is typed, and onViewClicked refuses to send only when
   * it is 1.
   */
  private Integer integepsw = 0;

  @Override public int initLayout() {
    return R.layout.activity_modify_password;
  }

  @Override public void initView() {
    ButterKnife.bind(this);
    tvTitle.setText("修改密码");
    sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
    code = sps.getString(ProjectConstant_CODE, "");
    Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
    Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
    Conn = sps.getPrimitiveString(ProjectConstant_CONN, "");
    name = sps.getPrimitiveString(ProjectConstant_NAME, "");
    Auth = sps.getString(ProjectConstant_AUTH, "");
    ck = sps.getString(ProjectConstant_CK, "");
    accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, "");
    devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, "");
    exitcode = sps.getString(ProjectConstant_EXITCODE, "");
  }

  /**
   * Both watchers follow the same pattern, each on its own hint views, and both depend on the
   * fields bound in initView.
   */
  @Override public void initData() {
    newnewPassword.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        // The hint layout appears when the length becomes exactly 1, on the first character, and
        // hides again once the field is empty.
        if (s.toString().length() > 0) {
          if (s.toString().length() == 1) {
            passwordLayout.setVisibility(View.VISIBLE);
          }
          // Trace: abc123 grades 2, so passwordView1 shows and passwordView2 hides. Adding !
          // grades 3, which shows passwordView2 and leaves passwordView1 as it was, so both show.
          // Deleting the ! returns to 2 and hides passwordView2 again.
          switch (checkPassWord(s.toString())) {
            case 0:
              break;
            case 1:
              passwordView1.setVisibility(View.GONE);
              passwordView2.setVisibility(View.GONE);
              integepsw = 1;
              break;
            case 2:
              passwordView1.setVisibility(View.VISIBLE);
              passwordView2.setVisibility(View.GONE);
              integepsw = 2;
              break;
            case 3:
              integepsw = 3;
              passwordView2.setVisibility(View.VISIBLE);
              break;
            default:
              break;
          }
        } else {
          passwordLayout.setVisibility(View.GONE);
        }
      }
    });

    // Same grading as the new-password watcher, but for the confirmation field and its views
    // passwordLayout1, passwordView11 and passwordView21; it also overwrites integepsw.
    yesPassword.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        if (s.toString().length() > 0) {
          if (s.toString().length() == 1) {
            passwordLayout1.setVisibility(View.VISIBLE);
          }
          switch (checkPassWord(s.toString())) {
            case 0:
              break;
            case 1:
              passwordView11.setVisibility(View.GONE);
              passwordView21.setVisibility(View.GONE);
              integepsw = 1;
              break;
            case 2:
              passwordView11.setVisibility(View.VISIBLE);
              passwordView21.setVisibility(View.GONE);
              integepsw = 2;
              break;
            case 3:
              integepsw = 3;
              passwordView21.setVisibility(View.VISIBLE);
              break;
            default:
              break;
          }
        } else {
          passwordLayout1.setVisibility(View.GONE);
        }
      }
    });
  }

  /**
   * Back closes the screen. Submit runs its checks in order, and each failure shows a toast and
   * stops: all three fields non-empty after trimming, new equal to confirmation, integepsw not 1,
   * and confirmation at least 8 characters. For example, abcdefgh in both fields grades 1 and is
   * refused, while abc12345 grades 2, has 8 characters and reaches HttpCharge.
   */
  @OnClick({ R.id.iv_back, R.id.exit_login }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.exit_login:
        if (!TextUtils.isEmpty(poPassword.getText().toString().trim())
            && !TextUtils.isEmpty(newnewPassword.getText().toString().trim())
            && !TextUtils.isEmpty(yesPassword.getText().toString().trim())) {
          if (newnewPassword.getText().toString().trim().equals(yesPassword.getText().toString().trim())) {
            if (integepsw == 1) {
              BToast.showText(ModifyPasswordActivity.this, "您的密码级别过低，建议至少八位密码！");
              return;
            }
            if (yesPassword.getText().toString().trim().length() >= 8) {
              HttpCharge();
            } else {
              BToast.showText(ModifyPasswordActivity.this, "您的密码位数过低，建议至少八位密码！");
            }
          } else {
            BToast.showText(ModifyPasswordActivity.this, "两次密码不一致！");
          }
        } else {
          BToast.showText(ModifyPasswordActivity.this, "请您输入密码！");
        }
        break;
    }
  }

  /**
   * Shows the in-page progress layout, stops with a toast when there is no network, then posts the
   * form asynchronously. Every callback path hides the layout again on the UI thread. Old and new
   * passwords are trimmed, matching the checks in onViewClicked.
   */
  private void HttpCharge() {
    LinProgrs.setVisibility(View.VISIBLE);
    if (!NetUtils.isNetworkConnected(this)) {
      LinProgrs.setVisibility(View.GONE);
      BToast.showText(ModifyPasswordActivity.this, getResources().getString(R.string.error_net));
      return;
    }
    OkHttpClient client = OkHttpSingletonUtil.getInstance();
    FormBody.Builder formBuilder = new FormBody.Builder();
    formBuilder.add("Conn", Conn)
        .add("platform", Conn)
        .add("accesstokens", accesstokens)
        .add("UserCode", code)
        .add("Code", exitcode)
        .add("ck", ck)
        .add("devicecode", devicecode)
        .add("name", name)
        .add("oldpwd", poPassword.getText().toString().trim())
        .add("newpwd", newnewPassword.getText().toString().trim())
        .add("Auth", Auth);
    FormBody body = formBuilder.build();

    // The conn query parameter repeats Conn, which the form also carries as both Conn and
    // platform.
    Call call = client.newCall(new Request.Builder().url(
        Http + Service + Slash + Gateway + Slash + AppUpdUserPwd + "?conn=" + Conn).post(body).build());
    call.enqueue(new Callback() {
      // Timeouts get their own message; any other failure gets the connection message.
      @Override public void onFailure(Call call, final IOException e) {
        if (e instanceof SocketTimeoutException) {
          //判断超时异常
          ModifyPasswordActivity.this.runOnUiThread(new Runnable() {
            @Override public void run() {
              SYSDiaLogUtils.dismissProgress();
              LinProgrs.setVisibility(View.GONE);
              BToast.showText(ModifyPasswordActivity.this,
                  getResources().getString(R.string.connection_timedout));
            }
          });
        } else {
          //判断连接异常
          ModifyPasswordActivity.this.runOnUiThread(new Runnable() {
            @Override public void run() {
              SYSDiaLogUtils.dismissProgress();
              LinProgrs.setVisibility(View.GONE);
              BToast.showText(ModifyPasswordActivity.this,
                  getResources().getString(R.string.connection_out));
            }
          });
        }
      }

      // Runs on an OkHttp background thread, so every view change below is posted with
      // runOnUiThread.
      @Override public void onResponse(Call call, Response response) throws IOException {
        if (response == null) {
          return;
        }

        // The body can be read only once. An empty body, or one Gson cannot map, hides the progress
        // and shows the failure toast.
        String s = response.body().string();

        if (PublicUtils.isEmpty(s)) {
          showChangeFailed();
          return;
        }

        Log.e(TAG, "获取信息(App):" + s);

        final CheckChargeBean getPhoneListBean = GsonUtil.GsonToBean(s, CheckChargeBean.class);

        if (getPhoneListBean == null) {
          showChangeFailed();
          return;
        }

        // Only code 1 together with wsCode 1 counts as success; any other pair shows the failure
        // toast.
        final int flag = getPhoneListBean.getCode();
        final int flags = getPhoneListBean.getWsCode();

        if (flag == 1 && flags == 1) {
          ModifyPasswordActivity.this.runOnUiThread(new Runnable() {
            @Override public void run() {
              SYSDiaLogUtils.dismissProgress();
              LinProgrs.setVisibility(View.GONE);
              SuperEscUtil.clearActivity();

              // The dialog shows the server's msg. Its confirm action marks the saved session as
              // signed out (onAuthentication, fingerprint and userlogin), commits, opens
              // LoginActivity and finishes this screen. The second button has an empty label and a
              // listener that does nothing.
              PopupDialog.oncreate(
                  ModifyPasswordActivity.this, getString(R.string.tips), getPhoneListBean.getMsg(),
                  getString(R.string.determine), new View.OnClickListener() {
                    @Override public void onClick(View v) {
                      sps.putString("onAuthentication", "退出");
                      sps.putString(ProjectConstant_FINGERPRINT, "0");
                      sps.putPrimitiveString(ProjectConstant_USERLOGIN, "0");
                      sps.commit();
                      startActivity(
                          new Intent(ModifyPasswordActivity.this, LoginActivity.class));
                      finish();
                    }
                  }, "", new View.OnClickListener() {
                    @Override public void onClick(View v) {
                    }
                  }, true, false, false).show();
            }
          });
        } else {
          ModifyPasswordActivity.this.runOnUiThread(new Runnable() {
            @Override public void run() {
              SYSDiaLogUtils.dismissProgress();
              LinProgrs.setVisibility(View.GONE);
              BToast.showText(ModifyPasswordActivity.this, "修改失败，请重新修改！");
            }
          });
        }
      }
    });
  }

  /**
   * Failure path for an empty body or one Gson could not map. It posts to the UI thread because
   * the OkHttp callback calls it.
   */
  private void showChangeFailed() {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        SYSDiaLogUtils.dismissProgress();
        LinProgrs.setVisibility(View.GONE);
        BToast.showText(ModifyPasswordActivity.this, "修改失败，请重新修改！");
      }
    });
  }

  /**
   * 0代表格式不对
   * 1 代表弱密码（如果是弱密码，则不允许他修改密码）
   * 2 代表中等强度密码
   * 3代表的是强密码
   */
  private int checkPassWord(String s) {
    // The tests run in order and the first match wins. Only digits, only letters, or only non-word
    // characters give 1. Next, no digits, only digits and non-word characters, or only word
    // characters give 2. Otherwise the last pattern gives 3. Traces: 12345678 and !!! give 1,
    // abc12345 gives 2, and abc123!@ gives 3.
    if (s.matches("\\d*") || s.matches("[a-zA-Z]+") || s.matches("\\W+$")) {
      return 1;
    }
    if (s.matches("\\D*") || s.matches("[\\d\\W]*") || s.matches("\\w*")) {
      return 2;
    }
    if (s.matches("[\\w\\W]*")) {
      return 3;
    }
    return 0;
  }
}
