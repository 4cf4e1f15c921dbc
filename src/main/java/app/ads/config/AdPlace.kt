package app.ads.config

/**
This is the advertising placement in this project
 */
enum class AdPlace{CallLoading, Main, UnLock, Apply, VpnConnected, index, vpn, back}
