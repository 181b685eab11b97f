// Stand-in for the AppsFlyer attribution SDK, which is not served: the listener interface with the
// four callbacks GameApp overrides. Nothing calls them, since the stand-in sends nothing.
package com.appsflyer

interface AppsFlyerConversionListener {
    fun onInstallConversionDataLoaded(conversionData: MutableMap<String, String>?)
    fun onInstallConversionFailure(error: String?)
    fun onAppOpenAttribution(attributionData: MutableMap<String, String>?)
    fun onAttributionFailure(error: String?)
}
