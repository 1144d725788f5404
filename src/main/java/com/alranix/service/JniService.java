package com.alranix.service;

import com.alranix.words.AppActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The calls between the Java layer and the game's script: ad results go out through the engine's
 * bridge, and settings come from assets/config.properties.
 */
public class JniService {
    private static Properties properties;

    /**
     * Hands one ad report to the script's global onVideoAdReward as "result,adType,placeId".
     */
    public static void onVideoAdReward(int result, int adType, String placeId) {
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onVideoAdReward", result + "," + adType + "," + placeId);
    }

    /**
     * The file is read once, on the first call. A missing key gives null.
     */
    public static String getPropertyByKey(String key) {
        if (properties == null) {
            properties = new Properties();
            try (InputStream in = AppActivity.getContext().getAssets().open("config.properties")) {
                properties.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return properties.getProperty(key);
    }
}
