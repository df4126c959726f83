/*
 * Stand-in for the Bluetooth SDK's BinInfo (com.realsil.sdk), which no registry serves: a loaded
 * firmware image: its path, the chip it is for, its version and the image streams it holds.
 */
package com.realsil.sdk.dfu.model;

import java.io.InputStream;
import java.util.List;

public class BinInfo {
    public String path;
    public int icType;
    /** Major, minor, patch. */
    public byte[] version;
    public List<InputStream> supportBinInputStreams;
}
