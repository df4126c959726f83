/*
 * Builds a watch-face binary for a bracelet by patching a bundled template with a user picture.
 * makeLocalDialFile picks one of two builders from the bracelet type string. Each builder copies a
 * template from the app's assets into filesDir and decodes and scales the picture into a full-size
 * dial image and a smaller preview. It swaps the bytes of every 2-byte pair in both and writes
 * them into fixed regions of the template. Finally it runs ByteTransformer over everything after
 * the first 4 bytes, stores that output from offset 0, rewrites the file and returns it.
 */
package com.dradanor.oplayerlibrary.sdk.dial

import app.util.AndroidUtils
import app.util.BitmapUtils
import app.sdk.base.util.ByteTransformer
import app.util.Logger
import android.graphics.BitmapFactory
import android.content.Context
import com.dradanor.oplayerlibrary.enumerate.DialSize
import java.io.File
import java.nio.ByteBuffer

class FundoDialPush (val context: Context){

   /**
    * Places both images relative to the end of the template: the dial image, an 8-byte gap, then
    * the preview, which ends at the template's last byte. direction indexes the name lists and
    * must be 0 to 3.
    */
   private fun  buildSizedDialFile(imagePath: String, direction: Int, dialSize: DialSize): File {
       val   startFileNames = listOf(
           "time_top_1.bin",
           "time_right_1.bin",
           "time_bottom_1.bin",
           "time_left_1.bin"
       )
       val   startFileNames_280 = listOf(
           "time_top_2.bin",
           "time_right_2.bin",
           "time_bottom_2.bin",
           "time_left_2.bin"
       )
       // Index 1 reuses the top template and index 3 the bottom one, so this size has only two
       // distinct templates.
       val   startFileNames_220 = listOf(
           "3_time_top.bin",
           "3_time_top.bin",
           "3_time_bottom.bin",
           "3_time_bottom.bin"
       )
        // These defaults serve SIZE_240_240_C and any size not matched below: a 240x240 dial with
        // a 160x160 preview.
        var sourceBinName =startFileNames[direction]
        var dialWidth = 240
        var dialHeight = 240
        var previewWidth = 160
        var previewHeight = 160
        when (dialSize) {
            DialSize.SIZE_240_280_S -> {
                sourceBinName = startFileNames_280[direction]
                dialHeight = 280
                previewHeight = 187
            }
            DialSize.SIZE_128_220_S -> {
                sourceBinName = startFileNames_220[direction]
                dialWidth = 128
                dialHeight = 220
                previewWidth = 128
                previewHeight = 220
            }

            else -> {}
        }
        // At two bytes per pixel, the default 240x240 dial gives 115200 and the 160x160 preview
        // gives 51200.
        val bigImgLength = dialWidth* dialHeight*2
        val smallImgLength = previewWidth* previewHeight*2
        val dialBinFile =
            AndroidUtils.createFile(context.filesDir.absolutePath, sourceBinName)
        AndroidUtils.copyStream(
            context.assets.open("bin/$sourceBinName"),
            dialBinFile
        )
        Logger.logDebug("文件长度 = ${dialBinFile.length()}")
        var dialBinData = dialBinFile.readBytes()

        // Decodes with options sized to the target, then scales to the exact dimensions the byte
        // lengths above assume.
        var bitmap = BitmapFactory.decodeFile(imagePath, AndroidUtils.decodeOptions(imagePath, dialWidth, dialHeight))
        bitmap = AndroidUtils.scaleBitmap(bitmap, dialWidth, dialHeight)

        // 如果是圆形 表盘则裁剪成圆形
        if(dialSize == DialSize.SIZE_240_240_C){

            // Only the round 240x240 size is cropped to a circle and converted. The other sizes
            // keep the scaled bitmap as it is.
            var dialCropCircle = BitmapUtils.cropCircleAuto(bitmap)
            //再裁剪成圆形 则就是RGB565
            var rgb565 =  BitmapUtils.toRgb565(dialCropCircle)
            bitmap = rgb565

        }



        // The buffer is sized from the bitmap's own byteCount, but only its first bigImgLength
        // bytes are copied into the template below.
        var byteBuffer = ByteBuffer.allocate(bitmap!!.byteCount)
        bitmap!!.copyPixelsToBuffer(byteBuffer)
        val bigRgb565DialData = byteBuffer.array()
        // Swaps the two bytes of each pair, reversing the byte order of every 16-bit value.
        for (i in bigRgb565DialData.indices step(2)) {
            val temp =  bigRgb565DialData[i]
            bigRgb565DialData[i] =  bigRgb565DialData[i+1]
            bigRgb565DialData[i+1] = temp
        }
        // With the default sizes imagePos is the template length minus 166408. For 128x220 both
        // images are 56320 bytes, so it is the length minus 112648.
        val imagePos = dialBinData.size - (bigImgLength+8 + smallImgLength)
        System.arraycopy(bigRgb565DialData, 0, dialBinData, imagePos, bigImgLength)


        var bitmapSmall = BitmapFactory.decodeFile(imagePath, AndroidUtils.decodeOptions(imagePath, previewWidth, previewHeight))
        bitmapSmall = AndroidUtils.scaleBitmap(bitmapSmall, previewWidth, previewHeight)
        // 如果是圆形 表盘则裁剪成圆形
        if(dialSize == DialSize.SIZE_240_240_C){
            var dialSmallCropCircle = BitmapUtils.cropCircleAuto(bitmapSmall)
            //再裁剪成圆形 则就是RGB565
            var rgb565 =  BitmapUtils.toRgb565(dialSmallCropCircle)
            bitmapSmall = rgb565

        }
        var byteSmallBuffer = ByteBuffer.allocate(bitmapSmall!!.byteCount)
        bitmapSmall.copyPixelsToBuffer(byteSmallBuffer)
        val smallDialData = byteSmallBuffer.array()
        for (i in smallDialData.indices step(2)) {
            val temp =  smallDialData[i]
            smallDialData[i] =  smallDialData[i+1]
            smallDialData[i+1] = temp
        }
        // The preview starts 8 bytes after the dial image ends, leaving those 8 template bytes as
        // they were.
        System.arraycopy(smallDialData, 0, dialBinData, imagePos+bigImgLength+8, smallImgLength)
        // 变换前4字节之后的数据，结果写回文件开头
        val byteTempArray = ByteArray(dialBinData.size -4)
        System.arraycopy(dialBinData, 4, byteTempArray , 0, byteTempArray.size)
        val transformedData = ByteTransformer.transform(byteTempArray)
        System.arraycopy(transformedData, 0, dialBinData, 0, transformedData.size)
        //将表盘数据写入文件
        dialBinFile.writeBytes( dialBinData)
        return dialBinFile
    }

    /**
     * Any bracelet type containing "10" anywhere in its string uses the fixed 240x280 layout and
     * ignores dialSize. Every other type uses the size-driven layout. The default direction 0
     * selects the top template.
     */
    fun makeLocalDialFile(imagePath:String, direction:Int= 0, dialSize:DialSize, braceletType:String): File {

        if(braceletType.contains("10")){
           return  buildDialFile(imagePath,direction)
        }else{
           return  buildSizedDialFile(imagePath,direction,dialSize)
        }

    }

    /**
     * Uses a fixed layout counted from the start of the template: the preview at offset 64, then
     * the dial image directly after it, with no gap.
     */
    private fun buildDialFile(imagePath: String, direction: Int): File {
        val sourceBinNameList = listOf(
            "240280_YX_top.bin",
            "240280_YX_right.bin",
            "240280_YX_bottom.bin",
            "240280_YX_left.bin"
        )
        val sourceBinName = sourceBinNameList[direction]
        val dialBinFile =
            AndroidUtils.createFile(context.filesDir.absolutePath, sourceBinName)
        AndroidUtils.copyStream(
            context.assets.open("bin/$sourceBinName"),
            dialBinFile
        )
        var dialBinData = dialBinFile.readBytes()
        var  previewBitmap = BitmapFactory.decodeFile(imagePath, AndroidUtils.decodeOptions(imagePath, 160, 187))
        // At two bytes per pixel, 160x187 is the 59840 bytes copied below.
        previewBitmap = AndroidUtils.scaleBitmap(previewBitmap, 160, 187) //160*187

        var  previewBuffer = ByteBuffer.allocate(previewBitmap!!.byteCount)
        previewBitmap.copyPixelsToBuffer(previewBuffer)
        val previewData = previewBuffer.array()
        for (i in previewData.indices step(2)) {
            val temp =  previewData[i]
            previewData[i] =  previewData[i+1]
            previewData[i+1] = temp

        }
        // 59840 bytes starting at offset 64 end at 59904, where the dial image begins.
        System.arraycopy(previewData, 0, dialBinData, 64,59840)


        var  dialBitmap = BitmapFactory.decodeFile(imagePath, AndroidUtils.decodeOptions(imagePath,  240, 280))
        dialBitmap = AndroidUtils.scaleBitmap(dialBitmap, 240, 280)//240*280

        var dialBuffer = ByteBuffer.allocate(dialBitmap!!.byteCount)
        dialBitmap.copyPixelsToBuffer(dialBuffer)
        val dialImageData = dialBuffer.array()
        for (i in dialImageData.indices step(2)) {
            val temp =  dialImageData[i]
            dialImageData[i] =  dialImageData[i+1]
            dialImageData[i+1] = temp

        }
        // 240*280*2 = 134400 bytes from offset 59904 end at 194304, so the template must be at
        // least that long.
        System.arraycopy(dialImageData, 0, dialBinData, 59904, 134400)

        // 变换前4字节之后的数据，结果写回文件开头
        val byteTempArray = ByteArray(dialBinData.size -4)
        System.arraycopy(dialBinData, 4, byteTempArray , 0, byteTempArray.size)

        // Same post-processing as buildSizedDialFile: the input is taken from offset 4 onward and
        // the output is written back from offset 0.
        val transformedData = ByteTransformer.transform(byteTempArray)

        System.arraycopy(transformedData, 0, dialBinData, 0, transformedData.size)

        //将表盘数据写入文件
        dialBinFile.writeBytes( dialBinData)
        return dialBinFile
    }
}
