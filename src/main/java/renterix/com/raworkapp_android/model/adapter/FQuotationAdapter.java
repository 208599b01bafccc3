/*
 * Shows quotation rows, each with a name, an image and a price line. The image is loaded through
 * Glide from a URL built from two stored settings plus the item's image path; the logo is shown if
 * loading fails. The price line shows either the negotiable text or the summed price with its unit
 * and quantity. getDoubleString formats both the price and the quantity.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.RepairsInfo;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;

public class FQuotationAdapter extends BaseAdapter {
    public FQuotationAdapter(Context context) {
        super(context);
    }

    /**
     * Both values are read once, when the adapter is created, so later changes to the stored
     * settings are not seen here.
     */
    private final String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    private final String TaskImage = DBManagerSingletonUtil.getDBManager().qurey("TaskImage");

    @Override
    public void handleItem(int viewType, int position, Object item, ViewHolder holder,boolean isSelect) {
        RepairsInfo.DataBean.CostdetailBean.QuotationBean bean=(RepairsInfo.DataBean.CostdetailBean.QuotationBean)item;

        TextView nameText=(TextView)holder.get(R.id.fusaaa);
        TextView priceText=(TextView)holder.get(R.id.zf_tvfsss);

        ImageView caiIMAGE=(ImageView)holder.get(R.id.caiimg);
        if(bean!=null){
            nameText.setText(bean.getName()+":");
            String imgurl = FileDataUrl+TaskImage+ bean.getMercimg();
            Glide.with(mContext)
                    .load(imgurl)
                    .error(R.mipmap.logo_tip)
                    .into(caiIMAGE);
            // The quantity goes through the same formatting as the price, so 3.0 is shown as 3.
            String how =getDoubleString(bean.getHow());
            String baseunit =  bean.getBaseunit();
            if(PublicUtils.isEmpty(baseunit)){
                // Default unit when the item has none.
                baseunit ="元";
            }
            if (bean.isPersonally()) {//是否面议
                priceText.setText( mContext.getResources().getString(R.string.negotiable));
            } else {//不是面议
                // The shown price is cprice plus sprice. For example, 10 and 2.5 give 12.5, which
                // is shown as "￥ 12.50元*3" when the unit is empty and the quantity is 3.
                double price=Double.valueOf(bean.getCprice()+bean.getSprice());
                String total=getDoubleString(price);
                priceText.setText( "￥ "+total+ baseunit+"*"+how);
            }
        }
    }

    /**
     * Drops the decimals for whole numbers and otherwise shows two places.
     */
    public static String getDoubleString(double value) {
        String df;
        // The cast binds before the multiplication, so the whole part times 1000 is compared with
        // the truncated value times 1000. For 12.5 this compares 12000 with 12500 and gives
        // "12.50"; for 12.0 both sides are 12000 and the result is "12".
        if(((int)value*1000)==(int)(value*1000)){
            df = String.valueOf((int)value);
        }else{
            df = new DecimalFormat("######0.00").format(value);
        }
        return df;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.fq_uotationad;
    }


}
