// Stand-in for Anko (not served here): the two properties of Sdk27Properties.kt that
// view/CommonTipsDialog sets, TextView.textColor and View.backgroundResource. As in Anko, they
// can only be set: reading one throws.
package org.jetbrains.anko

import android.view.View
import android.widget.TextView

var TextView.textColor: Int
    get() = throw UnsupportedOperationException("Property does not have a getter")
    set(v) = setTextColor(v)

var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("Property does not have a getter")
    set(v) = setBackgroundResource(v)
