// Stand-in for mobile-ffmpeg: runs the system's ffmpeg program with the same arguments on a new
// thread and reports its exit code to the callback on the main thread.
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpeg {

    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    public static long executeAsync(String[] args, final ExecuteCallback callback) {
        final long id = NEXT_ID.getAndIncrement();
        // Unlike mobile-ffmpeg, which runs FFmpeg inside the app through native code, this stub
        // starts the system's ffmpeg program and puts extra flags before the given arguments.
        final List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-hide_banner", "-loglevel", "error"));
        command.addAll(Arrays.asList(args));
        new Thread(() -> {
            int code;
            try {
                code = new ProcessBuilder(command)
                        .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                        .redirectOutput(ProcessBuilder.Redirect.to(new File("/dev/null")))
                        .redirectError(ProcessBuilder.Redirect.INHERIT)
                        .start()
                        .waitFor();
            } catch (IOException e) {
                code = 1;
            } catch (InterruptedException e) {
                code = Config.RETURN_CODE_CANCEL;
            }
            final int returnCode = code;
            new Handler(Looper.getMainLooper()).post(() -> callback.apply(id, returnCode));
        }, "ffmpeg-" + id).start();
        return id;
    }
}
