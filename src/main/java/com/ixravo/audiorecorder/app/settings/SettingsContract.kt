/*
 * Contract between the settings screen and its presenter. The screen implements View and receives
 * the values to display, while the presenter implements UserActionsListener and is told about user
 * actions. bindView must come before loadSettings, or the loaded values reach no screen.
 */
package com.ixravo.audiorecorder.app.settings

interface SettingsContract {
    interface View {
        /**
         * Int messages here are string resource ids; the String overload of showError carries
         * ready-made text.
         */
        fun showMessage(message: Int)
        fun showError(message: String)
        fun showError(message: Int)
        fun showStoreInPublicDir(storeInPublicDir: Boolean)
        fun hideBitrateSelector()
        fun showBitrateSelector()
        fun showRecordingFormat(format: Int)
        fun showNamingFormat(format: Int)
        fun showRecordingSampleRate(sampleRate: Int)
        fun showRecordingBitrate(bitrate: Int)
        fun showAvailableSpace(availableSpace: String)
        fun showRecordsCount(recordsCount: Int)
        fun showTotalRecordsDuration(totalRecordingDuration: String)
        fun showKeepScreenOn(keepScreenOn: Boolean)
        fun showAllRecordsDeleted()
        fun showRecordInStereo(isRecordingInStereo: Boolean)
        fun showFailDeleteAllRecords()
        /**
         * Receives the stored channel count, which is 2 unless set. The screen shows one text for
         * 1 and another for 2.
         */
        fun showRecordChannel(recordChannel: Int)
        fun showAskToRenameAfterRecordingStop(isAskToRename: Boolean)
        fun showProgress()
        fun hideProgress()
    }

    interface UserActionsListener {
        fun bindView(view: View)
        fun unbindView()
        fun loadSettings()
        fun isRockRecord(): Boolean
        fun setIsRockRecord(isRockRecord: Boolean)
        fun isFloat(): Boolean
        fun setIsFloat(isFloat: Boolean)
        /**
         * Read-only here: nothing in this interface sets where records are stored.
         */
        fun isStorePublic(): Boolean
    }
}
