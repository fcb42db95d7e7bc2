/*
 * Shows a modal message with one styled action button that neither Back nor an outside tap can
 * cancel. A debounced tap calls event with code 1 and this dialog; nothing here dismisses it, so
 * the callback must.
 */
package com.ixbebex.attendance.record.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.ixbebex.attendance.record.R
import kotlinx.android.synthetic.main.layout_confirm_dialog_1.*

class ConfirmDialog (
    context: Context,
    private val positiveBgRes: Int,
    private val tipContent:String, private val buttonText:String,
    val event:(Int, Dialog)->Unit
):Dialog(context, R.style.dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_confirm_dialog_1)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        tvMsg.text=tipContent
        tvPositive.text=buttonText
        tvPositive.setBackgroundResource(positiveBgRes)
        tvPositive.setOnClickListener(
            DebounceClickListener(
                tvPositive,200,this
            )
        )
    }
}
