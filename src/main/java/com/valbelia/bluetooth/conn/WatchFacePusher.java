/*
 * Drives watch face and background pushes to a device over Conn as chains of asynchronous FunDo
 * commands, where each callback starts the next step or ends the push with the base class's fail
 * or succeed. A face push first reads compat info. On the newer protocol it requests the push and
 * sends the data at once. On the legacy protocol it reads status and the id list, deletes stored
 * faces when space is short, picks one of two custom rooms, rewrites a clashing face id through
 * ChecksumFileWriter, and then requests the room and sends. A background push checks status and
 * background compat info, and BackgroundFileWriter builds the file before the request and
 * transfer. Both paths end in pushFlash, which streams state.tempFile and keeps its controller in
 * PushState so that cancelling can stop it.
 */
package com.valbelia.bluetooth.conn;

import android.graphics.Bitmap;
import android.os.Looper;

import com.obvelio.fundo.Callback;
import com.obvelio.fundo.ErrorStrings;
import com.obvelio.fundo.FunDo;
import com.obvelio.fundo.WatchFace.AbstractPusher;
import com.obvelio.fundo.WatchFace.WatchFacePushCallback;
import com.obvelio.fundo.bean.CustomClockDial;
import com.obvelio.utils.BackgroundExecutor;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.callback.PushFlashDataCallback;
import com.valbelia.bluetooth.pkt.Pkt;
import com.valbelia.bluetooth.utils.IoUtils;
import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class WatchFacePusher extends AbstractPusher {

    private static final String TAG = "WatchFacePusher";
    /**
     * Being a constant true, the extra info and debug logs in the legacy steps always run.
     */
    private static final boolean debug = true;

    /**
     * Adds per-push data to the base State. compatInfo is the reply to the first face command and
     * is never set on the background path. flashController is the running transfer, and requested
     * records whether the device has been asked to accept data.
     */
    static class PushState extends State {

        private CustomClockDial.DialCompatInfo compatInfo;
        private PushFlashDataController flashController;
        /**
         * Set just before any require-push command is sent, so doCancel knows it must tell the
         * device to drop the pending push.
         */
        private boolean requested;

        protected PushState(WatchFacePusher pusher, boolean cacheable, boolean notifyProgress, WatchFacePushCallback callback, boolean callbackOnMain) {
            super(pusher, cacheable, notifyProgress, callback, callbackOnMain);
        }

        @Override
        protected void release() {
            // Any running transfer is cancelled and the field cleared before the base release, so
            // a second release or cancel does not stop it again.
            PushFlashDataController controller = flashController;
            if (controller != null) {
                controller.cancel();
                flashController = null;
            }
            super.release();
        }

    }

    /**
     * Every command is queued on this connection, the flash transfer runs through it, and its
     * context supplies the cache directory.
     */
    private final Conn conn;

    /**
     * The base class gets the connection's context along with the name, address and looper.
     */
    public WatchFacePusher(Conn conn, String name, String address, Looper looper) {
        super(conn.getContext(), name, address, looper);
        this.conn = conn;
    }

    /** a / b rounded half up to scale decimals, the factor an image is scaled down by: (300, 240, 5) gives 1.25. */
    public static float scaleRatio(int a, int b, int scale) {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).floatValue();
    }

    /** Ends a clock dial push: stops its transfer and drops its file. */
    void cancelPush(ClockDialPushController controller) {
        controller.releaseResources();
    }

    /**
     * Cancel and terminate share doCancel; only terminate reports a cleanup failure back through
     * fail.
     */
    @Override
    protected void onCancel(State state) {
        doCancel(state, false);
    }

    @Override
    protected void onTerminate(State state) {
        doCancel(state, true);
    }

    /**
     * Stops the transfer, then queues a cancel command if the device had been asked to accept
     * data. The cast throws for a state of another type. That and any other throwable are logged,
     * and they reach fail only when notify is true.
     */
    private void doCancel(State state_, boolean notify) {
        try {
            PushState state = (PushState) state_;

            // The field is cleared before cancel() so that onCancelled in pushFlash sees null and
            // skips its own cleanup.
            if (state.flashController != null) {
                PushFlashDataController fc = state.flashController;
                state.flashController = null;
                fc.cancel();
            }

            if (state.requested) {
                // The cancel is queued without waiting for a reply, and nothing here acts on its
                // outcome.
                FunDo.with(this)
                  .customClockDialCancelPush()
                  .on(conn)
                  .waitResponse(false)
                  .callbackOnMainThread(false)
                  .enqueue();
            }
        } catch (Throwable t) {
            Log.w(TAG, "doCancel: " + ErrorStrings.describe(t));
            if (notify)
                fail(state_, t);
        }
    }

    /**
     * Makes the base class hold PushState instances, which the casts in the platform hooks and
     * doCancel rely on.
     */
    @Override
    protected State createState(boolean cacheable, boolean notifyProgress, WatchFacePushCallback callback, boolean callbackOnMain) {
        return new PushState(this, cacheable, notifyProgress, callback, callbackOnMain);
    }

    @Override
    protected void platformPushFace(final State state_, Bitmap[] background, Bitmap preview) {
        // A failed cast or a throw while queuing the first command goes straight to fail.
        try {
            PushState state = (PushState) state_;
            // The face push starts by reading compat info. The bitmaps passed in are not used
            // here; pushFlash later sends state.tempFile.
            preparingGetCompatInfo(state);

        } catch (Throwable exp) {
            Log.w(TAG, "platformPushFace: " + ErrorStrings.describe(exp));
            fail(state_, exp);
        }
    }

    @Override
    protected void platformPushFaceBackground(final State state_, Integer index, final Bitmap background) {
        final PushState state;
        // The cast is checked on its own so that a wrong state type fails the push before any
        // command reaches the device.
        try {
            state = (PushState) state_;
        } catch (Throwable exp) {
            Log.w(TAG, "platformPushFaceBackground: " + ErrorStrings.describe(exp));
            fail(state_, exp);
            return;
        }

        // A background push starts by reading dial status, and the status is passed along so that
        // BackgroundFileWriter can put currentDialId into the header.
        FunDo.with(this)
          .customClockDialGetStatus()
          .on(conn)
          .callbackOnMainThread(false)
          .enqueue(new Callback<CustomClockDial.Status>() {
              @Override
              public void onDone(BluetoothLeDevice device, Conn conn, Cmd cmd, List<Pkt> pkt, CustomClockDial.Status response) {
                  Log.i(TAG, "pushBackground: customClockDialGetStatus: " + response);

                  // A null status counts as an invalid reply. A device without
                  // supportChangeBackground ends the push before any data is built.
                  if (response == null) {
                      Log.w(TAG, "pushBackground: customClockDialGetStatus: device invalid response");
                      fail(state, new Exception("invalid response from device"));
                      return;
                  } else if (!response.supportChangeBackground) {
                      Log.i(TAG, "pushBackground: customClockDialGetStatus: device response unsupported");
                      fail(state, new UnsupportedOperationException("device response unsupported"));
                      return;
                  }

                  pushBackgroundGetCompatInfo(state, background, response);
              }

              @Override
              public void onFailure(BluetoothLeDevice device, Conn conn, Cmd cmd, Throwable failure) {
                  Log.w(TAG, "pushBackground: customClockDialGetStatus: onFailure: " + Utils.describe(failure));
                  fail(state, failure);
              }

              @Override
              public void onUnsupported(BluetoothLeDevice device, Conn conn, Cmd cmd, List<Pkt> pkt) {
                  Log.w(TAG, "pushBackground: customClockDialGetStatus: onUnsupported");
                  fail(state, new UnsupportedOperationException("this device unsupported"));
              }
          });
    }

    /**
     * First step of a face push. The reply decides the protocol. Legacy devices go through status,
     * space and room handling, while others request the push with only the size and send right
     * away.
     */
    private void preparingGetCompatInfo(final PushState state) {
        FunDo.with(this)
          .customClockDialGetCompatInfo()
          .on(conn)
          .callbackOnMainThread(false)
          .enqueue(new Callback<CustomClockDial.DialCompatInfo>() {
              @Override
              public void onDone(BluetoothLeDevice device, Conn conn, Cmd cmd, List<Pkt> pkt, CustomClockDial.DialCompatInfo response) {
                  Log.i(TAG, "preparingGetCompatInfo: customClockDialGetCompatInfo: " + response);

                  if (response == null) {
                      Log.w(TAG, "preparingGetCompatInfo: customClockDialGetCompatInfo: device invalid response");
                      fail(state, new Exception("invalid response from device"));
                      return;
                  }

                  // Stored before branching because pushFlash's success handler reads it to decide
                  // whether a switch command follows.
                  state.compatInfo = response;

                  if (response.isLegacyProtocol()) {
                      // Starts the legacy chain with no carried error; deletions later restart it
                      // the same way.
                      preparingGetStatus(state, null);
                  } else {
                      preparingRequestPushFace(state);
                  }
              }

              @Override
              public void onFailure(BluetoothLeDevice device, Conn conn, Cmd cmd, Throwable failure) {
                  Log.w(TAG, "preparingGetCompatInfo: customClockDialGetCompatInfo: onFailure: " + Utils.describe(failure));
                  fail(state, failure);
              }

              @Override
              public void onUnsupported(BluetoothLeDevice device, Conn conn, Cmd cmd, List<Pkt> pkt) {
                  Log.w(TAG, "preparingGetCompatInfo: customClockDialGetCompatInfo: onUnsupported");
                  fail(state, new UnsupportedOperationException("this device unsupported"));
              }
          });
    }

    /**
     * Newer-protocol request, which sends only faceSize, with no room or dial type. Reply 1 starts
     * the transfer with 0 as the face to delete afterwards. Reply 0 means the device refused, and
     * null or any other value fails.
     */
    private void preparingRequestPushFace(final PushState state) {
        if (!checkState(state)) return;
        state.requested = true;

        FunDo.with(this)
          .customClockDialRequirePushFace(state.info.faceSize)
          .on(conn)
          .callbackOnMainThread(false)
          .enqueue(new Callback<Integer>() {
              @Override
              public void onDone(BluetoothLeDevice device, Conn conn, Cmd cmd, List<Pkt> pkt, Integer response) {
                  Log.i(TAG, "preparingRequestPushFace: customClockDialRequirePushFace: " + response);

                  if (response == null) {
                      Log.w(TAG, "preparingRequestPushFace: customClockDialRequirePushFace: device invalid response");
                      fail(state, new Exception("invalid response from device"));
                  } else if (response == 0) {
                      Log.w(TAG, "preparingRequestPushFace: customClockDialRequirePushFace: device reject");
                      fail(state, new Exception("device reject"));
                  } else if (response == 1) {
                      pushFlash(state, state.info.faceId, 0);
                  } else {
                      fail(state, new Exception("unknown error"));
                  }
              }

              @Override
              public void onFailure(BluetoothLeDevice device, Conn conn, Cmd cmd, Throwable failure) {
                  Log.w(TAG, "preparingRequestPushFace: customClockDialRequirePushFace: onFailure: " + ErrorStrings.describe(failure));
                  fail(state, failure);
              }

              @Override
              public void onUnsupported(BluetoothLeDevice device, Conn conn, Cmd cmd, List<Pkt> pkt) {
                  Log.w(TAG, "preparingRequestPushFace: customClockDialRequirePushFace: onUnsupported");
                  fail(state, new UnsupportedOperationException("this device unsupported"));
              }
          });
    }

    /**
     * Entry of the legacy loop, run first and again after each deletion. requirePushThrowable
     * carries a storage error from a refused requirePushFace through status, id list and compat
     * info to preparingCheckSpace. There it forces a room to be freed even if the reported free
     * space looks large enough. Status must report supportCustom to go on.
     */
    private void preparingGetStatus(final PushState state, final Throwable requirePushThrowable) {
        if (!checkState(state)) return;
        if (debug) Log.i(TAG, "preparingGetStatus: faceId=" + state.info.faceId + " faceSize=" + state.info.faceSize + ", requirePushThrowable=" + requirePushThrowable);

        FunDo.with(this)
          .customClockDialGetStatus()
          .on(conn)
          .callbackOnMainThread(false)
          .enqueue(new Callback<CustomClockDial.Status>() {
              @Override
              public void onDone(BluetoothLeDevice device, Conn conn, Cmd cmd, List<Pkt> pkt, CustomClockDial.Status response) {
                  Log.i(TAG, "preparingGetStatus: customClockDialGetStatus: " + response );

                  if (response == null) {
                      Log.w(TAG, "preparingGetStatus: customClockDialGetStatus: device invalid response");
                      fail(state, new Exception("invalid response from device"));
                      return;
                  } else if (!response.supportCustom) {
                      Log.i(TAG, "preparingGetStatus: customClockDialGetStatus: device response unsupported");
                      fail(state, new UnsupportedOperationException("device response unsupported"));
                      return;
                  }

                  preparingGetFaceIdList(state, requirePushThrowable, response);
              }

              @Override
              public void onFailure(BluetoothLeDevice device, Conn conn, Cmd cmd, Throwable failure) {
                  Log.w(TAG, "preparingGetStatus: customClockDialGetStatus: onFailure: " + ErrorStrings.describe(failure));
                  fail(state, failure);
              }

              @Override
              public void onUnsupported(BluetoothLeDevice device, Conn conn, Cmd cmd, List<Pkt> pkt) {
                  Log.w(TAG, "preparingGetStatus: customClockDialGetStatus: onUnsupported");
                  fail(state, new UnsupportedOperationException("this device unsupported"));
              }
          });
    }

    /**
     * The status is passed along rather than stored, so the later room choice and delete choice
     * compare against this reading of currentDialId.
     */
    private void preparingGetFaceIdList(final PushState state, final Throwable requirePushThrowable, final CustomClockDial.Status status) {
        if (!checkState(state)) return;
        FunDo.with(this)
          .customClockDialGetDialIdList()
          .on(conn)
          .callbackOnMainThread(false)
          .enqueue(new Callback<CustomClockDial.DialIdList>() {
              @Override
              public void onDone(BluetoothLeDevice device, Conn conn, Cmd cmd, List<Pkt> pkt, CustomClockDial.DialIdList response) {
                  Log.i(TAG, "preparingGetFaceIdList: customClockDialGetDialIdList: " + response);

                  if (response == null) {
                      Log.w(TAG, "preparingGetFaceIdList: customClockDialGetDialIdList: device invalid response");
                      fail(state, new Exception("invalid response from device"));
                      return;
                  }

                  preparingCheckSpaceGetCompatInfo(state, requirePushThrowable, status, response);
              }

              @Override
              public void onFailure(BluetoothLeDevice device, Conn conn, Cmd cmd, Throwable failure) {
                  Log.w(TAG, "preparingGetFaceIdList: customClockDialGetDialIdList: onFailure: " + Utils.describe(failure));
                  fail(state, failure);
              }

              @Override
              public void onUnsupported(BluetoothLeDevice device, Conn conn, Cmd cmd, List<Pkt> pkt) {
                  Log.w(TAG, "preparingGetFaceIdList: customClockDialGetDialIdList: onUnsupported");
                  fail(state, new UnsupportedOperationException("this device unsupported"));
              }
          });
    }

    private void preparingCheckSpaceGetCompatInfo(final PushState state, final Throwable requirePushThrowable,
                                                  final CustomClockDial.Status status, final CustomClockDial.DialIdList faceIdList) {
        if (!checkState(state)) return;
        if (debug) {
            Log.d(TAG, "preparingCheckSpaceGetCompatInfo: current faceId=" + status.currentDialId + " push faceId=" + state.info.faceId);
            Log.d(TAG, "preparingCheckSpaceGetCompatInfo: faceIdList: " + faceIdList);
        }

        // At least two custom slots are needed, because preparingSelectRoom reads custom[0] and
        // custom[1] directly; a null list or fewer slots fails here.
        if (faceIdList == null || faceIdList.custom.length < 2) {
            Log.w(TAG, "preparingCheckSpaceGetCompatInfo: watch face room not enough");
            fail(state, new Exception("watch face room not enough"));
            return;
        }

        // Compat info is read again instead of using state.compatInfo, so freeSpace reflects any
        // deletion made since the push began. This reply is not stored in the state.
        FunDo.with(this)
          .customClockDialGetCompatInfo()
          .on(conn)
          .callbackOnMainThread(false)
          .enqueue(new Callback<CustomClockDial.DialCompatInfo>() {
              @Override
              public void onDone(BluetoothLeDevice device, Conn conn, Cmd cmd, List<Pkt> pkt, CustomClockDial.DialCompatInfo response) {
                  Log.i(TAG, "preparingCheckSpaceGetCompatInfo: customClockDialGetCompatInfo: " + response);

                  if (response == null) {
                      Log.w(TAG, "preparingCheckSpaceGetCompatInfo: customClockDialGetCompatInfo: device invalid response");
                      fail(state, new Exception("invalid response from device"));
                      return;
                  }

                  preparingCheckSpace(state, requirePushThrowable, status, faceIdList, response);
              }

              @Override
              public void onFailure(BluetoothLeDevice device, Conn conn, Cmd cmd, Throwable failure) {
                  Log.w(TAG, "preparingCheckSpaceGetCompatInfo: customClockDialGetCompatInfo: onFailure: " + Utils.describe(failure));
                  fail(state, failure);
              }

              @Override
              public void onUnsupported(BluetoothLeDevice device, Conn conn, Cmd cmd, List<Pkt> pkt) {
                  Log.w(TAG, "preparingCheckSpaceGetCompatInfo: customClockDialGetCompatInfo: onUnsupported");
                  fail(state, new UnsupportedOperationException("this device unsupported"));
              }
          });
    }

    /**
     * Goes to room selection only when freeSpace covers faceSize and no storage error came back
     * from the device. Otherwise a stored custom face (non-zero id) must exist to delete, or the
     * push fails with the device's error if there is one, else with an IOException. For example,
     * with freeSpace 300000 and faceSize 350000, custom {0, 0} fails and custom {0, 12} goes on to
     * delete 12.
     */
    private void preparingCheckSpace(final PushState state, final Throwable requirePushThrowable, final CustomClockDial.Status status,
                                     final CustomClockDial.DialIdList faceIdList, final CustomClockDial.DialCompatInfo compatInfo) {
        if (!checkState(state)) return;

        if (compatInfo.freeSpace >= state.info.faceSize && requirePushThrowable == null) {
            preparingSelectRoom(state, status, faceIdList);
            return;
        }

        if (requirePushThrowable != null)
            Log.i(TAG, "preparingCheckSpace: requirePushDial not enough storage space");
        else
            Log.i(TAG, "preparingCheckSpace: device free space less than this watch face");

        boolean hasCustomFace = false;
        for (int faceId : faceIdList.custom) {
            if (faceId != 0) {
                hasCustomFace = true;
                break;
            }
        }

        if (!hasCustomFace) {
            Log.w(TAG, "preparingCheckSpace: device space too small");

            if (requirePushThrowable != null) {
                fail(state, requirePushThrowable);
            } else {
                fail(state, new IOException("device not enough storage space"));
            }
            return;
        }

        preparingCheckSpaceDelete(state, requirePushThrowable, status, faceIdList);
    }

    // Rewrites the face id inside the data file in the background, then continues with pushFace
    private void changeFaceIdAndPush(PushState state, int room, int roomFaceId, int otherFaceId) {
        // ChecksumFileWriter flips bit 31 of this id: it clears the bit if set and sets it
        // otherwise, so 5 becomes 0x80000005. It writes the new id at byte 40 of the file, redoes
        // the leading CRC and stores the id in state.info.faceId. Room and ids pass through
        // unchanged.
        int faceId = state.info.faceId;
        // pushFace continues from ChecksumFileWriter once state.info.faceId and the file have been
        // rewritten.
        BackgroundExecutor.execute(new ChecksumFileWriter(this, faceId, state, room, roomFaceId, otherFaceId));
    }

    /**
     * Last legacy step, which shows the pushed face. On reply 1 it may then delete the face from
     * the other room and clear the device background. Both commands are queued without waiting.
     * succeed comes from the face delete when one is queued, else from the background delete, else
     * from here.
     */
    private void switchToDialToShow(final PushState state, int dialId, final int deleteDialId) {
        if (!checkState(state)) return;

        FunDo.with(this)
          .customClockDialSwitchTo(dialId)
          .on(conn)
          .callbackOnMainThread(false)
          .enqueue(new Callback<Integer>() {
              @Override
              public void onDone(BluetoothLeDevice device, Conn conn, Cmd cmd, List<Pkt> pkt, Integer response) {
                  Log.i(TAG, "switchToDialToShow: customClockDialSwitchTo: " + response);

                  if (response == null) {
                      fail(state, new Exception("invalid response from device"));
                      return;
                  }

                  // 1 goes on; 2 and 3 fail with their own messages; any other value fails as
                  // unknown. The default label sitting between cases does not change which case
                  // matches.
                  switch (response) {
                      case 1:
                          // Face transfers report at most 99, so 100 is published only after the
                          // device confirms the switch.
                          publishProgress(state, 100);
                          boolean finish = true;
                          if (deleteDialId != 0) {
                              deleteFaceAfterPush(state, deleteDialId);
                              finish = false;
                          }
                          // finish is false when a face delete was queued, so the background
                          // delete then leaves succeed to deleteFaceAfterPush.
                          if (state.deleteBackgroundAfterPush) {
                              deleteBackgroundAfterFacePush(state, finish);
                          } else if (finish) {
                              succeed(state);
                          }
                          break;
                      default:
                          fail(state, new Exception("unknown error"));
                          break;
                      case 2:
                          fail(state, new Exception("this watch face already in use"));
                          break;
                      case 3:
                          fail(state, new Exception("device not enough storage space"));
                          break;
                  }
              }

              @Override
              public void onFailure(BluetoothLeDevice device, Conn conn, Cmd cmd, Throwable failure) {
                  Log.w(TAG, "switchToDialToShow: customClockDialSwitchTo: onFailure: " + Utils.describe(failure));
                  fail(state, failure);
              }

              @Override
              public void onUnsupported(BluetoothLeDevice device, Conn conn, Cmd cmd, List<Pkt> pkt) {
                  Log.w(TAG, "switchToDialToShow: customClockDialSwitchTo: onUnsupported");
                  fail(state, new UnsupportedOperationException("this device unsupported"));
              }
          });
    }

    /**
     * Picks the first non-zero custom id that is not currentDialId. For example, custom {7, 9}
     * with 7 shown deletes 9. With {7, 0} and 7 shown there is no other face, so the device is
     * switched to preset[0] first and 7 is deleted afterwards.
     */
    private void preparingCheckSpaceDelete(final PushState state, final Throwable requirePushThrowable,
                                           final CustomClockDial.Status status, final CustomClockDial.DialIdList faceIdList) {
        if (!checkState(state)) return;
        // Prefer deleting a face that is not the one currently shown
        int firstFaceId = 0, deleteFaceId = 0;
        for (int faceId : faceIdList.custom) {
            if (faceId != 0) {
                if (firstFaceId == 0) {
                    firstFaceId = faceId;
                }

                if (status.currentDialId != faceId) {
                    deleteFaceId = faceId;
                    break;
                }
            }
        }

        if (firstFaceId == 0) {
            Log.w(TAG, "preparingCheckSpaceDelete: device space too small");

            fail(state, new IOException("device not enough storage space"));
            return;
        }

        if (deleteFaceId == 0) { // only the current face is stored, switch away from it before deleting
            final int currentFaceId = firstFaceId;
            FunDo.with(this)
              .customClockDialSwitchTo(faceIdList.preset[0])
              .on(conn)
              .callbackOnMainThread(false)
              .enqueue(new Callback<Integer>() {
                  @Override
                  public void onDone(BluetoothLeDevice device, Conn conn, Cmd cmd, List<Pkt> pkt, Integer response) {
                      Log.i(TAG, "preparingCheckSpaceDelete: customClockDialSwitchTo preset[0]=" + faceIdList.preset[0] + ": " + response);

                      if (response == null) {
                          fail(state, new Exception("invalid response from device"));
                      } else {
                          // Any non-null reply, including a failed switch, still goes on to the
                          // delete. Only a null reply, a transport failure or an unsupported
                          // command stops here.
                          if (response != 1)
                              Log.w(TAG, "preparingCheckSpaceDelete: customClockDialSwitchTo preset[0]=" + faceIdList.preset[0] + ": fail, try delete force");
                          preparingCheckSpaceDeleteDial(state, requirePushThrowable, currentFaceId);
                      }
                  }

                  @Override
                  public void onFailure(BluetoothLeDevice device, Conn conn, Cmd cmd, Throwable failure) {
                      Log.w(TAG, "preparingCheckSpaceDelete: customClockDialSwitchTo preset[0]=" + faceIdList.preset[0] + ": onFailure: " + Utils.describe(failure));
                      fail(state, failure);
                  }

                  @Override
                  public void onUnsupported(BluetoothLeDevice device, Conn conn, Cmd cmd, List<Pkt> pkt) {
                      Log.w(TAG, "preparingCheckSpaceDelete: customClockDialSwitchTo preset[0]=" + faceIdList.preset[0] + ": onUnsupported");
                      fail(state, new UnsupportedOperationException("this device unsupported"));
                  }
              });

            return;
        }

        preparingCheckSpaceDeleteDial(state, requirePushThrowable, deleteFaceId);
    }

    /**
     * A delete answered with 1 restarts the legacy loop from status with no carried error, so
     * space, list and room are all read again. Any other reply ends the push with the carried
     * storage error if there is one, else with an IOException.
     */
    private void preparingCheckSpaceDeleteDial(final PushState state, final Throwable requirePushThrowable, final int dialId) {
        if (!checkState(state)) return;
        FunDo.with(this)
          .customClockDialDeleteDial(dialId)
          .on(conn)
          .callbackOnMainThread(false)
          .enqueue(new Callback<Integer>() {
              @Override
              public void onDone(BluetoothLeDevice device, Conn conn, Cmd cmd, List<Pkt> pkt, Integer response) {
                  Log.i(TAG, "preparingCheckSpaceDelete: customClockDialDeleteDial(" + dialId + "): " + response);

                  if (response == null) {
                      fail(state, new Exception("invalid response from device"));
                      return;
                  }

                  if (response == 1) {
                      preparingGetStatus(state, null);
                      return;
                  }

                  if (requirePushThrowable != null) {
                      fail(state, requirePushThrowable);
                  } else {
                      fail(state, new IOException("device not enough storage space"));
                  }
              }

              @Override
              public void onFailure(BluetoothLeDevice device, Conn conn, Cmd cmd, Throwable failure) {
                  Log.w(TAG, "preparingCheckSpaceDelete: customClockDialDeleteDial(" + dialId + "): onFailure: " + Utils.describe(failure));
                  fail(state, failure);
              }

              @Override
              public void onUnsupported(BluetoothLeDevice device, Conn conn, Cmd cmd, List<Pkt> pkt) {
                  Log.w(TAG, "preparingCheckSpaceDelete: customClockDialDeleteDial(" + dialId + "): onUnsupported");
                  fail(state, new UnsupportedOperationException("this device unsupported"));
              }
          });
    }

    // Room 0 is used when empty; otherwise room 1, unless both are used and room 0 holds a face that is not shown
    private void preparingSelectRoom(PushState state, CustomClockDial.Status status, CustomClockDial.DialIdList faceIdList) {
        if (!checkState(state)) return;

        int[] custom = faceIdList.custom;
        int firstFaceId = custom[0];
        // For example, custom {7, 0} gives room 1 with roomFaceId 0 and otherFaceId 7. {7, 9} with
        // 9 shown gives room 0, so 7 is deleted first. {7, 9} with 7 shown gives room 1, replacing
        // 9.
        int room;
        if (firstFaceId != 0) {
            room = 1;
            if (custom[1] != 0 && firstFaceId != status.currentDialId) {
                room = 0;
            }
        } else {
            room = 0;
        }

        int roomFaceId = custom[room];
        // room ^ 1 is the other slot. Its id travels through requirePushFace and pushFlash to
        // switchToDialToShow as the face deleted once the new one is shown.
        int otherFaceId = custom[room ^ 1];
        // When the new face's id equals any stored custom id, the id in the file is changed before
        // pushing; the chosen room stays the same.
        for (int faceId : custom) {
            if (faceId == state.info.faceId) {
                changeFaceIdAndPush(state, room, roomFaceId, otherFaceId);
                return;
            }
        }
        pushFace(state, room, roomFaceId, otherFaceId);
    }

    /**
     * Package-private because ChecksumFileWriter calls it from the background executor after
     * rewriting the id. A taken room is emptied first, which restarts the legacy loop instead of
     * requesting the room directly.
     */
    void pushFace(PushState state, int room, int roomFaceId, int otherFaceId) {
        if (!checkState(state)) return;
        if (roomFaceId != 0) {
            if (debug) Log.i(TAG, "pushFace: room(" + room + ") already used by " + roomFaceId + ", need delete first");

            deleteFaceBeforePush(state, room, roomFaceId, otherFaceId);
        } else {
            if (debug) Log.i(TAG, "pushFace: begin push " + state.info.faceId + " to room " + room);

            requirePushFace(state, room, roomFaceId, otherFaceId);
        }
    }

    private void deleteFaceBeforePush(final PushState state, final int room, final int roomFaceId, final int otherFaceId) {
        if (!checkState(state)) return;

        FunDo.with(this)
          .customClockDialDeleteDial(roomFaceId)
          .on(conn)
          .callbackOnMainThread(false)
          .enqueue(new Callback<Integer>() {
              @Override
              public void onDone(BluetoothLeDevice device, Conn conn, Cmd cmd, List<Pkt> pkt, Integer response) {
                  Log.i(TAG, "deleteFaceBeforePush: customClockDialDeleteDial: " + response);

                  if (response == null) {
                      fail(state, new Exception("invalid response from device"));
                      return;
                  }

                  switch (response) {
                      case 1:
                          // The slot just freed shows up in the fresh id list, so room selection
                          // is redone from the start.
                          preparingGetStatus(state, null);
                          break;
                      default:
                          fail(state, new Exception("unknown error"));
                          break;
                      case 2:
                          fail(state, new Exception("this watch face already in use"));
                          break;
                      case 3:
                          fail(state, new Exception("device not enough storage space"));
                          break;
                  }
              }

              @Override
              public void onFailure(BluetoothLeDevice device, Conn conn, Cmd cmd, Throwable failure) {
                  Log.w(TAG, "deleteFaceBeforePush: customClockDialDeleteDial: onFailure: " + Utils.describe(failure));
                  fail(state, failure);
              }

              @Override
              public void onUnsupported(BluetoothLeDevice device, Conn conn, Cmd cmd, List<Pkt> pkt) {
                  Log.w(TAG, "deleteFaceBeforePush: customClockDialDeleteDial: onUnsupported");
                  fail(state, new UnsupportedOperationException("this device unsupported"));
              }
          });
    }

    /**
     * Asks the device to accept faceSize bytes into the room, with the dial type. Reply 1 starts
     * the transfer and passes otherFaceId on for deletion after the switch.
     */
    private void requirePushFace(final PushState state, int room, int roomFaceId, final int otherFaceId) {
        if (!checkState(state)) return;
        // Set before sending, so a cancel that arrives while the reply is pending still sends the
        // cancel command.
        state.requested = true;

        FunDo.with(this)
          .customClockDialRequirePushDial(room, state.info.faceSize, state.dialType)
          .on(conn)
          .callbackOnMainThread(false)
          .enqueue(new Callback<Integer>() {
              @Override
              public void onDone(BluetoothLeDevice device, Conn conn, Cmd cmd, List<Pkt> pkt, Integer response) {
                  Log.i(TAG, "requirePushFace: customClockDialRequirePushDial: " + response);

                  if (response == null) {
                      fail(state, new Exception("invalid response from device"));
                      return;
                  }

                  switch (response) {
                      case 1:
                          pushFlash(state, state.info.faceId, otherFaceId);
                          break;
                      default:
                          fail(state, new Exception("unknown error"));
                          break;
                      case 2:
                          fail(state, new Exception("this watch face already in use"));
                          break;
                      case 3:
                          Log.i(TAG, "requirePushFace: customClockDialRequirePushDial: device not enough storage space");
                          // Reply 3 does not end the push. It reruns the legacy loop carrying this
                          // error, so preparingCheckSpace frees a room regardless of the reported
                          // free space and reports this error if nothing can be freed.
                          preparingGetStatus(state, new Exception("device not enough storage space"));
                          break;
                  }
              }

              @Override
              public void onFailure(BluetoothLeDevice device, Conn conn, Cmd cmd, Throwable failure) {
                  Log.w(TAG, "requirePushFace: customClockDialRequirePushDial: onFailure: " + Utils.describe(failure));
                  fail(state, failure);
              }

              @Override
              public void onUnsupported(BluetoothLeDevice device, Conn conn, Cmd cmd, List<Pkt> pkt) {
                  Log.w(TAG, "requirePushFace: customClockDialRequirePushDial: onUnsupported");
                  fail(state, new UnsupportedOperationException("this device unsupported"));
              }
          });
    }

    /**
     * The face is already pushed and shown, so the delete result is only logged. Done, failure and
     * unsupported all end with succeed.
     */
    private void deleteFaceAfterPush(final PushState state, int deleteDialId) {
        if (!checkState(state)) return;

        FunDo.with(this)
          .customClockDialDeleteDial(deleteDialId)
          .on(conn)
          .callbackOnMainThread(false)
          .enqueue(new Callback<Integer>() {
              @Override
              public void onDone(BluetoothLeDevice device, Conn conn, Cmd cmd, List<Pkt> pkt, Integer response) {
                  Log.i(TAG, "deleteFaceAfterPush: customClockDialDeleteDial: " + response);

                  succeed(state);
              }

              @Override
              public void onFailure(BluetoothLeDevice device, Conn conn, Cmd cmd, Throwable failure) {
                  Log.i(TAG, "deleteFaceAfterPush: customClockDialDeleteDial: onFailure: " + Utils.describe(failure));

                  succeed(state);
              }

              @Override
              public void onUnsupported(BluetoothLeDevice device, Conn conn, Cmd cmd, List<Pkt> pkt) {
                  Log.i(TAG, "deleteFaceAfterPush: customClockDialDeleteDial: onUnsupported");

                  succeed(state);
              }
          });
    }

    /**
     * The outcome only goes to the log. succeed is called only when finish is true, meaning no
     * face delete was queued to call it.
     */
    private void deleteBackgroundAfterFacePush(final PushState state, final boolean finish) {
        if (!checkState(state)) return;

        FunDo.with(this)
          .customClockDialDeleteBackground()
          .on(conn)
          .callbackOnMainThread(false)
          .enqueue(new Callback<Integer>() {
              @Override
              public void onDone(BluetoothLeDevice device, Conn conn, Cmd cmd, List<Pkt> pkt, Integer response) {
                  Log.i(TAG, "deleteBackgroundAfterFacePush: customClockDialDeleteBackground: " + response);

                  if (finish) {
                      succeed(state);
                  }
              }

              @Override
              public void onFailure(BluetoothLeDevice device, Conn conn, Cmd cmd, Throwable failure) {
                  Log.i(TAG, "deleteBackgroundAfterFacePush: customClockDialDeleteBackground: onFailure: " + Utils.describe(failure));

                  if (finish) {
                      succeed(state);
                  }
              }

              @Override
              public void onUnsupported(BluetoothLeDevice device, Conn conn, Cmd cmd, List<Pkt> pkt) {
                  Log.i(TAG, "deleteBackgroundAfterFacePush: customClockDialDeleteBackground: onUnsupported");

                  if (finish) {
                      succeed(state);
                  }
              }
          });
    }

    /**
     * The reply supplies the screen size and colour mode that BackgroundFileWriter encodes for,
     * and the maxSize that requirePushBackground checks against.
     */
    private void pushBackgroundGetCompatInfo(final PushState state, final Bitmap background, final CustomClockDial.Status status) {
        if (!checkState(state)) return;

        FunDo.with(this)
          .customClockDialGetBackgroundCompatInfo()
          .on(conn)
          .callbackOnMainThread(false)
          .enqueue(new Callback<CustomClockDial.BackgroundCompatInfo>() {
              @Override
              public void onDone(BluetoothLeDevice device, Conn conn, Cmd cmd, List<Pkt> pkt, CustomClockDial.BackgroundCompatInfo info) {
                  Log.i(TAG, "pushBackground: customClockDialGetBackgroundCompatInfo: " + info);

                  if (info == null) {
                      Log.w(TAG, "pushBackground: customClockDialGetBackgroundCompatInfo: device invalid response");
                      fail(state, new Exception("invalid response from device"));
                      return;
                  }

                  writeBackgroundFile(state, background, status, info);
              }

              @Override
              public void onFailure(BluetoothLeDevice device, Conn conn, Cmd cmd, Throwable failure) {
                  Log.w(TAG, "pushBackground: customClockDialGetBackgroundCompatInfo: onFailure: " + Utils.describe(failure));
                  fail(state, failure);
              }

              @Override
              public void onUnsupported(BluetoothLeDevice device, Conn conn, Cmd cmd, List<Pkt> pkt) {
                  Log.w(TAG, "pushBackground: customClockDialGetBackgroundCompatInfo: onUnsupported");
                  fail(state, new UnsupportedOperationException("this device unsupported"));
              }
          });
    }

    /**
     * Encoding and file I/O run on BackgroundExecutor. The writer reports back by posting through
     * this pusher, which lands in requirePushBackground on success or in an error runnable on
     * failure.
     */
    private void writeBackgroundFile(PushState state, Bitmap background, CustomClockDial.Status status, CustomClockDial.BackgroundCompatInfo compatInfo) {
        if (!checkState(state)) return;

        final File cacheDir = conn.getContext().getCacheDir();
        BackgroundExecutor.execute(new BackgroundFileWriter(this, background, compatInfo, status, state, cacheDir));
    }

    /**
     * Package-private for BackgroundPushRunnable. state.tempFile already holds the encoded
     * background with its header.
     */
    void requirePushBackground(final PushState state, CustomClockDial.BackgroundCompatInfo compatInfo) {
        if (!checkState(state)) return;

        // The limit applies to the finished file with its header. For example, a 115220-byte file
        // with maxSize 115200 fails before any command is sent.
        if (state.tempFile.length() > compatInfo.maxSize) {
            Log.w(TAG, "the background length=" + state.tempFile.length() + " > compatInfo.maxSize=" + compatInfo.maxSize + ", cannot push");
            fail(state, new UnsupportedOperationException("the background too large"));
            return;
        }

        state.requested = true;

        // The device is told the file length and the screen size the image was scaled to.
        FunDo.with(this)
          .customClockDialRequirePushBackground(state.tempFile.length(), compatInfo.lcdW, compatInfo.lcdH)
          .on(conn)
          .callbackOnMainThread(false)
          .enqueue(new Callback<Integer>() {
              @Override
              public void onDone(BluetoothLeDevice device, Conn conn, Cmd cmd, List<Pkt> pkt, Integer response) {
                  Log.i(TAG, "pushBackground: customClockDialRequirePushBackground: " + response);

                  if (response == null) {
                      fail(state, new Exception("invalid response from device"));
                      return;
                  }

                  switch (response) {
                      case 1:
                          // 0 as the face id makes pushFlash treat the data as a background.
                          // Progress then runs up to 100, and success ends the push without a
                          // switch.
                          pushFlash(state, 0, 0);
                          break;
                      default:
                          fail(state, new Exception("unknown error"));
                          break;
                      case 2:
                          fail(state, new Exception("this watch face already in use"));
                          break;
                      case 3:
                          fail(state, new Exception("device not enough storage space"));
                          break;
                  }
              }

              @Override
              public void onFailure(BluetoothLeDevice device, Conn conn, Cmd cmd, Throwable failure) {
                  Log.w(TAG, "pushBackground: customClockDialRequirePushBackground: onFailure: " + Utils.describe(failure));
                  fail(state, failure);
              }

              @Override
              public void onUnsupported(BluetoothLeDevice device, Conn conn, Cmd cmd, List<Pkt> pkt) {
                  Log.w(TAG, "pushBackground: customClockDialRequirePushBackground: onUnsupported");
                  fail(state, new UnsupportedOperationException("this device unsupported"));
              }
          });
    }

    // faceId is 0 when the data file holds a background instead of a watch face
    private void pushFlash(final PushState state, final int faceId, final int deleteDialId) {
        if (!checkState(state)) return;

        final String logPrefix = faceId != 0 ? "pushFace" : "pushBackground";
        FileInputStream fis = null;
        try {
            // Once pushFlashData returns, the stream belongs to the transfer and is not closed
            // here; only the catch closes it, when setup throws.
            fis = new FileInputStream(state.tempFile);

            PushFlashDataCallback callback = new PushFlashDataCallback() {

                // Starts at 0, so 0% is never published, and after that a value is published only
                // when the integer percent changes.
                int lastProgress;

                @Override
                public void onPrePush(PushFlashDataController controller, long totalSize, long offset) {
                    Log.v(TAG, logPrefix + ": pushFlash: onPrePush: push data size: " + totalSize + " -> " + offset);
                }

                @Override
                public void onProgress(PushFlashDataController controller, int fragmentCount, int offset, long totalSize, long offsetSize) {
                    final int progress;
                    if (faceId != 0) {
                        // For example, offset 50 of 200 fragments gives 24 for a face (4950 / 200)
                        // and 25 for a background.
                        progress = offset * 99 / fragmentCount;
                    } else {
                        progress = offset * 100 / fragmentCount;
                    }

                    if (progress != lastProgress) {
                        lastProgress = progress;
                        publishProgress(state, progress);
                    }
                }

                @Override
                public void onCancelled(PushFlashDataController controller) {
                    if (checkState(state) && state.flashController != null) {
                        Log.v(TAG, logPrefix + ": pushFlash: onCancelled");
                        state.flashController = null;
                    }
                }

                @Override
                public void onError(final PushFlashDataController controller, final Throwable error) {
                    // The controller is cleared before fail, so a later doCancel or release has no
                    // finished transfer to cancel.
                    if (!checkState(state)) return;
                    state.flashController = null;

                    Log.w(TAG, logPrefix + ": pushFlash: onError: " + Utils.describe(error));
                    fail(state, error);
                }

                @Override
                public void onSuccess(PushFlashDataController controller) {
                    if (!checkState(state)) return;
                    state.flashController = null;

                    Log.i(TAG, logPrefix + ": pushFlash: onSuccess");

                    // The switch runs only for faces with switchAfterPush on the legacy protocol.
                    // Newer-protocol faces and all backgrounds end here with succeed.
                    if (faceId != 0 && state.switchAfterPush
                      && (state.compatInfo == null || state.compatInfo.isLegacyProtocol())) {
                        switchToDialToShow(state, faceId, deleteDialId);
                    } else {
                        succeed(state);
                    }
                }
            };

            // The returned controller is stored so that doCancel and PushState.release can stop
            // this transfer.
            state.flashController = conn.pushFlashData(3,
              1,
              fis,
              true,
              0L,
              null,
              null,
              callback, false);
        } catch (Throwable e) {
            // A throw while opening the file or starting the transfer closes the stream and fails
            // the push.
            Log.w(TAG, logPrefix + ": pushFlash: " + e, e);
            IoUtils.closeQuietly(fis);
            fail(state, e);
        }
    }
}
