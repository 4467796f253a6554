/*
 * A TextActivity that shows the VIP benefits text.
 */
package com.ixravo.audiorecorder.fromwjm.ui.activity

import com.ixravo.audiorecorder.R
import com.ixravo.audiorecorder.TextActivity

/** The VIP page: says what VIP gives. No purchase flow is started here. */
class BuyVipActivity : TextActivity() {
    /**
     * TextActivity.onCreate reads textRes after construction, so this override is the text that is
     * shown.
     */
    override val textRes = R.string.vip_benefits
}
