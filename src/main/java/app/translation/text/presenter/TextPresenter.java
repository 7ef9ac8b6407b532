/*
 * Binds BasePresenter to ListenView as a final class that declares no members.
 */
package app.translation.text.presenter;

import app.base.mvp.presenter.BasePresenter;

import app.translation.text.view.ListenView;

public final class TextPresenter extends BasePresenter<ListenView> {


}
