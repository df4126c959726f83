/*
 * Lists three camera events: take picture, sleep and open.
 */
package shared.enums;

public enum CameraEvents {
    CAMERA_TAKE_PICTURE,
    CAMERA_SLEEP,
    CAMERA_OPEN
}
