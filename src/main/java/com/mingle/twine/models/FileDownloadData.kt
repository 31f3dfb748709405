package com.mingle.twine.models

/**
 * A file to fetch from fileUrl into filePath; isListenProgress asks for progress events.
 */
data class FileDownloadData(
        var fileUrl: String? = null,
        var filePath: String? = null,
        var isListenProgress: Boolean = false)
