/*
 * Lets fragments receive key presses; by default every key is left unhandled.
 */
package com.raltanix.lib.common.app

import android.view.KeyEvent
import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {

    open fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = false
}
