/*
 * Plain stand-in for the Sansec cipher machine's SDK (not served by any registry): the JCE
 * provider "SwxaJCE". Its "SM2" KeyPairGenerator, initialised with index << 16, gives the SM2 key
 * pair held at that index (standin.MachineKeys.sansec) and throws at an index that holds none.
 */
package com.sansec.jce.provider;

import com.sansec.device.bean.config.userConfig;

import java.security.KeyPair;
import java.security.KeyPairGeneratorSpi;
import java.security.Provider;
import java.security.SecureRandom;

import standin.MachineKeys;

public class SwxaProvider extends Provider {

    public SwxaProvider() {
        super("SwxaJCE", "1.0", "Sansec cipher machine (stand-in)");
        put("KeyPairGenerator.SM2", Sm2KeyPairGenerator.class.getName());
    }

    public SwxaProvider(userConfig config) {
        this();
    }

    public static class Sm2KeyPairGenerator extends KeyPairGeneratorSpi {

        private int index;

        @Override
        public void initialize(int keysize, SecureRandom random) {
            index = keysize >> 16;
        }

        @Override
        public KeyPair generateKeyPair() {
            return MachineKeys.sansec(index);
        }
    }
}
