/*
 * Stand-in for the host's EnvironmentManager: the server environment the app runs against. Here it
 * is always RELEASE.
 */
package com.taobao.trip.common.api;

public class EnvironmentManager {

    public enum EnvConstant {
        DAILY, DAILY2, PRECAST, RELEASE;

        public EnvConstant getEnvironmentName() {
            return this;
        }
    }

    private static final EnvironmentManager INSTANCE = new EnvironmentManager();

    public static EnvironmentManager getInstance() {
        return INSTANCE;
    }

    public EnvConstant getEnvironment() {
        return EnvConstant.RELEASE;
    }
}
