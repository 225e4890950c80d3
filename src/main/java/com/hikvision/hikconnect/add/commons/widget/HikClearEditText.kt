package com.hikvision.hikconnect.add.commons.widget

import android.content.Context
import android.util.AttributeSet
import com.elvoro.iVMS.ui.component.ClearEditText

/**
 * The add screens' clearable edit text (named so in their layouts): the tree's ClearEditText.
 */
class HikClearEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ClearEditText(context, attrs)
