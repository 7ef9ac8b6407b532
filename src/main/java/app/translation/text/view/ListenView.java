/*
 * Declares no methods, so implementing it places no obligations on a view.
 */
package app.translation.text.view;

public interface ListenView {
}
