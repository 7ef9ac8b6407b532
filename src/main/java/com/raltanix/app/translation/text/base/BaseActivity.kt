/*
 * Runs a fixed setup order in onCreate: create the presenter, set the layout, then initViews,
 * bindPresenter and initData, so all three hooks can use the presenter.
 */
package com.raltanix.app.translation.text.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.base.mvp.presenter.BasePresenter

abstract class BaseActivity<P : BasePresenter<*>> : AppCompatActivity() {

    var presenter: P? = null

    abstract fun createPresenter(): P

    abstract fun getLayoutId(): Any

    abstract fun initViews()

    open fun bindPresenter() {}

    open fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
        val layout = getLayoutId()
        // A View is set directly and anything else is cast to a layout resource id, so returning,
        // say, a String throws ClassCastException.
        if (layout is View) setContentView(layout) else setContentView(layout as Int)
        initViews()
        bindPresenter()
        initData()
    }
}
