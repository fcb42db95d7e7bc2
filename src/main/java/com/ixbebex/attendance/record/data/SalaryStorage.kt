package com.ixbebex.attendance.record.data

import android.content.Context
import android.content.SharedPreferences
import com.ixbebex.attendance.record.entity.SalaryModel

/**
 * Salary settings as kept in preferences before they moved to one SalaryModel row per pay mode.
 * They were those of pay mode 1; MainActivity moves them into the database once.
 */
object SalaryStorage {

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("sp_name_constant", Context.MODE_PRIVATE)

    /**
     * Only the base key marks salary as set. Any other key may be absent, and then it reads as 0.
     */
    fun isSalarySet(context: Context): Boolean = prefs(context).contains("key_salary_base")

    fun loadSalary(context: Context): SalaryModel {
        val prefs = prefs(context)
        val model = SalaryModel()
        // The pattern is not stored in preferences; it is fixed to 1.
        model.pattern = 1
        model.base = prefs.getFloat("key_salary_base", 0f)
        model.normalHourlyRate = prefs.getFloat("key_salary_normalHourlyRate", 0f)
        // Keys ending in "_" hold multipliers and the others hold amounts, as in SalaryModel.
        model.overtimeHourlyPay_ = prefs.getFloat("key_salary_overtimeHourlyPay_", 0f)
        model.overtimeHourlyPay = prefs.getFloat("key_salary_overtimeHourlyPay", 0f)
        model.weekendHourlyPay_ = prefs.getFloat("key_salary_weekendHourlyPay_", 0f)
        model.weekendHourlyPay = prefs.getFloat("key_salary_weekendHourlyPay", 0f)
        model.holidayHourlyPay_ = prefs.getFloat("key_salary_holidayHourlyPay_", 0f)
        model.holidayHourlyPay = prefs.getFloat("key_salary_holidayHourlyPay", 0f)
        return model
    }
}
