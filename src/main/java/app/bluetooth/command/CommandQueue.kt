/*
 * Sends Bluetooth commands one at a time, so only one command is ever in flight. queueCommand adds
 * a command and starts sending when idle. sendNext takes the head of the queue, sends it and
 * starts a timeout. onDataReceived moves the queue on once the full reply to the last command has
 * arrived. To do that it keeps some shared state: bytes 6 to 8 of the last sent command, the reply
 * length from its header, a running byte count across split packets, and a flag that says more
 * data follows. The timeout also calls sendNext, so a device that never answers cannot stall the
 * queue. queueCommand, sendNext and onDataReceived are synchronized on the singleton.
 */
package app.bluetooth.command

import app.util.ByteUtils
import app.util.Logger
import app.util.TaskScheduler
import android.bluetooth.BluetoothProfile
import com.dradanor.oplayerlibrary.sdk.FundoBluetoothManager
import com.dradanor.oplayerlibrary.sdk.FundoCommandManager
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

/**
 *
 * 指令队列
 */
class CommandQueue private constructor() {
   /**
    * cmdByte6 to cmdByte8 hold bytes 6, 7 and 8 of the last command sent. A reply whose bytes 6, 7
    * and 8 match them is taken as the answer to that command.
    */
   private var cmdByte6: Byte = 0
   private var cmdByte7: Byte = 0
   private var cmdByte8: Byte = 0
    // 指令消息队列
     private val pendingCommands: Queue<ByteArray> = ConcurrentLinkedQueue()
     private val timer = TaskScheduler()
    private var receivedBytes = 0 // 已接收字节长度
    /**
     * True from the moment a command is sent until sendNext runs again. While it is set,
     * queueCommand only adds to the queue.
     */
    private var busy = false // 状态
     private var packetLength = 0 // 单条数据长度
    /**
     * The payload size from the reply header plus 8 header bytes. It is compared with
     * receivedBytes to tell when a split reply is complete.
     */
    private var expectedLength = 0 // 本条协议长度
    /**
     * Header byte 1 shifted right by 6. A reply only triggers sendNext when this is 0.
     */
    private var nextFlag = 0 // 是否有下一条数据

    // 单例管理
    companion object InstanceHolder {
        /**
         * The instance is created once, on the first getInstance call, under a lock.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED){ CommandQueue() }
        fun getInstance(): CommandQueue = instanceLazy.value
    }

    // 超时无数据返回则发送下一条
    private fun startTimeout(bytes: ByteArray) {
        // If no reply comes within the 2000 delay passed to scheduleOnce, it logs the command and
        // moves on through sendNext.
        timer.scheduleOnce(2000) {
            Logger.logError("超时 无数据返回 下一条 ${ByteUtils.bytesToHex(bytes)}")
            sendNext()
        }
    }


    // 发送队列中的下一条指令
    @Synchronized
    private fun sendNext() {
        // busy is cleared first, so if the check below fails the queue is left idle and the next
        // queueCommand sends at once.
        busy = false
        receivedBytes = 0
        if (isConnected() && pendingCommands.isNotEmpty()) {
            busy = true
            val command = pendingCommands.poll()
            FundoBluetoothManager.getInstance().sendCommand_a2d(command)
            // Each queued command must hold at least 9 bytes, because these reads use indexes 6 to
            // 8.
            cmdByte6 = command?.get(6) ?: 0
            cmdByte7 = command?.get(7) ?: 0
            cmdByte8 = command?.get(8) ?: 0

            Logger.logDebug("命令发送 nextCommand 发送数据 ${ByteUtils.bytesToHex(command)}")
              startTimeout(command)

         } else {
            // 停止计时器
            Logger.logDebug(" nextCommand 停止计时器")
            // This branch also runs when the link is down, so any commands still waiting are
            // thrown away then.
            pendingCommands.clear()
            timer.cancel()
        }
    }


    /**
     * 命令队列
     * @param array ByteArray
     */
    @Synchronized
    fun queueCommand(array: ByteArray) {
        // Commands offered while disconnected are dropped, not kept for later.
        if (!isConnected()) return
        // onDataReceived can call this while busy is true, and then the follow-up command is only
        // added to the queue.
        if (pendingCommands.isNotEmpty() || busy) {
            Logger.logDebug(" sendQueueInstruction 队列添加")
            pendingCommands.offer(array)
        } else {
            pendingCommands.offer(array)
            sendNext()
        }
    }


    // 连接状态
    private fun isConnected() = FundoBluetoothManager.getInstance().getConnectionState() == BluetoothProfile.STATE_CONNECTED


    // 回复数据判断：添加到队列并依次发送指令
    @Synchronized
    fun onDataReceived(byteArray: ByteArray?) {
        if ( byteArray != null) {
          packetLength = byteArray.size
        } else { return }
        if (byteArray[0] == 0xBA.toByte()) {
            // Returns when nothing is in flight and the queue is empty. It also returns when the
            // packet is shorter than the 12 bytes the reads below need.
            if (!busy && pendingCommands.isEmpty() || byteArray.size < 12) return

            //是否有下一条数据
            nextFlag = (byteArray[1].toInt() shr 6)
            // The byte is sign-extended before the shift, so 0x40 gives 1 and 0x80 gives -2. Any
            // value other than 0 holds the queue.
            Logger.logDebug("是否有下一条数据：$nextFlag")
            //本条数据长度
            expectedLength = ByteUtils.bytesToInt(byteArrayOf(byteArray[2], byteArray[3])) + 8
            val mainCmd = java.lang.String.format("%02X", byteArray[8])
            val subCmd = java.lang.String.format("%02X", byteArray[10])
            Logger.logDebug("主命令：$mainCmd 副命令：$subCmd 此条数据的长度：$expectedLength")
            // Replies with main command 0x04 and sub command 0x61 are ignored here. Nothing is
            // counted and the queue does not move on.
            if (byteArray[8] != 0x04.toByte() || byteArray[10] != 0x61.toByte()) {
                // 包长不相等 累加接收到的字节数
                if (expectedLength != packetLength) {
                    // A header packet shorter than the full reply starts the count. For example,
                    // 20 bytes of an expected 40 leave receivedBytes at 20, and the rest comes
                    // through the else branch below.
                    receivedBytes += packetLength
                }else{
                    //命令相等 发送队列的下一条
                    if (cmdByte6 == byteArray[6] && cmdByte7 == byteArray[7] && cmdByte8 == byteArray[8]){

                       // A 0x0A/0xBA reply longer than 14 bytes gets an automatic answer. It is
                       // built from bytes 14 and 13, in that order, and queued behind any commands
                       // still waiting.
                       val mainCommand = byteArray[8]
                       val subCommand = byteArray[10]
                       if (mainCommand == 0x0A.toByte() && subCommand == 0xBA.toByte()){
                           if (byteArray.size>14){
                              val  data=byteArrayOf(byteArray[14],byteArray[13])
                              val bytes: ByteArray =FundoCommandManager.getInstance().command_a2d_send_sport_respond(data,0x01)
                               this.queueCommand(bytes)

                          }

                       }



                        // Moves on only when the header says no more data follows.
                        if (nextFlag == 0) sendNext()
                    }
                }
            }

        }else{
            // 重置计时器
            startTimeout(byteArray)
            // A packet that does not start with 0xBA is a continuation chunk. Each one restarts
            // the timeout and adds its size to the count, so a second 20-byte chunk brings the
            // count from 20 to the expected 40.
            receivedBytes += packetLength
            Logger.logDebug("字节长度：$receivedBytes " + "/ $expectedLength")
            // The count must match exactly. If it goes past the expected length, this branch never
            // sends the next command.
            if (expectedLength == receivedBytes) {
                receivedBytes = 0
                Logger.logDebug("长度对应开始发送下一条数据")
                // 没有下一条数据 直接发
                if (nextFlag==0){sendNext()}
            }
        }
    }




    // 清除所有指令
    fun clearQueue() = pendingCommands.clear()
}
