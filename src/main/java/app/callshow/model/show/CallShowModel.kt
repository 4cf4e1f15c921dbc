/*
 * Aliases that name the call-theme classes from the callshow package.
 */
package app.callshow.model.show

import app.raltara.overlay.config.DefaultRaltaRaConfig
import app.raltara.overlay.config.RaltaRaConfig

typealias CallShowModel = RaltaRaConfig

typealias DefaultCallShowModel = DefaultRaltaRaConfig
