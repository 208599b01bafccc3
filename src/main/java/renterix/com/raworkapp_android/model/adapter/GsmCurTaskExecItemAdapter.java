/*
 * Binds one execution record of a current task per row: text fields, a progress bar with its
 * percentage, a label padded to a fixed width, and an optional work photo. The photo URL is built
 * from two settings read from the DBManager when the adapter is constructed (FileDataUrl and
 * TaskImage), followed by the item's filename. A row with no filename hides the image. Tapping the
 * photo opens PhotoViewActivity with a one-element list and start index 0.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ScaleXSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.ResultOfGsmCurTaskExecList;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.view.activity.PhotoViewActivity;

public class GsmCurTaskExecItemAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Read once when the adapter is created, so a changed setting is only picked up by a new
     * adapter; the URL is built as FileDataUrl, then TaskImage, then the filename.
     */
    private final String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    private final String TaskImage = DBManagerSingletonUtil.getDBManager().qurey("TaskImage");
    /**
     * Extra keys under which PhotoViewActivity receives the photo list and the start position.
     */
    private final String ProjectConstant_LISTPHOTO = "listPhoto";
    private final String ProjectConstant_CURRENTPOSITION = "currentPosition";

    public GsmCurTaskExecItemAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void handleItem(int position, int type, Object item, ViewHolder viewHolder, boolean isLastItem) {
        final ResultOfGsmCurTaskExecList.GsmCurTaskExecItem gsmCurTaskExecItem = (ResultOfGsmCurTaskExecList.GsmCurTaskExecItem) item;
        TextView tvCurTaskTitle = viewHolder.get(R.id.tv_cur_task_title);
        TextView tvCurTaskDate = viewHolder.get(R.id.tv_cur_task_date);
        TextView tvWorkersHead = viewHolder.get(R.id.tv_workers_head);
        TextView tvWorkers = viewHolder.get(R.id.tv_workers);
        TextView tvDoneDate = viewHolder.get(R.id.tv_done_date);
        TextView tvExecNo = viewHolder.get(R.id.tv_exec_no);
        TextView tvExecDesc = viewHolder.get(R.id.tv_exec_desc);
        TextView tvExecState = viewHolder.get(R.id.tv_exec_state);
        TextView tvProgress = viewHolder.get(R.id.tv_progress);
        ProgressBar progressBar = viewHolder.get(R.id.progressBar);
        TextView tvContext = viewHolder.get(R.id.tv_context);
        TextView tvExecDate = viewHolder.get(R.id.tv_exec_date);
        ImageView ivWorkImg = viewHolder.get(R.id.iv_work_img);

        tvCurTaskTitle.setText(gsmCurTaskExecItem.getWorktask());
        tvCurTaskDate.setText(gsmCurTaskExecItem.getCurdate());
        tvWorkers.setText(gsmCurTaskExecItem.getTaketask());
        tvDoneDate.setText(gsmCurTaskExecItem.getDonetime());
        tvExecNo.setText(gsmCurTaskExecItem.getIdproccess());
        tvExecDesc.setText(gsmCurTaskExecItem.getProccessdesc());
        tvExecState.setText(gsmCurTaskExecItem.getState());
        // The bar gets the value cast to int, which drops any fraction, while the text shows the
        // value as returned: 62.5 fills the bar to 62 and reads 62.5%.
        progressBar.setProgress((int) gsmCurTaskExecItem.getProgress());
        tvProgress.setText(gsmCurTaskExecItem.getProgress() + "%");
        tvContext.setText(gsmCurTaskExecItem.getContext());
        tvExecDate.setText(gsmCurTaskExecItem.getExecdate());


        // Pad the label to the width of four characters with scaled full-width spaces
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        String source = "领单人";
        char[] chars = source.toCharArray();
        int length = chars.length;
        int sourceLen = length - 1;
        // Each of the length minus one gaps gets a full-width space, scaled so the gaps add up to
        // one character. For the three-character 领单人, scale = (4-3)/2 = 0.5, so two half-width
        // spaces make the label as wide as four characters before the colon.
        float scale = (float) (4 - length) / sourceLen;
        for (int i = 0; i < length; i++) {
            spannableString.append(chars[i]);
            // No space is added after the last character, so the colon sits directly against it.
            if (i != sourceLen) {
                SpannableString s = new SpannableString("　");
                ScaleXSpan scaleXSpan = new ScaleXSpan(scale);
                s.setSpan(scaleXSpan, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.append(s);
            }
        }
        spannableString.append("：");
        tvWorkersHead.setText(spannableString);

        // Only rows with a filename show and load the photo. The else branch hides the view, so a
        // reused row does not show an earlier photo.
        if (!PublicUtils.isEmpty(gsmCurTaskExecItem.getFilename())) {
            ivWorkImg.setVisibility(View.VISIBLE);
            Glide.with(ivWorkImg.getContext())
                    .load(FileDataUrl + TaskImage + gsmCurTaskExecItem.getFilename())
                    .into(ivWorkImg);
            ivWorkImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new list is built on each tap and holds only this row's URL, which is why
                    // the start position passed below is 0.
                    ArrayList<String> photoList = new ArrayList<>();
                    photoList.add(FileDataUrl + TaskImage + gsmCurTaskExecItem.getFilename());
                    // 启动图片浏览器
                    Intent intent = new Intent(mContext,
                            PhotoViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList(ProjectConstant_LISTPHOTO, photoList); // 图片数据列表，字符串数组类型
                    intent.putExtras(bundle);
                    intent.putExtra(ProjectConstant_CURRENTPOSITION, 0); // 这里是图片数组中的下标，single传递过来是0
                    mContext.startActivity(intent);
                }
            });
        } else ivWorkImg.setVisibility(View.GONE);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.curtask_exec_item;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
