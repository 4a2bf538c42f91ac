package com.caldario.xixinbase.application;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.caldario.xixinbase.modules.relation.executor.NetExecutor;
import com.caldario.xixinbase.modules.chat.dao.ChatDao;
import com.caldario.xixinbase.util.AliFileManager;
import com.caldario.xixinbase.util.AsyncUploadLargeFileManager;
import com.caldario.xixinbase.util.ConfigConstants;
import com.caldario.xixinbase.util.DownLoadFile;
import com.caldario.xixinbase.util.XiXinActivityManager;

import com.caldario.xixinbase.modules.relation.db.RelationDB;
import com.facebook.common.internal.ByteStreams;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;
import com.facebook.imagepipeline.memory.PooledByteBuffer;
import com.facebook.imagepipeline.memory.PooledByteBufferFactory;
import com.facebook.imagepipeline.memory.PooledByteBufferOutputStream;

import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

import stubserver.StubSetting;

/**
 * The app's own Application, started the way the tests' host starts it: the device already holds
 * the app's setting (caldario/config.xml on external storage) that points it at the stand-in
 * server, before onCreate loads the request classes that read it. Screens that an earlier test
 * left open are taken off the event bus, the upload, download and message listeners, so that they hear
 * nothing of this test, and out of the app's list of open screens; the relation requests an
 * earlier test left waiting are dropped.
 * The image pipeline (Fresco) runs with the app's own settings, but the bytes it fetches are kept
 * on the Java heap: this stands in for the device's native memory, whose library
 * (NativeMemoryChunk's) the host can't load, so no fetched picture would ever show.
 * Named in robolectric.properties.
 */
public class TestXiXinApplication extends XiXinApplication {

    @Override
    public void onCreate() {
        try {
            // Any failure to write the setting stops the run here, before any request is made.
            StubSetting.point();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        EventBus bus = EventBus.getDefault();
        try {
            // Reads EventBus's private subscriber map; its keys are the registered objects.
            Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
            subscribers.setAccessible(true);
            // The key set is copied, since unregister changes the map while it is walked.
            for (Object subscriber : new ArrayList<Object>(((Map<?, ?>) subscribers.get(bus)).keySet())) {
                // Here the subscriber's own class is checked; dropScreens checks a listener's
                // enclosing class.
                if (isScreen(subscriber.getClass())) {
                    bus.unregister(subscriber);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // no relation request of an earlier test waits (their answers went to that test's looper),
        // and its screens are no screens of this one (a logout finishes them all)
        NetExecutor.getExecutor().clear();
        XiXinActivityManager.getInstance().getActivityList().clear();
        // as in a new process, the relation database is opened for the user who signs in now
        ReflectionHelpers.setStaticField(RelationDB.class, "instance", null);
        // as in a new process, no earlier test's crash handler stands behind this one's
        Thread.setDefaultUncaughtExceptionHandler(null);
        super.onCreate();
        // the host destroys no finished screen, so its listeners stay: they would act on this test's
        // uploads, downloads and messages with this test's user (a sent graffiti envelope sent again
        // on a gang's crest, an old chat's list taking this chat's voice message)
        dropScreens(AliFileManager.class, "instance", "listeners");
        dropScreens(AsyncUploadLargeFileManager.class, "instance", "listeners");
        dropScreens(DownLoadFile.class, "mService", "mListListener");
        dropScreens(ChatDao.class, "instance", "msgComListener");
        // the image pipeline again, with the app's own settings but pools whose fetched bytes stay on the heap
        ImagePipelineConfig pictures = ConfigConstants.getImagePipelineConfig(this);
        // The pool factory is replaced before Fresco.initialize builds the pipeline from this
        // config.
        ReflectionHelpers.setField(pictures, "mPoolFactory", new PoolFactory(PoolConfig.newBuilder().build()) {
            @Override
            public PooledByteBufferFactory getPooledByteBufferFactory() {
                return HEAP;
            }
        });
        // Initialising with this config replaces the pipeline set up before it.
        Fresco.initialize(this, pictures);
    }

    /** Fetched picture bytes in Java arrays, in place of the device's native memory chunks. */
    private static final PooledByteBufferFactory HEAP = new PooledByteBufferFactory() {
        @Override
        public PooledByteBuffer newByteBuffer(int size) {
            return new HeapBuffer(new byte[size]);
        }

        @Override
        public PooledByteBuffer newByteBuffer(InputStream in) throws IOException {
            // Starts at capacity 0; the array grows as the stream is read.
            return newByteBuffer(in, 0);
        }

        @Override
        public PooledByteBuffer newByteBuffer(byte[] bytes) {
            // Cloned so later changes to the caller's array don't reach the buffer.
            return new HeapBuffer(bytes.clone());
        }

        @Override
        public PooledByteBuffer newByteBuffer(InputStream in, int initialCapacity) throws IOException {
            PooledByteBufferOutputStream out = newOutputStream(initialCapacity);
            // Copies the whole stream; no size limit applies.
            ByteStreams.copy(in, out);
            return out.toByteBuffer();
        }

        @Override
        public PooledByteBufferOutputStream newOutputStream() {
            return newOutputStream(0);
        }

        @Override
        public PooledByteBufferOutputStream newOutputStream(int initialCapacity) {
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream(initialCapacity);
            return new PooledByteBufferOutputStream() {
                @Override
                public void write(int b) {
                    bytes.write(b);
                }

                @Override
                public void write(byte[] b, int offset, int count) {
                    bytes.write(b, offset, count);
                }

                @Override
                public int size() {
                    return bytes.size();
                }

                @Override
                public PooledByteBuffer toByteBuffer() {
                    return new HeapBuffer(bytes.toByteArray());
                }
            };
        }
    };

    /**
     * close drops the array and may be called again; after it, size and every read throw
     * ClosedException.
     */
    private static final class HeapBuffer implements PooledByteBuffer {
        private byte[] bytes;

        HeapBuffer(byte[] bytes) {
            this.bytes = bytes;
        }

        @Override
        public int size() {
            return held().length;
        }

        @Override
        public byte read(int offset) {
            return held()[offset];
        }

        @Override
        public void read(int offset, byte[] buffer, int bufferOffset, int length) {
            // Out-of-range offsets or lengths throw from System.arraycopy.
            System.arraycopy(held(), offset, buffer, bufferOffset, length);
        }

        @Override
        public long getNativePtr() {
            throw new UnsupportedOperationException("the bytes are on the Java heap");
        }

        @Override
        public void close() {
            bytes = null;
        }

        @Override
        public boolean isClosed() {
            return bytes == null;
        }

        private byte[] held() {
            if (bytes == null) {
                throw new ClosedException();
            }
            return bytes;
        }
    }

    /** Takes the listeners that screens (and their fragments) declare off the registry's list, as a screen's onDestroy does (a registry not made yet holds none). */
    private static void dropScreens(Class<?> type, String instance, String field) {
        // A registry not yet created leaves nothing to drop.
        Object registry = ReflectionHelpers.getStaticField(type, instance);
        if (registry != null) {
            // The list is filtered while holding the registry's lock.
            synchronized (registry) {
                // Listeners declared as inner or anonymous classes of a screen go; top-level
                // listener classes have no enclosing class and stay.
                ReflectionHelpers.<List<?>>getField(registry, field).removeIf(listener -> isScreen(listener.getClass().getEnclosingClass()));
            }
        }
    }

    /**
     * A null type, such as a top-level class's enclosing class, is no screen; both fragment kinds
     * count.
     */
    private static boolean isScreen(Class<?> type) {
        return type != null && (Activity.class.isAssignableFrom(type) || android.app.Fragment.class.isAssignableFrom(type)
                || android.support.v4.app.Fragment.class.isAssignableFrom(type));
    }
}
