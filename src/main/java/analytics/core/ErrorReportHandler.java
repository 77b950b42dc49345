/*
 * Casts each incoming object to an error event and passes it to the error reporter; any other
 * object type fails the cast.
 */
package analytics.core;

public final class ErrorReportHandler implements DataHandler {
    @Override
    public final void handle(Object obj) {
        ErrorEvent error = (ErrorEvent) obj;
        ErrorReporter.report(error);
        String str = error.errorId + "FlurryErrorProvider";
    }
}
