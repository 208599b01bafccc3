/*
 * Binds file items to a list row showing the id, creation time, title, state description and
 * version, plus a label derived from the work role.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.ResultPageOfListOfFilesItem;

public class OAFilesItemAdapter extends BaseAdapter {

    public OAFilesItemAdapter(Context context) {
        super(context);
    }

    @Override
    public void handleItem(int positon, int rowType, Object data, ViewHolder holder, boolean isChange) {

        ResultPageOfListOfFilesItem.FilesItem filesItem = (ResultPageOfListOfFilesItem.FilesItem) data;
        TextView tv_idshow = holder.get(R.id.tv_idshow);
        TextView tv_creatimes = holder.get(R.id.tv_creatime);
        TextView tv_title = holder.get(R.id.tv_file_title);
        TextView tv_state = holder.get(R.id.tv_state_desc);
        TextView tv_work_role = holder.get(R.id.tv_work_role);
        TextView tv_version = holder.get(R.id.tv_version);
        tv_idshow.setText(filesItem.getIdshow());
        tv_creatimes.setText(filesItem.getCreatime());
        tv_title.setText(filesItem.getFiletitle());
        tv_state.setText(filesItem.getStatedesc());



        // Role A selects the approval label and R the review label, and any other value, null
        // included, gets the drafted-by-me label. Calling equals on the literals keeps a null role
        // from throwing.
        String workrole = filesItem.getWorkrole();
        // The initial value is always replaced, since every branch assigns work.
        String work = "";
        if ("A".equals(workrole)){
            work="审批件";
        }else if ("R".equals(workrole)){
            work = "审阅件";
        }else {
            work="我起草的";
        }

        tv_work_role.setText(work);
        tv_version.setText(filesItem.getVersion());
    }


    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int rowType) {
        return R.layout.oa_files_item;
    }
}
