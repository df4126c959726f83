/*
 * Stand-in for the Bluetooth SDK's BinFactory (com.realsil.sdk), which no registry serves: loads a
 * firmware image file.
 */
package com.realsil.sdk.dfu.image;

import com.realsil.sdk.dfu.DfuException;
import com.realsil.sdk.dfu.model.BinInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class BinFactory {
    public static BinInfo loadImageBinInfo(LoadParams params) throws DfuException {
        BinInfo info = new BinInfo();
        info.path = params.filePath;
        try {
            info.supportBinInputStreams = List.of(new FileInputStream(params.filePath));
        } catch (IOException e) {
            throw new DfuException("no image " + params.filePath + ": " + e.getMessage());
        }
        return info;
    }
}
