/*
 * Feeds a ListView of goods rows, each showing the material name with its unit in brackets, a
 * count, and increase and decrease buttons. Views are reused through a HolderView that is stored
 * as the tag of the row and of both buttons. The adapter itself listens to every button: a click
 * reads the holder from the button's tag, takes its current position, and forwards that position
 * and the count TextView to ModifyCountInterface, which changes the count outside the adapter.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.SelGoodsBean;

public  class MessageListAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater mInflater;

    private ArrayList<SelGoodsBean.DataBean> mlist ;
    private class HolderView
    {
        TextView searchtext;
        TextView end_num;
        ImageView jiahao;
        ImageView jianhao;
        /**
         * Starts at -1 and is overwritten on every getView call, so after recycling it names the
         * row currently shown rather than the row the holder was created for.
         */
        int mPosition = -1;
    }

    public MessageListAdapter(Context context, ArrayList<SelGoodsBean.DataBean> mlist)
    {
        super();
        this.mlist = mlist;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return mlist.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        HolderView holder = null;
        if (convertView == null)
        {
            holder = new HolderView();
            convertView = mInflater.inflate(R.layout.searchadd_item, null);
            holder.searchtext = (TextView) convertView.findViewById(R.id.searchadd_tv);
            holder.end_num = (TextView) convertView.findViewById(R.id.end_num);

            holder.jiahao = (ImageView) convertView.findViewById(R.id.jiahao);
            holder.jianhao = (ImageView) convertView.findViewById(R.id.jianhao);
            // Tagging both buttons with the holder lets onClick reach the position and the count
            // view from the clicked view alone.
            holder.jiahao.setTag(holder);
            holder.jianhao.setTag(holder);

            holder.jiahao.setOnClickListener(this);
            holder.jianhao.setOnClickListener(this);
            convertView.setTag(holder);
        }else
        {
            // A recycled row keeps its listeners and tags, so only the data and mPosition need
            // refreshing below.
            holder = (HolderView) convertView.getTag();
        }
        // *******设置属性值,放在else外面
        holder.mPosition = position;
        SelGoodsBean.DataBean data = mlist.get(position);
        // For example, material Pipe with unit m shows as Pipe(m).
        holder.searchtext.setText(data.getMaterial()+"("+data.getUnitname()+")");
        holder.end_num.setText(data.getSpnum());
        return convertView;
    }

    private MessageListAdapter.ModifyCountInterface modifyCountInterface;

    public interface ModifyCountInterface{
        public void doIncrease(int position,View showCountView);

        public void doDecrease(int position,View showCountView);
    }

    /**
     * Must be set before any button is clicked, because onClick calls it without a null check.
     */
    public void setModifyCountInterface(MessageListAdapter.ModifyCountInterface modifyCountInterface){
        this.modifyCountInterface=modifyCountInterface;
    }

    @Override
    public void onClick(View v)
    {
        MessageListAdapter.HolderView holder=(MessageListAdapter.HolderView) v.getTag();
        int position=holder.mPosition;
        // Only the two buttons register this listener, so any other id falls through without
        // action.
        switch (v.getId())
        {
            case R.id.jiahao:
                modifyCountInterface.doIncrease(position,holder.end_num);//暴露增加接口
                break;
            case R.id.jianhao:
                modifyCountInterface.doDecrease(position,holder.end_num);//暴露删减接口
                break;
        }
    }
}
