/*
 * Alias under which the flash screens refer to a call theme.
 */
package com.raltara.color.free.flash.data

import app.raltara.overlay.config.RaltaRaConfig

typealias CallShowData = RaltaRaConfig
