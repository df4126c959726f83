/*
 * Pairs each error kind with a human-readable description, which callers read back through
 * getDescription.
 */
package shared;

public enum Errors {
    ErrorScan("Error to start scan"),
    ErrorConnect("Error to connect with device"),
    ErrorDeviceNotFound("Error Device not found"),
    ErrorCancelConnection("Error to cancel connenction"),
    ErrorStopScan("Error to stop scan"),
    ErrorMtkShellInit("Error to init MtkShell"),
    ErrorDeviceUndefined("Error device undefined"),
    ErrorInitSDK("Error did not start the SDK"),
    ErrorDeviceNotSuport("Error device not suport");

    /**
     * Set once per constant by the constructor and never changed afterwards.
     */
    private String description;

    Errors(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }
}
