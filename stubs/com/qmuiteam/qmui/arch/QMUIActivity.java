// Stand-in for QMUI arch (not served here): QMUIActivity, the activity base that
// base/BaseActivity extends. Swipe-back and the translucent status bar of the real one are not
// offered; this is a plain AppCompatActivity.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {
}
