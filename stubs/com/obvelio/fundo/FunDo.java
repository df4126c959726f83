package com.obvelio.fundo;

import android.os.Handler;
import android.os.Looper;

import com.obvelio.fundo.bean.CustomClockDial;
import com.valbelia.bluetooth.conn.Cmd;
import com.valbelia.bluetooth.conn.Conn;
import com.valbelia.bluetooth.pkt.Pkt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the FunDo SDK's request builder (com.obvelio.fundo), which no registry serves:
 * FunDo.with(owner).command(...).on(conn).enqueue(callback) sends the command's frame (see Pkt) on
 * the connection and decodes the watch's reply, a JSON value after the command's name, for the
 * callback. A reply with nothing after the name means the watch does not know the command; a
 * reply that does not decode gives null.
 */
public class FunDo {
    private FunDo() {
    }

    /** owner only names who asks. */
    public static FunDo with(Object owner) {
        return new FunDo();
    }

    interface Decoder<T> {
        T decode(String json) throws JSONException;
    }

    public static class Request<T> {
        private final byte[] frame;
        private final Decoder<T> decoder;
        private Conn conn;
        private boolean waitResponse = true;
        private boolean callbackOnMainThread = true;

        Request(Decoder<T> decoder, String name, Object... args) {
            this.decoder = decoder;
            this.frame = (name + " " + new JSONArray(Arrays.asList(args))).getBytes(StandardCharsets.UTF_8);
        }

        public Request<T> on(Conn conn) {
            this.conn = conn;
            return this;
        }

        public Request<T> waitResponse(boolean waitResponse) {
            this.waitResponse = waitResponse;
            return this;
        }

        public Request<T> callbackOnMainThread(boolean callbackOnMainThread) {
            this.callbackOnMainThread = callbackOnMainThread;
            return this;
        }

        public void enqueue() {
            enqueue(null);
        }

        public void enqueue(final Callback<T> callback) {
            Cmd cmd = Cmd.builder(Pkt.Factory.fromBytes(frame)).setNeedsResponse(waitResponse)
                    .setListener(new Cmd.CmdListenerAdapter() {
                        @Override
                        public void handleDone(Conn conn, Cmd cmd, List<Pkt> pkts) {
                            if (callback != null) deliver(() -> done(callback, conn, cmd, pkts));
                        }

                        @Override
                        public void handleFailure(Conn conn, Cmd cmd, Throwable e) {
                            if (callback != null) deliver(() -> callback.onFailure(null, conn, cmd, e));
                        }
                    }).build();
            conn.enqueue(cmd);
        }

        private void done(Callback<T> callback, Conn conn, Cmd cmd, List<Pkt> pkts) {
            String payload = pkts.isEmpty() ? "" : pkts.get(pkts.size() - 1).getPayload();
            if (payload.isEmpty()) {
                callback.onUnsupported(null, conn, cmd, pkts);
                return;
            }
            T response;
            try {
                response = decoder.decode(payload);
            } catch (JSONException | ClassCastException e) {
                response = null;
            }
            callback.onDone(null, conn, cmd, pkts, response);
        }

        private void deliver(Runnable runnable) {
            if (callbackOnMainThread) new Handler(Looper.getMainLooper()).post(runnable);
            else runnable.run();
        }
    }

    private static Integer integer(String json) throws JSONException {
        return (Integer) new JSONTokener(json).nextValue();
    }

    private static int[] ints(JSONArray array) throws JSONException {
        int[] ints = new int[array.length()];
        for (int i = 0; i < ints.length; i++) ints[i] = array.getInt(i);
        return ints;
    }

    public Request<CustomClockDial.Status> customClockDialGetStatus() {
        return new Request<>(json -> {
            JSONObject o = new JSONObject(json);
            CustomClockDial.Status status = new CustomClockDial.Status();
            status.supportCustom = o.getBoolean("supportCustom");
            status.supportChangeBackground = o.getBoolean("supportChangeBackground");
            status.currentDialId = o.getInt("currentDialId");
            return status;
        }, "customClockDialGetStatus");
    }

    public Request<CustomClockDial.DialCompatInfo> customClockDialGetCompatInfo() {
        return new Request<>(json -> {
            JSONObject o = new JSONObject(json);
            CustomClockDial.DialCompatInfo info = new CustomClockDial.DialCompatInfo();
            info.legacyProtocol = o.getBoolean("legacyProtocol");
            info.freeSpace = o.getLong("freeSpace");
            return info;
        }, "customClockDialGetCompatInfo");
    }

    public Request<CustomClockDial.DialIdList> customClockDialGetDialIdList() {
        return new Request<>(json -> {
            JSONObject o = new JSONObject(json);
            CustomClockDial.DialIdList list = new CustomClockDial.DialIdList();
            list.custom = ints(o.getJSONArray("custom"));
            list.preset = ints(o.getJSONArray("preset"));
            return list;
        }, "customClockDialGetDialIdList");
    }

    public Request<CustomClockDial.BackgroundCompatInfo> customClockDialGetBackgroundCompatInfo() {
        return new Request<>(json -> {
            JSONObject o = new JSONObject(json);
            CustomClockDial.BackgroundCompatInfo info = new CustomClockDial.BackgroundCompatInfo();
            info.lcdW = o.getInt("lcdW");
            info.lcdH = o.getInt("lcdH");
            info.colorMode = o.getInt("colorMode");
            info.maxSize = o.getLong("maxSize");
            return info;
        }, "customClockDialGetBackgroundCompatInfo");
    }

    // The commands below answer with a number: 1 done, other values as each caller reads them.

    public Request<Integer> customClockDialRequirePushFace(long size) {
        return new Request<>(FunDo::integer, "customClockDialRequirePushFace", size);
    }

    public Request<Integer> customClockDialRequirePushDial(int room, long size, int dialType) {
        return new Request<>(FunDo::integer, "customClockDialRequirePushDial", room, size, dialType);
    }

    public Request<Integer> customClockDialRequirePushBackground(long size, int width, int height) {
        return new Request<>(FunDo::integer, "customClockDialRequirePushBackground", size, width, height);
    }

    public Request<Integer> customClockDialSwitchTo(int dialId) {
        return new Request<>(FunDo::integer, "customClockDialSwitchTo", dialId);
    }

    public Request<Integer> customClockDialDeleteDial(int dialId) {
        return new Request<>(FunDo::integer, "customClockDialDeleteDial", dialId);
    }

    public Request<Integer> customClockDialDeleteBackground() {
        return new Request<>(FunDo::integer, "customClockDialDeleteBackground");
    }

    public Request<Integer> customClockDialCancelPush() {
        return new Request<>(FunDo::integer, "customClockDialCancelPush");
    }
}
