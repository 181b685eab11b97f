/*
 * Initializes the AppsFlyer SDK when the Application is created, before any activity starts. The
 * key comes from a string resource, and the conversion listener's four callbacks have empty
 * bodies, so attribution results and failures are not acted on here.
 */
package com.velvenia.goldenbottle

import android.app.Application
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib

class GameApp : Application() {

    override fun onCreate() {
        super.onCreate()
        val conversionDataListener = object : AppsFlyerConversionListener {
            override fun onInstallConversionDataLoaded(conversionData: MutableMap<String, String>?) {}
            override fun onInstallConversionFailure(error: String?) {}
            override fun onAppOpenAttribution(attributionData: MutableMap<String, String>?) {}
            override fun onAttributionFailure(error: String?) {}
        }
        AppsFlyerLib.getInstance().init(getString(R.string.AF_DEV_KEY), conversionDataListener, applicationContext)
    }


}
