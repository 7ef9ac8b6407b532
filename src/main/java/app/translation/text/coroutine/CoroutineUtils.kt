/*
 * showToast shows a short toast through the main dispatcher, so any thread may call it. log writes
 * a debug line tagged with the receiver's simple class name.
 */
@file:JvmName("CoroutineUtils")

package app.translation.text.coroutine

import android.util.Log
import android.widget.Toast
import com.raltanix.lib.common.app.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun Any.showToast(resId: Int) {
    GlobalScope.launch(Dispatchers.Main) {
        Toast.makeText(App.context, resId, Toast.LENGTH_SHORT).show()
    }
}

fun Any.log(msg: String) = Log.d(javaClass.simpleName, msg)
