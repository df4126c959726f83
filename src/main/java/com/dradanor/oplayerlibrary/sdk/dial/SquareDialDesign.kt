/*
 * Builds a watch-face binary in memory. The layout is a 64-byte header slot, then the preview
 * image, then images, lookup tables and font data appended by the public set... methods, and at
 * the end a table of 48-byte item records. outputBytes is the one buffer every method grows. Each
 * image or table is placed at the current end, and that absolute position is handed to a make...
 * helper, which encodes a record into itemBytes and increments sequence. Records keep call order.
 * setNumberDialNumberIcon must run before setNumberDialNumber. makefile runs last: it appends the
 * records, computes the CRC and fills in the header. pointerMode ends at whatever the last method
 * that sets it wrote.
 */
package com.dradanor.oplayerlibrary.sdk.dial

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.util.AndroidUtils
import app.util.ByteUtils
import app.util.Logger
import java.io.IOException
import java.util.zip.CRC32

/**
 * previewBitmap is encoded right away in init and is not kept. screenWidth and screenHeight go
 * into the header and give the rotation centre of every hand.
 */
class SquareDialDesign(val context: Context, previewBitmap: Bitmap, val screenWidth: Int, val screenHeight: Int) {
    /**
     * Size of the file header. The buffer starts with this many zero bytes, which only makefile
     * fills in, and the CRC covers everything after them.
     */
    private val headerSize = 64
    /**
     * Counts item records. Each make... helper stores its low byte in the new record, then
     * increments it, and makefile writes the final value as the item count. Past 255 the
     * per-record byte wraps while the header count keeps 16 bits.
     */
    private var sequence = 0
    /**
     * Absolute position of the font block in outputBytes. It stays 0 if setDialFont is never
     * called, and that 0 is then what the header receives.
     */
    private var fontOffset = 0
    /**
     * Absolute positions of the hour and minute digit tables; 0 means not built yet. This is
     * unambiguous because the buffer always holds the 64-byte header and the preview before any
     * table.
     */
    private var hourNumberOffset = 0
    private var minuteNumberOffset = 0
    private val hourIconBytes = ByteArray(17 * 8)   //保存"时"数字图标数据
    private val minuteIconBytes = ByteArray(17 * 8) //保存"分"数字图标数据
    /**
     * The 48-byte item records, gathered in call order. They are kept apart from outputBytes so
     * makefile can place them as one table after all image data.
     */
    private var itemBytes = ByteArray(0)
    /**
     * Each append allocates a new array and copies the old contents. Offsets taken earlier stay
     * valid, but every append costs a copy of the whole file built so far.
     */
    private var outputBytes = ByteArray(headerSize)     //输出缓冲,一边输出一边累加
    private var previewWidth = 0    //表盘缩略图数据的宽度，像素
    private var previewHeight = 0   //表盘缩略图数据的高度，像素
    private var previewDataSize = 0 //表盘缩略图数据的大小
    /**
     * Written to header bytes 48-49. The number-dial methods set it to 0 and the pointer-dial
     * methods set it to 1, so whichever of them ran last decides the value.
     */
    private var pointerMode = 1 

    /**
     * Hand placement for one pointer style: positions of the hour, minute and second hand images
     * and of the centre cap image. Style n uses element n-1 of pointerBeans.
     */
    data class DialPointerBean(val hourRowX: Int, val hourRowY: Int, val minuteRowX: Int, val minuteRowY: Int, val secondRowX: Int, val secondRowY: Int, val centerRowX: Int, val centerRowY: Int)

    /**
     * Input to the make... helpers. startPosition is the absolute offset in outputBytes of an
     * image (ordinary, spin) or of its lookup table of 8-byte entries (variable); text items leave
     * it 0. Each var field is read only by the helper of the matching style.
     */
    data class DialItemBean(
        val itemType: ItemType,
        val startPosition: Int,
        val rowX: Int,
        val rowY: Int,
        var width: Int = 0,
        var height: Int = 0,
        var spinCenterX: Int = 0,
        var spinCenterY: Int = 0,
        var textColor: Int = 0,
        var variableImageCount: Int = 0
    )

    /**
     * Six presets, so pointerType must be 1 to 6; any other value makes pointerBeans[pointerType -
     * 1] throw IndexOutOfBoundsException. Every centre cap sits near (112,132).
     */
    private val pointerBeans: MutableList<DialPointerBean> = mutableListOf(
        DialPointerBean(110, 56, 110, 33, 112, 26, 112, 132),
        DialPointerBean(114, 56, 114, 28, 113, 23, 112, 132),
        DialPointerBean(110, 46, 110, 28, 117, 23, 112, 132),
        DialPointerBean(110, 57, 108, 36, 113, 22, 113, 133),
        DialPointerBean(110, 52, 109, 23, 113, 21, 111, 131),
        DialPointerBean(108, 49, 108, 27, 117, 21, 112, 132)
    )

    /**
     * Puts the preview image directly after the header slot, so it always begins at offset 64 and
     * every later offset is larger.
     */
    init {
        previewWidth = previewBitmap.width
        previewHeight = previewBitmap.height
        /**
         * Expected byte count at two bytes per pixel, e.g. a 120x120 preview gives 28800. This
         * figure, not bgBytes.size, is what the header records.
         */
        previewDataSize = previewWidth * previewHeight * 2
        val bgBytes = ByteUtils.bitmapToBytes(previewBitmap)
        val previousOutput = outputBytes
        /**
         * Grows the buffer from the 64-byte header to header plus preview.
         */
        outputBytes = ByteArray(previousOutput.size + bgBytes.size)
        System.arraycopy(previousOutput, 0, outputBytes, 0, previousOutput.size)
        /**
         * Copies to offset headerSize, which equals previousOutput.size here because the buffer
         * holds only the empty header at this point.
         */
        System.arraycopy(bgBytes, 0, outputBytes, headerSize, bgBytes.size)
    }

    /**
     * Ordinals are the style codes written to byte 0 of each record: ORDINARY=0, VARIABLE=1,
     * SPIN=2, TEXT=5. Reordering the entries changes the file format.
     */
    enum class Style {
        /**普通类: ORDINARY
         * 可变图片类: VARIABLE
         * 旋转类(指针): SPIN
         * 条纹样式程(进度条类)1: PROGRESS1
         * 条纹样式程(进度条类)2: PROGRESS2
         * 文本类 : TEXT*/
        ORDINARY, VARIABLE, SPIN, PROGRESS1, PROGRESS2, TEXT
    }

    /**
     * Ordinals are the item codes written as a 16-bit value in bytes 2-3 of each record, e.g.
     * ITEM_TYPE_ROT_HOUR is 25 and ITEM_TYPE_WEATHER_ICON is 33. Inserting or reordering entries
     * shifts every later code.
     */
    enum class ItemType {
        /**无效ID                                                : ITEM_TYPE_NONE*/
        ITEM_TYPE_NONE,
        /**电量图标                                                : ITEM_TYPE_BAR*/
        ITEM_TYPE_BAR,
        /**蓝牙图标                                                : ITEM_TYPE_BT*/
        ITEM_TYPE_BT,
        /**星期数据                                                : ITEM_TYPE_WEEK*/
        ITEM_TYPE_WEEK,
        /**日期(月)数据                                            : ITEM_TYPE_DATE*/
        ITEM_TYPE_DATE,
        /**日期(日)数据                                            : ITEM_TYPE_DATE_DAY*/
        ITEM_TYPE_DATE_DAY,
        /**温度(℃或℉)                                            : ITEM_TYPE_TEMP*/
        ITEM_TYPE_TEMP,
        /**卡路里值                                                : ITEM_TYPE_KCAL_VALUE*/
        ITEM_TYPE_KCAL_VALUE,
        /**卡路里图标                                              : ITEM_TYPE_KCAL_ICON*/
        ITEM_TYPE_KCAL_ICON,
        /**里程数值                                                : ITEM_TYPE_KM_VALUE*/
        ITEM_TYPE_KM_VALUE,
        /**里程图标                                                : ITEM_TYPE_KM_ICON*/
        ITEM_TYPE_KM_ICON,
        /**温度单位                                                : ITEM_TYPE_TEMP_UNIT*/
        ITEM_TYPE_TEMP_UNIT,
        /**心率的图标                                              : ITEM_TYPE_HRS_ICON*/
        ITEM_TYPE_HRS_ICON,
        /**心率的数据                                              : ITEM_TYPE_HRS_VALUE*/
        ITEM_TYPE_HRS_VALUE,
        /**血氧的图标                                              : ITEM_TYPE_SPO2_ICON*/
        ITEM_TYPE_SPO2_ICON,
        /**血氧的数据                                              : ITEM_TYPE_SPO2_VALUE*/
        ITEM_TYPE_SPO2_VALUE,
        /**步数图标                                                : ITEM_TYPE_STEP_ICON*/
        ITEM_TYPE_STEP_ICON,
        /**步数值                                                  : ITEM_TYPE_STEP_VALUE*/
        ITEM_TYPE_STEP_VALUE,
        /**普通时间                                                : ITEM_TYPE_TIME*/
        ITEM_TYPE_TIME,
        /**小时的十位                                              : ITEM_TYPE_HOUR_H*/
        ITEM_TYPE_HOUR_H,
        /**小时的个位                                              : ITEM_TYPE_HOUR_L*/
        ITEM_TYPE_HOUR_L,
        /**分钟的十位                                              : ITEM_TYPE_MIN_H*/
        ITEM_TYPE_MIN_H,
        /**分钟的个位                                              : ITEM_TYPE_MIN_L*/
        ITEM_TYPE_MIN_L,
        /**小时                                                    : ITEM_TYPE_HOUR*/
        ITEM_TYPE_HOUR,
        /**分钟                                                    : ITEM_TYPE_MIN*/
        ITEM_TYPE_MIN,
        /**表盘旋转: 时                                            : ITEM_TYPE_ROT_HOUR*/
        ITEM_TYPE_ROT_HOUR,
        /**表盘旋转: 分                                            : ITEM_TYPE_ROT_MIN*/
        ITEM_TYPE_ROT_MIN,
        /**表盘旋转: 秒                                            : ITEM_TYPE_ROT_SEC*/
        ITEM_TYPE_ROT_SEC,
        ITEM_TYPE_AAAAAA,
        ITEM_TYPE_BBBBBB,
        ITEM_TYPE_CCCCC,
        /**TTS (语音提供)                                          :ITEM_TYPE_TTS*/
        ITEM_TYPE_TTS,
        ITEM_TYPE_PMORAM_ICON,
        ITEM_TYPE_WEATHER_ICON,
        /**运动时间                                                 : ITEM_TYPE_SPORT_TIME_VALUE*/
        ITEM_TYPE_SPORT_TIME_VALUE,
        ITEM_TYPE_MAX
    }

    /**
     * Encodes an image drawn at a fixed place: style, sequence, type and position, then size at
     * bytes 28-31 and the image offset from byte 32. Every other byte keeps the 0xFF filler. Used
     * for the background and the centre cap.
     */
    private fun makeOrdinary(dialItemBean: DialItemBean) {
        val x: Int = dialItemBean.rowX
        val y: Int = dialItemBean.rowY
        val offset: Int = dialItemBean.startPosition
        val width: Int = dialItemBean.width
        val height: Int = dialItemBean.height
        val itemType: ItemType = dialItemBean.itemType
        val head = ByteArray(48)
        // Fields the record does not set must read as 0xFF, not 0, so the whole record is
        // pre-filled before the individual fields are written.
        for (index in head.indices) {
            head[index] = 0xFF.toByte()
        }
        //style
        head[0] = Style.ORDINARY.ordinal.toByte()
        //sequence
        head[1] = (sequence++).toByte()
        //item type
        head[2] = (itemType.ordinal and 0xFF).toByte()
        // 16-bit values are stored low byte first; an ordinal below 256 leaves this high byte 0.
        head[3] = (itemType.ordinal shr 8 and 0xFF).toByte()
        //position x
        head[4] = (x and 0xFF).toByte()
        // e.g. x = 300 is written as 0x2C then 0x01. Coordinates outside 0..65535 keep only their
        // low 16 bits.
        head[5] = (x shr 8 and 0xFF).toByte()
        //position y
        head[6] = (y and 0xFF).toByte()
        head[7] = (y shr 8 and 0xFF).toByte()

        //图片宽度
        head[28] = (width and 0xFF).toByte()
        // Width and height use the same low-byte-first 16-bit form as the position.
        head[29] = (width shr 8 and 0xFF).toByte()
        head[30] = (height and 0xFF).toByte()
        head[31] = (height shr 8 and 0xFF).toByte()
        //图片偏移地址
        val offBytes = ByteUtils.intToBytes(offset)
        // The offset fills bytes from 32 onward, as many as intToBytes returns. It is an absolute
        // position in the finished file, because the header is part of outputBytes from the start.
        System.arraycopy(offBytes, 0, head, 32, offBytes.size)
        //数据叠加保存
        val previousItems = itemBytes
        // Grows itemBytes by one 48-byte record and copies the new record to its tail, so records
        // keep call order.
        itemBytes = ByteArray(previousItems.size + head.size)
        System.arraycopy(previousItems, 0, itemBytes, 0, previousItems.size)
        System.arraycopy(head, 0, itemBytes, itemBytes.size - head.size, head.size)
    }

    /**
     * Same layout as makeOrdinary plus the rotation centre at bytes 36-39. Used for the three
     * hands, whose position comes from the pointer preset while the centre is the screen middle.
     */
    private fun makeSpin(dialItemBean: DialItemBean) {
        val x: Int = dialItemBean.rowX
        val y: Int = dialItemBean.rowY
        val offset: Int = dialItemBean.startPosition
        val width: Int = dialItemBean.width
        val height: Int = dialItemBean.height
        val centerX: Int = dialItemBean.spinCenterX
        val centerY: Int = dialItemBean.spinCenterY
        val itemType: ItemType = dialItemBean.itemType
        val head = ByteArray(48)
        for (index in head.indices) {
            head[index] = 0xFF.toByte()
        }
        //style
        head[0] = Style.SPIN.ordinal.toByte()
        //sequence
        head[1] = (sequence++).toByte()
        //item type
        head[2] = (itemType.ordinal and 0xFF).toByte()
        head[3] = (itemType.ordinal shr 8 and 0xFF).toByte()
        //position x
        head[4] = (x and 0xFF).toByte()
        head[5] = (x shr 8 and 0xFF).toByte()
        //position y
        head[6] = (y and 0xFF).toByte()
        head[7] = (y shr 8 and 0xFF).toByte()

        //图片宽度
        head[28] = (width and 0xFF).toByte()
        head[29] = (width shr 8 and 0xFF).toByte()
        head[30] = (height and 0xFF).toByte()
        head[31] = (height shr 8 and 0xFF).toByte()
        //图片偏移地址
        val offBytes = ByteUtils.intToBytes(offset)
        System.arraycopy(offBytes, 0, head, 32, offBytes.size)
        //旋转中心
        head[36] = (centerX and 0xFF).toByte()
        // Centre x, then y, each 16-bit low byte first. For a 240x240 screen both are 120, stored
        // as 0x78 then 0x00.
        head[37] = (centerX shr 8 and 0xFF).toByte()
        head[38] = (centerY and 0xFF).toByte()
        head[39] = (centerY shr 8 and 0xFF).toByte()
        //数据叠加保存
        val previousItems = itemBytes
        itemBytes = ByteArray(previousItems.size + head.size)
        System.arraycopy(previousItems, 0, itemBytes, 0, previousItems.size)
        System.arraycopy(head, 0, itemBytes, itemBytes.size - head.size, head.size)
    }

    /**
     * Text record with no image offset: byte 24 and byte 28 are forced to 0, and the colour is
     * converted to a 16-bit value at bytes 36-37. The glyphs come from the block added by
     * setDialFont, whose position only the header carries.
     */
    private fun makeText(dialItemBean: DialItemBean) {
        val x: Int = dialItemBean.rowX
        val y: Int = dialItemBean.rowY
        val itemType: ItemType = dialItemBean.itemType
        val head = ByteArray(48)
        for (index in head.indices) {
            head[index] = 0xFF.toByte()
        }
        //style
        head[0] = Style.TEXT.ordinal.toByte()
        //sequence
        head[1] = (sequence++).toByte()
        //item type
        head[2] = (itemType.ordinal and 0xFF).toByte()
        head[3] = (itemType.ordinal shr 8 and 0xFF).toByte()
        //position x
        head[4] = (x and 0xFF).toByte()
        head[5] = (x shr 8 and 0xFF).toByte()
        //position y
        head[6] = (y and 0xFF).toByte()
        head[7] = (y shr 8 and 0xFF).toByte()

        //强制写 0，字库已经在起始时（setDialFont函数）写入
        head[24] = 0
        //图片宽度
        head[28] = 0
        // e.g. textColor 0xFFFF8000 becomes 0xFC00, stored as 0x00 then 0xFC.
        val rgb = toRGB565(dialItemBean.textColor)
        //文本颜色
        head[36] = (rgb and 0xFF).toByte()
        head[37] = (rgb shr 8 and 0xFF).toByte()
        //数据叠加保存
        val previousItems = itemBytes
        itemBytes = ByteArray(previousItems.size + head.size)
        System.arraycopy(previousItems, 0, itemBytes, 0, previousItems.size)
        System.arraycopy(head, 0, itemBytes, itemBytes.size - head.size, head.size)
    }

    /**
     * Record for an item that shows one of several images. It holds the count at byte 27 and the
     * offset of a lookup table (not of an image) from byte 28, where ordinary records hold their
     * size. There is no size field, because each table entry carries its own width and height.
     */
    private fun makeVariable(dialItemBean: DialItemBean) {
        val x: Int = dialItemBean.rowX
        val y: Int = dialItemBean.rowY
        val offset: Int = dialItemBean.startPosition
        val imgCount: Int = dialItemBean.variableImageCount
        val itemType: ItemType = dialItemBean.itemType
        val head = ByteArray(48)
        for (index in head.indices) {
            head[index] = 0xFF.toByte()
        }
        //style
        head[0] = Style.VARIABLE.ordinal.toByte()
        //sequence
        head[1] = (sequence++).toByte()
        //item type
        head[2] = (itemType.ordinal and 0xFF).toByte()
        head[3] = (itemType.ordinal shr 8 and 0xFF).toByte()
        //position x
        head[4] = (x and 0xFF).toByte()
        head[5] = (x shr 8 and 0xFF).toByte()
        //position y
        head[6] = (y and 0xFF).toByte()
        head[7] = (y shr 8 and 0xFF).toByte()
        //图片数量,显示可变尺寸的图片数量,0-255,
        head[27] = imgCount.toByte()
        //图片偏移地址
        val offBytes = ByteUtils.intToBytes(offset)
        // Starts four bytes earlier than the offset in ordinary and spin records.
        System.arraycopy(offBytes, 0, head, 28, offBytes.size)
        //数据叠加保存
        val previousItems = itemBytes
        itemBytes = ByteArray(previousItems.size + head.size)
        System.arraycopy(previousItems, 0, itemBytes, 0, previousItems.size)
        System.arraycopy(head, 0, itemBytes, itemBytes.size - head.size, head.size)
    }

    /**
     * 生成最终文件设计
     * @param dialID 表盘ID
     * @return 文件
     */
    fun makefile(dialID: Long): ByteArray {
        // The item table starts where the data ends now, and this position goes into the header
        // from byte 36. Every set... call must come before this method, because it appends the
        // records gathered so far and computes the CRC over the result.
        val itemTableOffset = outputBytes.size
        val previousOutput = outputBytes
        outputBytes = ByteArray(previousOutput.size + itemBytes.size)
        System.arraycopy(previousOutput, 0, outputBytes, 0, previousOutput.size)
        System.arraycopy(itemBytes, 0, outputBytes, itemTableOffset, itemBytes.size)

        // The CRC covers bytes 64 to the end: preview, images, tables, font and item records. It
        // is computed before the header is written, so filling in the header does not change it.
        val length = outputBytes.size - headerSize
        val body = ByteArray(length)
        System.arraycopy(outputBytes, headerSize, body, 0, length)
        val crc32 = CRC32()
        crc32.update(body, 0, body.size)
        // CRC32.value is a Long holding an unsigned 32-bit result; toInt below keeps exactly those
        // 32 bits.
        val crc32Value = crc32.value

        // Total file size, header included.
        val dataSize = outputBytes.size
        // Header bytes that are not written below, 50-63, stay 0xFF.
        val fileHeadBytes = ByteArray(headerSize).apply {
            for (index in this.indices) {
                this[index] = 0xFF.toByte()
            }
        }
        //CRC
        val crcBytes = ByteUtils.intToBytes(crc32Value.toInt())
        System.arraycopy(crcBytes, 0, fileHeadBytes, 0, crcBytes.size)
        //Catalog
        fileHeadBytes[4] = 0x4A.toByte()
        fileHeadBytes[5] = 0x4B.toByte()
        fileHeadBytes[6] = 0x44.toByte()
        fileHeadBytes[7] = 0x5A.toByte()
        //Size
        val sizeBytes = ByteUtils.intToBytes(dataSize)
        System.arraycopy(sizeBytes, 0, fileHeadBytes, 8, sizeBytes.size)
        //HeadSize
        fileHeadBytes[12] = headerSize.toByte()
        fileHeadBytes[13] = 0x00.toByte()
        fileHeadBytes[14] = 0x01.toByte()
        fileHeadBytes[15] = 0x00.toByte()
        //Screen Width
        fileHeadBytes[16] = (screenWidth and 0xFF).toByte()
        fileHeadBytes[17] = (screenWidth shr 8 and 0xFF).toByte()
        //Screen Height
        fileHeadBytes[18] = (screenHeight and 0xFF).toByte()
        fileHeadBytes[19] = (screenHeight shr 8 and 0xFF).toByte()
        //dialID
        val dialIdBytes = ByteUtils.longToBytes(dialID)
        System.arraycopy(dialIdBytes, 0, fileHeadBytes, 20, dialIdBytes.size)
        //previewWidth
        fileHeadBytes[24] = (previewWidth and 0xFF).toByte()
        fileHeadBytes[25] = (previewWidth shr 8 and 0xFF).toByte()
        //previewHeight
        fileHeadBytes[26] = (previewHeight and 0xFF).toByte()
        fileHeadBytes[27] = (previewHeight shr 8 and 0xFF).toByte()
        //headerSize
        val headerBytes = ByteUtils.intToBytes(headerSize)
        System.arraycopy(headerBytes, 0, fileHeadBytes, 28, headerBytes.size)
        //previewDataSize
        val previewDataBytes = ByteUtils.intToBytes(previewDataSize)
        System.arraycopy(previewDataBytes, 0, fileHeadBytes, 32, previewDataBytes.size)
        //item table offset
        val itemTableOffsetBytes = ByteUtils.intToBytes(itemTableOffset)
        System.arraycopy(itemTableOffsetBytes, 0, fileHeadBytes, 36, itemTableOffsetBytes.size)
        //fontOffset
        val fontOffsetBytes = ByteUtils.intToBytes(fontOffset)
        System.arraycopy(fontOffsetBytes, 0, fileHeadBytes, 40, fontOffsetBytes.size)
        //item count
        fileHeadBytes[44] = (sequence and 0xFF).toByte()
        fileHeadBytes[45] = (sequence shr 8 and 0xFF).toByte()
        fileHeadBytes[46] = 0x00.toByte()
        fileHeadBytes[47] = 0x00.toByte()
        //pointerMode
        fileHeadBytes[48] = (pointerMode and 0xFF).toByte()
        fileHeadBytes[49] = (pointerMode shr 8 and 0xFF).toByte()

        // Overwrites the 64-byte slot reserved at construction. The array returned is the
        // builder's own buffer, not a copy.
        System.arraycopy(fileHeadBytes, 0, outputBytes, 0, headerSize)
        Logger.logDebug("自定义表盘数据: makefile fileHeadBytes " + headerSize + ", " + ByteUtils.bytesToHex(fileHeadBytes))
        return outputBytes
    }

    /**
     * 设置背景图片
     * @param bitmapBG 背景图片
     * @return 背景图片数据
     */
    fun setDialBG(bitmapBG: Bitmap): ByteArray {
        // Appends the bitmap at the current end and registers it as an ordinary item at (0,0) with
        // type ITEM_TYPE_NONE. The encoded bytes are also returned to the caller.
        val offset = outputBytes.size
        Logger.logDebug("自定义表盘数据: setDialBG $offset")
        val width: Int = bitmapBG.width
        val height: Int = bitmapBG.height
        //添加背景
        val bytesBG = ByteUtils.bitmapToBytes(bitmapBG)
        val previousOutput = outputBytes
        outputBytes = ByteArray(previousOutput.size + bytesBG.size)
        System.arraycopy(previousOutput, 0, outputBytes, 0, previousOutput.size)
        System.arraycopy(bytesBG, 0, outputBytes, offset, bytesBG.size)
        //添加Item
        val bean = DialItemBean(
            ItemType.ITEM_TYPE_NONE,
            offset,
            0,
            0
        ).apply {
            this.width = width
            this.height = height
        }
        makeOrdinary(bean)
        return bytesBG
    }

    /**
     * 设置表盘元素文字
     * @param itemType 表盘元素Id
     * @param tintColor 颜色值
     * @param rowX X坐标
     * @param rowY Y坐标
     */
    fun setDialElementText(itemType: ItemType, tintColor: Int, rowX: Int, rowY: Int) {
        // Adds only a record, no image data, since the value is drawn with the font. Nothing here
        // checks that setDialFont ran; if it did not, fontOffset stays 0 in the header.
        val bean = DialItemBean(
            itemType,
            0,
            rowX,
            rowY
        ).apply { this.textColor = tintColor }
        makeText(bean)
    }

    /**
     * 设置字体
     */
    @Throws(IOException::class)
    fun setDialFont() {
        // Start of the block as a whole. The 4-byte prefix built below sits here, and the font
        // data follows right after it.
        fontOffset = outputBytes.size

        // assets.open throws IOException if the asset is missing, and nothing has been appended by
        // then.
        val fontBytes = ByteUtils.streamToBytes(context.assets.open("dialItem/font_pithy_merge_4bit_18pt.bin"))
        // The prefix holds the absolute start of the font data: with outputBytes at 10000 bytes,
        // fontOffset is 10000 and the prefix stores 10004. The +4 here and the 4 extra bytes
        // allocated next both count the prefix.
        val fontDataOffsetBytes = ByteUtils.intToBytes(fontOffset + 4)
        val offsetAndFontBytes = ByteArray(fontBytes.size + 4)
        System.arraycopy(fontDataOffsetBytes, 0, offsetAndFontBytes, 0, fontDataOffsetBytes.size)
        System.arraycopy(fontBytes, 0, offsetAndFontBytes, fontDataOffsetBytes.size, fontBytes.size)

        val previousOutput = outputBytes
        outputBytes = ByteArray(previousOutput.size + offsetAndFontBytes.size)
        System.arraycopy(previousOutput, 0, outputBytes, 0, previousOutput.size)
        // The destination index equals previousOutput.size, so the block lands at fontOffset.
        System.arraycopy(offsetAndFontBytes, 0, outputBytes, outputBytes.size - offsetAndFontBytes.size, offsetAndFontBytes.size)
        
        val fontBytes1 = ByteArray(offsetAndFontBytes.size)
        System.arraycopy(outputBytes, outputBytes.size - fontBytes1.size, fontBytes1, 0, fontBytes1.size)
    }

    /**
     * 设置电池框样式表盘图片
     */
    @Throws(IOException::class)
    fun setNumberDialBattery(rowX: Int, rowY: Int, width: Int, height: Int, isHorizontal: Boolean) {
        // Appends seven images back to back, then a 56-byte table with one 8-byte entry per image
        // (width, height, absolute offset), then a variable item of type ITEM_TYPE_BAR pointing at
        // the table.
        pointerMode = 0
        // When isHorizontal is true, the number_battery images are used at their own size and
        // width and height are ignored. Otherwise the pointer_battery images are scaled to width x
        // height.
        val pngName = if (isHorizontal) "dialItem/number_battery_%s.png" else "dialItem/pointer_battery_%s.png"
        val head = ByteArray(7 * 8)
        for (i in 0..6) {
            val index = i * 8
            // Image i starts at the current end, and its entry fills table bytes i*8 to i*8+7;
            // e.g. i = 2 fills bytes 16-23.
            val offset = outputBytes.size
            val input = context.assets.open(String.format(pngName, i))
            val originBitmap = BitmapFactory.decodeStream(input)
            val bitmap = if (!isHorizontal) AndroidUtils.scaleBitmap(originBitmap, width, height) else originBitmap
            val bitmapWidth = bitmap.width
            val bitmapHeight = bitmap.height
            
            val bytes = ByteUtils.bitmapToBytes(bitmap)
            val previousOutput = outputBytes
            outputBytes = ByteArray(previousOutput.size + bytes.size)
            System.arraycopy(previousOutput, 0, outputBytes, 0, previousOutput.size)
            System.arraycopy(bytes, 0, outputBytes, outputBytes.size - bytes.size, bytes.size)

            //宽度
            head[index] = (bitmapWidth and 0xFF).toByte()
            head[index + 1] = (bitmapWidth shr 8 and 0xFF).toByte()
            //高度
            head[index + 2] = (bitmapHeight and 0xFF).toByte()
            head[index + 3] = (bitmapHeight shr 8 and 0xFF).toByte()
            //偏移地址
            val offBytes = ByteUtils.intToBytes(offset)
            System.arraycopy(offBytes, 0, head, index + 4, offBytes.size)
        }
        //数据叠加保存
        val offset = outputBytes.size
        val previousOutput = outputBytes
        outputBytes = ByteArray(previousOutput.size + head.size)
        System.arraycopy(previousOutput, 0, outputBytes, 0, previousOutput.size)
        System.arraycopy(head, 0, outputBytes, outputBytes.size - head.size, head.size)
        
        //添加Item
        val bean = DialItemBean(
            ItemType.ITEM_TYPE_BAR,
            offset,
            rowX,
            rowY
        ).apply { this.variableImageCount = 7 }
        // A count of 7 matches the seven entries just written.
        makeVariable(bean)
    }

    
    /**
     * 数字表盘数字
     *
     * @param minute  是否为分钟
     *
     */
    @Throws(Exception::class)
    fun setNumberDialNumber(itemType: ItemType, minute: Boolean, rowX: Int, rowY: Int) {
        // Reuses the table built by setNumberDialNumberIcon for the same flag, so several digit
        // items, such as tens and units, share one set of images without copying the table.
        val offset = if (minute) minuteNumberOffset else hourNumberOffset
        // 0 means the table was never built, since any real offset lies past the header and
        // preview.
        if (offset == 0) {
            throw Exception("未设置数字表盘可变图片‘时’或‘分’")
        }

        val bean = DialItemBean(
            itemType,
            offset,
            rowX,
            rowY
        ).apply { this.variableImageCount = 17 }
        // A count of 17 matches the 17 table slots, of which setNumberDialNumberIcon fills ten.
        makeVariable(bean)
    }
    
    /**
     * 创建数字图标 for 数字表盘
     */
    @Throws(IOException::class)
    fun setNumberDialNumberIcon(minute: Boolean, tintColor: Int) {
        // Appends the ten digit images 0-9, optionally tinted, then a 136-byte table of 17
        // eight-byte slots; slots 10-16 keep the 0xFF filler. No item is added here. The table
        // offset is saved for setNumberDialNumber instead.
        pointerMode = 0
        val head = ByteArray(17 * 8).apply {
            for (index in this.indices) {
                this[index] = 0xFF.toByte()
            }
        }
        for (i in 0..9) {
            val index = i * 8
            val offset = outputBytes.size
            val input = context.assets.open(String.format("dialItem/number_%s.png", i))
            val originBitmap = BitmapFactory.decodeStream(input)
            // A tintColor of 0 means no tint, so the value 0 itself can never be applied as a
            // tint.
            val bitmap = if (tintColor != 0) AndroidUtils.tint(originBitmap, tintColor) else originBitmap
            val bitmapWidth = bitmap.width
            val bitmapHeight = bitmap.height
            
            val bytes = ByteUtils.bitmapToBytes(bitmap)
            val previousOutput = outputBytes
            outputBytes = ByteArray(previousOutput.size + bytes.size)
            System.arraycopy(previousOutput, 0, outputBytes, 0, previousOutput.size)
            System.arraycopy(bytes, 0, outputBytes, outputBytes.size - bytes.size, bytes.size)
            
            //宽度
            head[index] = (bitmapWidth and 0xFF).toByte()
            head[index + 1] = (bitmapWidth shr 8 and 0xFF).toByte()
            //高度
            head[index + 2] = (bitmapHeight and 0xFF).toByte()
            head[index + 3] = (bitmapHeight shr 8 and 0xFF).toByte()
            //偏移地址
            val offBytes = ByteUtils.intToBytes(offset)
            System.arraycopy(offBytes, 0, head, index + 4, offBytes.size)
        }
        //数据叠加保存
        val offset = outputBytes.size
        // Calling again with the same flag appends a new set of images and a new table and
        // replaces the stored offset. Items added earlier keep pointing at the old table.
        if (minute) {
            System.arraycopy(head, 0, minuteIconBytes, 0, minuteIconBytes.size)
            minuteNumberOffset = offset
        } else {
            System.arraycopy(head, 0, hourIconBytes, 0, hourIconBytes.size)
            hourNumberOffset = offset
        }
        
        val previousOutput = outputBytes
        outputBytes = ByteArray(previousOutput.size + head.size)
        System.arraycopy(previousOutput, 0, outputBytes, 0, previousOutput.size)
        System.arraycopy(head, 0, outputBytes, outputBytes.size - head.size, head.size)
    }

    /**
     * 设置指针表盘电池图片
     */
    @Throws(IOException::class)
    fun setPointerDialBattery(rowX: Int, rowY: Int, width: Int, height: Int) {
        // Same layout as setNumberDialBattery with isHorizontal false: seven pointer_battery
        // images scaled to width x height, a 56-byte table and an ITEM_TYPE_BAR variable item.
        // Only pointerMode differs, being 1 here.
        pointerMode = 1
        // Unlike the digit table, this one starts zeroed, but all seven entries are written by the
        // loop.
        val head = ByteArray(7 * 8)
        for (i in 0..6) {
            val index = i * 8
            val offset = outputBytes.size
            val input = context.assets.open(String.format("dialItem/pointer_battery_%s.png", i))
            val originBitmap = BitmapFactory.decodeStream(input)
            val bitmap = AndroidUtils.scaleBitmap(originBitmap, width, height)
            val bitmapWidth = bitmap.width
            val bitmapHeight = bitmap.height
            
            val bytes = ByteUtils.bitmapToBytes(bitmap)
            val previousOutput = outputBytes
            outputBytes = ByteArray(previousOutput.size + bytes.size)
            System.arraycopy(previousOutput, 0, outputBytes, 0, previousOutput.size)
            System.arraycopy(bytes, 0, outputBytes, outputBytes.size - bytes.size, bytes.size)
            
            //宽度
            head[index] = (bitmapWidth and 0xFF).toByte()
            head[index + 1] = (bitmapWidth shr 8 and 0xFF).toByte()
            //高度
            head[index + 2] = (bitmapHeight and 0xFF).toByte()
            head[index + 3] = (bitmapHeight shr 8 and 0xFF).toByte()
            //偏移地址
            val offBytes = ByteUtils.intToBytes(offset)
            System.arraycopy(offBytes, 0, head, index + 4, offBytes.size)
        }
        //数据叠加保存
        val offset = outputBytes.size
        val previousOutput = outputBytes
        outputBytes = ByteArray(previousOutput.size + head.size)
        System.arraycopy(previousOutput, 0, outputBytes, 0, previousOutput.size)
        System.arraycopy(head, 0, outputBytes, outputBytes.size - head.size, head.size)
        
        //添加Item
        val bean = DialItemBean(
            ItemType.ITEM_TYPE_BAR,
            offset,
            rowX,
            rowY
        ).apply { this.variableImageCount = 7 }
        makeVariable(bean)
    }
    
    /**指针表盘时钟图片
     * @param pointerType 指针样式
     */
    @Throws(IOException::class)
    fun setPointerDialHourHand(pointerType: Int) {
        // Appends the hour-hand image of the given style and adds a spin item with the preset
        // position from pointerBeans and the screen centre as rotation centre.
        pointerMode = 1
        // pointerType must be 1 to 6. Other values throw before anything is appended, although
        // pointerMode has already been set.
        val pointerDialBean = pointerBeans[pointerType - 1]
        val x = pointerDialBean.hourRowX
        val y = pointerDialBean.hourRowY
        
        // Integer division: a 240x240 screen gives (120,120), and a width of 241 also gives 120.
        val centerX = screenWidth / 2
        val centerY = screenHeight / 2
        
        // The image offset is the current end, read before the append.
        val offset = outputBytes.size
        val input = context.assets.open(String.format("dialItem/pointer_hour_hand_%s.png", pointerType))
        val bitmap = BitmapFactory.decodeStream(input)
        val width = bitmap.width
        val height = bitmap.height
        
        val bytes = ByteUtils.bitmapToBytes(bitmap)
        val previousOutput = outputBytes
        outputBytes = ByteArray(previousOutput.size + bytes.size)
        System.arraycopy(previousOutput, 0, outputBytes, 0, previousOutput.size)
        System.arraycopy(bytes, 0, outputBytes, outputBytes.size - bytes.size, bytes.size)

        //添加Item
        val bean = DialItemBean(
            ItemType.ITEM_TYPE_ROT_HOUR,
            offset,
            x,
            y
        ).apply {
            this.width = width
            this.height = height
            this.spinCenterX = centerX
            this.spinCenterY = centerY
        }
        makeSpin(bean)
    }
    
    /**指针表盘分钟图片
     * @param pointerType 指针样式
     */
    @Throws(IOException::class)
    fun setPointerDialMinuteHand(pointerType: Int) {
        // Same steps as setPointerDialHourHand, using the minute-hand image, the preset's minute
        // position and type ITEM_TYPE_ROT_MIN.
        pointerMode = 1
        val pointerDialBean = pointerBeans[pointerType - 1]
        val x = pointerDialBean.minuteRowX
        val y = pointerDialBean.minuteRowY
        
        val centerX = screenWidth / 2
        val centerY = screenHeight / 2
        
        val offset = outputBytes.size
        val input = context.assets.open(String.format("dialItem/pointer_minute_hand_%s.png", pointerType))
        val bitmap = BitmapFactory.decodeStream(input)
        val width = bitmap.width
        val height = bitmap.height
        
        val bytes = ByteUtils.bitmapToBytes(bitmap)
        val previousOutput = outputBytes
        outputBytes = ByteArray(previousOutput.size + bytes.size)
        System.arraycopy(previousOutput, 0, outputBytes, 0, previousOutput.size)
        System.arraycopy(bytes, 0, outputBytes, outputBytes.size - bytes.size, bytes.size)

        //添加Item
        val bean = DialItemBean(
            ItemType.ITEM_TYPE_ROT_MIN,
            offset,
            x,
            y
        ).apply {
            this.width = width
            this.height = height
            this.spinCenterX = centerX
            this.spinCenterY = centerY
        }
        makeSpin(bean)
    }
    
    /**
     * 指针表盘秒图片(中心小圆点)
     * @param pointerType 指针样式
     * @param tintColor 秒指针颜色
     */
    @Throws(IOException::class)
    fun setPointerDialSecondHand(pointerType: Int, tintColor: Int) {
        // Same steps for the second hand, with an optional tint (0 means none). It then adds the
        // centre cap, so one call adds two records and sequence grows by 2.
        pointerMode = 1
        val pointerDialBean = pointerBeans[pointerType - 1]
        val x = pointerDialBean.secondRowX
        val y = pointerDialBean.secondRowY
        
        val centerX = screenWidth / 2
        val centerY = screenHeight / 2
        
        val offset = outputBytes.size
        val input = context.assets.open(String.format("dialItem/pointer_second_hand_%s.png", pointerType))
        val originBitmap = BitmapFactory.decodeStream(input)
        val bitmap = if (tintColor != 0) AndroidUtils.tint(originBitmap, tintColor) else originBitmap
        val width = bitmap.width
        val height = bitmap.height
        
        val bytes = ByteUtils.bitmapToBytes(bitmap)
        val previousOutput = outputBytes
        outputBytes = ByteArray(previousOutput.size + bytes.size)
        System.arraycopy(previousOutput, 0, outputBytes, 0, previousOutput.size)
        System.arraycopy(bytes, 0, outputBytes, outputBytes.size - bytes.size, bytes.size)

        //添加Item
        val bean = DialItemBean(
            ItemType.ITEM_TYPE_ROT_SEC,
            offset,
            x,
            y
        ).apply {
            this.width = width
            this.height = height
            this.spinCenterX = centerX
            this.spinCenterY = centerY
        }
        makeSpin(bean)
        
        // Added after the second hand, so the cap's record follows it in the item table.
        addPointerCenter(pointerType)
    }
    
    //设置中心点
    @Throws(IOException::class)
    private fun addPointerCenter(pointerType: Int) {
        // Places the centre cap image at the preset's centre position as a fixed ordinary item of
        // type ITEM_TYPE_NONE.
        pointerMode = 1
        val pointerDialBean = pointerBeans[pointerType - 1]
        val x = pointerDialBean.centerRowX
        val y = pointerDialBean.centerRowY
        
        val offset = outputBytes.size
        val input = context.assets.open(String.format("dialItem/pointer_center_%s.png", pointerType))
        val bitmap = BitmapFactory.decodeStream(input)
        val width = bitmap.width
        val height = bitmap.height
        
        val bytes = ByteUtils.bitmapToBytes(bitmap)
        val previousOutput = outputBytes
        outputBytes = ByteArray(previousOutput.size + bytes.size)
        System.arraycopy(previousOutput, 0, outputBytes, 0, previousOutput.size)
        System.arraycopy(bytes, 0, outputBytes, outputBytes.size - bytes.size, bytes.size)

        //添加Item
        val bean = DialItemBean(
            ItemType.ITEM_TYPE_NONE,
            offset,
            x,
            y
        ).apply {
            this.width = width
            this.height = height
        }
        makeOrdinary(bean)
    }

    /**
     * 指针表盘天气图标
     */
    @Throws(IOException::class)
    fun setPointerDialWeather(rowX: Int, rowY: Int) {
        // Four weather images in the fixed order sunny, cloudy, rain, snow. Table entry i
        // describes image i, so this array order is the order of the entries. This method does not
        // change pointerMode.
        val pngPath = arrayOf(
            "dialItem/weather_sunny.png",
            "dialItem/weather_cloudy.png",
            "dialItem/weather_rain.png",
            "dialItem/weather_snow.png"
        )
        // 32 bytes: four 8-byte entries of width, height and absolute offset.
        val head = ByteArray(8 * 4)
        for (i in 0..3) {
            val index = i * 8
            val offset = outputBytes.size
            val input = context.assets.open(pngPath[i])
            val bitmap = BitmapFactory.decodeStream(input)
            val bitmapWidth = bitmap.width
            val bitmapHeight = bitmap.height
            
            val bytes = ByteUtils.bitmapToBytes(bitmap)
            val previousOutput = outputBytes
            outputBytes = ByteArray(previousOutput.size + bytes.size)
            System.arraycopy(previousOutput, 0, outputBytes, 0, previousOutput.size)
            System.arraycopy(bytes, 0, outputBytes, outputBytes.size - bytes.size, bytes.size)
            
            //宽度
            head[index] = (bitmapWidth and 0xFF).toByte()
            head[index + 1] = (bitmapWidth shr 8 and 0xFF).toByte()
            //高度
            head[index + 2] = (bitmapHeight and 0xFF).toByte()
            head[index + 3] = (bitmapHeight shr 8 and 0xFF).toByte()
            //偏移地址
            val offBytes = ByteUtils.intToBytes(offset)
            System.arraycopy(offBytes, 0, head, index + 4, offBytes.size)
        }
        //数据叠加保存
        val tableOffset = outputBytes.size
        val previousOutput = outputBytes
        outputBytes = ByteArray(previousOutput.size + head.size)
        System.arraycopy(previousOutput, 0, outputBytes, 0, previousOutput.size)
        System.arraycopy(head, 0, outputBytes, outputBytes.size - head.size, head.size)
        
        //添加Item
        val bean = DialItemBean(
            ItemType.ITEM_TYPE_WEATHER_ICON,
            tableOffset,
            rowX,
            rowY
        ).apply { this.variableImageCount = 4 }
        makeVariable(bean)
    }

    /**
     * Drops alpha and keeps the top 5 bits of red, 6 of green and 5 of blue, placing red at bits
     * 11-15, green at 5-10 and blue at 0-4. e.g. 0xFFFF8000 gives 0xF800 | 0x0400 | 0 = 0xFC00.
     */
    private fun toRGB565(color: Int): Int {
        //color alpha RGB888 RGB565
        return (color shr 3 and 0x1f) or ((color shr 19 and 0x1f) shl 11) or ((color shr 10 and 0x3f) shl 5)
    
    }
}
