/*
 * Builds a round watch-face file in memory as one growing byte array. The constructor reserves a
 * 64-byte header slot and places the preview pixels right after it. Each set method then appends
 * bitmap pixels, and sometimes an 8-byte-per-image lookup table, to dialData, and records where
 * they landed. It does this through one of the private add*Item helpers, which append a 48-byte
 * record to itemTable and bump itemCounter. makefile runs last: it appends itemTable, computes a
 * CRC32 over everything after the header, and writes the header into the first 64 bytes. Call
 * setNumberDialNumberIcon before setNumberDialNumber.
 */
package com.dradanor.oplayerlibrary.sdk.dial

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.util.BitmapUtils
import app.util.ByteUtils
import app.util.Logger
import com.valbelia.bluetooth.conn.WatchFacePusher
import com.dradanor.oplayerlibrary.sdk.dial.SquareDialDesign.ItemType
import java.io.IOException
import java.util.zip.CRC32

/**
 * 圆形自定义表盘文件生成
 */
class RoundDialDesign(val context: Context, previewBitmap: Bitmap, val screenWidth: Int, val screenHeight: Int) {

    /**
     * 元素类型
     */
    public enum class Style {
        /**
         * The ordinals (ORDINARY 0 through TEXT 5) are written as byte 0 of each item record by
         * addOrdinaryItem, addVariableItem and addSpinItem, so reordering these constants changes
         * the file contents.
         */
        ORDINARY,           //普通元素
        VARIABLE,           //可变元素
        SPIN,               //旋转元素
        PROGRESS1,          //进度条类型1
        PROGRESS2,          //进度条类型2
        TEXT               //文字元素
    }

    /**
     * 项记录结构
     */
    public data class DialItemBean(
        val itemType: ItemType,       //元素类型
        val startPosition: Int,       //图片起始地址
        val rowX: Int,                //像素x
        val rowY: Int,                //像素y
        var width: Int = 0,           //宽度
        var height: Int = 0,          //高度
        var spinCenterX: Int = 0,     //旋转中心像素x
        var spinCenterY: Int = 0,     //旋转中心像素y
        var textColor: Int = 0,       //文字颜色
        var variableImageCount: Int = 0  //可变图片或旋转图片的张数，用于建立图片地址表格
    )

    /**
     * Fixed hand, second hand and axle positions for one pointer style; getPointerBeans returns
     * six of them and callers pick one with pointerType - 1.
     */
    public data class DialPointerBean(
        val hourRowX: Int,            //时针像素x
        val hourRowY: Int,            //时针像素y
        val minuteRowX: Int,          //分针像素x
        val minuteRowY: Int,          //分针像素y
        val secondRowX: Int,          //秒针像素x
        val secondRowY: Int,          //秒针像素y
        val centerRowX: Int,          //指针轴心点像素x
        val centerRowY: Int,          //指针轴点像素y
    )

    /**
     * Incremented once by every add*Item call; its value before the increment becomes record byte
     * 1, and the final count goes into header bytes 44-45.
     */
    private var itemCounter = 0                 //元素计数
    /**
     * Stays 0 unless setDialFont runs, and makefile writes it to header offset 40 either way.
     */
    private var fontOffset: Int = 0             //字库位置
    /**
     * 0 means no hour digit table yet: a real table always sits after the 64-byte header and the
     * preview, so it can never start at 0.
     */
    private var hourNumberOffset: Int = 0       //时针可变数字表盘时数字位置
    private var minuteNumberOffset: Int = 0     //分针可变数字表盘分数字位置

    /**
     * Set to 1 by the pointer methods and 0 by the digit-image methods; the last call before
     * makefile decides header bytes 48-49.
     */
    private var imageMode: Int                  //表盘模式，数字图片为0，指针为1

    private var headerLength : Int              //头部长度
    /**
     * 136 bytes hold 17 entries of 8 bytes (width short, height short, address);
     * setNumberDialNumberIcon fills only the first 10.
     */
    private val hourNumberTable: ByteArray      //时数字表盘数字[图片宽，图片高，图片地址]，共17个
    private val minuteNumberTable: ByteArray    //分数字表盘数字[图片宽，图片高，图片地址]，共17个
    /**
     * Kept apart from dialData while images are appended, because image addresses are taken from
     * dialData.size; makefile joins it on at the end.
     */
    private var itemTable: ByteArray            //项目记录[数据类型，项目序号，类型索引，像素x，像素y]
    /**
     * Only ever grows by copying into a larger array, so every address recorded earlier stays
     * valid as a file offset.
     */
    private var dialData: ByteArray             //表盘数据
    private var previewWidth: Int               //预览图宽度
    private var previewHeight: Int              //预览图高度
    private var pixelDataSize: Int              //预览图像素数据长度

    private var totalLength: Int                //文件总长度

    /**
     * Starts in pointer mode with a 64-byte zero header slot; makefile later overwrites that slot.
     */
    init {
        imageMode = 1
        headerLength = 64
        hourNumberTable = ByteArray(136)
        minuteNumberTable = ByteArray(136)
        itemTable = ByteArray(0)
        dialData = ByteArray(64)

        previewWidth = previewBitmap.width
        previewHeight = previewBitmap.height
        // Derived from the preview size rather than from pixelBytes.size, e.g. a 240x240 preview
        // gives 240*240*2 = 115200.
        pixelDataSize = previewWidth * previewHeight * 2
        val pixelBytes = ByteUtils.bitmapToBytes(previewBitmap)
        var newDatas = ByteArray(dialData.size + pixelBytes.size)
        System.arraycopy(dialData, 0, newDatas, 0, dialData.size)
        // Pixels land at headerLength (64), so the first 64 bytes stay free for the header that
        // makefile writes.
        System.arraycopy(pixelBytes, 0, newDatas, headerLength, pixelBytes.size)
        dialData = newDatas

        totalLength = dialData.size
    }

    /**
     *@return List<DialPointerBean>
     *@description 表盘携带指针时，根据屏幕分辨率获取各指针的像素坐标
     */
    private fun getPointerBeans(): List<DialPointerBean> {
        // Only 360x360 and 240x240 are matched exactly; every other size gets the third table, the
        // one paired with the _228_ assets.
        if (screenWidth == 360 && screenHeight == 360) {
            return mutableListOf(
                DialPointerBean(168, 77, 168, 39, 177, 14, 171, 171),
                DialPointerBean(168, 77, 168, 38, 177, 12, 171, 171),
                DialPointerBean(168, 77, 168, 38, 176, 12, 171, 171),
                DialPointerBean(171, 47, 171, 16, 176, 16, 169, 169),
                DialPointerBean(169, 69, 169, 19, 177, 13, 172, 172),
                DialPointerBean(168, 78, 168, 28, 171, 23, 172, 172),
            )
        } else if(screenWidth == 240 && screenHeight == 240){
            return mutableListOf(
                DialPointerBean(110, 36, 110, 13, 112, 6, 112, 112),
                DialPointerBean(114, 36, 114, 8, 113, 3, 112, 112),
                DialPointerBean(110, 26, 110, 8, 117, 3, 112, 112),
                DialPointerBean(108, 36, 108, 16, 113, 2, 113, 113),
                DialPointerBean(110, 32, 110, 3, 113, 1, 111, 111),
                DialPointerBean(108, 29, 108, 7, 117, 1, 112, 112),
            )
        }else{
            return mutableListOf(
                DialPointerBean(112, 56, 112, 27, 117, 15, 108, 108),
                DialPointerBean(112, 58, 112, 27, 117, 17, 108, 108),
                DialPointerBean(112, 56, 112, 27, 117, 15, 108, 108),
                DialPointerBean(113, 56, 113, 27, 117, 15, 106, 106),
                DialPointerBean(111, 56, 111, 27, 117, 15, 107, 107),
                DialPointerBean(110, 56, 110, 27, 113, 15, 107, 107),
            )
        }
    }

    /**
     * Writes a SPIN record: bytes 0-7 hold style, sequence number, item type ordinal and position.
     * Bytes 28-31 hold width and height, bytes from 32 the image address, and bytes 36-39 the
     * rotation centre, all shorts low byte first.
     */
    private fun addSpinItem(dialItemBean: DialItemBean) {
        val rowX = dialItemBean.rowX
        val rowY = dialItemBean.rowY
        val startPosition = dialItemBean.startPosition
        val width = dialItemBean.width
        val height = dialItemBean.height
        var spinCenterX = dialItemBean.spinCenterX
        var spinCenterY = dialItemBean.spinCenterY
        // Unlike the other add*Item helpers, only the rotation centre is shifted here, not
        // rowX/rowY; e.g. a 228 screen's centre 114,114 becomes 120,126.
        if (screenWidth == 228 && screenHeight == 228) {
            //228表盘坐标偏移
            spinCenterX += 6
            spinCenterY += 12
        }
        val itemType = dialItemBean.itemType
        // Every byte not written below stays 0xFF.
        val fileItem = ByteArray(48) {0xff.toByte()}
        fileItem[0] = (Style.SPIN.ordinal).toByte()
        // Only the low 8 bits of the counter fit this byte, so a 257th item would reuse sequence 0
        // while header bytes 44-45 carry the full count.
        fileItem[1] = (itemCounter++).toByte()
        val ordinal = itemType.ordinal
        fileItem[2] = (ordinal and 0xff).toByte()
        fileItem[3] = (ordinal shr 8 and 0xff).toByte()
        fileItem[4] = (rowX and 0xff).toByte()
        fileItem[5] = (rowX shr 8 and 0xff).toByte()
        fileItem[6] = (rowY and 0xff).toByte()
        fileItem[7] = (rowY shr 8 and 0xff).toByte()
        fileItem[28] = (width and 0xff).toByte()
        fileItem[29] = (width shr 8 and 0xff).toByte()
        fileItem[30] = (height and 0xff).toByte()
        fileItem[31] = (height shr 8 and 0xff).toByte()
        val bytes = ByteUtils.intToBytes(startPosition)
        System.arraycopy(bytes, 0, fileItem, 32, bytes.size)
        fileItem[36] = (spinCenterX and 0xff).toByte()
        fileItem[37] = (spinCenterX shr 8 and 0xff).toByte()
        fileItem[38] = (spinCenterY and 0xff).toByte()
        fileItem[39] = (spinCenterY shr 8 and 0xff).toByte()
        // Appends by copying into a new array one record longer; records keep their call order.
        var datas = ByteArray(itemTable.size + fileItem.size)
        System.arraycopy(itemTable, 0, datas, 0, itemTable.size)
        System.arraycopy(fileItem, 0, datas, itemTable.size, fileItem.size)
        itemTable = datas
    }

    /**
     * Call this once after all elements are added: each call appends itemTable to dialData again
     * and rewrites the header. The returned array is the live dialData buffer.
     */
    public fun makefile(dialID: Long): ByteArray {
        // The item table starts where the image data ends, and this offset goes into header bytes
        // 36-39.
        val itemTableOffset = dialData.size
        var newDatas = ByteArray(dialData.size + itemTable.size)
        System.arraycopy(dialData, 0, newDatas, 0, dialData.size)
        System.arraycopy(itemTable, 0, newDatas, itemTableOffset, itemTable.size)

        dialData = newDatas
        //计算数据区CRC
        val allLength = dialData.size - 64
        val allDatas = ByteArray(allLength)
        //CRC32除去文件头剩余的计算
        System.arraycopy(dialData, 64, allDatas, 0, allLength)
        val crc32 = CRC32()
        crc32.update(allDatas, 0, allLength)
        // CRC32.value is a Long in 0..2^32-1; toInt below keeps the same 32 bits, possibly as a
        // negative Int.
        val crc32Code = crc32.value
        //文件总长度
        val fileLength = dialData.size

        //生成文件头
        val fileHeadBytes = ByteArray (64){0xff.toByte()}

        //CRC32
        val allCRC = ByteUtils.intToBytes(crc32Code.toInt())
        System.arraycopy(allCRC, 0, fileHeadBytes, 0, allCRC.size)

        //数据头标志：JKDZ
        fileHeadBytes[4] = 0x4a
        fileHeadBytes[5] = 0x4b
        fileHeadBytes[6] = 0x44
        fileHeadBytes[7] = 0x5a

        //文件总长度
        val fileLengthBytes = ByteUtils.intToBytes(fileLength)
        System.arraycopy(fileLengthBytes, 0, fileHeadBytes, 8, fileLengthBytes.size)

        //索引文件版本
        fileHeadBytes[12] = 0x40
        fileHeadBytes[13] = 0x00

        //图片存储方式
        fileHeadBytes[14] = 0x01
        fileHeadBytes[15] = 0x00

        //屏幕分辨率
        fileHeadBytes[16] = (screenWidth and 0xff).toByte()
        fileHeadBytes[17] = (screenWidth shr 8 and 0xff).toByte()
        fileHeadBytes[18] = (screenHeight and 0xff).toByte()
        fileHeadBytes[19] = (screenHeight shr 8 and 0xff).toByte()

        //表盘ID
        val idBytes = ByteUtils.longToBytes(dialID)
        System.arraycopy(idBytes, 0, fileHeadBytes, 20, idBytes.size)

        //预览图宽，预览图高
        fileHeadBytes[24] = (previewWidth and 0xff).toByte()
        fileHeadBytes[25] = (previewWidth shr 8 and 0xff).toByte()
        fileHeadBytes[26] = (previewHeight and 0xff).toByte()
        fileHeadBytes[27] = (previewHeight shr 8 and 0xff).toByte()

        //文件头长度
        val headerLengthBytes = ByteUtils.intToBytes(headerLength)
        System.arraycopy(headerLengthBytes, 0, fileHeadBytes, 28, headerLengthBytes.size)

        //像素数据长度
        val sizeBytes = ByteUtils.intToBytes(pixelDataSize)
        System.arraycopy(sizeBytes, 0, fileHeadBytes, 32, sizeBytes.size)

        //表盘元素表偏移地址
        val itemTableOffsetBytes = ByteUtils.intToBytes(itemTableOffset)
        System.arraycopy(itemTableOffsetBytes, 0, fileHeadBytes, 36, itemTableOffsetBytes.size)

        //字库偏移地址
        val fontOffsetBytes = ByteUtils.intToBytes(fontOffset)
        System.arraycopy(fontOffsetBytes, 0, fileHeadBytes, 40, fontOffsetBytes.size)

        //表盘元素数量
        fileHeadBytes[44] = (itemCounter and 0xff).toByte()
        fileHeadBytes[45] = (itemCounter shr 8 and 0xff).toByte()

        //保留字节
        fileHeadBytes[46] = 0x00
        fileHeadBytes[47] = 0x00

        //表盘模式
        fileHeadBytes[48] = (imageMode and 0xff).toByte()
        fileHeadBytes[49] = (imageMode shr 8 and 0xff).toByte()

        // Overwrites the 64-byte slot reserved in init, leaving the CRC-covered bytes untouched.
        for (i in fileHeadBytes.indices) {
            dialData[i] = fileHeadBytes[i]
        }
        Logger.logDebug("自定义表盘数据: makefile fileHeadBytes ${fileHeadBytes.size}, ${ByteUtils.bytesToHex(fileHeadBytes)}")
        return dialData
    }

    /**
     * Appends the background pixels and records an ORDINARY item at 0,0 with the bitmap's size. It
     * returns only the pixel bytes, not the file.
     */
    fun setDialBG(bitmapBG: Bitmap) : ByteArray {
        //记录位图起始地址
        val imgaddr = dialData.size
        Logger.logDebug("自定义表盘数据: setDialBG $imgaddr")
        //写入位图
        val width = bitmapBG.width
        val height = bitmapBG.height
        val pixelBytes = ByteUtils.bitmapToBytes(bitmapBG)
        val datas = ByteArray(dialData.size + pixelBytes.size)
        System.arraycopy(dialData, 0, datas, 0, dialData.size)
        System.arraycopy(pixelBytes, 0, datas, imgaddr, pixelBytes.size)
        dialData = datas
        //记录项
        val dialItemBean = DialItemBean(ItemType.ITEM_TYPE_NONE, imgaddr, 0, 0)
        dialItemBean.width = width
        dialItemBean.height = height
        addOrdinaryItem(dialItemBean)

        return pixelBytes
    }

    /**
     *@param itemType
     *@description 表盘需要携带文字时，在某个时钟旁边设置文字
     */
    fun setDialElementText(
        itemType: ItemType,
        tintColor: Int,           //颜色
        rowX: Int,                //像素x
        rowY: Int,                //像素y
    ) {
        // Uses SquareDialDesign.DialItemBean with start position 0, since a text item points at no
        // image data.
        val dialItemBean = SquareDialDesign.DialItemBean(itemType,0, rowX, rowY)
        dialItemBean.textColor = tintColor
        addTextItem(dialItemBean)
    }
    /**生成表盘字库**/
    @Throws(IOException::class)
    fun setDialFont() {
        // Taken before appending, so it points at the 4-byte prefix rather than at the font bytes.
        fontOffset = dialData.size
        val fontpath = "dialItem/font_pithy_merge_4bit_18pt.bin"
        val byteArray = ByteUtils.streamToBytes(context.assets.open(fontpath))

        // The prefix stores where the font bytes begin; e.g. if dialData.size is 1000, bytes
        // 1000-1003 encode 1004 and the font starts at 1004.
        val fontoffsetBytes = ByteUtils.intToBytes(fontOffset + 4)

        val length = 4 + byteArray.size
        val items = ByteArray(length)
        System.arraycopy(fontoffsetBytes, 0, items, 0, fontoffsetBytes.size)
        System.arraycopy(byteArray, 0, items, fontoffsetBytes.size, byteArray.size)
        val newBytes = ByteArray(dialData.size + items.size)
        System.arraycopy(dialData, 0, newBytes, 0, dialData.size)
        System.arraycopy(items, 0, newBytes, dialData.size, items.size)
        dialData = newBytes
        val sub = ByteArray(items.size)
        System.arraycopy(dialData, dialData.size - items.size, sub, 0, items.size)
    }

    /**
     * 添加自定义表盘元素
     * @param itemType：自定义表盘元素编号
     * @param startPosition：开始装载数据的位置
     * @param rowX：像素坐标
     * @param rowY：像素坐标
     * @param tintColor：颜色
     */
    fun setElementNumberValue(itemType: ItemType, startPosition: Int, rowX: Int, rowY: Int, tintColor: Int) {
        // Records a VARIABLE item with 12 images and the number flag (byte 34 = 1); startPosition
        // must already be an address inside dialData.
        val dialItemBean = DialItemBean(itemType, startPosition, rowX, rowY, textColor = tintColor)
        dialItemBean.variableImageCount = 12
        addVariableItem(dialItemBean, true)
    }

    /**
     *@param minute 设置时钟类型：true表示分，false表示时
     *@description 数字变图片内存偏移使用
     */
    @Throws(Exception::class)
    fun setNumberDialNumber(itemType: ItemType, minute: Boolean, rowX: Int, rowY: Int) {
        //数字变图片内存偏移
        val offset = if (minute) minuteNumberOffset else hourNumberOffset
        // Throws if the matching setNumberDialNumberIcon call has not run yet.
        if (offset == 0) {
            throw Exception("未设置数字表盘可变图片\u2018时\u2019或\u2018分\u2019")
        }

        //记录项
        val dialItemBean = DialItemBean(itemType,offset, rowX, rowY)
        // 17 is written into record byte 27 and matches the 17 slots of the table built by
        // setNumberDialNumberIcon.
        dialItemBean.variableImageCount = 17//17个目录表，其中10个用来表示数字：0-9
        addVariableItem(dialItemBean, false)
    }

    /**
     *@param minute 设置时钟类型：true表示分，false表示时
     *@param tintColor 表盘数字着色
     *@description 数字时钟使用的数字位图
     */
    @Throws(IOException::class)
    fun setNumberDialNumberIcon(minute: Boolean, tintColor: Int, width: Int, height: Int) {
        //生成表盘数字0到9的位图数据，并记录起始地址，宽，高
        imageMode = 0
        //17个，分别表示时针和分钟数字对应的索引数字图片
        val numberTable = ByteArray (136){0xff.toByte()}

        // Digits 0 to 9 each append one bitmap; entry n of the table starts at n*8, e.g. digit 3
        // at bytes 24-31.
        val numbers = 10
        for (imgNo in 0..< numbers) {
            var index = imgNo * 8
            //记录位图起始地址
            val imgaddr = dialData.size
            // Asset names are number_0.png through number_9.png under dialItem.
            val path = String.format("dialItem/number_%s.png", imgNo)
            val open = context.assets.open(path)
            var bitmap = BitmapFactory.decodeStream(open)
            // A tintColor of 0 keeps the asset's own colours; any other value is passed to
            // BitmapUtils.tint.
            if (tintColor != 0) {
                bitmap = BitmapUtils.tint(bitmap, tintColor)
            }
            //缩放位图
            bitmap = BitmapUtils.scaleBitmap(bitmap, width, height)
            // These locals shadow the parameters, so the table records the size of the bitmap
            // scaleBitmap actually returned.
            val width = bitmap.width
            val height = bitmap.height
            //写入位图
            val pixelBytes = ByteUtils.bitmapToBytes(bitmap)
            val datas = ByteArray(dialData.size + pixelBytes.size)
            System.arraycopy(dialData, 0, datas, 0, dialData.size)
            System.arraycopy(pixelBytes, 0, datas, imgaddr, pixelBytes.size)
            dialData = datas

            //索引
            numberTable[index++] = (width and 0xff).toByte()
            numberTable[index++] = (width shr 8 and 0xff).toByte()
            numberTable[index++] = (height and 0xff).toByte()
            numberTable[index++] = (height shr 8 and 0xff).toByte()
            //地址
            val imgaddrBytes = ByteUtils.intToBytes(imgaddr)
            System.arraycopy(imgaddrBytes, 0, numberTable, index, imgaddrBytes.size)
        }
        //记录数字表盘可变图片列表
        val imgaddrTable = dialData.size
        // The table is appended right after the ten bitmaps, and its address becomes the hour or
        // minute offset that setNumberDialNumber later points its item at.
        if (minute) {
            System.arraycopy(numberTable, 0, minuteNumberTable, 0, numberTable.size)
            minuteNumberOffset = imgaddrTable
        } else {
            System.arraycopy(numberTable, 0, hourNumberTable, 0, numberTable.size)
            hourNumberOffset = imgaddrTable
        }
        //不需要记录项
        val newDatas = ByteArray(dialData.size + numberTable.size)
        System.arraycopy(dialData, 0, newDatas, 0, dialData.size)
        System.arraycopy(numberTable, 0, newDatas, imgaddrTable, numberTable.size)
        dialData = newDatas
    }

    /**
     *@param bitmapWidth
     *@return Int
     *@description 写入数字组合图片及其索引，返回索引地址
     */
    @Throws(IOException::class)
    fun setNumberImage(bitmapWidth: Int): Int {
        // Appends one combined digit bitmap, then an 8-byte width/height/address entry. It returns
        // the entry's address, not the pixel address.
        imageMode = 0
        val open = context.assets.open("RoundDialItem/number_assemble.bmp")
        var bitmap: Bitmap = BitmapFactory.decodeStream(open)
        // Width is scaled to bitmapWidth; height is the original height divided by the ratio from
        // WatchFacePusher.scaleRatio, truncated to Int.
        val divisor = WatchFacePusher.scaleRatio(bitmap.width, bitmapWidth, 5)
        bitmap = BitmapUtils.scaleBitmap(bitmap, bitmapWidth, (bitmap.height / divisor).toInt())
        //写入位图
        val width = bitmap.width
        val height = bitmap.height
        val pixelBytes = ByteUtils.bitmapToBytes(bitmap)
        //记录位图起始地址
        val imgaddr = dialData.size
        val datas = ByteArray(dialData.size + pixelBytes.size)
        System.arraycopy(dialData, 0, datas, 0, dialData.size)
        System.arraycopy(pixelBytes, 0, datas, imgaddr, pixelBytes.size)
        dialData = datas

        //不需要记录项
        //记录数字表盘可变图片列表
        val table = ByteArray(8)
        // Taken after the pixels are appended, so the entry directly follows the image.
        val imgaddrTable = dialData.size
        table[0] = (width and 0xff).toByte()
        table[1] = (width shr 8 and 0xff).toByte()
        table[2] = (height and 0xff).toByte()
        table[3] = (height shr 8 and 0xff).toByte()
        val imgaddrBytes = ByteUtils.intToBytes(imgaddr)
        System.arraycopy(imgaddrBytes, 0, table, 4, imgaddrBytes.size)

        val newDatas = ByteArray(dialData.size + table.size)
        System.arraycopy(dialData, 0, newDatas, 0, dialData.size)
        System.arraycopy(table, 0, newDatas, imgaddrTable, table.size)
        dialData = newDatas
        // No item record is added here; the caller has to reference this address itself.
        return imgaddrTable
    }

    /**
     *@param pointerType
     *@description 添加时针位图及旋转元素
     */
    @Throws(IOException::class)
    public fun setPointerDialHourHand(pointerType: Int){
        // Appends the hour-hand bitmap and a SPIN item that rotates about the screen centre.
        imageMode = 1

        val pointerBeans = getPointerBeans()
        // pointerType must be 1 to 6, otherwise the list lookup throws IndexOutOfBoundsException.
        val pointerBean = pointerBeans[pointerType-1]
        val rowX = pointerBean.hourRowX
        val rowY = pointerBean.hourRowY

        // Integer halves, e.g. 360x360 gives 180,180; addSpinItem adds the 228-screen shift on
        // top.
        val centerX = screenWidth / 2
        val centerY = screenHeight / 2

        //添加表盘指针
        val path = when {
            // The asset folder and name follow the same three-way screen split as getPointerBeans,
            // so any other size loads the _228_ image.
            screenWidth == 360 && screenHeight == 360 -> String.format("RoundDialItem/pointer_hour_hand_%s.png", pointerType)
            screenWidth == 240 && screenHeight == 240 -> String.format("dialItem/pointer_hour_hand_%s.png", pointerType)
            else -> String.format("RoundDialItem/pointer_hour_hand_228_%s.png", pointerType)   //228表盘
        }
        //记录位图起始地址
        val imgaddr = dialData.size
        val open = context.assets.open(path)
        val bitmap: Bitmap = BitmapFactory.decodeStream(open)
        val width = bitmap.width
        val height = bitmap.height
        val pixelBytes = ByteUtils.bitmapToBytes(bitmap)
        var datas = ByteArray(dialData.size + pixelBytes.size)
        System.arraycopy(dialData, 0, datas, 0, dialData.size)
        System.arraycopy(pixelBytes, 0, datas, imgaddr, pixelBytes.size)
        dialData = datas
        //记录项
        val dialItemBean = DialItemBean(ItemType.ITEM_TYPE_ROT_HOUR, imgaddr, rowX, rowY)
        // Width, height and centre are filled in after construction because DialItemBean takes
        // them as defaulted vars.
        dialItemBean.width = width
        dialItemBean.height = height
        dialItemBean.spinCenterX = centerX
        dialItemBean.spinCenterY = centerY
        addSpinItem(dialItemBean)
    }

    /**
     *@param pointerType
     *@description 添加分针位图及旋转元素
     */
    @Throws(IOException::class)
    public fun setPointerDialMinuteHand(pointerType: Int){
        imageMode = 1

        val pointerBeans = getPointerBeans()
        val pointerBean = pointerBeans[pointerType-1]
        val rowX = pointerBean.minuteRowX
        val rowY = pointerBean.minuteRowY

        val centerX = screenWidth / 2
        val centerY = screenHeight / 2

        //添加表盘指针
        val path = when {
            screenWidth == 360 && screenHeight == 360 -> String.format("RoundDialItem/pointer_minute_hand_%s.png", pointerType)
            screenWidth == 240 && screenHeight == 240 -> String.format("dialItem/pointer_minute_hand_%s.png", pointerType)
            else -> String.format("RoundDialItem/pointer_minute_hand_228_%s.png", pointerType) //228表盘
        }
        //记录位图起始地址
        val imgaddr = dialData.size
        val open = context.assets.open(path)
        val bitmap: Bitmap = BitmapFactory.decodeStream(open)
        val width = bitmap.width
        val height = bitmap.height
        val pixelBytes = ByteUtils.bitmapToBytes(bitmap)

        var datas = ByteArray(dialData.size + pixelBytes.size)
        System.arraycopy(dialData, 0, datas, 0, dialData.size)
        System.arraycopy(pixelBytes, 0, datas, imgaddr, pixelBytes.size)
        dialData = datas
        //记录项
        val dialItemBean = DialItemBean(ItemType.ITEM_TYPE_ROT_MIN, imgaddr, rowX, rowY)
        dialItemBean.width = width
        dialItemBean.height = height
        dialItemBean.spinCenterX = centerX
        dialItemBean.spinCenterY = centerY
        addSpinItem(dialItemBean)
    }

    @Throws(IOException::class)
    public fun setPointerDialSecondHand(pointerType: Int, tintColor: Int){
        // Same path as the hour and minute hands, plus optional tinting and the axle cap appended
        // afterwards.
        imageMode = 1

        val pointerBeans = getPointerBeans()
        val pointerBean = pointerBeans[pointerType-1]
        val rowX = pointerBean.secondRowX
        val rowY = pointerBean.secondRowY

        val centerX = screenWidth / 2
        val centerY = screenHeight / 2

        //添加表盘指针
        val path = when {
            screenWidth == 360 && screenHeight == 360 -> String.format("RoundDialItem/pointer_second_hand_%s.png", pointerType)
            screenWidth == 240 && screenHeight == 240 -> String.format("dialItem/pointer_second_hand_%s.png", pointerType)
            else -> String.format("RoundDialItem/pointer_second_hand_228_%s.png", pointerType) //228表盘
        }
        //记录位图起始地址
        val imgaddr = dialData.size
        val open = context.assets.open(path)
        var bitmap = BitmapFactory.decodeStream(open)
        // 0 means no tint.
        if(tintColor != 0){
            bitmap = BitmapUtils.tint(bitmap, tintColor)
        }
        val width = bitmap.width
        val height = bitmap.height
        val pixelBytes = ByteUtils.bitmapToBytes(bitmap)

        var datas = ByteArray(dialData.size + pixelBytes.size)
        System.arraycopy(dialData, 0, datas, 0, dialData.size)
        System.arraycopy(pixelBytes, 0, datas, imgaddr, pixelBytes.size)
        dialData = datas
        //记录项
        val dialItemBean = DialItemBean(ItemType.ITEM_TYPE_ROT_SEC, imgaddr, rowX, rowY)
        dialItemBean.width = width
        dialItemBean.height = height
        dialItemBean.spinCenterX = centerX
        dialItemBean.spinCenterY = centerY
        addSpinItem(dialItemBean)
        // The axle cap is only added here, so a face without a second hand gets no cap item; it is
        // recorded after the second-hand record.
        addPointerCenter(pointerType)
    }

    @Throws(IOException::class)
    public fun setDialBattery(rowX: Int, rowY: Int, width: Int, height: Int){
        //生成电池图标0到6的位图数据，并记录起始地址，宽，高
        //每8字节一组，分别是（宽度- short，高度- short，图片地址- int）
        val numberTable = ByteArray (56)
        // Seven battery images pointer_battery_0..6. The 56-byte table is zero-filled, unlike the
        // 0xFF-filled digit table, and all seven entries are written.
        for (imgNo in 0..6) {
            var index = imgNo * 8
            //记录位图起始地址
            val imgaddr = dialData.size
            // Each image is appended before its entry is written, so entry n holds the address of
            // image n.
            val path = String.format("RoundDialItem/pointer_battery_%s.png", imgNo)
            val open = context.assets.open(path)
            //缩放位图
            val bitmap: Bitmap = BitmapUtils.scaleBitmap(BitmapFactory.decodeStream(open), width, height)
            val width = bitmap.width
            val height = bitmap.height
            //写入位图
            val pixelBytes = ByteUtils.bitmapToBytes(bitmap)
            val datas = ByteArray(dialData.size + pixelBytes.size)
            System.arraycopy(dialData, 0, datas, 0, dialData.size)
            System.arraycopy(pixelBytes, 0, datas, imgaddr, pixelBytes.size)
            dialData = datas

            //索引（宽度- short，高度- short）
            numberTable[index++] = (width and 0xff).toByte()
            numberTable[index++] = (width shr 8 and 0xff).toByte()
            numberTable[index++] = (height and 0xff).toByte()
            numberTable[index++] = (height shr 8 and 0xff).toByte()
            //地址
            val imgaddrBytes = ByteUtils.intToBytes(imgaddr)
            System.arraycopy(imgaddrBytes, 0, numberTable, index, imgaddrBytes.size)
        }
        //记录项
        val tableLength = dialData.size
        val datas = ByteArray(dialData.size + numberTable.size)
        System.arraycopy(dialData, 0, datas, 0, dialData.size)
        System.arraycopy(numberTable, 0, datas, tableLength, numberTable.size)
        dialData = datas
        // VARIABLE item of type ITEM_TYPE_BAR with 7 images and no number flag.
        val dialItemBean = DialItemBean(ItemType.ITEM_TYPE_BAR, tableLength, rowX, rowY)
        dialItemBean.variableImageCount = 7
        addVariableItem(dialItemBean, false)
    }

    @Throws(IOException::class)
    public fun setPointerDialWeather(rowX: Int, rowY: Int, width: Int, height: Int){
        // Array order defines the image index in the table: 0 sunny, 1 cloudy, 2 rain, 3 snow.
        val paths = arrayOf(
            "RoundDialItem/weather_sunny.png",
            "RoundDialItem/weather_cloudy.png",
            "RoundDialItem/weather_rain.png",
            "RoundDialItem/weather_snow.png",
        )
        //生成天气图标的位图数据，并记录起始地址，宽，高
        //每8字节一组，分别是（宽度- short，高度- short，图片地址- int）
        val numberTable = ByteArray (32)
        for (imgNo in 0..3) {
            var index = imgNo * 8
            //记录位图起始地址
            val imgaddr = dialData.size
            val path = paths[imgNo]
            val open = context.assets.open(path)
            //缩放位图
            val bitmap: Bitmap = BitmapUtils.scaleBitmap(BitmapFactory.decodeStream(open), width, height)
            val width = bitmap.width
            val height = bitmap.height
            //写入位图
            val pixelBytes = ByteUtils.bitmapToBytes(bitmap)
            val datas = ByteArray(dialData.size + pixelBytes.size)
            System.arraycopy(dialData, 0, datas, 0, dialData.size)
            System.arraycopy(pixelBytes, 0, datas, imgaddr, pixelBytes.size)
            dialData = datas

            //索引（宽度- short，高度- short）
            numberTable[index++] = (width and 0xff).toByte()
            numberTable[index++] = (width shr 8 and 0xff).toByte()
            numberTable[index++] = (height and 0xff).toByte()
            numberTable[index++] = (height shr 8 and 0xff).toByte()
            //地址
            val imgaddrBytes = ByteUtils.intToBytes(imgaddr)
            System.arraycopy(imgaddrBytes, 0, numberTable, index, imgaddrBytes.size)
        }
        //记录项
        val tableLength = dialData.size
        // Same table layout as the battery: 4 entries of 8 bytes appended after the last weather
        // bitmap.
        val datas = ByteArray(dialData.size + numberTable.size)
        System.arraycopy(dialData, 0, datas, 0, dialData.size)
        System.arraycopy(numberTable, 0, datas, tableLength, numberTable.size)
        dialData = datas
        // The item points at the table address and declares 4 images.
        val dialItemBean = DialItemBean(ItemType.ITEM_TYPE_WEATHER_ICON, tableLength, rowX, rowY)
        dialItemBean.variableImageCount = 4
        addVariableItem(dialItemBean, false)
    }
    
    /**添加指针轴
     * @param pointerType ：表盘的指针样式类型
     */
    @Throws(IOException::class)
    private fun addPointerCenter(pointerType: Int) {
        // Appends the axle image as an ORDINARY item placed at the style's centre coordinates,
        // with the same pointerType 1-6 precondition.
        imageMode = 1

        //表盘指针坐标
        val pointerBeans = getPointerBeans()
        // Uses centerRowX/centerRowY, which differ per style and screen from the computed rotation
        // centre.
        val pointerBean = pointerBeans[pointerType-1]
        val rowX = pointerBean.centerRowX
        val rowY = pointerBean.centerRowY

        //添加表盘指针
        val path = when {
            screenWidth == 360 && screenHeight == 360 -> String.format("RoundDialItem/pointer_center_%s.png", pointerType)
            screenWidth == 240 && screenHeight == 240 -> String.format("dialItem/pointer_center_%s.png", pointerType)
            else -> String.format("RoundDialItem/pointer_center_228_%s.png", pointerType)     //228表盘
        }
        //记录位图起始地址
        val imgaddr = dialData.size
        val open = context.assets.open(path)
        val bitmap: Bitmap = BitmapFactory.decodeStream(open)
        val width = bitmap.width
        val height = bitmap.height
        //写入位图
        val pixelBytes = ByteUtils.bitmapToBytes(bitmap)
        val datas = ByteArray(dialData.size + pixelBytes.size)
        System.arraycopy(dialData, 0, datas, 0, dialData.size)
        System.arraycopy(pixelBytes, 0, datas, imgaddr, pixelBytes.size)
        dialData = datas
        //记录项
        val dialItemBean = DialItemBean(ItemType.ITEM_TYPE_NONE, imgaddr, rowX, rowY)
        // An ORDINARY record needs width and height so the image data at imgaddr can be read.
        dialItemBean.width = width
        dialItemBean.height = height
        addOrdinaryItem(dialItemBean)
    }

    //普通元素
    private fun addOrdinaryItem(dialItemBean: DialItemBean) {
        // Writes an ORDINARY record: header bytes 0-7, then width and height at 28-31 and the
        // image address from 32.
        var rowX = dialItemBean.rowX
        var rowY = dialItemBean.rowY
        // For a 228x228 screen the top-left position moves by +6,+12, e.g. 10,20 is stored as
        // 16,32.
        if (screenWidth == 228 && screenHeight == 228) {
            //228表盘坐标偏移
            rowX += 6
            rowY += 12
        }
        val startPosition = dialItemBean.startPosition
        val width = dialItemBean.width
        val height = dialItemBean.height
        val itemType = dialItemBean.itemType

        val fileItem = ByteArray(48) {0xff.toByte()}
        fileItem[0] = (Style.ORDINARY.ordinal).toByte()                    //0 :元素类型
        fileItem[1] = (itemCounter++).toByte()                            //1：元素序号
        val ordinal = itemType.ordinal
        fileItem[2] = (ordinal and 0xff).toByte()                    //2：元素类型索引
        fileItem[3] = (ordinal shr 8 and 0xff).toByte()             //3：元素类型索引
        fileItem[4] = (rowX and 0xff).toByte()                      //4：像素x
        fileItem[5] = (rowX shr 8 and 0xff).toByte()                //5：像素x
        fileItem[6] = (rowY and 0xff).toByte()                      //6：像素y
        fileItem[7] = (rowY shr 8 and 0xff).toByte()                //7：像素y

        //宽高及图片地址
        fileItem[28] = (width and 0xff).toByte()
        fileItem[29] = (width shr 8 and 0xff).toByte()
        fileItem[30] = (height and 0xff).toByte()
        fileItem[31] = (height shr 8 and 0xff).toByte()
        // The field layout matches addSpinItem up to byte 35, but no rotation centre follows.
        val bytes = ByteUtils.intToBytes(startPosition)
        System.arraycopy(bytes, 0, fileItem, 32, bytes.size)

        val datas = ByteArray(itemTable.size + fileItem.size)
        System.arraycopy(itemTable, 0, datas, 0, itemTable.size)
        System.arraycopy(fileItem, 0, datas, itemTable.size, fileItem.size)
        itemTable = datas
    }

    //可变元素
    private fun addVariableItem(dialItemBean: DialItemBean, isNumber: Boolean) {
        // Writes a VARIABLE record: image count at 27, table address from 28, optional colour at
        // 32-33 and the number flag at 34.
        var rowX = dialItemBean.rowX
        var rowY = dialItemBean.rowY
        if (screenWidth == 228 && screenHeight == 228) {
            //228表盘坐标偏移
            rowX += 6
            rowY += 12
        }
        val startPosition = dialItemBean.startPosition
        val variableImageCount = dialItemBean.variableImageCount
        val itemType = dialItemBean.itemType
        val fileItem = ByteArray(48) {0xff.toByte()}
        fileItem[0] = (Style.VARIABLE.ordinal).toByte()                    //0 :元素类型
        fileItem[1] = (itemCounter++).toByte()                            //1：元素序号
        val ordinal = itemType.ordinal
        fileItem[2] = (ordinal and 0xff).toByte()                    //2：元素类型索引
        fileItem[3] = (ordinal shr 8 and 0xff).toByte()             //3：元素类型索引
        fileItem[4] = (rowX and 0xff).toByte()                      //4：像素x
        fileItem[5] = (rowX shr 8 and 0xff).toByte()                //5：像素x
        fileItem[6] = (rowY and 0xff).toByte()                      //6：像素y
        fileItem[7] = (rowY shr 8 and 0xff).toByte()                //7：像素y

        //可变图片数量及图片地址表
        fileItem[27] = variableImageCount.toByte()
        // Here startPosition is the address of an 8-byte-per-image table, not of pixels.
        val bytes = ByteUtils.intToBytes(startPosition)
        System.arraycopy(bytes, 0, fileItem, 28, bytes.size)

        val textColor = dialItemBean.textColor
        // Only the low 16 bits of the colour are written, unconverted; 0 leaves bytes 32-33 at
        // 0xFF.
        if (textColor != 0) {
            fileItem[32] = (textColor and 0xff).toByte()
            fileItem[33] = (textColor shr 8).toByte()
        }
        // Only setElementNumberValue passes true; every other caller leaves byte 34 at 0xFF.
        if (isNumber) {
            fileItem[34] = 0x01
        }
        val datas = ByteArray(itemTable.size + fileItem.size)
        System.arraycopy(itemTable, 0, datas, 0, itemTable.size)
        System.arraycopy(fileItem, 0, datas, itemTable.size, fileItem.size)
        itemTable = datas
    }

    //文字元素
    private fun addTextItem(dialItemBean: SquareDialDesign.DialItemBean) {
        // Writes a text record: text start at 24 and length at 28 set to 0, and the colour
        // converted to RGB565 at 36-37.
        var rowX = dialItemBean.rowX
        var rowY = dialItemBean.rowY
        if (screenWidth == 228 && screenHeight == 228) {
            //228表盘坐标偏移
            rowX += 6
            rowY += 12
        }
        val itemType = dialItemBean.itemType
        val fileItem = ByteArray(48) {0xff.toByte()}
        // Byte 0 takes the ordinal of SquareDialDesign.Style.TEXT, not of this class's Style.
        fileItem[0] = (SquareDialDesign.Style.TEXT.ordinal).toByte()                    //0 :元素类型
        fileItem[1] = (itemCounter++).toByte()                            //1：元素序号
        val ordinal = itemType.ordinal
        fileItem[2] = (ordinal and 0xff).toByte()                    //2：元素类型索引
        fileItem[3] = (ordinal shr 8 and 0xff).toByte()             //3：元素类型索引
        fileItem[4] = (rowX and 0xff).toByte()                      //4：像素x
        fileItem[5] = (rowX shr 8 and 0xff).toByte()                //5：像素x
        fileItem[6] = (rowY and 0xff).toByte()                      //6：像素y
        fileItem[7] = (rowY shr 8 and 0xff).toByte()                //7：像素y

        //文字起始位置
        fileItem[24] = 0
        //文本长度
        fileItem[28] = 0.toByte()               //文本长度
        //文字颜色 ： 需要是RGB565的数据
        val color565 = toRGB565(dialItemBean.textColor)
        // Unlike addVariableItem, the colour here goes through toRGB565 first; a colour of 0 is
        // still written, as 0x0000.
        fileItem[36] = (color565 and 0xff).toByte()
        fileItem[37] = (color565 shr 8 and 0xff).toByte()

        val datas = ByteArray(itemTable.size + fileItem.size)
        System.arraycopy(itemTable, 0, datas, 0, itemTable.size)
        System.arraycopy(fileItem, 0, datas, itemTable.size, fileItem.size)
        itemTable = datas
    }

    /**
     * 将16进制颜色值转为RGB565格式
     *
     * R G B
     * 00000000 00000000 00000000
     */
    private fun toRGB565(color: Int): Int {
        // Takes the top 5 bits of bits 16-23 into bits 11-15, the top 6 bits of bits 8-15 into
        // bits 5-10, and the top 5 bits of bits 0-7 into bits 0-4. For example, 0xFF0000 gives
        // 0xF800 and 0x0000FF gives 0x001F; alpha is dropped.
        val red: Int = color shr 3 and 0x1F
        val blue = color shr 19 and 0x1F shl 11
        val green = color shr 10 and 0x3F shl 5
        return red or blue or green
    }
}
