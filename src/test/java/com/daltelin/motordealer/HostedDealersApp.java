/*
 * Sets the VM name to Dalvik only while retrofit2.Platform initialises, then restores it. After
 * DealersApp's own start, it initialises Fresco again with buffer memory, the Java transcoder and
 * native code off.
 */
package com.daltelin.motordealer;

import com.daltelin.motordealer.application.DealersApp;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * DealersApp as Robolectric hosts it (robolectric.properties names it). On a phone Retrofit hands its
 * replies to the main looper; it picks that platform from the VM's name when first used, in
 * DealersApp.onCreate, so it is shown the phone's VM before the first app starts. Fresco's native
 * memory and transcoder have no library under Robolectric: Fresco is started again on Java's.
 */
public class HostedDealersApp extends DealersApp {
    static {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Class.forName with initialize set to true runs Platform's static setup now, while
            // the property reads Dalvik.
            Class.forName("retrofit2.Platform", true, HostedDealersApp.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        } finally {
            // Restored in finally, so later code sees the real VM name even if the class load
            // fails.
            System.setProperty("java.vm.name", vm);
        }
    }

    @Override
    public void onCreate() {
        // Fresco is set up after super.onCreate, so this configuration is the last one applied.
        super.onCreate();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build());
    }
}
