// Stand-in for the cocos2d-x Lua bridge: the game's script side is not part of this project, so
// each call is logged under the tag "Cocos2dxLuaJavaBridge" as "name(value)".
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i("Cocos2dxLuaJavaBridge", luaFunctionName + "(" + value + ")");
    }
}
