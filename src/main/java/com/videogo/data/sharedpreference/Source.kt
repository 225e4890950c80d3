/*
 * Storage sources, each tagged with a path name. A name that matches no entry maps to MEMORY.
 */
package com.videogo.data.sharedpreference

enum class Source(internal val pathName: String) {
    SECURITY("source_security"),
    LOCAL("source_local"),
    MEMORY("source_memory"),
    ;

    companion object {
        fun fromPathName(sourcePathName: String): Source {
            return values().firstOrNull { it.pathName == sourcePathName } ?: MEMORY
        }
    }
}
