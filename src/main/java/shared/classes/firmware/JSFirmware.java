/*
 * Copies a FirmwareInfoModel's platform, protocol version, serial number and version into a
 * JavaScript map. Version goes out as a double and the other three as ints.
 */
package shared.classes.firmware;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.dradanor.oplayerlibrary.bean.FirmwareInfoModel;

public class JSFirmware {
    public static WritableMap parseFirmwareModelToJSObject(FirmwareInfoModel data) {
        WritableMap params = Arguments.createMap();
        params.putInt("platform", data.getPlatform());
        params.putInt("protocolVersion", data.getProtocolVersion());
        params.putInt("serialNumber", data.getSerialNumber());
        params.putDouble("version", data.getVersion());
        return params;
    }
}
