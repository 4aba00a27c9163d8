package com.daltelin.motordealer;

import com.daltelin.motordealer.application.DealersApp;

/**
 * DealersApp as Robolectric hosts it (robolectric.properties names it). On a phone Retrofit hands its
 * replies to the main looper; it picks that platform from the VM's name when first used, in
 * DealersApp.onCreate, so it is shown the phone's VM before the first app starts.
 */
public class HostedDealersApp extends DealersApp {
    static {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, HostedDealersApp.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
