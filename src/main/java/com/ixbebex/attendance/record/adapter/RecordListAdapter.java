/*
 * Binds one attendance record row: the date and total pay, then which hours and pay blocks show
 * based on the record's type and pattern, then the shift icon and label, and finally the remark
 * text. Type 1 rows can show both the normal and the overtime block. Types 2 and 3 hide the normal
 * block and reuse the overtime block for weekend or holiday figures. The adapter keeps no state
 * beyond the list passed to its constructor.
 */
package com.ixbebex.attendance.record.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbebex.attendance.record.R;
import com.ixbebex.attendance.record.entity.RecordModel;

import java.util.List;

public class RecordListAdapter extends BaseQuickAdapter<RecordModel, BaseViewHolder> {

    public RecordListAdapter(List<RecordModel> data) {
        super(R.layout.item_record_list_view, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, RecordModel model) {
        holder.setText(R.id.dateTV, model.getDate());
        holder.setText(R.id.salaryTV, "￥" + model.getTotalSalary());

        // For type 1, the pattern picks which blocks show; for example, pattern 2 hides both
        // normal containers and keeps only the overtime one. The default label sits with case 1,
        // so any pattern other than 2 or 3 shows all three containers.
        if (model.getType() == 1) {
            int pattern = model.getPattern();
            switch (pattern) {
                default:
                case 1:
                    holder.setVisible(R.id.normalContainerLL, true);
                    holder.setVisible(R.id.overtimeContainerLL, true);
                    holder.setVisible(R.id.normalContainerNoLeft, true);
                    break;
                case 2:
                    holder.setGone(R.id.normalContainerLL, true);
                    holder.setVisible(R.id.overtimeContainerLL, true);
                    holder.setGone(R.id.normalContainerNoLeft, true);
                    break;
                case 3:
                    holder.setVisible(R.id.normalContainerLL, true);
                    holder.setGone(R.id.overtimeContainerLL, true);
                    holder.setGone(R.id.normalContainerNoLeft, true);
                    break;
            }

            // Both blocks get their texts even when the pattern hides one, so a recycled holder
            // always carries this row's values.
            holder.setText(R.id.normalHourlyTV, "正班" + model.getNormalHourly() + "H");
            holder.setText(R.id.normalSalaryTV, "￥" + model.getNormalSalary());

            holder.setText(R.id.overtimeHourlyTV, "加班" + model.getOvertimeHourly() + "H");
            holder.setText(R.id.overtimeSalaryTV, "￥" + model.getOvertimeSalary());
        } else {
            holder.setGone(R.id.normalContainerLL, true);
            holder.setGone(R.id.normalContainerNoLeft, true);
            holder.setVisible(R.id.overtimeContainerLL, true);
            if (model.getType() == 2) {
                holder.setText(R.id.overtimeHourlyTV, "周末加班" + model.getWeekendHourly() + "H");
                holder.setText(R.id.overtimeSalaryTV, "￥" + model.getWeekendSalary());
            } else if (model.getType() == 3) {
                holder.setText(R.id.overtimeHourlyTV, "节假加班" + model.getHolidayHourly() + "H");
                holder.setText(R.id.overtimeSalaryTV, "￥" + model.getHolidaySalary());
            }
        }

        int classType = model.getClassType();

        // Day shift is the fallback icon and label. classType 2 to 5 override it, so any other
        // value, including 1, shows as a day shift.
        int iconId = R.drawable.record_row_allday_icon;
        String classTypeStr = "白班";
        switch (classType) {
            case 2:
                iconId = R.drawable.record_row_night_icon;
                classTypeStr = "夜班";
                break;
            case 3:
                iconId = R.drawable.record_row_morning_icon;
                classTypeStr = "早班";
                break;
            case 4:
                iconId = R.drawable.record_row_noon_icon;
                classTypeStr = "中班";
                break;
            case 5:
                iconId = R.drawable.record_row_evening_icon;
                classTypeStr = "晚班";
                break;
        }
        holder.setImageResource(R.id.classTypeIconIV, iconId);
        holder.setText(R.id.classTitleTV, classTypeStr);

        // TextUtils.isEmpty treats null and "" alike, so both show the no-remark placeholder.
        if (TextUtils.isEmpty(model.getRemarks())) {
            holder.setText(R.id.content, "无备注！");
        } else {
            holder.setText(R.id.content, model.getRemarks());
        }
    }
}
