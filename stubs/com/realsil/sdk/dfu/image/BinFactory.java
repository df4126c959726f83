/*
 * Stand-in for the Bluetooth SDK's BinFactory (com.realsil.sdk), which no registry serves: loads a
 * firmware image file and checks its header: the chip type (1 byte), the version (major, minor,
 * patch), the body's size (4 bytes, least significant first), then the body.
 */
package com.realsil.sdk.dfu.image;

import com.realsil.sdk.dfu.DfuException;
import com.realsil.sdk.dfu.model.BinInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

public class BinFactory {
    private static final int HEADER_SIZE = 8;

    public static BinInfo loadImageBinInfo(LoadParams params) throws DfuException {
        byte[] file;
        try {
            file = Files.readAllBytes(Paths.get(params.filePath));
        } catch (IOException | RuntimeException e) {
            throw new DfuException("no image " + params.filePath + ": " + e);
        }
        int size = file.length < HEADER_SIZE ? -1
                : (file[4] & 0xFF) | (file[5] & 0xFF) << 8 | (file[6] & 0xFF) << 16 | (file[7] & 0xFF) << 24;
        if (size != file.length - HEADER_SIZE) {
            throw new DfuException("not an image: " + params.filePath);
        }
        BinInfo info = new BinInfo();
        info.path = params.filePath;
        info.icType = file[0];
        info.version = Arrays.copyOfRange(file, 1, 4);
        info.supportBinInputStreams = List.of(new ByteArrayInputStream(file, HEADER_SIZE, size));
        return info;
    }
}
