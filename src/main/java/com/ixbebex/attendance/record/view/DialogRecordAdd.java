/*
 * Shows a bottom-anchored dialog for creating or editing one day's attendance record. The user
 * picks a shift and a day type, then sets hours in half-hour steps or by typing them. Every edit
 * goes straight into the single model field: the radio listener sets shift and type, the
 * plus/minus buttons and the typed-input dialog set hours, and save() adds remarks, pattern and
 * salary figures before calling onSave. The pattern stored under "key_pattern" decides which hour
 * rows are visible and which rates save() uses. The rates come from the first SalaryModel row
 * saved for that pattern, and delete goes through a confirmation dialog that reports only the
 * record id.
 */
package com.ixbebex.attendance.record.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbebex.attendance.record.App;
import com.ixbebex.attendance.record.R;
import com.ixbebex.attendance.record.entity.RecordModel;
import com.ixbebex.attendance.record.entity.SalaryModel;
import com.ixbebex.attendance.record.util2.ClickUtils;
import com.ixbebex.attendance.record.util2.PreferenceHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.math.BigDecimal;
import java.util.List;

import org.litepal.LitePal;

/**
 * @className DialogRecordAdd
 * @description 新增/编辑日记录
 */
public class DialogRecordAdd extends Dialog implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private RadioGroup classTypeGroup;
    private LinearLayout type1Layout;
    private LinearLayout type2Layout;
    private LinearLayout type3Layout;
    private TextView normalView;
    private TextView overtimeView;
    private TextView weekendView;
    private TextView holidayView;
    private EditText remarks;

    private SaveListener mSaveListener;
    /**
     * The record being edited. The second constructor replaces this fresh instance with the
     * caller's object, so every setter call in this dialog changes that object in place.
     */
    private RecordModel model = new RecordModel();

    private RelativeLayout rl_record_1, rl_record_2;
    /**
     * Other code relies on this index order. Indexes 0 to 4 are the shift buttons for classType 1
     * to 5 (index = classType - 1), and 5 to 7 are the day-type buttons for type 1 to 3 (index =
     * type + 4), so an edited record with type 2 checks radioBtn[6].
     */
    private final int[] radioBtn = {R.id.radio_shift_one, R.id.radio_shift_two, R.id.radio_shift_three, R.id.radio_shift_four, R.id.radio_shift_more,
            R.id.radio_type_normal, R.id.radio_type_weekend, R.id.radio_type_holiday};
    /**
     * onClick matches ids by index, so this order is fixed: cancel, save, then a minus, value and
     * plus entry for each of the normal, overtime, weekend and holiday rows.
     */
    private final int[] textBtn = {R.id.tv_cancel, R.id.tv_save,
            R.id.hourly_normal_minus, R.id.hourly_normal_edit, R.id.hourly_normal_plus,
            R.id.hourly_normal_2_minus, R.id.hourly_normal_2_edit, R.id.hourly_normal_2_plus,
            R.id.hourly_weekend_minus, R.id.hourly_weekend_edit, R.id.hourly_weekend_plus,
            R.id.hourly_holiday_minus, R.id.hourly_holiday_edit, R.id.hourly_holiday_plus};
    /**
     * Read for "key_pattern" (default 1), which picks the visible hour rows in initData() and the
     * salary rates in save().
     */
    private final PreferenceHelper preferences = new PreferenceHelper(App.getInstance(), "sp_name_constant");
    private final Context mContext;
    private View contentView;


    /**
     * onDelete fires after the delete confirmation; onSave fires after save() has filled in the
     * salary fields.
     */
    public interface SaveListener {

        void onDelete(long id);

        void onSave(RecordModel model);
    }


    /**
     * The date string joins the three numbers with hyphens and no zero padding, so a month of 3 is
     * written as "3", not "03". The day is kept only inside that string, while year and month are
     * also stored as separate fields.
     */
    public DialogRecordAdd(Context context, int year, int month, int date) {
        super(context, R.style.DialogStyle);
        mContext = context;
        model.setDate(year + "-" + month + "-" + date);

        model.setYear(year);
        model.setMonth(month);
    }

    public DialogRecordAdd(Context context, RecordModel record) {
        super(context, R.style.DialogStyle);
        mContext = context;
        model = record;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent and then set as the whole dialog content, which is the tree
        // every later findViewById call searches.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_record_add, null);
        setContentView(contentView);
        initView();
    }

    /**
     * Returns this so it can be chained after the constructor. It must be set before the user
     * saves or deletes, because both paths skip a null listener without any message.
     */
    public DialogRecordAdd setSaveListener(SaveListener listener) {
        mSaveListener = listener;
        return this;
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        TextView date = contentView.findViewById(R.id.date);
        classTypeGroup = contentView.findViewById(R.id.group_shift);
        RadioGroup typeGroup = contentView.findViewById(R.id.group_type);
        type1Layout = contentView.findViewById(R.id.layout_type_1);
        normalView = contentView.findViewById(R.id.hourly_normal_edit);
        overtimeView = contentView.findViewById(R.id.hourly_normal_2_edit);
        type2Layout = contentView.findViewById(R.id.layout_type_2);
        weekendView = contentView.findViewById(R.id.hourly_weekend_edit);
        type3Layout = contentView.findViewById(R.id.layout_type_3);
        holidayView = contentView.findViewById(R.id.hourly_holiday_edit);
        remarks = contentView.findViewById(R.id.remarks);
        // These two use the dialog's own findViewById, which searches the same content view set in
        // onCreate.
        rl_record_1 = findViewById(R.id.rl_record_1);
        rl_record_2 = findViewById(R.id.rl_record_2);
        // The listeners are attached before the check() calls below so that the initial selection
        // goes through onCheckedChanged. That call writes classType and type into the model and
        // shows the matching hour layout.
        classTypeGroup.setOnCheckedChangeListener(this);
        typeGroup.setOnCheckedChangeListener(this);

        for (int i : textBtn) contentView.findViewById(i).setOnClickListener(this);

        // An id above zero marks a stored record: the delete button is shown and the buttons are
        // checked from its saved shift and type. A new record starts on the first shift and the
        // normal day type.
        if (model.getId() > 0) {
            contentView.findViewById(R.id.delete_tv).setVisibility(View.VISIBLE);
            classTypeGroup.check(radioBtn[model.getClassType() - 1]);
            typeGroup.check(radioBtn[model.getType() + 4]);
        } else {
            contentView.findViewById(R.id.delete_tv).setVisibility(View.GONE);
            classTypeGroup.check(radioBtn[0]);
            typeGroup.check(radioBtn[5]);
        }
        date.setText(model.getDate());
        // Hours are shown as the float followed by "H", for example 8.0 becomes "8.0H". calc() and
        // getMax() strip that "H" again to read the number back.
        normalView.setText(model.getNormalHourly() + "H");
        overtimeView.setText(model.getOvertimeHourly() + "H");
        weekendView.setText(model.getWeekendHourly() + "H");
        holidayView.setText(model.getHolidayHourly() + "H");
        remarks.setText(model.getRemarks());
        initData();

        // A fast repeat tap is ignored. Otherwise the confirm dialog's right button reports the id
        // to the listener and closes this dialog, and the left button does nothing.
        contentView.findViewById(R.id.delete_tv).setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            CommonTipsDialog.Companion.showDialog(getContext(), "删除记录", "删除后记录无法恢复，是否确认删除?"
                    , "取消", R.color.app_text_color, R.drawable.app_dialog_record_delete_btn_background
                    , "删除", R.color.app_text_color_white, R.drawable.bootstrap_red, new CommonTipsDialog.TipListener() {
                        @Override
                        public void doRightEvent(CommonTipsDialog dialog) {
                            if (mSaveListener != null) {
                                mSaveListener.onDelete(model.getId());
                            }
                            dismiss();
                        }

                        @Override
                        public void doLeftEvent(CommonTipsDialog dialog) {
                        }
                    });

        });

    }

    //按当前模式显示工时行
    private void initData() {
        // Pattern 2 shows only the second row group and pattern 3 only the first. Pattern 4 or any
        // other value, including the default 1, shows both.
        int patternType = preferences.getInt("key_pattern", 1);
        switch (patternType) {
            case 2:
                rl_record_1.setVisibility(View.GONE);
                rl_record_2.setVisibility(View.VISIBLE);
                break;
            case 3:
                rl_record_1.setVisibility(View.VISIBLE);
                rl_record_2.setVisibility(View.GONE);
                break;
            case 4:
                rl_record_1.setVisibility(View.VISIBLE);
                rl_record_2.setVisibility(View.VISIBLE);
                break;
            default:
                rl_record_1.setVisibility(View.VISIBLE);
                rl_record_2.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == radioBtn[0]) {
            model.setClassType(1);
        } else if (checkedId == radioBtn[1]) {
            model.setClassType(2);
        } else if (checkedId == radioBtn[2]) {
            model.setClassType(3);
        } else if (checkedId == radioBtn[3]) {
            model.setClassType(4);
        } else if (checkedId == radioBtn[4]) {
            model.setClassType(5);
        } else if (checkedId == radioBtn[5]) {
            model.setType(1);
            type1Layout.setVisibility(View.VISIBLE);
            type2Layout.setVisibility(View.GONE);
            type3Layout.setVisibility(View.GONE);
        } else if (checkedId == radioBtn[6]) {
            model.setType(2);
            type1Layout.setVisibility(View.GONE);
            type2Layout.setVisibility(View.VISIBLE);
            type3Layout.setVisibility(View.GONE);
        } else if (checkedId == radioBtn[7]) {
            model.setType(3);
            type1Layout.setVisibility(View.GONE);
            type2Layout.setVisibility(View.GONE);
            type3Layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The save button runs checking() first and, only if it passes, dismisses the dialog and
        // then runs save(). save() can still stop without calling onSave if no salary settings
        // exist.
        if (v.getId() == textBtn[0]) {
            dismiss();
        } else if (v.getId() == textBtn[1]) {
            if (checking()) {
                this.dismiss();
                save();
            }
        } else if (v.getId() == textBtn[2]) {
            // Normal and overtime hours share a 24-hour day: each row's cap is 24 minus the other
            // row's shown value. With overtime at 10.0H, pressing plus on normal stops at 14.0H.
            model.setNormalHourly(calc(normalView, false, getMax(overtimeView)));
        } else if (v.getId() == textBtn[3]) {
            showEditDialog(normalView, getMax(overtimeView), 1);
        } else if (v.getId() == textBtn[4]) {
            model.setNormalHourly(calc(normalView, true, getMax(overtimeView)));
        } else if (v.getId() == textBtn[5]) {
            model.setOvertimeHourly(calc(overtimeView, false, getMax(normalView)));
        } else if (v.getId() == textBtn[6]) {
            showEditDialog(overtimeView, getMax(normalView), 2);
        } else if (v.getId() == textBtn[7]) {
            model.setOvertimeHourly(calc(overtimeView, true, getMax(normalView)));
        } else if (v.getId() == textBtn[8]) {
            // Weekend and holiday rows are capped at a flat 24 hours.
            model.setWeekendHourly(calc(weekendView, false, 24));
        } else if (v.getId() == textBtn[9]) {
            showEditDialog(weekendView, 24, 3);
        } else if (v.getId() == textBtn[10]) {
            model.setWeekendHourly(calc(weekendView, true, 24));
        } else if (v.getId() == textBtn[11]) {
            model.setHolidayHourly(calc(holidayView, false, 24));
        } else if (v.getId() == textBtn[12]) {
            showEditDialog(holidayView, 24, 4);
        } else if (v.getId() == textBtn[13]) {
            model.setHolidayHourly(calc(holidayView, true, 24));
        }

    }

    /**
     * 工时加减0.5
     *
     * @param textView   textView
     * @param isPlus     是否+0.5
     * @param limitValue 限制
     */
    @SuppressLint("SetTextI18n")
    private float calc(TextView textView, boolean isPlus, float limitValue) {
        // Empty text is reset to "0H" and returns 0. Otherwise the number is read with "H"
        // removed, stepped by 0.5 and clamped: plus caps at limitValue and minus floors at 0. So
        // 0.0H minus stays 0.0, and 13.5H plus with a limit of 14 gives 14.0.
        String text = textView.getText().toString();
        if (TextUtils.isEmpty(text)) {
            textView.setText("0H");
            return 0;
        }

        try {
            float value = Float.parseFloat(text.replace("H", ""));
            if (isPlus) {
                value += 0.5;
                if (value > limitValue) value = limitValue;
            } else {
                value -= 0.5;
                if (value < 0) value = 0;
            }
            textView.setText(value + "H");

            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    //检查工时是否大于0
    private boolean checking() {
        // Passes only when the hours belonging to the selected day type are above zero; for a
        // normal day, either normal or overtime hours are enough. Any type other than 1 to 3
        // always fails, and a failure shows a toast and nothing is saved.
        boolean flag = false;
        switch (model.getType()) {
            case 1:
                if (!(model.getNormalHourly() <= 0) || !(model.getOvertimeHourly() <= 0)) {
                    flag = true;
                }
                break;
            case 2:
                if (!(model.getWeekendHourly() <= 0)) {
                    flag = true;
                }
                break;
            case 3:
                if (!(model.getHolidayHourly() <= 0)) {
                    flag = true;
                }
                break;
        }
        if (!flag) {
            Toast.makeText(mContext, "请检查工时是否大于0.0H！", Toast.LENGTH_LONG).show();
        }

        return flag;
    }

    //保存工时及计算工资
    private void save() {
        // The rates are taken from the first SalaryModel row saved for the current pattern. If
        // there is none, a toast asks the user to fill in salary settings and onSave is not
        // called.
        List<SalaryModel> salaryModels = LitePal.where("pattern = ?", preferences.getInt("key_pattern", 1) + "").find(SalaryModel.class);
        if (salaryModels == null || salaryModels.size() == 0) {
            Toast.makeText(mContext, "请先前往薪资设置填写薪资", Toast.LENGTH_SHORT).show();
            return;
        }
        SalaryModel salary = salaryModels.get(0);
        model.setRemarks(remarks.getText().toString());
        // The pattern is read again here and stored on the record, so the switch below and later
        // readers use the pattern in force at save time.
        model.setPattern(preferences.getInt("key_pattern", 1));//保存的时候记录当前模式
        double totalSalary = 0.00;
        // Each case multiplies the selected day type's hours by a rate and rounds each stored
        // amount to two decimals with half-up. Only the salary fields of the selected type are
        // written; the others keep whatever values the record already had.
        switch (model.getPattern()) {
            case 4:
                // Pattern 4: normal hours use the normal rate, while overtime, weekend and holiday
                // hours all use the holiday rate.
                if (model.getType() == 1) {     // 正常工时
                    double normalSalary = model.getNormalHourly() * salary.getNormalHourlyRate();
                    model.setNormalSalary(new BigDecimal(normalSalary).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());

                    double overSalary = model.getOvertimeHourly() * salary.getHolidayHourlyPay();
                    model.setOvertimeSalary(new BigDecimal(overSalary).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());

                    // The total adds the unrounded parts and is rounded once at the end. For
                    // example, 8.0 hours at 12.5 gives 100.0, plus 2.5 hours at 20.0 gives 50.0,
                    // for a total of 150.0.
                    totalSalary = normalSalary + totalSalary + overSalary;
                } else if (model.getType() == 2) {
                    totalSalary = model.getWeekendHourly() * salary.getHolidayHourlyPay();
                    model.setWeekendSalary(new BigDecimal(totalSalary).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                } else if (model.getType() == 3) {
                    totalSalary = model.getHolidayHourly() * salary.getHolidayHourlyPay();
                    model.setHolidaySalary(new BigDecimal(totalSalary).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                }

                model.setTotalSalary(new BigDecimal(totalSalary).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                break;
            // Pattern 3: every day type is paid at the overtime rate, using only the hours of that
            // type.
            case 3:
                if (model.getType() == 1) {     // 正常工时
                    totalSalary = model.getNormalHourly() * salary.getOvertimeHourlyPay();
                    model.setNormalSalary(new BigDecimal(totalSalary).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                } else if (model.getType() == 2) {
                    totalSalary = model.getWeekendHourly() * salary.getOvertimeHourlyPay();
                    model.setWeekendSalary(new BigDecimal(totalSalary).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                } else if (model.getType() == 3) {
                    totalSalary = model.getHolidayHourly() * salary.getOvertimeHourlyPay();
                    model.setHolidaySalary(new BigDecimal(totalSalary).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                }

                model.setTotalSalary(new BigDecimal(totalSalary).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                break;
            case 2:
                // Pattern 2: on a normal day only overtime hours are paid, at the overtime rate.
                // Weekend and holiday hours use their own rates.
                if (model.getType() == 1) {     // 正常工时
                    totalSalary = model.getOvertimeHourly() * salary.getOvertimeHourlyPay();
                    model.setOvertimeSalary(new BigDecimal(totalSalary).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                } else if (model.getType() == 2) {
                    totalSalary = model.getWeekendHourly() * salary.getWeekendHourlyPay();
                    model.setWeekendSalary(new BigDecimal(totalSalary).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                } else if (model.getType() == 3) {
                    totalSalary = model.getHolidayHourly() * salary.getHolidayHourlyPay();
                    model.setHolidaySalary(new BigDecimal(totalSalary).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                }

                model.setTotalSalary(new BigDecimal(totalSalary).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                break;
            default:
                // Pattern 1 and any unlisted value: normal hours use the normal rate and overtime
                // hours the overtime rate, summed as in pattern 4. Weekend and holiday hours use
                // their own rates.
                if (model.getType() == 1) {     // 正常工时
                    double normalSalary = model.getNormalHourly() * salary.getNormalHourlyRate();
                    model.setNormalSalary(new BigDecimal(normalSalary).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());

                    double overSalary = model.getOvertimeHourly() * salary.getOvertimeHourlyPay();
                    model.setOvertimeSalary(new BigDecimal(overSalary).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());

                    totalSalary = normalSalary + totalSalary + overSalary;
                } else if (model.getType() == 2) {
                    totalSalary = model.getWeekendHourly() * salary.getWeekendHourlyPay();
                    model.setWeekendSalary(new BigDecimal(totalSalary).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                } else if (model.getType() == 3) {
                    totalSalary = model.getHolidayHourly() * salary.getHolidayHourlyPay();
                    model.setHolidaySalary(new BigDecimal(totalSalary).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                }

                model.setTotalSalary(new BigDecimal(totalSalary).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                break;
        }
        // The listener receives the same model instance this dialog has been editing.
        if (mSaveListener != null) {
            mSaveListener.onSave(model);
        }
    }

    // 获取当前可修改的最大值
    private float getMax(TextView view) {
        // Gives the room left in a 24-hour day after the other row's shown hours; for example,
        // "9.5H" gives 14.5.
        return 24 - Float.parseFloat(view.getText().toString().replace("H", ""));
    }

    //动态设置对话框宽
    @Override
    public void show() {
        // The layout params are changed after super.show(), once the window is up. They pin the
        // dialog to the bottom edge at full width and content height, and zero decor padding keeps
        // the content from being inset.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    /**
     * 设置帮助对手动输入的数值进行校正
     */
    private void applyHoursInput(QMUIDialog.EditTextDialogBuilder builder, float max, TextView targetView, int hourType, QMUIDialog dialog, int which) {
        // Runs when the confirm button is pressed. On empty, out-of-range or unparsable input it
        // shows a toast and leaves the input dialog open; it closes the dialog only once a value
        // is accepted.
        EditText editText = builder.getEditText();
        String value = editText.getText().toString();
        if (TextUtils.isEmpty(value)) {
            Toast.makeText(mContext, "请输入时长！", Toast.LENGTH_LONG).show();
        } else {
            try {
                double dv = Double.parseDouble(value);
                // The range is inclusive, from 0 up to the max fixed when the input dialog was
                // opened.
                if (dv < 0 || dv > max) {
                    Toast.makeText(mContext, "格式不正确(0.0-" + max + ")！", Toast.LENGTH_LONG).show();
                } else {
                    dialog.dismiss();
                    // Rounded to one decimal with half-up, so 7.25 is stored as 7.3 and 7.24 as
                    // 7.2. Unlike the plus and minus buttons, typed values need not be multiples
                    // of 0.5.
                    float realValue = new BigDecimal(dv).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                    targetView.setText(realValue + "H");
                    // hourType picks the model field (1 normal, 2 overtime, 3 weekend, 4 holiday),
                    // matching the values passed from onClick.
                    switch (hourType) {
                        case 1:
                            model.setNormalHourly(realValue);
                            break;
                        case 2:
                            model.setOvertimeHourly(realValue);
                            break;
                        case 3:
                            model.setWeekendHourly(realValue);
                            break;
                        case 4:
                            model.setHolidayHourly(realValue);
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mContext, "输入格式不正确！", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 手动输入工时
     *
     * @param view      view
     * @param max       最大值
     * @param hourType  类型
     */
    @SuppressLint("SetTextI18n")
    private void showEditDialog(TextView view, float max, final int hourType) {
        // The title shows the allowed range, for example 0.0-14.0 when the other row holds 10.0H.
        // The input type asks for a numeric keyboard that allows a decimal point.
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(mContext);
        builder.setTitle("手动输入时长 0.0-" + max + "（以小时为单位）");
        builder.setPlaceholder("请输入时长");
        builder.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        builder.addAction("取消", (dialog, which) -> {
            dialog.dismiss();
        });
        // The builder is captured here so the handler can read its edit text when the button is
        // pressed.
        builder.addAction("确定", (dialog, which) -> {
            applyHoursInput(builder, max, view, hourType, dialog, which);
        });

        builder.show();
    }
}
