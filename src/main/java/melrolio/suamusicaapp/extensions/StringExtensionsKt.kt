/*
 * Strips every ".mp3" occurrence anywhere in the string, not only a trailing suffix.
 */
package melrolio.suamusicaapp.extensions

fun String.removeMp3Extension(): String {
    return this.replace(".mp3", "")
}
