/*
 * Contract for downloading a URL into a file, reporting progress as an Observable of
 * DownloadStatus values.
 */
package melrolio.suamusicaapp.services

import java.io.File

import rx.Observable

import melrolio.suamusicaapp.entities.response.DownloadStatus

interface DownloadService {
    fun downloadFile(id: String, downloadUrl: String, destinationFile: File): Observable<DownloadStatus>
}
