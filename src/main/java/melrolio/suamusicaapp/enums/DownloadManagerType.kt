/*
 * Names the two download manager kinds as plain constants with no extra data or behaviour.
 */
package melrolio.suamusicaapp.enums

enum class DownloadManagerType {
    NATIVE_DOWNLOAD_MANAGER, SM_DOWNLOAD_MANAGER
}
