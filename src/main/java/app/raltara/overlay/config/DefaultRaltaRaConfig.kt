package app.raltara.overlay.config

import com.raltara.color.free.R

/**
 * The default show: a picture on the first call layout, with an id of its own.
 */
class DefaultRaltaRaConfig : RaltaRaConfig(
    35, R.drawable.head11, R.drawable.previewbanner1, "", "type1",
    R.layout.item_call_show_1, R.layout.view_item_call_preview_inc_call1
)
