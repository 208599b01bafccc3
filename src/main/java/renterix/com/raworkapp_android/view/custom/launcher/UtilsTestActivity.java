/*
 * Activity that uses the platform's stock list layout and exercises a set of helper utilities.
 * initView starts an asynchronous POST, and when it completes the callback runs string checks, a
 * dp-to-px conversion, a network check, a coordinate-list conversion and a contact lookup with
 * sample arguments, ignoring every return value. initData opens a popup dialog with an empty
 * message.
 */
package renterix.com.raworkapp_android.view.custom.launcher;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.utils.AMapUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SDFileHelper;
import renterix.com.raworkapp_android.utils.TestUtils;
import renterix.com.raworkapp_android.view.search.Contact;

public class UtilsTestActivity extends BaseActivity  {
    @Override
    public int initLayout() {
        return android.R.layout.list_content;
    }

    @Override
    public void initView() {
        // The catch covers only exceptions thrown while doPostAsyn itself runs; exceptions from
        // the callback body reach it only if the callback is invoked inside that call.
        try {
            HttpUtils.doPostAsyn("HttpTag", "Login",new HttpUtils.CallBack(){
                @Override
                public void onRequestComplete(String result) {
                    String keyword="AssTend";

                    result.toString().contains(keyword);
                    // substring(1, 2) throws StringIndexOutOfBoundsException when result has fewer
                    // than two characters, e.g. a one-character reply.
                    String secondChar=result.substring(1,2);
                    //dp，dip与pixl px 转换
                    float devalue=1;
                    Utils.dp2px(UtilsTestActivity.this, devalue);
                    //网络状态判断
                    NetUtils.isNetworkAvailable(UtilsTestActivity.this);
                    //高德坐标列表转换
                    List<LatLonPoint>shapes=new ArrayList<LatLonPoint>();
                    AMapUtil.convertArrList(shapes);
                    //联系人
                    List<Contact>content=new ArrayList<>();
                    TestUtils.contactList(UtilsTestActivity.this, content);

                    //sdcard读取
                    SDFileHelper sdFileHelper=new SDFileHelper();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initData() {
        PublicUtils.getPopupDialog(UtilsTestActivity.this,"");
    }


}
