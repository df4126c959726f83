/*
 * Builds byte frames for the device and turns integers into fixed big-endian byte arrays.
 * buildPacket wraps a payload in an 8-byte header: the 0xBA start flag, a flag byte, the payload
 * size, a checksum and a command. CommandQueue.onDataReceived reads replies with this same layout.
 * buildSimplePacket puts a 5-byte header in front with a main and a sub command. buildMultiPacket
 * puts an 8-byte fragment header in front with the total count, the index, the fragment size and a
 * sum. The checksum mode is shared state in the companion object, and buildPacket and
 * buildSimplePacket read it on every call, so call setChecksumMode before building.
 */
package app.util

import android.content.Context
import android.content.pm.ApplicationInfo

/**
 *
 * 蓝牙指令包构建工具类：将数据协议包封装成蓝牙设备可接受的数据包格式
 * 校验方式支持累加和与CRC
 */
class PacketProtocol {
    companion object {
        /**
         * In buildPacket, 0x00 selects calculateSum and any other value selects calculateCrc.
         * buildSimplePacket copies the value into byte 1, and buildMultiPacket ignores it.
         */
        private var checksumMode = 0x00
        fun getChecksumMode(): Int { return checksumMode}
        fun setChecksumMode(mode: Int) { checksumMode = mode}
        fun isDebuggable(context: Context): Boolean {
            try {
                val applicationInfo = context.applicationInfo
                // Returns true only when FLAG_DEBUGGABLE is set in the application flags. Any
                // exception while reading applicationInfo gives false.
                return applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
            } catch (e: Exception) {
            }
            return false
        }

        // 封装数据包：8字节包头（标志、大小、校验、命令）+ 负载
        fun buildPacket(bytes: ByteArray, command: Int): ByteArray {
            // The header takes indexes 0 to 7 and the payload is copied from index 8 onward.
            val needBuffer = ByteArray(bytes.size + 8)
            // The size and the command are first turned into hex strings. How many bytes
            // ByteUtils.hexStringToBytes returns for them decides which when branch fills each
            // header field below.
            val byteSize = ByteUtils.hexStringToBytes(Integer.toHexString(bytes.size))
            val byteCmd = ByteUtils.hexStringToBytes(command.toString(16))


            if (bytes.size > 0x00C8){
                // The checksum covers only the payload, not the header, and is stored high byte
                // first. For example, 0x1234 puts 0x12 in [4] and 0x34 in [5].
                val sum = if (getChecksumMode() == 0x00) ByteUtils.calculateSum(bytes) else ByteUtils.calculateCrc(bytes)
                needBuffer[4] = (sum shr 8 and 0xFF).toByte()
                needBuffer[5] = (sum and 0xFF).toByte()
            }else {
                val sum = if (getChecksumMode() == 0x00) ByteUtils.calculateSum(bytes) else ByteUtils.calculateCrc(bytes)
                needBuffer[4] = (sum shr 8 and 0xFF).toByte()
                needBuffer[5] = (sum and 0xFF).toByte()
            }

            // This is the start flag that CommandQueue.onDataReceived checks for in byte 0.
            needBuffer[0] = 0xBA.toByte()
            // CommandQueue shifts this byte right by 6 and reads the result as its "more data
            // follows" flag.
            needBuffer[1] = ByteUtils.binaryStringToByte("00100000")

            // 填充大小：数据包负载大小
            when (byteSize.size) {
                // Branches 0 and 2 write bytes.size directly. Branch 2 writes the high byte, then
                // the low byte, so 300 gives 0x01, 0x2C. Branch 1 uses the single converted byte,
                // and any other count leaves both bytes at zero.
                0 -> {
                    needBuffer[2] = 0x00
                    needBuffer[3] = bytes.size.toByte()
                }

                1 -> {
                    needBuffer[2] = 0x00
                    needBuffer[3] = byteSize[0]
                }

                2 -> {
                    needBuffer[2] = (bytes.size shr 8 and 0xFF).toByte()
                    needBuffer[3] = (bytes.size and 0xFF).toByte()
                    Logger.logDebug("填充包大小：[2]-》 ${needBuffer[2]}  [3]-》${needBuffer[3]}")
                }

                else -> {
                }
            }


            when (byteCmd.size) {
                // With two converted bytes, the order is the reverse of the size field: byteCmd[1]
                // goes in [6] and byteCmd[0] in [7]. With zero or one converted bytes, [6] is 0
                // and [7] gets the low byte.
                0 -> {
                    needBuffer[6] = 0x00
                    needBuffer[7] = command.toByte()
                }

                1 -> {
                    needBuffer[6] = 0x00
                    needBuffer[7] = byteCmd[0]
                }

                2 -> {
                    needBuffer[6] = byteCmd[1]
                    needBuffer[7] = byteCmd[0]
                }

                else -> {
                }
            }
            // Copies every payload byte after the header. An empty payload gives back just the
            // 8-byte header.
            var i:Int = 8
            while ( i < needBuffer.size) {
                needBuffer[i] = bytes[i - 8]
                i++
            }
            return needBuffer
        }
        // 简易组包：主命令、校验方式、副命令、负载长度 + 负载
        fun buildSimplePacket(mainCommand: Byte, subCommand: Byte, bytes: ByteArray): ByteArray { // 创建数据包的缓冲区，大小为数据长度加5
            // Layout: [0] main command, [1] current checksum mode, [2] sub command, [3..4] payload
            // size high byte first, then the payload. No checksum is computed here. For example, a
            // 3-byte payload gives an 8-byte array with [3]=0 and [4]=3.
            val needBuffer = ByteArray(bytes.size + 5)

            // 主命令
            needBuffer[0] = mainCommand

            // 填充校验方式
            needBuffer[1] = getChecksumMode().toByte()
            // 副命令
            needBuffer[2] = subCommand
            // 填充数据包大小
            needBuffer[3] = (bytes.size shr 8 and 0xFF).toByte()
            needBuffer[4] = (bytes.size and 0xFF).toByte()

            var i:Int = 5
            while (i < needBuffer.size) {
                needBuffer[i] = bytes[i - 5]
                i++
            }
            return needBuffer
        }

        // 分包组包：包总数、当前序号、单包长度、校验 + 负载
        fun buildMultiPacket(
            totalPack: Int,
            currPack: Int,
            packSize: Int,
            bytes: ByteArray
        ): ByteArray {

            // Fragment header: [0..1] total fragments, [2..3] current index, [4..5] fragment size,
            // [6..7] payload sum, then the payload itself.
            val multiBuffer = ByteArray(bytes.size + 8)
            // 填充包总数
            val byteTotalPack = ByteUtils.hexStringToBytes(Integer.toHexString(totalPack))
            when (byteTotalPack.size) {
                0 -> {
                    multiBuffer[0] = 0x00
                    multiBuffer[1] = totalPack.toByte()
                }
                1 -> {
                    multiBuffer[0] = 0x00
                    multiBuffer[1] = byteTotalPack[0]
                }
                2 -> {
                    // With two converted bytes, byteTotalPack[0] goes to [0] and byteTotalPack[1]
                    // to [1]. The index field below uses the same order.
                    multiBuffer[1] = byteTotalPack[1]
                    multiBuffer[0] = byteTotalPack[0]
                }
                else -> {
                }
            }
            // 填充当前序号
            val byteCurrentPack = ByteUtils.hexStringToBytes(Integer.toHexString(currPack))
            when (byteCurrentPack.size) {
                0 -> {
                    multiBuffer[2] = 0x00
                    multiBuffer[3] = currPack.toByte()
                }
                1 -> {
                    multiBuffer[3] = byteCurrentPack[0]
                    multiBuffer[2] = 0x00
                }
                2 -> {
                    multiBuffer[3] = byteCurrentPack[1]
                    multiBuffer[2] = byteCurrentPack[0]
                }
                else -> {
                }
            }
            // 填充单包长度
            val bytePackSize = ByteUtils.hexStringToBytes(Integer.toHexString(packSize))
            when (bytePackSize.size) {
                0 -> {
                    multiBuffer[5] = packSize.toByte()
                    multiBuffer[4] = 0x00
                }
                1 -> {
                    multiBuffer[5] = bytePackSize[0]
                    multiBuffer[4] = 0x00
                }
                2 -> {
                    // Unlike total and index, a two-byte size puts bytePackSize[0] in [5] and
                    // bytePackSize[1] in [4].
                    multiBuffer[5] = bytePackSize[0]
                    multiBuffer[4] = bytePackSize[1]
                }
                else -> {
                }
            }

            // This is always an additive sum, whatever checksumMode holds, and it is stored high
            // byte first.
            val sum = ByteUtils.calculateSum(bytes)
            multiBuffer[6] = (sum shr 8 and 0xFF).toByte()
            multiBuffer[7] = (sum and 0xFF).toByte()

            var i:Int = 8
            while ( i < multiBuffer.size) {
                multiBuffer[i] = bytes[i - 8]
                i++
            }
            return multiBuffer
        }

        /**
         *
         * Converts an integer to a 2-byte array.转两字节  高位在前 低位在后
         *
         * @param num the integer to convert
         * @return a byte array of size 2 representing the given integer
         */
        fun intToTwoBytes(num: Int): ByteArray {
            // Only the low 16 bits are kept. For example, 300 gives 0x01, 0x2C and 65536 gives
            // 0x00, 0x00.
            return byteArrayOf(
                (num shr 8 and 0xFF).toByte(),
                (num and 0xFF).toByte()
            )
        }
        /** 转四字节 高位在前 低位在后 */
        fun longToFourBytes(num: Long): ByteArray {
            // Only the low 32 bits are kept. For example, 0x1_0000_0002 gives 00 00 00 02.
            return byteArrayOf(
                (num shr 24 and 0xFFL).toByte(),
                (num shr 16 and 0xFFL).toByte(),
                (num shr 8 and 0xFFL).toByte(),
                (num and 0xFFL).toByte()
            )
        }

        /**
         * Converts an integer to a 4-byte big-endian byte array.转四字节  高位在前 低位在后
         */
        fun intToFourBytes(num: Int): ByteArray {
            // Negative values keep their two's complement bits, so -1 gives FF FF FF FF.
            return byteArrayOf(
                (num shr 24 and 0xFF).toByte(),
                (num shr 16 and 0xFF).toByte(),
                (num shr 8 and 0xFF).toByte(),
                (num and 0xFF).toByte()
            )
        }
    }
}
