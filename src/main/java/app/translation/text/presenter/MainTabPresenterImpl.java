/*
 * A presenter whose view is an Activity, with only BasePresenter's weak attach and detach.
 */
package app.translation.text.presenter;

import android.app.Activity;

import app.base.mvp.presenter.BasePresenter;

public final class MainTabPresenterImpl extends BasePresenter<Activity> {


}
