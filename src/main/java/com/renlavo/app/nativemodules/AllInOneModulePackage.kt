/*
 * Registers the bridge module with React Native. The package contributes no view managers, and it
 * builds one new AllInOneModule on whatever React context it is given.
 */
package com.renlavo.app.nativemodules

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import java.util.Collections

class AllInOneModulePackage : ReactPackage {
    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<View, ReactShadowNode<*>>> = Collections.emptyList()

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = arrayListOf(
        AllInOneModule(reactContext)
    )
}
