/*
 * Stand-in for the OTA SDK's OtaEventListener (package listener), which no registry serves: the
 * type that app/ota's states are known by. No file calls a member of it.
 */
package listener;

public interface OtaEventListener {
}
