/*
 * Has no fields, so the event is identified by its class alone.
 */
package app.event;

public class RecordStateEvent {
}
