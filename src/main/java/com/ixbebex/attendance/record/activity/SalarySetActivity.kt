/*
 * Edits and saves the salary settings for one of four pay patterns, then reprices the stored
 * attendance records that use that pattern. Each pattern has its own set of input fields in its
 * own container. The pattern field decides which set is shown, read, validated and written, and
 * loadSalaryForPattern loads the matching SalaryModel row from LitePal into it. Text watchers keep
 * base pay, normal hourly rate, each multiplier and each derived hourly pay in step, and they use
 * which field holds focus to tell the user's typing apart from their own writes. Saving checks the
 * fields and copies them into salaryModel, stores it, then on a worker thread records the pattern
 * in preferences and recomputes every RecordModel of that pattern before the screen closes.
 */
package com.ixbebex.attendance.record.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.ixbebex.attendance.record.App
import com.ixbebex.attendance.record.R
import com.ixbebex.attendance.record.ad.BaseAdActivity
import com.ixbebex.attendance.record.entity.RecordModel
import com.ixbebex.attendance.record.entity.SalaryModel
import com.ixbebex.attendance.record.entity.event.EventBusBean
import com.ixbebex.attendance.record.util.UserSession
import com.ixbebex.attendance.record.loginAndVip.ui.RegisterActivity
import com.ixbebex.attendance.record.util2.ClickUtils
import com.ixbebex.attendance.record.util2.PreferenceHelper
import com.ixbebex.attendance.record.view.TextChangedListener
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import java.math.BigDecimal
import kotlin.concurrent.thread
import kotlinx.android.synthetic.main.activity_salary_set.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.litepal.LitePal

/**
 * The shared state is pattern and salaryModel. Every handler below branches on pattern, and the
 * values that validateInputs writes into salaryModel are what both the settings save and the
 * record repricing use.
 */
class SalarySetActivity : BaseAdActivity() {
    /**
     * Each loadSalaryForPattern call replaces this with either a fresh instance or the stored row.
     * init calls that before any click handler can reach salarySet, so the lateinit is set by
     * then.
     */
    private lateinit var salaryModel: SalaryModel
    /**
     * Holds the last saved pattern under "key_pattern". init reads it with a default of 1, and
     * only salarySet writes it, so a pattern picked through switchClick is shown but is not
     * remembered until it is saved.
     */
    private val prefs =  PreferenceHelper(App.getInstance(), "sp_name_constant")
    /**
     * Stays 1 until init loads the stored choice. Values 2, 3 and 4 select their own suffixed
     * field sets; every other value, 1 included, falls to the else branches and the unsuffixed
     * fields.
     */
    private var pattern = 1
    /**
     * Assigned in init and used by switchClick, so init must have run before switchClick can
     * launch anything.
     */
    private lateinit var launcher: ActivityResultLauncher<Intent>

    override fun getLayoutId(): Int = R.layout.activity_salary_set

    override fun isLightStatusBar(): Boolean = false

    /**
     * The watchers are bound before the stored values are written into the fields, so those
     * setText calls pass through the watchers. Each watcher exits at once when no view holds
     * focus.
     */
    override fun init() {
        topBar.setTitle("薪资设置")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        bindTextWatchers()
        // Opens on the pattern saved by the last successful salarySet, or on 1 if none has ever
        // been saved.
        loadSalaryForPattern(prefs.getInt("key_pattern",1))

        // AndroidX accepts this registration only before the activity is started, so it has to
        // stay on the creation path and not move into a click handler.
        launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // A missing extra falls back to pattern 1. A cancelled result skips this block, so
                // the current pattern and its fields stay as they are.
                val newPattern = result.data?.getIntExtra("pattern", 1) ?: 1
                // Reloads the model and swaps the visible container; nothing is saved or written
                // to preferences here.
                loadSalaryForPattern(newPattern)
            }
        }


    }

    /**
     * Binds the same eight-watcher scheme to each of the four field sets, which differ only in
     * suffix. In each set the base field derives the normal rate and the three pays, and the
     * normal rate field rescales the three pays. Each multiplier field (name ending in an
     * underscore) recomputes its pay, and each pay field recomputes its multiplier. The isFocused
     * checks decide which direction wins, so a write made by code doesn't bounce back into the
     * field the user is typing in.
     */
    private fun bindTextWatchers() {
        et_salary_base.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                // With no view focused the change is treated as not typed by the user, and nothing
                // is derived from it.
                if(currentFocus == null){
                    return
                }
                try {
                    // An empty or non-numeric base becomes 0, which fills the rate and pay fields
                    // with 0.0 rather than clearing them.
                    val base = s.toString().toFloatOrNull() ?: 0f
                    // fillRatesFromBase picks its fields by pattern, not by this field. Only the
                    // current pattern's container is visible, so the two agree.
                    fillRatesFromBase(base)
                } catch (e: Exception) {
                    // Reached when fillRatesFromBase fails to parse a multiplier field, because it
                    // uses toFloat rather than toFloatOrNull; an empty overtime multiplier is one
                    // case. The derived rate and pay fields are then emptied.
                    clearRateFields()
                }
            }
        })
        // This watcher has no focus guard beyond the null check. It therefore also runs when
        // fillRatesFromBase or clearRateFields writes the rate while the base field is focused.
        et_salary_normalHourlyRate.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                if(currentFocus == null){
                    return
                }
                try {
                    // The rate and the multipliers default to 0 when they can't be parsed, so
                    // clearing the rate writes 0.0 into all three pay fields. Example: rate 20
                    // with overtime multiplier 1.5 gives an overtime pay of 30.0.
                    val rate = et_salary_normalHourlyRate.text.toString().toDoubleOrNull() ?: 0.0
                    var multiplier = et_salary_overtimeHourlyPay_.text.toString().toFloatOrNull() ?: 0f
                    setScaledValue(rate, multiplier, et_salary_overtimeHourlyPay)
                    multiplier = et_salary_weekendHourlyPay_.text.toString().toFloatOrNull() ?: 0f
                    setScaledValue(rate, multiplier, et_salary_weekendHourlyPay)
                    multiplier = et_salary_holidayHourlyPay_.text.toString().toFloatOrNull() ?: 0f
                    setScaledValue(rate, multiplier, et_salary_holidayHourlyPay)
                } catch (e: Exception) {
                    // Every parse above uses an OrNull form, so bad input becomes 0 instead of
                    // reaching this catch.
                    e.printStackTrace()
                }
            }
        })
        et_salary_overtimeHourlyPay_.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                if(currentFocus == null){
                    return
                }
                // While the user types in the pay field, that field's watcher writes this
                // multiplier. Skipping here stops the multiplier from rewriting the pay that is
                // being typed.
                if(et_salary_overtimeHourlyPay.isFocused){
                    return
                }

                // Example: multiplier 2 with a normal rate of 17.24 sets the pay to 34.48.
                computePayFromMultiplier(s, et_salary_overtimeHourlyPay, et_salary_normalHourlyRate)
            }
        })
        et_salary_overtimeHourlyPay.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                if(currentFocus == null){
                    return
                }
                // Skips when the matching multiplier, the base or the normal rate field is
                // focused, because each of those writes this pay itself. Recomputing the
                // multiplier from that rounded pay would write back into the field the user is
                // editing.
                if(et_salary_overtimeHourlyPay_.isFocused || et_salary_base.isFocused || et_salary_normalHourlyRate.isFocused){
                    return
                }

                computeMultiplierFromPay(s, et_salary_overtimeHourlyPay_, et_salary_normalHourlyRate)
            }
        })
        // The weekend and holiday pairs below follow the same two-way rule as the overtime pair.
        et_salary_weekendHourlyPay_.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                if(currentFocus == null){
                    return
                }
                if(et_salary_weekendHourlyPay.isFocused){
                    return
                }
                computePayFromMultiplier(s, et_salary_weekendHourlyPay, et_salary_normalHourlyRate)
            }
        })
        et_salary_weekendHourlyPay.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                if(currentFocus == null){
                    return
                }
                if(et_salary_weekendHourlyPay_.isFocused || et_salary_base.isFocused || et_salary_normalHourlyRate.isFocused){
                    return
                }
                computeMultiplierFromPay(s, et_salary_weekendHourlyPay_, et_salary_normalHourlyRate)
            }
        })
        et_salary_holidayHourlyPay_.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                if(currentFocus == null){
                    return
                }
                if(et_salary_holidayHourlyPay.isFocused){
                    return
                }
                computePayFromMultiplier(s, et_salary_holidayHourlyPay, et_salary_normalHourlyRate)
            }
        })
        et_salary_holidayHourlyPay.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                if(currentFocus == null){
                    return
                }
                if(et_salary_holidayHourlyPay_.isFocused || et_salary_base.isFocused || et_salary_normalHourlyRate.isFocused){
                    return
                }
                computeMultiplierFromPay(s, et_salary_holidayHourlyPay_, et_salary_normalHourlyRate)
            }
        })

        ///模式2
        et_salary_base2.addTextChangedListener(object : TextChangedListener() {
            // Pattern 2 repeats the pattern-1 wiring on the fields suffixed 2. A change to one
            // set's logic has to be made in all four sets.
            override fun afterTextChanged(s: Editable?) {
                if(currentFocus == null){
                    return
                }
                try {
                    val base = s.toString().toFloatOrNull() ?: 0f
                    fillRatesFromBase(base)
                } catch (e: Exception) {
                    clearRateFields()
                }
            }
        })
        et_salary_normalHourlyRate2.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                if(currentFocus == null){
                    return
                }
                try {
                    val rate = et_salary_normalHourlyRate2.text.toString().toDoubleOrNull() ?: 0.0
                    var multiplier = et_salary_overtimeHourlyPay_2.text.toString().toFloatOrNull() ?: 0f
                    setScaledValue(rate, multiplier, et_salary_overtimeHourlyPay2)
                    multiplier = et_salary_weekendHourlyPay_2.text.toString().toFloatOrNull() ?: 0f
                    setScaledValue(rate, multiplier, et_salary_weekendHourlyPay2)
                    multiplier = et_salary_holidayHourlyPay_2.text.toString().toFloatOrNull() ?: 0f
                    setScaledValue(rate, multiplier, et_salary_holidayHourlyPay2)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        et_salary_overtimeHourlyPay_2.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                if(currentFocus == null){
                    return
                }
                if(et_salary_overtimeHourlyPay2.isFocused){
                    return
                }

                computePayFromMultiplier(s, et_salary_overtimeHourlyPay2, et_salary_normalHourlyRate2)
            }
        })
        et_salary_overtimeHourlyPay2.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                if(currentFocus == null){
                    return
                }
                if(et_salary_overtimeHourlyPay_2.isFocused || et_salary_base2.isFocused || et_salary_normalHourlyRate2.isFocused){
                    return
                }

                computeMultiplierFromPay(s, et_salary_overtimeHourlyPay_2, et_salary_normalHourlyRate2)
            }
        })
        et_salary_weekendHourlyPay_2.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                if(currentFocus == null){
                    return
                }
                if(et_salary_weekendHourlyPay2.isFocused){
                    return
                }
                computePayFromMultiplier(s, et_salary_weekendHourlyPay2, et_salary_normalHourlyRate2)
            }
        })
        et_salary_weekendHourlyPay2.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                if(currentFocus == null){
                    return
                }
                if(et_salary_weekendHourlyPay_2.isFocused || et_salary_base2.isFocused || et_salary_normalHourlyRate2.isFocused){
                    return
                }
                computeMultiplierFromPay(s, et_salary_weekendHourlyPay_2, et_salary_normalHourlyRate2)
            }
        })
        et_salary_holidayHourlyPay_2.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                if(currentFocus == null){
                    return
                }
                if(et_salary_holidayHourlyPay2.isFocused){
                    return
                }
                computePayFromMultiplier(s, et_salary_holidayHourlyPay2, et_salary_normalHourlyRate2)
            }
        })
        et_salary_holidayHourlyPay2.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                if(currentFocus == null){
                    return
                }
                if(et_salary_holidayHourlyPay_2.isFocused || et_salary_base2.isFocused || et_salary_normalHourlyRate2.isFocused){
                    return
                }
                computeMultiplierFromPay(s, et_salary_holidayHourlyPay_2, et_salary_normalHourlyRate2)
            }
        })
        ///模式3
        et_salary_base3.addTextChangedListener(object : TextChangedListener() {
            // Pattern 3 set, with the same wiring on the fields suffixed 3.
            override fun afterTextChanged(s: Editable?) {
                if(currentFocus == null){
                    return
                }
                try {
                    val base = s.toString().toFloatOrNull() ?: 0f
                    fillRatesFromBase(base)
                } catch (e: Exception) {
                    clearRateFields()
                }
            }
        })
        et_salary_normalHourlyRate3.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                if(currentFocus == null){
                    return
                }
                try {
                    val rate = et_salary_normalHourlyRate3.text.toString().toDoubleOrNull() ?: 0.0
                    var multiplier = et_salary_overtimeHourlyPay_3.text.toString().toFloatOrNull() ?: 0f
                    setScaledValue(rate, multiplier, et_salary_overtimeHourlyPay3)
                    multiplier = et_salary_weekendHourlyPay_3.text.toString().toFloatOrNull() ?: 0f
                    setScaledValue(rate, multiplier, et_salary_weekendHourlyPay3)
                    multiplier = et_salary_holidayHourlyPay_3.text.toString().toFloatOrNull() ?: 0f
                    setScaledValue(rate, multiplier, et_salary_holidayHourlyPay3)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        et_salary_overtimeHourlyPay_3.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                if(currentFocus == null){
                    return
                }
                if(et_salary_overtimeHourlyPay3.isFocused){
                    return
                }

                computePayFromMultiplier(s, et_salary_overtimeHourlyPay3, et_salary_normalHourlyRate3)
            }
        })
        et_salary_overtimeHourlyPay3.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                if(currentFocus == null){
                    return
                }
                if(et_salary_overtimeHourlyPay_3.isFocused || et_salary_base3.isFocused || et_salary_normalHourlyRate3.isFocused){
                    return
                }

                computeMultiplierFromPay(s, et_salary_overtimeHourlyPay_3, et_salary_normalHourlyRate3)
            }
        })
        et_salary_weekendHourlyPay_3.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                if(currentFocus == null){
                    return
                }
                if(et_salary_weekendHourlyPay3.isFocused){
                    return
                }
                computePayFromMultiplier(s, et_salary_weekendHourlyPay3, et_salary_normalHourlyRate3)
            }
        })
        et_salary_weekendHourlyPay3.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                if(currentFocus == null){
                    return
                }
                if(et_salary_weekendHourlyPay_3.isFocused || et_salary_base3.isFocused || et_salary_normalHourlyRate3.isFocused){
                    return
                }
                computeMultiplierFromPay(s, et_salary_weekendHourlyPay_3, et_salary_normalHourlyRate3)
            }
        })
        et_salary_holidayHourlyPay_3.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                if(currentFocus == null){
                    return
                }
                if(et_salary_holidayHourlyPay3.isFocused){
                    return
                }
                computePayFromMultiplier(s, et_salary_holidayHourlyPay3, et_salary_normalHourlyRate3)
            }
        })
        et_salary_holidayHourlyPay3.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                if(currentFocus == null){
                    return
                }
                if(et_salary_holidayHourlyPay_3.isFocused || et_salary_base3.isFocused || et_salary_normalHourlyRate3.isFocused){
                    return
                }
                computeMultiplierFromPay(s, et_salary_holidayHourlyPay_3, et_salary_normalHourlyRate3)
            }
        })
        ///模式4
        et_salary_base4.addTextChangedListener(object : TextChangedListener() {
            // Pattern 4 set, with the same wiring. All eight watchers are bound here even though
            // validateInputs reads only three of these values for pattern 4.
            override fun afterTextChanged(s: Editable?) {
                if(currentFocus == null){
                    return
                }
                try {
                    val base = s.toString().toFloatOrNull() ?: 0f
                    fillRatesFromBase(base)
                } catch (e: Exception) {
                    clearRateFields()
                }
            }
        })
        et_salary_normalHourlyRate4.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                if(currentFocus == null){
                    return
                }
                try {
                    val rate = et_salary_normalHourlyRate4.text.toString().toDoubleOrNull() ?: 0.0
                    var multiplier = et_salary_overtimeHourlyPay_4.text.toString().toFloatOrNull() ?: 0f
                    setScaledValue(rate, multiplier, et_salary_overtimeHourlyPay4)
                    multiplier = et_salary_weekendHourlyPay_4.text.toString().toFloatOrNull() ?: 0f
                    setScaledValue(rate, multiplier, et_salary_weekendHourlyPay4)
                    multiplier = et_salary_holidayHourlyPay_4.text.toString().toFloatOrNull() ?: 0f
                    setScaledValue(rate, multiplier, et_salary_holidayHourlyPay4)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        et_salary_overtimeHourlyPay_4.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                if(currentFocus == null){
                    return
                }
                if(et_salary_overtimeHourlyPay4.isFocused){
                    return
                }

                computePayFromMultiplier(s, et_salary_overtimeHourlyPay4, et_salary_normalHourlyRate4)
            }
        })
        et_salary_overtimeHourlyPay4.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                if(currentFocus == null){
                    return
                }
                if(et_salary_overtimeHourlyPay_4.isFocused || et_salary_base4.isFocused || et_salary_normalHourlyRate4.isFocused){
                    return
                }

                computeMultiplierFromPay(s, et_salary_overtimeHourlyPay_4, et_salary_normalHourlyRate4)
            }
        })
        et_salary_weekendHourlyPay_4.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                if(currentFocus == null){
                    return
                }
                if(et_salary_weekendHourlyPay4.isFocused){
                    return
                }
                computePayFromMultiplier(s, et_salary_weekendHourlyPay4, et_salary_normalHourlyRate4)
            }
        })
        et_salary_weekendHourlyPay4.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                if(currentFocus == null){
                    return
                }
                if(et_salary_weekendHourlyPay_4.isFocused || et_salary_base4.isFocused || et_salary_normalHourlyRate4.isFocused){
                    return
                }
                computeMultiplierFromPay(s, et_salary_weekendHourlyPay_4, et_salary_normalHourlyRate4)
            }
        })
        et_salary_holidayHourlyPay_4.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                if(currentFocus == null){
                    return
                }
                if(et_salary_holidayHourlyPay4.isFocused){
                    return
                }
                computePayFromMultiplier(s, et_salary_holidayHourlyPay4, et_salary_normalHourlyRate4)
            }
        })
        et_salary_holidayHourlyPay4.addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable?) {
                if(currentFocus == null){
                    return
                }
                if(et_salary_holidayHourlyPay_4.isFocused || et_salary_base4.isFocused || et_salary_normalHourlyRate4.isFocused){
                    return
                }
                computeMultiplierFromPay(s, et_salary_holidayHourlyPay_4, et_salary_normalHourlyRate4)
            }
        })


        //监听软键盘事件
        QMUIKeyboardHelper.setVisibilityEventListener(activity, object :
            QMUIKeyboardHelper.KeyboardVisibilityEventListener { //监听键盘
            // Which watchers react depends on which field holds focus. Dropping focus when the
            // keyboard hides stops later writes from being treated as typing in the field that
            // last had it.
            override fun onVisibilityChanged(isVisibility: Boolean, keyboardHeight: Int): Boolean {
                if(!isVisibility){
                    //隐藏键盘时清除焦点
                    currentFocus?.clearFocus()
                }
                return false
            }
        })
    }

    //加载工资设置
    private fun loadSalaryForPattern(newPattern: Int) {
        // A new model on each call keeps the previous pattern's row from carrying over when the
        // new pattern has no stored row.
        salaryModel = SalaryModel()
        pattern = newPattern

        // Only the first matching row is used and, through salarySet, updated. Any further rows
        // for the same pattern are not read here.
        val models = LitePal.where("pattern = ?", "$pattern").find(SalaryModel::class.java)
        if (models != null && models.isNotEmpty()) {
            salaryModel = models[0]
            // fillFieldsFromModel reads pattern, so it must run after the assignment above.
            fillFieldsFromModel()
        } else {
            // With no stored row the fields are not touched and keep whatever text they already
            // hold. The pattern is set so that a later save stores the row under it.
            salaryModel.pattern = pattern
        }

        // Exactly one container is shown. The other field sets stay in the layout but hidden, and
        // their text is left as it was.
        when (pattern) {
            2 -> {
                ll_1.visibility = View.GONE
                ll_2.visibility = View.VISIBLE
                ll_3.visibility = View.GONE
                ll_4.visibility = View.GONE
            }
            3 -> {
                ll_1.visibility = View.GONE
                ll_2.visibility = View.GONE
                ll_3.visibility = View.VISIBLE
                ll_4.visibility = View.GONE
            }
            4 -> {
                ll_1.visibility = View.GONE
                ll_2.visibility = View.GONE
                ll_3.visibility = View.GONE
                ll_4.visibility = View.VISIBLE
            }
            else -> {
                ll_1.visibility = View.VISIBLE
                ll_2.visibility = View.GONE
                ll_3.visibility = View.GONE
                ll_4.visibility = View.GONE
            }
        }
    }

    /**
     * Writes all eight fields of the current pattern's set from the string form of each
     * salaryModel value. These writes pass through the watchers, which act only if some view holds
     * focus at that moment.
     */
    private fun fillFieldsFromModel() {
        when (pattern) {
            2 -> {
                et_salary_base2.setText("${salaryModel.base}")
                et_salary_normalHourlyRate2.setText("${salaryModel.normalHourlyRate}")
                et_salary_overtimeHourlyPay_2.setText("${salaryModel.overtimeHourlyPay_}")
                et_salary_overtimeHourlyPay2.setText("${salaryModel.overtimeHourlyPay}")
                et_salary_weekendHourlyPay_2.setText("${salaryModel.weekendHourlyPay_}")
                et_salary_weekendHourlyPay2.setText("${salaryModel.weekendHourlyPay}")
                et_salary_holidayHourlyPay_2.setText("${salaryModel.holidayHourlyPay_}")
                et_salary_holidayHourlyPay2.setText("${salaryModel.holidayHourlyPay}")
            }
            3 -> {
                et_salary_base3.setText("${salaryModel.base}")
                et_salary_normalHourlyRate3.setText("${salaryModel.normalHourlyRate}")
                et_salary_overtimeHourlyPay_3.setText("${salaryModel.overtimeHourlyPay_}")
                et_salary_overtimeHourlyPay3.setText("${salaryModel.overtimeHourlyPay}")
                et_salary_weekendHourlyPay_3.setText("${salaryModel.weekendHourlyPay_}")
                et_salary_weekendHourlyPay3.setText("${salaryModel.weekendHourlyPay}")
                et_salary_holidayHourlyPay_3.setText("${salaryModel.holidayHourlyPay_}")
                et_salary_holidayHourlyPay3.setText("${salaryModel.holidayHourlyPay}")
            }
            4 -> {
                et_salary_base4.setText("${salaryModel.base}")
                et_salary_normalHourlyRate4.setText("${salaryModel.normalHourlyRate}")
                et_salary_overtimeHourlyPay_4.setText("${salaryModel.overtimeHourlyPay_}")
                et_salary_overtimeHourlyPay4.setText("${salaryModel.overtimeHourlyPay}")
                et_salary_weekendHourlyPay_4.setText("${salaryModel.weekendHourlyPay_}")
                et_salary_weekendHourlyPay4.setText("${salaryModel.weekendHourlyPay}")
                et_salary_holidayHourlyPay_4.setText("${salaryModel.holidayHourlyPay_}")
                et_salary_holidayHourlyPay4.setText("${salaryModel.holidayHourlyPay}")
            }
            else -> {
                et_salary_base.setText("${salaryModel.base}")
                et_salary_normalHourlyRate.setText("${salaryModel.normalHourlyRate}")
                et_salary_overtimeHourlyPay_.setText("${salaryModel.overtimeHourlyPay_}")
                et_salary_overtimeHourlyPay.setText("${salaryModel.overtimeHourlyPay}")
                et_salary_weekendHourlyPay_.setText("${salaryModel.weekendHourlyPay_}")
                et_salary_weekendHourlyPay.setText("${salaryModel.weekendHourlyPay}")
                et_salary_holidayHourlyPay_.setText("${salaryModel.holidayHourlyPay_}")
                et_salary_holidayHourlyPay.setText("${salaryModel.holidayHourlyPay}")
            }
        }
    }

    //切换薪资模式
    fun switchClick(v: View){
        // Returns without launching when ClickUtils.isFastClick() is true. The View parameter is
        // not used.
        if(ClickUtils.isFastClick()){
            return
        }
        // The current pattern is sent as "pattern", and the chosen one comes back under the same
        // key in the launcher callback registered in init.
        var intent= Intent(context, SalarySwitchActivity::class.java)
        intent.putExtra("pattern",pattern)
        launcher.launch(intent)
    }

    //保存设置
    fun salarySet(v: View){
        if(ClickUtils.isFastClick()){
            return
        }
        // validateInputs both checks the fields and copies them into salaryModel, so it must run
        // before save(). At the first unparsable field it stops with a toast, and nothing is
        // stored.
        if(!validateInputs()){
            return
        }
        // The settings row is saved on the UI thread first. If that fails, the preference and the
        // records are left as they were.
        if(!salaryModel.save()){
            showWarningTip(topBar,"保存失败，请重试")
            return
        }

        // Shown before the worker starts and dismissed only in the UI-thread block after the
        // repricing.
        showNonCancelableLoading()
        // The preference write and the record repricing run off the UI thread. The worker reads
        // pattern and salaryModel from the activity.
        thread {
            // Written only after a successful save, so the next init opens on this pattern.
            prefs.putInt("key_pattern",pattern)
            // Uses the values just saved, since validateInputs wrote them into salaryModel.
            recalcRecordSalaries()
            // The Toast, dismissLoading, the EventBus post and finish must run back on the UI
            // thread.
            runOnUiThread {
                dismissLoading()
                Toast.makeText(this,"已保存设置！",Toast.LENGTH_SHORT).show()
                // Posted after every record has been repriced, so any receiver that reloads
                // records reads the updated values.
                EventBus.getDefault().post(EventBusBean(99995))
                finish()
            }
        }

    }

    /**
     * Reads the current pattern's fields in a fixed order, stops at the first one that isn't a
     * number, and copies each valid value into salaryModel as it goes. A failure leaves the
     * earlier fields already changed in memory, but nothing is saved because salarySet returns.
     * Patterns 1 and 2 check all eight values, pattern 3 checks base, normal rate and the overtime
     * pair, and pattern 4 checks only the normal rate and the holiday pair. Fields that aren't
     * checked keep the values already held in salaryModel.
     */
    private fun validateInputs(): Boolean {
        when (pattern) {
            2 -> {
                val base = et_salary_base2.text.toString()
                // toFloatOrNull rejects empty text and non-numbers, so the toFloat() call below
                // cannot throw.
                if (base.toFloatOrNull() == null) {
                    Toast.makeText(this, "请设置底薪！", Toast.LENGTH_LONG).show()
                    return false
                }
                salaryModel.base = base.toFloat()
                val normalHourlyRate = et_salary_normalHourlyRate2.text.toString()
                if (normalHourlyRate.toFloatOrNull() == null) {
                    Toast.makeText(this, "请设置正班时薪！", Toast.LENGTH_LONG).show()
                    return false
                }
                salaryModel.normalHourlyRate = normalHourlyRate.toFloat()
                val overtimeHourlyPay_ = et_salary_overtimeHourlyPay_2.text.toString()
                if (overtimeHourlyPay_.toFloatOrNull() == null) {
                    Toast.makeText(this, "请设置加班时薪倍数！", Toast.LENGTH_LONG).show()
                    return false
                }
                salaryModel.overtimeHourlyPay_ = overtimeHourlyPay_.toFloat()
                val overtimeHourlyPay = et_salary_overtimeHourlyPay2.text.toString()
                if (overtimeHourlyPay.toFloatOrNull() == null) {
                    Toast.makeText(this, "请设置加班时薪！", Toast.LENGTH_LONG).show()
                    return false
                }
                salaryModel.overtimeHourlyPay = overtimeHourlyPay.toFloat()
                val weekendHourlyPay_ = et_salary_weekendHourlyPay_2.text.toString()
                if (weekendHourlyPay_.toFloatOrNull() == null) {
                    Toast.makeText(this, "请设置周末时薪倍数！", Toast.LENGTH_LONG).show()
                    return false
                }
                salaryModel.weekendHourlyPay_ = weekendHourlyPay_.toFloat()
                val weekendHourlyPay = et_salary_weekendHourlyPay2.text.toString()
                if (weekendHourlyPay.toFloatOrNull() == null) {
                    Toast.makeText(this, "请设置周末时薪！", Toast.LENGTH_LONG).show()
                    return false
                }
                salaryModel.weekendHourlyPay = weekendHourlyPay.toFloat()
                val holidayHourlyPay_ = et_salary_holidayHourlyPay_2.text.toString()
                if (holidayHourlyPay_.toFloatOrNull() == null) {
                    Toast.makeText(this, "请设置节假时薪倍数！", Toast.LENGTH_LONG).show()
                    return false
                }
                salaryModel.holidayHourlyPay_ = holidayHourlyPay_.toFloat()
                val holidayHourlyPay = et_salary_holidayHourlyPay2.text.toString()
                if (holidayHourlyPay.toFloatOrNull() == null) {
                    Toast.makeText(this, "请设置节假时薪！", Toast.LENGTH_LONG).show()
                    return false
                }
                salaryModel.holidayHourlyPay = holidayHourlyPay.toFloat()
            }
            3 -> {
                val base = et_salary_base3.text.toString()
                if (base.toFloatOrNull() == null) {
                    Toast.makeText(this, "请设置底薪！", Toast.LENGTH_LONG).show()
                    return false
                }
                salaryModel.base = base.toFloat()
                val normalHourlyRate = et_salary_normalHourlyRate3.text.toString()
                if (normalHourlyRate.toFloatOrNull() == null) {
                    Toast.makeText(this, "请设置正班时薪！", Toast.LENGTH_LONG).show()
                    return false
                }
                salaryModel.normalHourlyRate = normalHourlyRate.toFloat()
                val overtimeHourlyPay_ = et_salary_overtimeHourlyPay_3.text.toString()
                if (overtimeHourlyPay_.toFloatOrNull() == null) {
                    Toast.makeText(this, "请设置加班时薪倍数！", Toast.LENGTH_LONG).show()
                    return false
                }
                salaryModel.overtimeHourlyPay_ = overtimeHourlyPay_.toFloat()
                val overtimeHourlyPay = et_salary_overtimeHourlyPay3.text.toString()
                if (overtimeHourlyPay.toFloatOrNull() == null) {
                    Toast.makeText(this, "请设置加班时薪！", Toast.LENGTH_LONG).show()
                    return false
                }
                salaryModel.overtimeHourlyPay = overtimeHourlyPay.toFloat()
            }
            // Pattern 4 does not read its base field, so salaryModel.base keeps its loaded value.
            4 -> {
                val normalHourlyRate = et_salary_normalHourlyRate4.text.toString()
                if (normalHourlyRate.toFloatOrNull() == null) {
                    Toast.makeText(this, "请设置日常时薪！", Toast.LENGTH_LONG).show()
                    return false
                }
                salaryModel.normalHourlyRate = normalHourlyRate.toFloat()
                val holidayHourlyPay_ = et_salary_holidayHourlyPay_4.text.toString()
                if (holidayHourlyPay_.toFloatOrNull() == null) {
                    Toast.makeText(this, "请设置节假时薪倍数！", Toast.LENGTH_LONG).show()
                    return false
                }
                salaryModel.holidayHourlyPay_ = holidayHourlyPay_.toFloat()
                val holidayHourlyPay = et_salary_holidayHourlyPay4.text.toString()
                if (holidayHourlyPay.toFloatOrNull() == null) {
                    Toast.makeText(this, "请设置节假时薪！", Toast.LENGTH_LONG).show()
                    return false
                }
                salaryModel.holidayHourlyPay = holidayHourlyPay.toFloat()
            }
            else -> {
                val base = et_salary_base.text.toString()
                if (base.toFloatOrNull() == null) {
                    Toast.makeText(this, "请设置底薪！", Toast.LENGTH_LONG).show()
                    return false
                }
                salaryModel.base = base.toFloat()
                val normalHourlyRate = et_salary_normalHourlyRate.text.toString()
                if (normalHourlyRate.toFloatOrNull() == null) {
                    Toast.makeText(this, "请设置正班时薪！", Toast.LENGTH_LONG).show()
                    return false
                }
                salaryModel.normalHourlyRate = normalHourlyRate.toFloat()
                val overtimeHourlyPay_ = et_salary_overtimeHourlyPay_.text.toString()
                if (overtimeHourlyPay_.toFloatOrNull() == null) {
                    Toast.makeText(this, "请设置加班时薪倍数！", Toast.LENGTH_LONG).show()
                    return false
                }
                salaryModel.overtimeHourlyPay_ = overtimeHourlyPay_.toFloat()
                val overtimeHourlyPay = et_salary_overtimeHourlyPay.text.toString()
                if (overtimeHourlyPay.toFloatOrNull() == null) {
                    Toast.makeText(this, "请设置加班时薪！", Toast.LENGTH_LONG).show()
                    return false
                }
                salaryModel.overtimeHourlyPay = overtimeHourlyPay.toFloat()
                val weekendHourlyPay_ = et_salary_weekendHourlyPay_.text.toString()
                if (weekendHourlyPay_.toFloatOrNull() == null) {
                    Toast.makeText(this, "请设置周末时薪倍数！", Toast.LENGTH_LONG).show()
                    return false
                }
                salaryModel.weekendHourlyPay_ = weekendHourlyPay_.toFloat()
                val weekendHourlyPay = et_salary_weekendHourlyPay.text.toString()
                if (weekendHourlyPay.toFloatOrNull() == null) {
                    Toast.makeText(this, "请设置周末时薪！", Toast.LENGTH_LONG).show()
                    return false
                }
                salaryModel.weekendHourlyPay = weekendHourlyPay.toFloat()
                val holidayHourlyPay_ = et_salary_holidayHourlyPay_.text.toString()
                if (holidayHourlyPay_.toFloatOrNull() == null) {
                    Toast.makeText(this, "请设置节假时薪倍数！", Toast.LENGTH_LONG).show()
                    return false
                }
                salaryModel.holidayHourlyPay_ = holidayHourlyPay_.toFloat()
                val holidayHourlyPay = et_salary_holidayHourlyPay.text.toString()
                if (holidayHourlyPay.toFloatOrNull() == null) {
                    Toast.makeText(this, "请设置节假时薪！", Toast.LENGTH_LONG).show()
                    return false
                }
                salaryModel.holidayHourlyPay = holidayHourlyPay.toFloat()
            }
        }
        return true
    }

    // 按当前薪资设置，重新计算该模式下所有记录的基本、加班、周末、节假日工资及总工资
    private fun recalcRecordSalaries() {
        // Only records with the current pattern are read. Each record's type (1, 2 or 3) chooses
        // which hours and which rate are used. Component salaries are rounded half-up to two
        // places, while totalSalary is rounded from the unrounded sum.
        val models = LitePal.where("pattern = ?", "$pattern")
            .find(RecordModel::class.java)
        // With no records for this pattern there is nothing to reprice; the settings row has
        // already been saved.
        if (models == null || models.isEmpty()) {
            return
        }
        for (model in models) {
            // Accumulates the record's total as a Double. A type other than 1, 2 or 3 matches no
            // branch and gets a total of 0.00.
            var recordSalary = 0.0
            when (pattern) {
                2 -> {
                    // Pattern 2 has no normal-hours component. Type 1 pays overtime hours at
                    // overtimeHourlyPay only, and normalSalary is left as stored.
                    if (model.type == 1) {
                        recordSalary += (model.overtimeHourly * salaryModel.overtimeHourlyPay).toDouble()
                        model.overtimeSalary = BigDecimal(recordSalary).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
                    } else if (model.type == 2) {
                        recordSalary += (model.weekendHourly * salaryModel.weekendHourlyPay).toDouble()
                        model.weekendSalary = BigDecimal(recordSalary).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
                    } else if (model.type == 3) {
                        recordSalary += (model.holidayHourly * salaryModel.holidayHourlyPay).toDouble()
                        model.holidaySalary = BigDecimal(recordSalary).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
                    }
                }
                3 -> {
                    // Pattern 3 prices every type with overtimeHourlyPay, applied to normal,
                    // weekend or holiday hours depending on the type. weekendHourlyPay and
                    // holidayHourlyPay are not used here.
                    if (model.type == 1) {
                        recordSalary += (model.normalHourly * salaryModel.overtimeHourlyPay).toDouble()
                        model.normalSalary = BigDecimal(recordSalary).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
                    } else if (model.type == 2) {
                        recordSalary += (model.weekendHourly * salaryModel.overtimeHourlyPay).toDouble()
                        model.weekendSalary = BigDecimal(recordSalary).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
                    } else if (model.type == 3) {
                        recordSalary += (model.holidayHourly * salaryModel.overtimeHourlyPay).toDouble()
                        model.holidaySalary = BigDecimal(recordSalary).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
                    }
                }
                4 -> {
                    if (model.type == 1) {
                        recordSalary += (model.normalHourly * salaryModel.normalHourlyRate).toDouble()
                        model.normalSalary = BigDecimal(recordSalary).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
                        // Pattern 4 type 1 prices its overtime hours at holidayHourlyPay, the only
                        // multiplied rate that pattern 4 validates.
                        val overtimeSalary = (model.overtimeHourly * salaryModel.holidayHourlyPay).toDouble()
                        recordSalary += overtimeSalary
                        model.overtimeSalary = BigDecimal(overtimeSalary).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
                    } else if (model.type == 2) {
                        recordSalary += (model.weekendHourly * salaryModel.holidayHourlyPay).toDouble()
                        model.weekendSalary = BigDecimal(recordSalary).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
                    } else if (model.type == 3) {
                        recordSalary += (model.holidayHourly * salaryModel.holidayHourlyPay).toDouble()
                        model.holidaySalary = BigDecimal(recordSalary).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
                    }
                }
                else -> {
                    // Worked example for type 1: 8 normal hours at 20 give a normalSalary of
                    // 160.00, and 2 overtime hours at 30 give an overtimeSalary of 60.00, for a
                    // totalSalary of 220.00.
                    if (model.type == 1) {
                        recordSalary += (model.normalHourly * salaryModel.normalHourlyRate).toDouble()
                        model.normalSalary = BigDecimal(recordSalary).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
                        val overtimeSalary = (model.overtimeHourly * salaryModel.overtimeHourlyPay).toDouble()
                        recordSalary += overtimeSalary
                        // Each component is rounded on its own, but the total is rounded from the
                        // raw sum. Components of 0.125 and 0.125 show as 0.13 each, while the
                        // total 0.25 stays 0.25.
                        model.overtimeSalary = BigDecimal(overtimeSalary).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
                    } else if (model.type == 2) {
                        recordSalary += (model.weekendHourly * salaryModel.weekendHourlyPay).toDouble()
                        model.weekendSalary = BigDecimal(recordSalary).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
                    } else if (model.type == 3) {
                        recordSalary += (model.holidayHourly * salaryModel.holidayHourlyPay).toDouble()
                        model.holidaySalary = BigDecimal(recordSalary).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
                    }
                }
            }
            // Only the component field for the record's type is rewritten above. The other
            // component fields keep their stored values, while the total counts only this type.
            model.totalSalary = BigDecimal(recordSalary).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
            // Each record is saved on its own, on the worker thread.
            model.save()
        }
    }

    ///根据底薪计算出来时薪（每月21.75天、每天8小时）和对应的加班、周末、假期
    private fun fillRatesFromBase(base: Float) {
        // The pay fields below use this unrounded Double rate, while the rate field shows it
        // rounded to two places. Example: a base of 3480 gives 3480 / 21.75 / 8 = 20.0, and an
        // overtime multiplier of 1.5 then gives an overtime pay of 30.0.
        var normalHourlyRate = base / 21.75 / 8
        var newNum = BigDecimal(normalHourlyRate).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
        when (pattern) {
            2 -> {
                // This write fires the normal-rate watcher synchronously, because the base field
                // is focused, and that watcher fills the three pays from the rounded rate. The
                // setScaledValue calls below then overwrite them from the unrounded rate, so their
                // values are what remain. The same holds in every branch.
                et_salary_normalHourlyRate2.setText("$newNum")
                // toFloat throws on an empty or non-numeric multiplier. The base watcher catches
                // that and calls clearRateFields, so the pays after the failing one are never
                // written here.
                var multiplier = et_salary_overtimeHourlyPay_2.text.toString().toFloat()
                setScaledValue(normalHourlyRate, multiplier, et_salary_overtimeHourlyPay2)

                multiplier = et_salary_weekendHourlyPay_2.text.toString().toFloat()
                setScaledValue(normalHourlyRate, multiplier, et_salary_weekendHourlyPay2)

                multiplier = et_salary_holidayHourlyPay_2.text.toString().toFloat()
                setScaledValue(normalHourlyRate, multiplier, et_salary_holidayHourlyPay2)
            }
            3 -> {
                et_salary_normalHourlyRate3.setText("$newNum")
                var multiplier = et_salary_overtimeHourlyPay_3.text.toString().toFloat()
                setScaledValue(normalHourlyRate, multiplier, et_salary_overtimeHourlyPay3)

                multiplier = et_salary_weekendHourlyPay_3.text.toString().toFloat()
                setScaledValue(normalHourlyRate, multiplier, et_salary_weekendHourlyPay3)

                multiplier = et_salary_holidayHourlyPay_3.text.toString().toFloat()
                setScaledValue(normalHourlyRate, multiplier, et_salary_holidayHourlyPay3)
            }
            4 -> {
                et_salary_normalHourlyRate4.setText("$newNum")

                var multiplier = et_salary_overtimeHourlyPay_4.text.toString().toFloat()
                setScaledValue(normalHourlyRate, multiplier, et_salary_overtimeHourlyPay4)

                multiplier = et_salary_weekendHourlyPay_4.text.toString().toFloat()
                setScaledValue(normalHourlyRate, multiplier, et_salary_weekendHourlyPay4)

                multiplier = et_salary_holidayHourlyPay_4.text.toString().toFloat()
                setScaledValue(normalHourlyRate, multiplier, et_salary_holidayHourlyPay4)
            }
            else -> {
                et_salary_normalHourlyRate.setText("$newNum")

                var multiplier = et_salary_overtimeHourlyPay_.text.toString().toFloat()
                setScaledValue(normalHourlyRate, multiplier, et_salary_overtimeHourlyPay)

                multiplier = et_salary_weekendHourlyPay_.text.toString().toFloat()
                setScaledValue(normalHourlyRate, multiplier, et_salary_weekendHourlyPay)

                multiplier = et_salary_holidayHourlyPay_.text.toString().toFloat()
                setScaledValue(normalHourlyRate, multiplier, et_salary_holidayHourlyPay)
            }
        }
    }

    //时薪乘以倍数，保留两位小数后写入输入框
    private fun setScaledValue(normalHourlyRate: Double, multiplier: Float, editText: EditText) {
        // Double times Float widens to Double. BigDecimal(Double) keeps the exact binary value, so
        // a product such as 1.005 rounds half-up to 1.00, not 1.01. The result is written through
        // Float, so whole amounts show one decimal, e.g. 20.0 × 1.5 becomes "30.0".
        val newNum = BigDecimal(normalHourlyRate * multiplier).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
        editText.setText("$newNum")
    }

    //根据时薪倍数获取时薪
    private fun computePayFromMultiplier(
        s: Editable?,
        payField: EditText,
        rateField: EditText
    ) {
        try {
            // An empty or non-numeric multiplier or rate counts as 0, which writes 0.0 into the
            // pay field.
            val multiplier = s.toString().toFloatOrNull() ?: 0f
            val rate = rateField.text.toString().toFloatOrNull() ?: 0f
            setScaledValue(rate.toDouble(), multiplier, payField)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //根据时薪获取时薪倍数
    private fun computeMultiplierFromPay(
        s: Editable?,
        multiplierField: EditText,
        rateField: EditText
    ) {
        try {
            val rate = rateField.text.toString().toFloatOrNull() ?: 0f
            val pay = s.toString().toFloatOrNull() ?: 0f
            // A zero, negative or unparsable rate leaves the multiplier field unchanged, which
            // also avoids dividing by zero.
            if (rate > 0) {
                // Example: a pay of 34.48 over a rate of 17.24 gives a multiplier of 2.0.
                val multiplier = pay.toDouble() / rate
                val newNum = BigDecimal(multiplier)
                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toFloat()
                multiplierField.setText("$newNum")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //清除输入框
    private fun clearRateFields() {
        // Empties the normal rate and the three pay fields of the current pattern but leaves the
        // base and the multipliers. Clearing the rate fires its watcher first, which can write 0.0
        // into the pays briefly before the next lines empty them.
        when (pattern) {
            2 -> {
                et_salary_normalHourlyRate2.setText("")
                et_salary_overtimeHourlyPay2.setText("")
                et_salary_weekendHourlyPay2.setText("")
                et_salary_holidayHourlyPay2.setText("")
            }
            3 -> {
                et_salary_normalHourlyRate3.setText("")
                et_salary_overtimeHourlyPay3.setText("")
                et_salary_weekendHourlyPay3.setText("")
                et_salary_holidayHourlyPay3.setText("")
            }
            4 -> {
                et_salary_normalHourlyRate4.setText("")
                et_salary_overtimeHourlyPay4.setText("")
                et_salary_weekendHourlyPay4.setText("")
                et_salary_holidayHourlyPay4.setText("")
            }
            else -> {
                et_salary_normalHourlyRate.setText("")
                et_salary_overtimeHourlyPay.setText("")
                et_salary_weekendHourlyPay.setText("")
                et_salary_holidayHourlyPay.setText("")
            }
        }
    }

    companion object Launcher {
        /**
         * A logged-in user gets this screen; anyone else is sent to RegisterActivity, and this
         * code does not open this screen afterwards.
         */
        fun start(context: Context){
            //判断是否登录
            if(UserSession.getInstance().isLoggedIn){
                // No extras are passed, so the screen takes its pattern from the saved preference.
                context.startActivity<SalarySetActivity>()
            }else{
                // The false argument is passed through unchanged to RegisterActivity.launch.
                RegisterActivity.launch(context,false)
            }
        }
    }
}
