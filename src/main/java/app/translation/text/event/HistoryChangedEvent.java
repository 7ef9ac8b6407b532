/*
 * Carries no data; posting it makes subscribers such as the history list reload.
 */
package app.translation.text.event;

public final class HistoryChangedEvent {
}
