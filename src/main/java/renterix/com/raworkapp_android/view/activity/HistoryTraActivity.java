/*
 * Shows a month-mode calendar and, when the user taps a day, opens QrayTrajectoryActivity with
 * that day as both the StDate and EnDate extras, so the track query covers a single day.
 * currentDate holds the last tapped day and is shared by the date listener and getTime; the back
 * button finishes the activity.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.utils.BToast;

/**
 * 历史轨迹查询主界面
 */
public class HistoryTraActivity extends BaseActivity {

	@BindView(R.id.iv_back)
	RelativeLayout ivBack;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_title_right)
	TextView tvTitleRight;
	@BindView(R.id.calendarView)
	MaterialCalendarView calendarView;
	@BindView(R.id.activity_history_tra)
	LinearLayout activityHistoryTra;
	/**
	 * The same calendar view as calendarView, looked up again by id in initView; the mode settings
	 * and the date listener are applied through this reference.
	 */
	MaterialCalendarView materialCalendarView;
	CalendarDay currentDate;


	@Override
	public int initLayout() {
		return R.layout.activity_history_tra;
	}

	@Override
	public void initView() {
		ButterKnife.bind(this);
		tvTitle.setText(getResources().getString(R.string.track_events_history));
		materialCalendarView = (MaterialCalendarView) this.findViewById(R.id.calendarView);
		materialCalendarView.state().edit()
				.setFirstDayOfWeek(2)
				.setCalendarDisplayMode(CalendarMode.MONTHS)
				.commit();
		materialCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
			@Override
			public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
				currentDate = date;
				if (currentDate != null) {
					int year = currentDate.getYear();
					// getMonth() is zero-based here, so a day in March gives 2 + 1 = 3; the parts
					// are not zero-padded, so the fifth of March reads year-3-5.
					int mon = currentDate.getMonth() + 1;
					int day = currentDate.getDay();
					// Both extras get the same string; the receiving screen reads only StDate.
					startActivity(new Intent(HistoryTraActivity.this, QrayTrajectoryActivity.class)
							.putExtra("StDate", year + "-" + mon + "-" + day)
							.putExtra("EnDate", year + "-" + mon + "-" + day));
				} else {
					BToast.showText(HistoryTraActivity.this, getResources().getString(R.string.plase_choose_time));
				}

			}
		});

	}

	@Override
	public void initData() {

	}

	/**
	 * Toasts the selected day, or a prompt to choose one when no day has been tapped yet; it takes
	 * a View so it fits the signature of a layout click handler.
	 */
	public void getTime(View view) {
		if (currentDate != null) {
			int year = currentDate.getYear();
			int mon = currentDate.getMonth() + 1;
			int day = currentDate.getDay();
			BToast.showText(this, currentDate.toString() + "你选中的是：" + year + "-" + mon + "-" + day);
		} else {
			BToast.showText(this, getResources().getString(R.string.plase_choose_time));
		}

	}

	@OnClick(R.id.iv_back)
	public void onViewClicked() {
		finish();
	}
}
